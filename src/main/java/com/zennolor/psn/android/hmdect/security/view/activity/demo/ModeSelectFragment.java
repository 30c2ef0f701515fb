/*
 * Shows the demo mode selection screen with three buttons. Start jumps straight to the ID
 * acquisition step, while trial mode and location each record a mode in mModeId and open a
 * confirmation dialog. The dialog's message and the event sent on OK both depend on mModeId (0 for
 * trial, 1 for display), so the value must be set before showStartDemoMenuDialog runs. The dialog
 * closes on cancel, on the back key and in onPause, and pressing back on the screen itself exits
 * the demo.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.demo;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.zennolor.psn.android.hmdect.R;

public class ModeSelectFragment extends BaseDemoFragment implements View.OnClickListener, DialogInterface.OnClickListener {
    private AlertDialog mDialog;
    /**
     * Mode for the pending dialog: 0 means trial and 1 means location/display, with 0 as the
     * default.
     */
    private int mModeId;

    public static ModeSelectFragment newInstance() {
        ModeSelectFragment fragment = new ModeSelectFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.mode_select, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Button start = (Button) view.findViewById(R.id.start);
        Button btnLocation = (Button) view.findViewById(R.id.buttonLocation);

        Button trialMode = (Button) view.findViewById(R.id.trial_mode);
        start.setOnClickListener(this);
        trialMode.setOnClickListener(this);
        btnLocation.setOnClickListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        closeStartDemoMenuDialog();
    }

    @Override
    public DemoActivity.DEMO_VIEW_ITEM onBackPressed() {
        return DemoActivity.DEMO_VIEW_ITEM.EXIT;
    }

    private void showStartDemoMenuDialog() {
        // A new dialog is built only when none exists or the previous one is no longer showing, so
        // repeated clicks do not stack dialogs.
        if (mDialog == null || mDialog.isShowing() != true) {
            int messageId = 0;
            // For example, tapping location sets mModeId to 1, so the message becomes the
            // country/region explanation.
            if (mModeId == 0)
                messageId = R.string.demo_confirm_trial_mode;
            else if (mModeId == 1)
                messageId = R.string.select_country_region_explain;

            mDialog = new AlertDialog.Builder(mActivity).setTitle(getString(R.string.dialog_title_notice))
                    .setMessage(getString(messageId)).setNegativeButton(getString(R.string.cancel), this)
                    .setPositiveButton(getString(R.string.ok), this)
                    .setOnKeyListener(new DialogInterface.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                            if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_UP) {
                                closeStartDemoMenuDialog();
                            }
                            // Returning false lets the dialog's default back handling still run
                            // after closeStartDemoMenuDialog has dismissed it.
                            return false;
                        }
                    }).create();
            // Touches outside the dialog do not cancel it, so it ends only through its buttons or
            // the back key.
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.show();
        }
    }

    private void closeStartDemoMenuDialog() {
        // The null check lets onPause call this when no dialog was ever opened, and clearing the
        // field lets the next click build a fresh dialog.
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    @Override
    public void onClick(View v) {
        // Button clicks and dialog clicks are both handled only when isClickEvent() returns true.
        if (isClickEvent()) {
            switch (v.getId()) {
            case R.id.trial_mode:
                mModeId = 0;
                showStartDemoMenuDialog();
                break;
            case R.id.start:
                mActivity.uiEventSend(DemoActivity.DEMO_VIEW_ITEM.START_UP_GET_ID);
                break;
            case R.id.buttonLocation:
                mModeId = 1;
                showStartDemoMenuDialog();
                break;
            default:
                break;
            }
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        if (isClickEvent()) {
            switch (whichButton) {
            case DialogInterface.BUTTON_NEGATIVE: /* キャンセル */
                closeStartDemoMenuDialog();
                break;
            case DialogInterface.BUTTON_POSITIVE: /* OK */
                // OK maps mode 0 to the trial menu and mode 1 to the display menu, and AlertDialog
                // dismisses itself after a button press.
                if (mModeId == 0)
                    mActivity.uiEventSend(DemoActivity.DEMO_VIEW_ITEM.DEMO_MENU_TRIAL);
                else if (mModeId == 1)
                    mActivity.uiEventSend(DemoActivity.DEMO_VIEW_ITEM.DEMO_MENU_DISPLAY);
                break;
            }
        }
    }
}
