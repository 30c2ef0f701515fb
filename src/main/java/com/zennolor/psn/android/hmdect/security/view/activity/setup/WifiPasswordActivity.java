/*
 * Collects the Wi-Fi password for the network already chosen during setup, then hands control to
 * the Wi-Fi check step through the view manager `vm`. onCreate builds the screen and, when the
 * Wi-Fi info has not been checked yet, fires an HTTP request whose reply arrives in
 * notifyHttpRequest. onResume fills the SSID, password and hub MAC address from
 * `mSecurityModelInterface` and shows the password box only for encrypted networks. onDecideInput
 * enables OK only for password lengths valid for the current encryption type. Leaving the screen
 * by Back or by user navigation discards the soft AP info and reconnects to the stored SSID.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.setup;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.view.activity.BaseActivity;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;
import com.zennolor.psn.android.hmdect.view.manager.ViewManager;

import org.json.JSONObject;

public class WifiPasswordActivity extends BaseActivity implements android.view.View.OnClickListener {
    private Button mOK;
    private EditText mPassword;
    private TextView mSSID;
    private TextView mMacAddress;
    private CheckBox mPasswordcheckbox;
    /**
     * Base input type of the password box, used by the show-password check box; onResume
     * recomputes it with the variation bits cleared.
     */
    private int mDefaultIType;
 
    /**
     * Built lazily and kept by createDialogCancel, so later Back presses reuse the same dialog.
     */
    protected AlertDialog mDialogCancel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setActionBarSetupBase();
        setActionBarTitle(R.string.first_register_setup);
        setContentView(R.layout.wifi_password);
        mPassword = (EditText) findViewById(R.id.password);
        mOK = (Button) findViewById(R.id.ok);
        mSSID = (TextView) findViewById(R.id.ssid);
        mMacAddress = (TextView) findViewById(R.id.macaddress);

        mDefaultIType = mPassword.getInputType();

        // Stays hidden until onResume knows whether the network is open.
        findViewById(R.id.input_password).setVisibility(View.GONE);
        if (!mSecurityModelInterface.getCheckWiFiInfo()) {
        	// The progress dialog is closed again in notifyHttpRequest when the request answers.
        	vm.showProgressDialog();
        	vm.softKeyPress(VIEW_ITEM.HTTP_REQUEST);
        }

        mSecurityNetworkInterface.registerReceiver();
        mSecurityNetworkInterface.setRegisterMode(4);
        // Keeps the soft keyboard open so the password can be typed right away.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

    }

    @Override
    protected void onDecideInput(Editable editable) {

        boolean bCheck = false;

        int passwordLen = 0;
        if (editable != null) {
            passwordLen = editable.length();
        }

        // 0: open, 1: WEP, 2/3: WPA
        switch (mSecurityModelInterface.getSecurityEncryption()) {
            case 0: {
                bCheck = true;
                break;
            }
            case 1: {
                // An empty string matches this pattern but has length 0, which none of the
                // accepted lengths allow, so it stays rejected.
                if (editable != null && editable.toString().matches("[0-9A-Fa-f]*")) {
                    // Hex keys may be 5, 10, 13 or 26 characters; e.g. "12345abcde" is hex with
                    // length 10, so OK is enabled.
                    if (passwordLen == 5
                            || passwordLen == 10
                            || passwordLen == 13
                            || passwordLen == 26) {
                        bCheck = true;
                    }
                } else if (passwordLen == 5
                        || passwordLen == 13) {
                    bCheck = true;
                }
                break;
            }
            case 2:
            case 3: {

                // Exactly 64 hex characters pass; any other text must be 8 to 63 characters long,
                // so a 64-character string with a non-hex character is rejected.
                if (editable != null && editable.toString().matches("[0-9A-Fa-f]{64}")) {
                    bCheck = true;
                } else if (8 <= passwordLen
                        && passwordLen <= 63) {
                    bCheck = true;
                }

                break;
            }
            // An unknown encryption value leaves bCheck false, so OK is disabled.
            default:
                break;
        }

        mOK.setEnabled(bCheck);
    }

    private void updateMacAddress() {
        HmdectLog.d("updateMacAddress()");

        if (mMacAddress != null) {
            String addr = mSecurityModelInterface.getMacAddress();
            if (addr == null) {
            	// A null address shows an empty label rather than the prefix with no value.
            	mMacAddress.setText(new String());
            }
            else {
            	mMacAddress.setText(getString(R.string.macaddress_for_hub) + " : " + addr);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // When the view manager's current activity is another class, it re-shows its current view
        // instead of filling this screen.
        if (vm.getActivity() != this.getClass()) {
            vm.setView(vm.getView());
        } else {
            mSSID.setText(mSecurityModelInterface.getSSID());
            // Restores any password saved to the model before moving to the static IP screen.
            mPassword.setText(mSecurityModelInterface.getPassword());
            updateMacAddress();
            mOK.setOnClickListener(this);

            if (mSecurityModelInterface.getIsOpenEncryption()) {
                findViewById(R.id.input_password).setVisibility(View.GONE);
            } else {
                findViewById(R.id.input_password).setVisibility(View.VISIBLE);
                mPasswordcheckbox = (CheckBox) findViewById(R.id.passwordcheckbox);
                mPasswordcheckbox.setOnClickListener(this);
                mPassword.addTextChangedListener(mTextWatcherListener);
                // Disabled first, then onDecideInput re-enables it if the restored password
                // already fits.
                mOK.setEnabled(false);
                onDecideInput(mPassword.getText());

                // Clearing the variation bits lets onClick OR in exactly one variation, visible or
                // masked, without mixing the two.
                mDefaultIType = mPassword.getInputType() & ~InputType.TYPE_MASK_VARIATION;
                mPasswordcheckbox.setChecked(true);
                // Applies the checked state at once, so the password starts out in plain text.
                onClick(mPasswordcheckbox);
            }
        }
    }

    @Override
    public void setDialog() {
    }

    @Override
	public void notifyHttpRequest(int reqCode, int reqResult, JSONObject jObj, VIEW_ITEM viewItem) {
    	vm.closeProgressDialog();
    	updateMacAddress();
	}

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // For open networks no password is stored; the check step is reached either way.
            case R.id.ok: {

                if (!mSecurityModelInterface.getIsOpenEncryption()) {
                    mSecurityModelInterface.setPassword(mPassword.getText().toString());
                }

                vm.setView(VIEW_KEY.WIFI_CHECK);
                break;
            }
            case R.id.passwordcheckbox: {
                if (mPasswordcheckbox.isChecked()) {
                    mPassword.setInputType(mDefaultIType
                            | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);

                } else {
                    mPassword.setInputType(mDefaultIType
                            | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }

                // Puts the cursor back at the end of the text after the input type changes.
                mPassword.setSelection(mPassword.getText().length());
                break;
            }
            default: {

            }

        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        MenuItem item = menu.findItem(R.id.setting_menu);
        item.setVisible(true);

        return super.onPrepareOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = false;
        switch (item.getItemId()) {
            case R.id.setting_menu: {

                // Saves the typed password so onResume can put it back when the static settings
                // screen returns here.
                if (!mSecurityModelInterface.getIsOpenEncryption()) {
                    mSecurityModelInterface.setPassword(mPassword.getText().toString());
                }
                vm.setView(VIEW_KEY.WIFI_STATIC_SETTING);
                ret = true;
            }

        }
        return ret;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean ret;

        switch (keyCode) {
            // Consumes Back: it asks for confirmation with the cancel dialog instead of closing
            // the screen.
            case KeyEvent.KEYCODE_BACK: {
                createDialogCancel();
                mDialogCancel.show();

                // During initial setup the view manager is also sent
                // FINISH_MAINTENANCE_MODE_FAN_PROFILES.
                if (mModelInterface.isInitial()) {
                    vm.softKeyPress(VIEW_ITEM.FINISH_MAINTENANCE_MODE_FAN_PROFILES);
                }
                ret = true;
                break;
            }
            default:
                ret = super.onKeyUp(keyCode, event);
                break;
        }
        return ret;
    }

    @Override
    protected void onUserLeaveHint() {

        // WIFI_CHECK and WIFI_STATIC_SETTING are this screen's own forward targets, set before it
        // is left, so only other ways out undo the soft AP setup.
        if (vm.getView() != VIEW_KEY.WIFI_CHECK) {
            if (vm.getView() != VIEW_KEY.WIFI_STATIC_SETTING) {

                mSecurityNetworkInterface.deleteSoftAPInfo();
                mSecurityNetworkInterface.changeConnectInfo(mSecurityModelInterface.getSSID());

                // Initial setup goes back to its start; otherwise this activity is cleared and the
                // home security top is shown.
                if (mModelInterface.isInitial()) {
                    vm.softKeyPress(VIEW_ITEM.INITIAL);
                } else {
                    vm.clearActivity(this);
                    vm.softKeyPress(VIEW_ITEM.START_HOMESECURITY_TOP);
                }

                super.onUserLeaveHint();
            }
        }
    }

    @Override
    public void setToast() {
    }

    @Override
    public void setIns() {

    }

    @Override
    public void refleshView() {

    }

    protected void createDialogCancel() {
        if (mDialogCancel == null) {

            // The negative button, labelled yes, confirms the cancel; the positive button,
            // labelled no, only dismisses.
            mDialogCancel = new AlertDialog.Builder(this)
                    .setTitle(getString(R.string.warning))
                    .setMessage(getString(R.string.apselect_cancel))
                    .setNegativeButton(getString(R.string.button_yes),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                        int whichButton) {

                                    mSecurityNetworkInterface.deleteSoftAPInfo();
                                    mSecurityNetworkInterface.changeConnectInfo(mSecurityModelInterface.getSSID());

                                    vm.softKeyPress(VIEW_ITEM.BACK);
                                }
                            })
                    .setOnKeyListener(new DialogInterface.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface dialog, int keyCode,
                                KeyEvent event) {
                            // Dismisses on Back release; returning false still lets the dialog's
                            // default key handling run.
                            switch (keyCode) {
                                case KeyEvent.KEYCODE_BACK:
                                    if (event.getAction() == KeyEvent.ACTION_UP)
                                        mDialogCancel.dismiss();
                                    break;
                            }
                            return false;
                        }
                    })
                    .setPositiveButton(getString(R.string.button_no),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    mDialogCancel.dismiss();
                                }
                            })
                    .create();
            // Only the buttons or Back close the dialog, not a stray tap outside it.
            mDialogCancel.setCanceledOnTouchOutside(false);

        }

    }

    @Override
    public void onCustomDialogClick(android.content.DialogInterface dialog, int which, int kind,
            ViewManager.DialogBtnParameter btnPram) {

        // After the base class handles the custom dialog, the password is cleared for a fresh
        // entry.
        super.onCustomDialogClick(dialog, which, kind, btnPram);

        restore();

    }

    @Override
    protected boolean onCustomDialogBackKey(DialogInterface dialog, int keyCode, KeyEvent event) {

        restore();

        // Returning false leaves the dialog's normal Back handling in place.
        return false;
    }

    /**
     * Empties the password box, focuses it and asks the input method to show the keyboard for it.
     */
    private void restore() {

        mPassword.setText("");
        mPassword.requestFocus();

        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);

        inputMethodManager.showSoftInput(mPassword, InputMethodManager.SHOW_IMPLICIT);

    }

}
