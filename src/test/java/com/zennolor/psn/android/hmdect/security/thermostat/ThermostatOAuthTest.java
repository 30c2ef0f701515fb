/*
 * After a login, builds three OAuth screens in turn. The first loads the authorization page and is
 * closed with Back. The second and third are given the page's redirect_uri, first with an error
 * and then with a code. Their result codes tell the three outcomes apart: 2, 0 and 1. The code
 * from the last redirect is then read back from the collaboration model.
 */
package com.zennolor.psn.android.hmdect.security.thermostat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.security.control.Screens;
import com.zennolor.psn.android.hmdect.security.model.CollaborationModelInterface;
import com.zennolor.psn.android.hmdect.security.view.activity.oauth.ThermostatOAuthActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The account link: the OAuth screen opens the thermostat service's authorization page; backing out
 * answers 2; the service's redirect with a code answers 1 and keeps the code, a redirect without one answers 0.
 */
@RunWith(RobolectricTestRunner.class)
public class ThermostatOAuthTest {

    @Test
    public void backingOutAnswers2AndTheRedirectHandsOverTheCode() throws Exception {
        Screens.login();
        ThermostatOAuthActivity back = Robolectric.buildActivity(ThermostatOAuthActivity.class).setup().get();
        // The last URL loaded into the screen's WebView, which is the authorization page.
        String page = shadowOf((WebView) back.findViewById(R.id.webview_main)).getLastLoadedUrl();
        // The URL is also the failure message, so a failing run shows which page was loaded.
        assertTrue(page, page.contains("/Auth/Oauth/Authorize?"));
        // Back is delivered as a key-up; the screen answers with result 2 and finishes.
        back.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(2, shadowOf(back).getResultCode());
        assertTrue(back.isFinishing());

        // The redirect target is taken from the page's own redirect_uri parameter, so the
        // redirects below go to the address the screen asked for.
        String redirect = Uri.parse(page).getQueryParameter("redirect_uri");
        ThermostatOAuthActivity denied = Robolectric.buildActivity(ThermostatOAuthActivity.class).setup().get();
        WebView web = denied.findViewById(R.id.webview_main);
        // Calls the WebView client as the WebView would for a redirect; true means the screen
        // handled the URL itself.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, redirect + "?error=access_denied"));
        assertEquals(0, shadowOf(denied).getResultCode());

        ThermostatOAuthActivity granted = Robolectric.buildActivity(ThermostatOAuthActivity.class).setup().get();
        web = granted.findViewById(R.id.webview_main);
        // A redirect that carries a code query parameter.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, redirect + "?code=c0de1"));
        assertEquals(1, shadowOf(granted).getResultCode());
        assertTrue(granted.isFinishing());
        // The code is read back from the collaboration model, which is shared across the app
        // through getInstance().
        assertEquals("c0de1", CollaborationModelInterface.getInstance().getAuthorizationCode());
    }
}
