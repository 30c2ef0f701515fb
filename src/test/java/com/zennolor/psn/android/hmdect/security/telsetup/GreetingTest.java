/*
 * Drives the answering device greeting screens with run, await and runUntil from PhoneTestSupport,
 * and checks what the app sends through BaseUnit. greetingMenu opens the greeting submenu from row
 * 0 of the top menu. greeting then opens row 0 to record or row 1 to check. One test follows the
 * record path through to playback; the other follows the check path to the error dialog.
 */
package com.zennolor.psn.android.hmdect.security.telsetup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ListView;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.device.BaseUnit;
import com.zennolor.psn.android.hmdect.phone.PhoneTestSupport;
import com.zennolor.psn.android.hmdect.security.view.activity.telsetup.AnsweringDeviceActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.telsetup.AnsweringDeviceGreetingActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.telsetup.AnsweringDeviceSecondActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Answering device -> Greeting: checking before any greeting is recorded is an error (51); Record runs
 * the elapsed timer until Stop, and the base then holds the greeting (the app plays it back). */
@RunWith(RobolectricTestRunner.class)
public class GreetingTest extends PhoneTestSupport {

    /**
     * Row 0 asks for confirmation first, while row 1 opens its screen directly. The 300 ms run
     * lets the dialog appear before its button is pressed.
     */
    private AnsweringDeviceGreetingActivity greeting(AnsweringDeviceSecondActivity menu, int row) {
        shadowOf((ListView) menu.findViewById(R.id.list_answering_device_second)).performItemClick(row);
        run(300);
        if (row == 0) { // "record now?"
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        return await(AnsweringDeviceGreetingActivity.class);
    }

    /**
     * Reads the message view of the latest dialog and fails if none has been shown. In the wait
     * below, the instanceof test runs first and short-circuits that case.
     */
    private String message() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * Builds the top answering device screen directly, gives it 200 ms, then opens its row 0.
     */
    private AnsweringDeviceSecondActivity greetingMenu() {
        AnsweringDeviceActivity top = Robolectric.buildActivity(AnsweringDeviceActivity.class).setup().get();
        run(200);
        shadowOf((ListView) top.findViewById(R.id.list_answering_device_menu)).performItemClick(0);
        return await(AnsweringDeviceSecondActivity.class);
    }

    @Test
    public void recordRunsTheTimerUntilStop() {
        AnsweringDeviceGreetingActivity rec = greeting(greetingMenu(), 0);
        assertNotNull(rec);
        TextView time = rec.findViewById(R.id.text_play_record_time);
        // Polls the timer text until it reads 00:02, about two seconds into recording. By then the
        // record command must already have been sent.
        runUntil(() -> "00:02".contentEquals(time.getText()));
        assertEquals("00:02", time.getText().toString());
        assertTrue(BaseUnit.sentInfos().toString().contains("TAMgreeting_record"));
        // The same button that started the recording now stops it.
        rec.findViewById(R.id.answering_device_greeting_button).performClick();
        // the base kept the greeting: the app plays it back after Stop
        runUntil(() -> BaseUnit.sentInfos().toString().contains("TAMgreeting_play"));
        // The message argument prints every info sent, so a failure shows what went out instead.
        assertTrue(BaseUnit.sentInfos().toString(), BaseUnit.sentInfos().toString().contains("TAMgreeting_play"));
    }

    @Test
    public void checkWithoutGreetingIsAnError() {
        greeting(greetingMenu(), 1);
        // Waits for an AlertDialog whose message carries the error number 51.
        runUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && message().contains("(51)"));
        assertTrue(message().contains("(51)"));
    }
}
