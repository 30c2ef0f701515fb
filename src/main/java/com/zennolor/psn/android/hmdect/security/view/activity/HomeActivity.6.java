package com.zennolor.psn.android.hmdect.security.view.activity;

import android.content.DialogInterface;
import android.view.View;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;
import org.json.JSONObject;

public class HomeActivity extends SecurityBaseActivity implements
        View.OnClickListener, DialogInterface.OnClickListener,
        DialogInterface.OnKeyListener {

    @Override
    public void notifyHttpRequest(final int reqCode, final int reqResult,
                                  final JSONObject jObj, final VIEW_ITEM viewItem) {
        // Posted through mHandler so the view work runs on the handler's thread, not the thread
        // that delivered the HTTP result.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                VIEW_KEY viewKey = vm.getView();
                switch (viewKey) {
                    case HOME_DEREGISTRATION_FROM_HUB:
                    case CONTROL_DEVICES_SKIP:
                    case CONTROL_DEVICES_SKIP_THERMOSTAT_ACCOUNT_GET:
                        // Only these views receive the request code, result and body; all others
                        // refresh without arguments.
                        refleshViewReal(reqCode, reqResult, jObj, viewItem);
                        break;
                    case HOME_REQUEST_LOGIN:
                        // A non-200 result or a missing body counts as a failure, but the dialog
                        // path runs only when the stored next item is -5.
                        if ((reqResult != 200 || jObj == null)
                                && mSecurityModelInterface.getNextViewItemAfterLogin() == -5) {
                            vm.setView(VIEW_KEY.START_HOME);
                            closeProgressDialog();
                            // Reset to 0 so a later login result does not match this branch again.
                            mSecurityModelInterface
                                    .setNextViewItemAfterLogin(0);
                            showFailedToDeregRemotelyDialog();
                        }
                        // Runs whether or not the failure branch above was taken.
                        refleshViewReal();
                        break;
                    default:
                        refleshViewReal();
                        break;
                }
            }
        });
    }
}
