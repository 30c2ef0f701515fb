/*
 * Runs the thermostat authorization web flow on top of BaseOAuthActivity. It colours the action
 * bar by the current security state, loads the authorization URL from the collaboration model, and
 * ends with a result code. The code is 1 when a redirect passes the model's check and the code is
 * enabled, 0 when it passes but is not enabled, and 2 when the user presses back.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.oauth;

import android.os.Bundle;
import android.view.KeyEvent;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.controller.state.SECURITY_STATE_KEY;
import com.zennolor.psn.android.hmdect.security.controller.state.SecurityBaseController;
import com.zennolor.psn.android.hmdect.security.model.CollaborationModelInterface;

public class ThermostatOAuthActivity extends BaseOAuthActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setActionBarTitle(R.string.thermostat);
        int col = getResources().getColor(R.color.hmdect_text_setup);
        SecurityBaseController securityCurrent =mSecurityControlManager.getSecurityCurrentState();
        SECURITY_STATE_KEY state = securityCurrent.getState();
        // The title colour defaults to the setup colour; SMART_PLUG uses the plug colour, and
        // either smart control state uses the smart control colour.
        switch (state) {
            case SMART_PLUG:
                col = getResources().getColor(R.color.hmdect_text_plug);
                break;

            case SMART_CONTROL:
            case SMART_CONTROL_MULTI_TRIGGER:
                col = getResources().getColor(R.color.hmdect_text_smart_control);
                break;

            default:
                break;
        }
        setActionBarTitleColor(col);

        CollaborationModelInterface model = CollaborationModelInterface.getInstance();

        // URLを指定してページをロード
        mWebView.loadUrl(model.getUrlForAuthorizationCode());
        // The spinner shown here is hidden by the base client's onPageFinished.
        showProgress();
    }

    @Override
    protected boolean onConfirmRedirectUrl(String url) {
        boolean result = false;
        HmdectLog.d("[WebAPI] url=" + url);
        CollaborationModelInterface model = CollaborationModelInterface.getInstance();

        // Returning true makes the base client finish the activity with the result set here; URLs
        // that fail the check load normally.
        if (model.checkAuthorizationCode(url)) {
            int mode = 0;
            if (model.isEnableAuthorizationCode())
                mode = 1;
            setResult(mode);
            result = true;
        }
        return result;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean result = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(2);
            finish();
            result = true;
        } else
            result = super.onKeyUp(keyCode, event);
        return result;
    }

    @Override
    protected void onReceivedError(int errorCode, String description, String failingUrl) {
        super.onReceivedError(errorCode, description, failingUrl);
        // On a load error a blank page replaces the error content, and the activity stays open
        // until the user presses back.
        loadEmptyPage();
    }
}
