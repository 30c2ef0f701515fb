/*
 * Collects a new camera login password and submits it as a pairing request. OK stays disabled
 * until onDecideInput sees 8 to 16 characters. Pressing OK checks the text with the base class's
 * validateLoginPassword, stores a request JSON in the security model, shows a progress dialog and
 * issues an HTTP_REQUEST key press. The reply arrives in notifyHttpRequest, which closes the
 * progress dialog and posts refleshViewReal to mHandler so dialogs and navigation happen on the
 * main thread. A successful result calls vianaDisconnect and opens the camera linking view, while
 * error results raise dialogs handled in onCustomDialogClick.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.setting;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.security.network.SecurityJsonInterface;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;
import com.zennolor.psn.android.hmdect.view.manager.ViewManager;
import org.json.JSONException;
import org.json.JSONObject;

public class SettingCameraLoginPasswordActivity extends BaseDeviceSettingActivity implements View.OnClickListener{

    
    /**  Password */
    private EditText mPassword;
    /**  OK button */
    private Button mOK;
    /**  View / hidden position password of buttons  */
    private CheckBox mPasswordcheckbox;
    /**  Input type  */
    private int mInputType;

    // Dialog content variation
    /** input error (1 button) */
    private static final int DIALOG_KIND_WARNING = 1;
    /** Execution confirmation (2 buttons) */
    private static final int DIALOG_KIND_NOTICE = 2;
    /** Forced end */
    private static final int DIALOG_KIND_ERROR = 3;

    /**
     * Builds the screen with OK disabled and the password shown in clear text, which matches the
     * checkbox starting out checked.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Set up the action bar
        setActionBarSetupBase();
        setActionBarTitle(R.string.hdcam_hd_camera_setup);
        
        setContentView(R.layout.setting_login_password_activity);
        
        mPassword = (EditText) findViewById(R.id.password);
        mOK = (Button) findViewById(R.id.ok);
        mPasswordcheckbox = (CheckBox) findViewById(R.id.passwordcheckbox);
        
        // The layout's cancel button is removed with GONE, so OK is the only action and the hidden
        // button takes no space.
        findViewById(R.id.cancel).setVisibility(View.GONE);
        
        // There is only a password
        TextView headerText = (TextView) findViewById(R.id.createPassword);
        headerText.setText(R.string.hdcam_login_new_password);
        
        // Listen to EditText change
        mPassword.addTextChangedListener(mTextWatcherListener);
        
        mOK.setOnClickListener(this);
        mPasswordcheckbox.setOnClickListener(this);
        
        // Since it is grayed out at first, it can not be pressed
        mOK.setEnabled(false);
        
        //Take the default input type.
        mInputType = mPassword.getInputType();
        
        // Checkbox checked
        mPasswordcheckbox.setChecked(true);
        // mInputType was read before this line, so each toggle in onClick combines the field's
        // original type with one variation rather than with the one applied last.
        mPassword.setInputType(mInputType | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);

    }

    @Override
    public void onClick(View v) {
        switch(v.getId() ) {
            case R.id.ok:
                // A null Editable or text rejected by validateLoginPassword shows a warning-kind
                // dialog; onCustomDialogClick has no case for that kind, so its button triggers no
                // further action here.
                if (mPassword.getText() != null && super.validateLoginPassword(mPassword.getText().toString())) {
                    // allowed input characters
                    makeRequestData(mPassword.getText().toString());
                    vm.showProgressDialog();
                    vm.softKeyPress(VIEW_ITEM.HTTP_REQUEST);
                } else {
                    showCustomDialog(new ViewManager.DialogParameter(
                            DIALOG_KIND_WARNING, R.string.warning,
                            R.string.setting_login_password_error, new ViewManager.DialogBtnParameter(R.string.ok)));
                }
                break;
            case R.id.passwordcheckbox:
                if (mPasswordcheckbox.isChecked()) {
                    // Display password
                    mPassword.setInputType(mInputType | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    // Hide password
                    mPassword.setInputType(mInputType | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                // Position the cursor to the end after the input is changed
                mPassword.setSelection(mPassword.getText().length());
                break;
            default:
                break;
        }
    }

    /**
     * reqCode and viewItem are not read; only the HTTP status and body decide the outcome, and the
     * progress dialog is closed on the calling thread before the view work is posted.
     */
    @Override
    public void notifyHttpRequest(final int reqCode, final int reqResult,
            final JSONObject jObj, final VIEW_ITEM viewItem) {
        vm.closeProgressDialog();
        Runnable httpTask = new Runnable() {

            @Override
            public void run() {
               SettingCameraLoginPasswordActivity.this.refleshViewReal(reqResult, jObj);
            }
        };
            
        mHandler.post(httpTask);
    }

    /**
    * Refresh view(for Main thread)
    */
    private void refleshViewReal(int reqResult, JSONObject jObj) {

        // A null body keeps ERR_DATA as the result, and any HTTP status other than 200 skips every
        // branch and leaves the screen unchanged.
        int resResult = SecurityJsonInterface.ERR_DATA;
        if (reqResult == 200) {
            // Json parsing
            if(jObj != null) {
                try {
                    // A body without an integer "result" is logged and the method returns with no
                    // dialog and no navigation.
                    resResult = jObj.getInt("result");
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
            }
            if (resResult == SecurityJsonInterface.SUCCESS) {
                // if add success, function vianaDisconnect
                mSecurityNetworkInterface.vianaDisconnect();
                vm.setView(VIEW_KEY.SETTING_CAMERA_LINKING);
            } else if (resResult == SecurityJsonInterface.ERR_CAMERA_MAX_REGISTATED) {
                showCustomDialog(new ViewManager.DialogParameter(
                        DIALOG_KIND_WARNING, R.string.warning,
                        R.string.hdcam_max_registered_in_hub, new ViewManager.DialogBtnParameter(R.string.ok)));
            } else if (resResult == 300) {
                // Result 300 shows an error-kind dialog; pressing its button makes
                // onCustomDialogClick finish this activity.
                showCustomDialog(new ViewManager.DialogParameter(
                        DIALOG_KIND_ERROR, R.string.error,
                        R.string.setting_device_system_busy, new ViewManager.DialogBtnParameter(R.string.ok)));
            }
        }
    }

    /**
     * Process when pressed CustomDialog button
     */
    @Override
    public void onCustomDialogClick(DialogInterface dialog, int which, int kind, ViewManager.DialogBtnParameter btnPram) {
        switch (kind) {
            // Re-sends the same request as the OK path, built from whatever the field holds at
            // that moment.
            case DIALOG_KIND_NOTICE:
                makeRequestData(mPassword.getText().toString());
                vm.showProgressDialog();
                vm.softKeyPress(VIEW_ITEM.HTTP_REQUEST);
                break;
            case DIALOG_KIND_ERROR:
                finish();
                break;
        }
    }
    
    /**
     * make secutiyModel SettingMap
     * @param sendpass
     */
    private void makeRequestData(String sendpass){
        // Builds {"pairingType":5,"isBaseUnitDhcp":true,"password":sendpass} and stores it in the
        // model under the key "RequestData"; if a put throws, the exception is logged and nothing
        // is stored.
        try {
            JSONObject data = new JSONObject();

            data.put("pairingType", 5);
            data.put("isBaseUnitDhcp", true);
            data.put("password", sendpass);

            // make SettingMap to set Info to securityManager
            mSecurityModelInterface.setSettingMap("RequestData", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    
    @Override
    protected void onDecideInput(Editable editable) {
        boolean isInputValid = false;

        // This is only a length check, inclusive at both ends: 7 characters keep OK disabled, 8 or
        // 16 enable it, and 17 disable it again. The character rules are applied later by
        // validateLoginPassword when OK is pressed.
        if (editable != null && editable.length() >= 8 && editable.length() <= 16) {
            isInputValid = true;
        }

        mOK.setEnabled(isInputValid);
    }

}
