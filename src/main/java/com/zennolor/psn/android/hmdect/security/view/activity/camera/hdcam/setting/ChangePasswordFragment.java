/*
 * Screen for setting a new HD camera login password. The OK button is enabled only for 8 to 16
 * characters, and a checkbox toggles whether the input is masked. On OK the activity validates the
 * password, which is then sent as JSON field "loginPassword" while a progress dialog shows.
 * notifyWebAPICallback reads the response's result code: on 0 it stores the CryptUtil-processed
 * password for the connected camera number and returns to the general screen, otherwise it shows
 * an error dialog. A CameraDialog prompt appears on open and after failed validation, and its
 * button and back-key callbacks return focus and the keyboard to the input.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.camera.hdcam.setting;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.database.SecurityExtDeviceInfoUtility;
import com.zennolor.psn.android.hmdect.security.model.WebAPIData;
import com.zennolor.psn.android.hmdect.security.network.ExtDeviceNetworkInterface;
import com.zennolor.psn.android.hmdect.security.util.CryptUtil;
import com.zennolor.psn.android.hmdect.security.view.activity.camera.hdcam.setting.HdcamSettingActivity.SETTING_FRAGMENT_ITEM;
import com.zennolor.psn.android.hmdect.security.view.dialog.CameraDialog;
import com.zennolor.psn.android.hmdect.security.view.dialog.CommonErrDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePasswordFragment extends BaseHdcamFragment
        implements CompoundButton.OnCheckedChangeListener, TextWatcher {

    private EditText mEdtEnterPassword;
    private Button mBtnOk;
    private CheckBox mCbShowPassWord;
    /**
     * Hides the base field of the same name: showErrPassWordDialog writes here, while
     * showProgressDialog and dismissProgressDialog work on the base field.
     */
    private CameraDialog mCameraDialog;
    private static final int PASSCHECK_MAXLENGTH = 16;
    private static final int PASSCHECK_MINLENGTH = 8;

    public static ChangePasswordFragment newInstance() {
        return new ChangePasswordFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.hdcam_setting_change_login_password, container, false);
        /* Get information from view */
        mEdtEnterPassword = (EditText) view.findViewById(R.id.setting_input_password);
        mEdtEnterPassword.addTextChangedListener(this);
        mBtnOk = (Button) view.findViewById(R.id.setting_ok);
        mBtnOk.setOnClickListener(this);
        // Starts disabled; afterTextChanged enables it once the length is in range.
        mBtnOk.setEnabled(false);
        mCbShowPassWord = (CheckBox)view.findViewById(R.id.setting_passwordcheckbox);
        mCbShowPassWord.setOnCheckedChangeListener(this);
        // Starts with the password visible; the listener is registered first so onCheckedChanged
        // applies the input type.
        mCbShowPassWord.setChecked(true);
        view.findViewById(R.id.setting_cancel).setOnClickListener(this);
        // The prompt dialog is shown each time the view is created.
        showErrPassWordDialog();
        mHdcamSettingActivity.setActionBarChangePassword();
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        InputMethodManager imm = (InputMethodManager) mHdcamSettingActivity.getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEdtEnterPassword.getWindowToken(), 0);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.setting_cancel:
                cancelButtonAction();
                break;
            case R.id.setting_ok: {
                // The length check only gates the button; any further password rules are in
                // validateLoginPassword.
                if (mHdcamSettingActivity.validateLoginPassword(getInputPassword())) {
                    try {
                        JSONObject jsonObj = new JSONObject();
                        jsonObj.put("loginPassword", getInputPassword().toString());
                        // notifyWebAPICallback later reads a result field and dismisses the
                        // progress dialog opened below.
                        ExtDeviceNetworkInterface.getInstance().jsonRequestHDCamera(ExtDeviceNetworkInterface.HDCAM_JSON_CREATE_LOGIN_PASSWORD, jsonObj);

                        //hide soft keyboard
                        InputMethodManager imm = (InputMethodManager) mHdcamSettingActivity.getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);

                        // Reached only when the request call threw nothing; on either exception an
                        // error dialog is shown instead.
                        showProgressDialog();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        mViewManager.showCommonErrDialog(CommonErrDialog.COMMUNICATION_ERROR, "HTTP Request error");
                    } catch (ExtDeviceNetworkInterface.ExtDeviceNetworkException e) {
                        e.printStackTrace();
                        mViewManager.showCommonErrDialog(CommonErrDialog.HDCAM_COMMUNICATION_ERROR, "HTTP Request error");
                    }
                } else {
                    showErrPassWordDialog();
                }
                break;
            }
        }
    }

    private String getInputPassword() {
        // Returns "" when the field or its text is null.
        return (mEdtEnterPassword != null && mEdtEnterPassword.getText() != null) ? mEdtEnterPassword.getText().toString() : "";
    }

    private String getDecryptPassword() {
        // The value stored for the camera is the output of CryptUtil.encryptData, not the plain
        // input.
        return CryptUtil.encryptData(getInputPassword());
    }

    @Override
    public SETTING_FRAGMENT_ITEM onBackPressed() {
        return SETTING_FRAGMENT_ITEM.SETTING_GENERAL;
    }

    private void showErrPassWordDialog() {
        mCameraDialog = CameraDialog.newInstance();
        mCameraDialog.setDialogId(CameraDialog.HDCAM_CHANGE_PASSWORD_TOP_DIALOG);
        mCameraDialog.show(getFragmentManager(), "");
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            // Checked means plain text; unchecked masks the input.
            mEdtEnterPassword.setInputType(InputType.TYPE_CLASS_TEXT);
        } else {
            mEdtEnterPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        // Changing the input type moves the cursor, so it is put back at the end of the text.
        mEdtEnterPassword.setSelection(mEdtEnterPassword.getText().length());
    }

    @Override
    public void notifyWebAPICallback(WebAPIData data) {
        int hdcamNum = mSecurityModelInterface.getCurrentConnectedHdcamNumber();
        // -1 is treated as no connected camera: the error is only logged, the dialog closed and
        // the input cleared, with no error dialog.
        if (hdcamNum != -1) {
            JSONObject responseToJSONObject = data.getResponseToJSONObject();
            try {
                // get http result
                int result = responseToJSONObject.getInt("result");
                // Any nonzero result counts as failure.
                if (result != 0) {
                    // get http result is not success
                    dismissProgressDialog();
                    mViewManager.showCommonErrDialog(CommonErrDialog.HDCAM_COMMUNICATION_ERROR, "HTTP Request error. Response is not success");
                } else {
                    // save password of the connected hdcam number
                    boolean isUpdateSucess = SecurityExtDeviceInfoUtility.setString(mHdcamSettingActivity.getContentResolver(), hdcamNum, "login_password", getDecryptPassword());
                    if (isUpdateSucess) {
                        dismissProgressDialog();
                        changeFragment(SETTING_FRAGMENT_ITEM.SETTING_GENERAL);
                    } else {
                        dismissProgressDialog();
                        mViewManager.showCommonErrDialog(CommonErrDialog.COMMUNICATION_ERROR, "HTTP Request error. Update password not success");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                dismissProgressDialog();
                mViewManager.showCommonErrDialog(CommonErrDialog.HDCAM_COMMUNICATION_ERROR, "HTTP Request error");
            } catch (NullPointerException e) {
                e.printStackTrace();
                dismissProgressDialog();
                mViewManager.showCommonErrDialog(CommonErrDialog.COMMUNICATION_ERROR, "HTTP Request error");
            }
        } else {
            updatePasswordError("HD Camera numbers in the connection has not been set.");
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    private void updatePasswordError(String errorLog) {
        HmdectLog.e(errorLog);
        dismissProgressDialog();
        // Clearing the text runs afterTextChanged, which disables the OK button again.
        mEdtEnterPassword.setText("");
    }

    @Override
    public void afterTextChanged(Editable editText) {
        boolean ret = false;
        // Example: 7 characters leave OK disabled, 8 or 16 enable it, and 17 disable it.
        if (editText != null && editText.length() >= PASSCHECK_MINLENGTH && editText.length() <= PASSCHECK_MAXLENGTH) {
            ret = true;
        } else {
            ret = false;
        }
        mBtnOk.setEnabled(ret);
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        // The positive button and the back key both return focus to the input before the base
        // handler runs.
        if (whichButton == DialogInterface.BUTTON_POSITIVE) {
            requestFocusAtEditText();
        }
        super.onClick(dialog, whichButton);
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            requestFocusAtEditText();
        }
        return super.onKey(dialog, keyCode, event);
    }

    private void requestFocusAtEditText() {
        mEdtEnterPassword.requestFocus(mEdtEnterPassword.getText().length());
        // Puts the cursor at the end of the text and forces the soft keyboard open with
        // SHOW_FORCED.
        mEdtEnterPassword.setSelection(mEdtEnterPassword.getText().length());
        ((InputMethodManager) mHdcamSettingActivity.getSystemService(android.content.Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }
}
