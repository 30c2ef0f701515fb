/*
 * Lets the user pick one of two camera registration methods from the hubLink and mobileLink rows.
 * Each row opens a dialog with cancel and continue buttons, and the dialog kind tells
 * onCustomDialogClick which flow to start. Continuing method 1 first requires isBaseConnected,
 * showing an error dialog otherwise, then issues START_SETTING_HDCAM_INTEGRATE. Continuing method
 * 2 stores start trigger type 3 in the model and issues INITIAL_HDCAM.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.setting;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.ViewManager;

public class SettingCameraSelectRegistration extends BaseDeviceSettingActivity implements
        View.OnClickListener {

    /** Hub link method dialog */
    private static final int DIALOG_KIND_METHOD1 = 1;
    /** Mobile link method dialog */
    private static final int DIALOG_KIND_METHOD2 = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hdcam_select_registration);

        setActionBarTitle(R.string.registration);

        // Button decision
        LinearLayout hubLink = (LinearLayout) findViewById(R.id.hubLink);
        LinearLayout mobileLink = (LinearLayout) findViewById(R.id.mobileLink);

        // Both LinearLayout rows act as buttons and are told apart by id in onClick.
        hubLink.setOnClickListener(this);
        mobileLink.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.hubLink:
                // Cancel is the first button and continue the second; the kind passed here returns
                // later as the kind argument of onCustomDialogClick.
                showCustomDialog(new ViewManager.DialogParameter(DIALOG_KIND_METHOD1, R.string.hdcam_method_1,
                        R.string.hdcam_method_1_dialog, new ViewManager.DialogBtnParameter(
                                R.string.cancel), new ViewManager.DialogBtnParameter(R.string.hdcam_continue)));
                break;
            case R.id.mobileLink:
                showCustomDialog(new ViewManager.DialogParameter(DIALOG_KIND_METHOD2, R.string.hdcam_method_2,
                        R.string.hdcam_method_2_dialog, new ViewManager.DialogBtnParameter(
                                R.string.cancel), new ViewManager.DialogBtnParameter(R.string.hdcam_continue)));
                break;
        }
    }

    /**
     * Process for pressed custom dialog button
     * 
     */
    @Override
    public void onCustomDialogClick(DialogInterface dialog, int which, int kind,
            ViewManager.DialogBtnParameter btnPram) {

        switch (kind) {
            // Hub link
            case DIALOG_KIND_METHOD1:
                // Only a press reported as BUTTON_NEUTRAL goes ahead, and because of && the hub
                // check and its error dialog run only for that press; any other button does
                // nothing here.
                if (which == DialogInterface.BUTTON_NEUTRAL && checkConnectHub()) {
                    vm.softKeyPress(VIEW_ITEM.START_SETTING_HDCAM_INTEGRATE);
                }
                break;
            // Mobile link
            case DIALOG_KIND_METHOD2:
                if (which == DialogInterface.BUTTON_NEUTRAL) {
                    mSecurityModelInterface.setHdcamInitSetupStartTrigerType(3);
                    vm.softKeyPress(VIEW_ITEM.INITIAL_HDCAM);
                }
                break;
        }

    }

    /**
     * Returns isBaseConnected's answer. When that is false, it also shows an error dialog built
     * without a dialog kind, so the caller only has to stop.
     */
    private boolean checkConnectHub(){
        if (isBaseConnected()) {
            return true;
        } else {
            showCustomDialog(new ViewManager.DialogParameter(R.string.setting_error,
                    R.string.not_connected_at_the_time_of_registration, new ViewManager.DialogBtnParameter(
                            R.string.ok)));
            return false;
        }
    }
}
