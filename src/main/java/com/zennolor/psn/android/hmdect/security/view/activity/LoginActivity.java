/*
 * Runs the login screen for the selected security base: the user enters a password, the screen
 * checks it locally, sends it as a login request, and then moves to the next screen based on the
 * result. onCreate sets up the widgets and restores the stored auto-login choice. onClick checks
 * the password and queues the request through the shared model and view manager. notifyHttpRequest
 * posts each response to refleshViewReal, which acts according to the current view key. The
 * model's next-view-after-login value decides the route after login (Hub deregistration, camera
 * selection or the home-security top screen), and the connection callbacks set it to -6 or -7
 * before navigating.
 */
package com.zennolor.psn.android.hmdect.security.view.activity;

import android.content.ContentResolver;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.datamanager.utility.DataManager;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.database.SecurityBaseInfoUtility;
import com.zennolor.psn.android.hmdect.security.model.SecurityModelInterface;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;
import com.zennolor.psn.android.hmdect.view.manager.ViewManager;
import com.zennolor.psn.android.hmdect.security.network.SecurityJsonInterface;
import com.zennolor.psn.android.hmdect.security.view.dialog.CommonErrDialog;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.HttpURLConnection;

/**
 * Home-Security Login Screen
 */
public class LoginActivity extends SecurityBaseActivity implements View.OnClickListener {
    /**
     * Starts disabled and is enabled only while the password field holds at least LOWLENGTH
     * characters.
     */
    private Button mOK;
    private EditText mPassword;
    private CheckBox mPasswordcheckbox;
    private CheckBox mAutoLogincheckbox;
    /**
     * Input type read from the layout before any toggling. Both show-password branches OR their
     * variation onto this saved value rather than onto the current type, so the previous toggle's
     * flag is never carried over.
     */
    private int mDefaultIType;
    /**
     * Regex fragment that decidePassword wraps as ".*[a-zA-Z].*", because String.matches must
     * match the whole string.
     */
    private final String PASSCHECK_STRING = "[a-zA-Z]";
    private final String PASSCHECK_INT = "[0-9]";
    /**
     * Lower bound enforced only by the text watcher that enables OK. decidePassword checks just
     * the upper bound MAXLENGTH.
     */
    private final int LOWLENGTH = 8;
    private final int MAXLENGTH = 16;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setActionBarSetupBase();

        //Set Action Bar Title
        if (mModelInterface.getBaseInfoCount(true) <= 1) {
            setActionBarTitle(R.string.login);
        } else {
            int baseNumber = mSecurityModelInterface.getUserSelectedBaseNumberWrapper();
            DataManager.Settings.BaseInfo.BaseInfoData baseInfo = mModelInterface.getBaseInfo(baseNumber);
            if (baseInfo != null) {
                setActionBarTitle(baseInfo.mName);
            } else {
                setActionBarTitle(R.string.login);
            }
        }

        setContentView(R.layout.login_password_activity);

        mPassword = (EditText) findViewById(R.id.password);
        mOK = (Button) findViewById(R.id.ok);
        Button cancel = (Button) findViewById(R.id.cancel);
        mPasswordcheckbox = (CheckBox) findViewById(R.id.passwordcheckbox);
        mAutoLogincheckbox = (CheckBox) findViewById(R.id.autologincheckbox);

        // Empty text cannot trigger afterTextChanged, so OK is disabled here until the watcher
        // sees enough characters.
        mOK.setEnabled(false);

        mOK.setOnClickListener(this);
        cancel.setOnClickListener(this);
        mPasswordcheckbox.setOnClickListener(this);
        mAutoLogincheckbox.setOnClickListener(this);

