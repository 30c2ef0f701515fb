package com.zennolor.psn.android.hmdect.security.setting;

import static com.zennolor.psn.android.hmdect.security.setting.SettingScreens.press;
import static com.zennolor.psn.android.hmdect.security.setting.SettingScreens.started;
import static com.zennolor.psn.android.hmdect.security.setting.SettingScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.device.HubModel;
import com.zennolor.psn.android.hmdect.security.model.SecurityModelInterface;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingAmazonAlexaServerCooperationUnlinkActivity;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Job 46: Settings -> voice assistant -> account link. A blank ID is refused on the phone; an ID and password
 * go to the auth server (login URL from the hub) and its code links the hub.
 */
@RunWith(RobolectricTestRunner.class)
public class AlexaLinkTest {

    @Test
    public void blankIdIsRefusedThenTheAccountLinks() throws Exception {
        HubModel hub = SettingScreens.settingsMenu();
        SecurityModelInterface.getInstance().setForwardingPlace(3); // the registered hub's place
        Activity top = press(VIEW_ITEM.SETTING_AMAZON_ALEXA_TOP);
        assertTrue(waitFor(() -> hub.getRequests().toString().contains("1209")));
        top.findViewById(R.id.text_amazon_account_setting).performClick();
        Activity link = started();
        assertTrue(waitFor(() -> hub.getRequests().toString().contains("1211")));

        link.findViewById(R.id.button_login).performClick();
        assertEquals(link.getString(R.string.echo_email_left_blank),
                ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.message)).getText().toString());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        ((EditText) link.findViewById(R.id.text_id)).setText("user@example.com");
        ((EditText) link.findViewById(R.id.text_password)).setText("alexa1234");
        link.findViewById(R.id.button_login).performClick();
        assertTrue(waitFor(hub::isAlexaLinked));
        waitFor(() -> org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
                .peekNextStartedActivity() != null);
        assertTrue(started() instanceof SettingAmazonAlexaServerCooperationUnlinkActivity);
    }
}
