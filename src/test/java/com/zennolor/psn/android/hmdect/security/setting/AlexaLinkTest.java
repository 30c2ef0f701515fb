package com.zennolor.psn.android.hmdect.security.setting;

import static com.zennolor.psn.android.hmdect.security.setting.SettingScreens.press;
import static com.zennolor.psn.android.hmdect.security.setting.SettingScreens.run;
import static com.zennolor.psn.android.hmdect.security.setting.SettingScreens.started;
import static com.zennolor.psn.android.hmdect.security.setting.SettingScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.device.HubModel;
import com.zennolor.psn.android.hmdect.security.model.AmazonAlexaModelInterface;
import com.zennolor.psn.android.hmdect.security.model.SecurityModelInterface;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.SettingAmazonAlexaServerCooperationUnlinkActivity;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Settings -> voice assistant -> account link. A blank ID is refused on the phone; an ID and password
 * go to the auth server (login URL from the hub) and its code links the hub. A new scene takes the hub's devices;
 * before the hub's device list came, its device list is empty.
 */
@RunWith(RobolectricTestRunner.class)
public class AlexaLinkTest {

    @Test
    public void blankIdIsRefusedThenTheAccountLinksAndASceneTakesTwoDevices() throws Exception {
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
        Activity unlink = next();
        assertTrue(unlink instanceof SettingAmazonAlexaServerCooperationUnlinkActivity);

        unlink.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Activity linked = next();
        assertTrue(waitFor(() -> linked.findViewById(R.id.text_amazon_scene_setting).isEnabled()));
        linked.findViewById(R.id.text_amazon_scene_setting).performClick();
        Activity list = next();
        assertTrue(waitFor(() -> ((TextView) list.findViewById(R.id.text_remain_scene)).length() > 0)); // 1216
        int asked = hub.getRequests().size();
        list.findViewById(R.id.add_scene).performClick();
        Activity edit = next();
        assertTrue(waitFor(() -> hub.getRequests().subList(asked, hub.getRequests().size()).contains("708")));
        for (int row = 2; row > 0; row--) { // the hub's plug, then its window/door sensors
            run(1100); // past the double-tap guard
            edit.findViewById(R.id.add_device).performClick();
            shadowOf(ShadowAlertDialog.getLatestAlertDialog().getListView()).performItemClick(row);
        }
        run(1100);
        edit.findViewById(R.id.ok).performClick();
        assertTrue(waitFor(() -> hub.getRequests().toString().contains(
                "\"targetDeviceList\":[{\"deviceKind\":3,\"deviceNo\":1,\"settingKind\":1,\"settingValue\":0},{\"deviceKind\":4,")));

        next(); // the saved scene's list (1218)

        // a new scene's Add device before the hub's device list came: an empty list
        AmazonAlexaModelInterface model = AmazonAlexaModelInterface.getInstance();
        model.setCurrentSceneData(model.createNewSceneData("Scene1"));
        hub.setOnline(false); // the device list (708) never comes
        Activity empty = SettingScreens.open(VIEW_KEY.SETTING_AMAZON_ALEXA_SCENE_EDIT);
        run(1100);
        empty.findViewById(R.id.add_device).performClick();
        assertEquals(0, ShadowAlertDialog.getLatestAlertDialog().getListView().getCount());
    }

    /** The screen the app starts next. */
    private static Activity next() throws Exception {
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return started();
    }
}