        mPassword.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
                // Runs on every edit, so deleting characters disables OK again. For example, 7
                // characters leave it off and the 8th turns it on.
                mOK.setEnabled(arg0.length() >= LOWLENGTH);
            }
        });

        // Must be read before the setInputType call below, or the saved base type would already
        // include the visible-password variation.
        mDefaultIType = mPassword.getInputType();

        // Show password
        mPasswordcheckbox.setChecked(true);
        // The field opens with the password visible, matching the checkbox checked just above.
        mPassword.setInputType(mDefaultIType | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);

        // Auto login
        ContentResolver cr = this.getContentResolver();
        int baseNum = mSecurityModelInterface.getUserSelectedBaseNumberWrapper();
        // Per-base stored flag with default 1, so a base that has never logged in starts with
        // auto-login checked. The value is written back only after a successful login.
        int login = SecurityBaseInfoUtility.getInt(cr, baseNum, "auto_login", 1);
        boolean autoLogin = (login == 1) ? true : false;
        mAutoLogincheckbox.setChecked(autoLogin);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Hide the soft keyboard before going to background
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Uses the password field's window token because that field is the one holding keyboard
        // focus on this screen.
        imm.hideSoftInputFromWindow(
                mPassword.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            // Press "Cancel"
            case R.id.cancel:
                // Cancel leaves through a Viana disconnect. A pending -5 next-view value becomes
                // -8, any other value is reset to 0, and quick access is re-enabled before the
                // soft key is pressed.
                vm.showProgressDialog();
                if (mSecurityModelInterface.getNextViewItemAfterLogin() == -5) {
                    mSecurityModelInterface.setNextViewItemAfterLogin(-8);
                } else {
                    SecurityModelInterface.getInstance().setNextViewItemAfterLogin(0);
                }
                mSecurityModelInterface.setShowQuickAccess(true);
                vm.softKeyPress(VIEW_ITEM.VIANA_DISCONNECT);
                break;
            // Press OK
            case R.id.ok:
                String password = mPassword.getText().toString();
                // Only the length ceiling and the letter-plus-digit rule are checked here, since
                // OK cannot be pressed with fewer than 8 characters. A failure shows a local
                // warning dialog without contacting the server.
                boolean bRet = decidePassword(password);
                if(!bRet) {
                    ViewManager.DialogParameter param = new ViewManager.DialogParameter(
                            R.string.warning,
                            R.string.setting_login_password_error,
                            new ViewManager.DialogBtnParameter(R.string.ok, null, true));
                    showCustomDialog(param);
                } else {
                    try {
                        vm.showProgressDialog();
                        // The password goes into the model as request data, and the view key is
                        // set to HOME_LOGIN before START_LOGIN. The key must come first, because
                        // refleshViewReal uses it to send the response to the login branch.
                        JSONObject sendData = new JSONObject();
                        sendData.put("loginPassword", password);
                        mSecurityModelInterface.setSettingRequestData(sendData);
                        vm.setViewKey(VIEW_KEY.HOME_LOGIN);
                        vm.softKeyPress(VIEW_ITEM.START_LOGIN);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            // Press "Show Password"
            case R.id.passwordcheckbox:
                if (mPasswordcheckbox.isChecked()) {
                    // Each branch starts from mDefaultIType, so switching back and forth leaves
                    // only the variation for the current state.
                    mPassword.setInputType(mDefaultIType | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    mPassword.setInputType(mDefaultIType
                            | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                // Changing the input type can move the cursor, so it is put back at the end of the
                // existing text.
                mPassword.setSelection(mPassword.getText().length());
                break;
        }
    }

    @Override
    public void onCustomDialogClick(DialogInterface dialog, int which, int kind, ViewManager.DialogBtnParameter btnPram) {
        // Any button on any custom dialog shown over this screen clears the password field, so
        // after a rejected login the user must retype the password.
        mPassword.setText("");
        //Account locking error dialog process
        if (kind == 402) {
            Toast.makeText(getApplicationContext(), R.string.login_account_lock, Toast.LENGTH_LONG)
                    .show();
        }

        // Navigation happens only when the button carries a view key. With clearFlg set, the view
        // manager is told to clear its stack before switching.
        if (btnPram.viewKey != null) {
            if (btnPram.clearFlg) {
                //stack clear
                ViewManager.getInstance().setTopOfMoreRequired(true);
            }
            vm.setView(btnPram.viewKey);
        }
    }

    @Override
    public void refleshView() {
        // Posted to mHandler, so the home-mode check and any screen change run on the handler's
        // thread rather than the caller's.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
              refleshViewReal();
            }
        });
    }

    private void refleshViewReal() {
        // Homemode changed
        boolean bInHomeMode = mSecurityNetworkInterface.getInsideHome();
        // If the network layer reports the device is now inside the home while the password is
        // being entered, login is skipped and the app goes straight to the home-security top
        // screen.
        if (bInHomeMode) {
            HmdectLog.i("[Base connect]ログインパスワード入力中に宅内へ移動された");
            vm.softKeyPress(VIEW_ITEM.START_HOMESECURITY_TOP);
        }
    }

    @Override
    public void notifyHttpRequest(final int reqCode, final int reqResult, final JSONObject jObj,
            VIEW_ITEM viewItem) {
        // The base class sees the raw notification first. Only the result code and the response
        // object are passed on to the posted handler.
        super.notifyHttpRequest(reqCode, reqResult, jObj, viewItem);

        mHandler.post(new Runnable() {
            @Override
            public void run() {
               refleshViewReal(reqResult, jObj);
            }
        });
    }

    /**
     * Distribute the processing of each screen at the time of completion of
     * HTTP communication
     * @param reqResult　result of HTTP communication
     * @param obj　response JSONObject
     */
    private void refleshViewReal(final int reqResult, final JSONObject obj) {

        SecurityModelInterface smi = mSecurityModelInterface;
        // The view key set before a request decides how its response is read. HOME_LOGIN handles
        // the login reply, HOME_DEREGISTRATION_FROM_HUB_LOGIN handles the follow-up deregistration
        // reply, and any other key is ignored.
        VIEW_KEY view = vm.getView();
        switch (view) {
            case HOME_LOGIN:
                if ((reqResult != HttpURLConnection.HTTP_OK) || (obj == null)) {
                    // When a failed request was part of the -5 flow, the value is set to -7 and
                    // the Viana connection is dropped. Otherwise only the progress dialog is
                    // closed and the user stays on the screen.
                    if(smi.getNextViewItemAfterLogin() == -5) {
                        // Network error when logging in to delete a Hub
                        smi.setNextViewItemAfterLogin(-7);
                        mSecurityModelInterface.setShowQuickAccess(true);
                        vm.softKeyPress(VIEW_ITEM.VIANA_DISCONNECT);
                    } else {
                        vm.closeProgressDialog();
                    }
                } else {
                    // The login outcome is read from the model, not from obj. The old result is
                    // read before being overwritten, so oldResult always holds the previous
                    // attempt's outcome for the lock check below.
                    int loginResult = smi.getLoginResult();
                    int oldResult = smi.getOldLoginResult();
                    smi.setOldLoginResult(loginResult);
                    HmdectLog.d("loginResult:" + loginResult);
                    switch (loginResult) {
                        case 0:
                            ContentResolver cr = this.getContentResolver();
                            int baseNum = smi.getUserSelectedBaseNumberWrapper();
                            // Success records the selected base as connected and saves, per base,
                            // the auto-login checkbox as 1 or 0 and the typed password.
                            smi.setCurrentConnectedBaseNumberWrapper(baseNum);
                            SecurityBaseInfoUtility.setInt(cr, baseNum, "auto_login",mAutoLogincheckbox.isChecked() ? 1
                                                        : 0);
                            // Save login password
                            SecurityBaseInfoUtility.setString(cr, baseNum, "login_password",
                                    mPassword.getText().toString());
                            // After success, -5 chains a deregistration request, -9 goes to camera
                            // selection, and any other value goes to the home-security top screen.
                            if (smi.getNextViewItemAfterLogin() == -5) {
                                // Begin processing to delete the Hub
                                vm.setViewKey(VIEW_KEY.HOME_DEREGISTRATION_FROM_HUB_LOGIN);
                                try {
                                    // Create the data requested
                                    int ownNumHex = mModelInterface.getOwnNumber();
                                    // The own number's decimal digits are read again as
                                    // hexadecimal. For example, an own number of 10 becomes the
                                    // string "10", which parses to 16 as deviceNo.
                                    int ownNum = Integer.parseInt(String.valueOf(ownNumHex), 16);
                                    JSONObject jsonObj = new JSONObject();
                                    jsonObj.put("deviceKind", 7);
                                    jsonObj.put("deviceNo", ownNum);
                                    // The request body and the deregistration flag are stored in
                                    // the model's setting map before the HTTP_REQUEST key press.
                                    // The response returns here under the view key set above.
                                    smi.setSettingMap("RequestData", jsonObj);
                                    smi.setSettingMap("DeregistrationMyDevice", true);
                                    vm.softKeyPress(VIEW_ITEM.HTTP_REQUEST);
                                } catch (JSONException e) {
                                    smi.setNextViewItemAfterLogin(-7);
                                    mSecurityModelInterface.setShowQuickAccess(true);
                                    vm.softKeyPress(VIEW_ITEM.VIANA_DISCONNECT);
                                }
                            } else if (smi.getNextViewItemAfterLogin() == -9) {
                                vm.closeProgressDialog();
                                vm.softKeyPress(VIEW_ITEM.CAMERA_SELECT);
                            } else {
                                vm.closeProgressDialog();
                                vm.softKeyPress(VIEW_ITEM.START_HOMESECURITY_TOP);
                            }
                            break;
                        case SecurityJsonInterface.ERR_LOGIN:
                            vm.closeProgressDialog();
                            // Dialog kind 400 has no special handling in onCustomDialogClick, so
                            // dismissing it only clears the password.
                            ViewManager.DialogParameter param = new ViewManager.DialogParameter(
                                    400,
                                    R.string.warning,
                                    R.string.login_err_dialog,
                                    new ViewManager.DialogBtnParameter(
                                            R.string.ok, null, true));
                            showCustomDialog(param);
                            break;
                        case SecurityJsonInterface.ERR_ACCOUNT_LOCK:
                            vm.closeProgressDialog();
                            // If the account was already locked at the previous login,
                            // a Toast is displayed instead of the dialog.
                            if (oldResult == SecurityJsonInterface.ERR_ACCOUNT_LOCK) {
                                mPassword.setText("");
                                Toast.makeText(getApplicationContext(), R.string.login_account_lock, Toast.LENGTH_LONG)
                                        .show();
                            } else {
                                ViewManager.DialogParameter paramAccountLock = new ViewManager.DialogParameter(
                                        402,
                                        R.string.warning,
                                        R.string.login_err_dialog,
                                        new ViewManager.DialogBtnParameter(
                                                R.string.ok, null, true));
                                showCustomDialog(paramAccountLock);
                            }
                            break;
                        case SecurityJsonInterface.ERR_REG_PHONE:
                            vm.closeProgressDialog();
                            // This result only leads to navigation in the -5 flow, where the value
                            // becomes -6 and the matching deregistration screen is shown. In other
                            // flows the screen just stays open.
                            if (mSecurityModelInterface.getNextViewItemAfterLogin() == -5) {
                                smi.setNextViewItemAfterLogin(-6);
                                if (mSecurityModelInterface.isHubListDeregistering()) {
                                    vm.setView(VIEW_KEY.HUBLIST_DEREGISTRATION_FROM_HUB);
                                } else {
                                    vm.setView(VIEW_KEY.HOME_DEREGISTRATION_FROM_HUB);
                                }
                            }
                            break;
                        // Any other login result code is shown as the generic communication error.
                        default:
                            vm.closeProgressDialog();
                            vm.showCommonErrDialog(CommonErrDialog.COMMUNICATION_ERROR, "Login Error");
                            break;
                    }
                }
                break;
            case HOME_DEREGISTRATION_FROM_HUB_LOGIN:
                // Success needs HTTP OK, a non-null body and a "result" of 0. A missing or
                // non-integer "result" throws JSONException and counts as failure.
                boolean succeeded = false;
                if ((reqResult == HttpURLConnection.HTTP_OK) && (obj != null)) {
                    try {
                        int resResult = obj.getInt("result");
                        if (resResult == 0) {
                            // On success the value becomes -6. The Viana initial state is checked
                            // first and leads to a disconnect; otherwise the Hub-list or home flow
                            // decides the next soft key.
                            mSecurityModelInterface.setNextViewItemAfterLogin(-6);
                            if (mSecurityNetworkInterface.getVianaInitialState()) {
                                // Disconnect Viana
                                vm.softKeyPress(VIEW_ITEM.VIANA_DISCONNECT);
                            } else if (mSecurityModelInterface.isHubListDeregistering()) {
                                vm.softKeyPress(VIEW_ITEM.HUBLIST_DEREGISTRATION_FROM_HUB);
                            } else {
                                vm.softKeyPress(VIEW_ITEM.START_HOMESECURITY_TOP);
                            }
                            succeeded = true;
                        }
                    } catch (JSONException e) {
                        // Abnormal
                    }
                }
                if (!succeeded) {
                    // On any failure the value becomes -7 and the user is returned to the Hub-list
                    // deregistration screen or the home-security top screen.
                    mSecurityModelInterface.setNextViewItemAfterLogin(-7);
                    if (mSecurityModelInterface.isHubListDeregistering()) {
                        vm.softKeyPress(VIEW_ITEM.HUBLIST_DEREGISTRATION_FROM_HUB);
                    } else {
                        vm.softKeyPress(VIEW_ITEM.START_HOMESECURITY_TOP);
                    }
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void eventReqVianaConnectCallback(int result, int errFactor) {
        HmdectLog.i("eventReqVianaConnectCallback(" + result + ", " + errFactor + ")");
        // Only the values -5 through -8 are handled. Result -1 forces -7 and result -2 forces -6
        // before showing the deregistration screen for the current flow.
        int nextViewItem = mSecurityModelInterface.getNextViewItemAfterLogin();

        //	Error check
        switch (nextViewItem) {
        case -8:
        case -7:
        case -6:
        case -5:
            if (result == -1) {
                mSecurityModelInterface.setNextViewItemAfterLogin(-7);
                if (mSecurityModelInterface.isHubListDeregistering()) {
                    vm.setView(VIEW_KEY.HUBLIST_DEREGISTRATION_FROM_HUB);
                } else {
                    vm.setView(VIEW_KEY.HOME_DEREGISTRATION_FROM_HUB);
                }
                break;
            }
            if (result == -2) {
                mSecurityModelInterface.setNextViewItemAfterLogin(-6);
                if (mSecurityModelInterface.isHubListDeregistering()) {
                    vm.setView(VIEW_KEY.HUBLIST_DEREGISTRATION_FROM_HUB);
                } else {
                    vm.setView(VIEW_KEY.HOME_DEREGISTRATION_FROM_HUB);
                }
                break;
            }

            int connectState = mSecurityNetworkInterface.getVianaConnectState();
            // For other results, the handler waits unless the Viana connect state is 0 or 4. Later
            // calls with a matching state then do the routing below.
            if (connectState != 0 &&
                    connectState != 4) {
                break;
            }
            switch (nextViewItem) {
            // -8 and -6 keep their value, while -7 and -5 are set to -7. Either way the Hub-list
            // or home deregistration screen is chosen from isHubListDeregistering.
            case -8:
            case -6:
                if (mSecurityModelInterface.isHubListDeregistering()) {
                    vm.setView(VIEW_KEY.HUBLIST_DEREGISTRATION_FROM_HUB);
                } else {
                    vm.setView(VIEW_KEY.HOME_DEREGISTRATION_FROM_HUB);
                }
                break;
            case -7:
            case -5:
                mSecurityModelInterface.setNextViewItemAfterLogin(-7);
                if (mSecurityModelInterface.isHubListDeregistering()) {
                    vm.setView(VIEW_KEY.HUBLIST_DEREGISTRATION_FROM_HUB);
                } else {
                    vm.setView(VIEW_KEY.HOME_DEREGISTRATION_FROM_HUB);
                }
                break;
            default:
                break;
            }
            break;
        default:
            break;
        }
    }

    @Override
    public void eventNotifyChangeBaseConnect(int beforeConnect, int connect) {
        // Only connect states 0 and 1 are handled. State 0 acts only in the -5 flow, marking it -7
        // and leaving through a soft key press.
        switch(connect) {
            case 0:
                if (mSecurityModelInterface.getNextViewItemAfterLogin() == -5) {
                    closeProgressDialog();
                    mSecurityModelInterface.setNextViewItemAfterLogin(-7);
                    if (mSecurityModelInterface.isHubListDeregistering()) {
                        vm.softKeyPress(VIEW_ITEM.HUBLIST_DEREGISTRATION_FROM_HUB);
                    } else {
                        vm.softKeyPress(VIEW_ITEM.START_HOMESECURITY_TOP);
                    }
                }
                break;
            case 1:
                // State 1 uses the same -8/-6 and -7/-5 routing as the Viana callbacks, with other
                // values left alone.
                int nextViewItem = mSecurityModelInterface.getNextViewItemAfterLogin();
                switch (nextViewItem) {
                case -8:
                case -6:
                    if (mSecurityModelInterface.isHubListDeregistering()) {
                        vm.setView(VIEW_KEY.HUBLIST_DEREGISTRATION_FROM_HUB);
                    } else {
                        vm.setView(VIEW_KEY.HOME_DEREGISTRATION_FROM_HUB);
                    }
                    break;
                case -7:
                case -5:
                    mSecurityModelInterface.setNextViewItemAfterLogin(-7);
                    if (mSecurityModelInterface.isHubListDeregistering()) {
                        vm.setView(VIEW_KEY.HUBLIST_DEREGISTRATION_FROM_HUB);
                    } else {
                        vm.setView(VIEW_KEY.HOME_DEREGISTRATION_FROM_HUB);
                    }
                    break;
                default:
                    // Do Nothing
                    break;
                }
                break;
        }
    }

    /**
     * Set process for receiving notification of Viana
     * communication failure.
     */
    @Override
    public void eventNotifyVianaDisconnect(int errFactor) {
        // The progress dialog is closed for every view, but routing happens only while this screen
        // is waiting on either the login reply or the deregistration reply.
        vm.closeProgressDialog();
        VIEW_KEY viewKey = vm.getView();
        HmdectLog.d(String.format("eventNotifyVianaDisconnect(%d) VIEW_KEY:%s", errFactor, viewKey));
        switch (viewKey) {
        case HOME_LOGIN:
        case HOME_DEREGISTRATION_FROM_HUB_LOGIN:
            int nextViewItem = mSecurityModelInterface.getNextViewItemAfterLogin();
            switch (nextViewItem) {
            case -8:
            case -6:
                if (mSecurityModelInterface.isHubListDeregistering()) {
                    vm.setView(VIEW_KEY.HUBLIST_DEREGISTRATION_FROM_HUB);
                } else {
                    vm.setView(VIEW_KEY.HOME_DEREGISTRATION_FROM_HUB);
                }
                break;
            case -7:
            case -5:
                mSecurityModelInterface.setNextViewItemAfterLogin(-7);
                if (mSecurityModelInterface.isHubListDeregistering()) {
                    vm.setView(VIEW_KEY.HUBLIST_DEREGISTRATION_FROM_HUB);
                } else {
                    vm.setView(VIEW_KEY.HOME_DEREGISTRATION_FROM_HUB);
                }
                break;

            default:
                break;
            }
            break;
        default:
            break;
        }
    }

    /**
     * Accept a password of at most 16 characters that contains
     * at least one letter and one digit
     * @return false : Do not match
     *         true :  Match
     */
    private boolean decidePassword(String str) {
        // The lower length limit is not checked here, so a string such as "a1" passes. For
        // example, "abcd1234" passes, while "abcdefgh" (no digit) and a 17-character mix fail.
        boolean bRet = false;
        if (str != null && str.length()<=MAXLENGTH &&
                str.matches(".*"+PASSCHECK_STRING+".*") &&
                str.matches(".*"+PASSCHECK_INT+".*")) {
            bRet = true;
        }
        return bRet;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        // Back follows the same path as Cancel, except it does not re-enable quick access.
        // Returning true consumes the key, so the default back handling does not run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            vm.showProgressDialog();
            if (mSecurityModelInterface.getNextViewItemAfterLogin() == -5) {
                mSecurityModelInterface.setNextViewItemAfterLogin(-8);
            } else {
                SecurityModelInterface.getInstance().setNextViewItemAfterLogin(0);
            }
            vm.softKeyPress(VIEW_ITEM.VIANA_DISCONNECT);
            ret = true;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Both debug entries are hidden on this screen. Returning true lets the menu be shown.
        menu.findItem(R.id.action_debug).setVisible(false);
        menu.findItem(R.id.action_test_voice_quality_alarm).setVisible(false);

        return true;
    }

    @Override
    public void setDialog() {
        // setDialog, setToast and setIns here only delegate to the base class.
        super.setDialog();

    }

    @Override
    public void setToast() {
        super.setToast();

    }

    @Override
    public void setIns() {
        super.setIns();

    }
}
