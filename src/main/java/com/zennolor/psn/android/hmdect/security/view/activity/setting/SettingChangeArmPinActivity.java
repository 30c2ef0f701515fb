/*
 * Changes the arm PIN in three entry steps tracked by mInputState: current PIN, new PIN, then
 * confirmation. The current PIN is sent with pinNoKind 0, and a successful reply moves on to the
 * new-PIN step. The new PIN is kept locally; when the confirmation matches, it is sent with
 * pinNoKind 1, and a successful reply marks the state completed and issues a BACK key press.
 * Replies come through notifyHttpRequest, which posts refleshViewReal to mHandler, and the dialogs
 * raised there or in onClick either reset the step or leave the screen from onCustomDialogClick.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.setting;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.network.SecurityJsonInterface;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;
import com.zennolor.psn.android.hmdect.view.manager.ViewManager;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * PIN number change screen
 *
 */
public class SettingChangeArmPinActivity extends BaseDeviceSettingActivity
        implements View.OnClickListener {

    /**
     * Inclusive length bounds checked in onDecideInput: 4 to 8 characters enable OK.
     */
    private static final int PINCHECK_MAXLENGTH = 8;
    private static final int PINCHECK_LOWLENGTH = 4;
    /** Dialog content variation */
    /** Current PIN input error */
    private static final int DIALOG_KIND_INCORRECT_PIN = 1;
    /** Unmatched new PIN */
    private static final int DIALOG_KIND_CONFIRM_UNMATCH = 2;
    /** Confirmation error */
    private static final int DIALOG_KIND_CONFIRM_ERROR = 3;
    /** Current PIN input */
    private static final int INPUT_STATE_CURRENT = 0;
    /** New PIN input */
    private static final int INPUT_STATE_NEW = 1;
    /** Confirmation of new PIN */
    private static final int INPUT_STATE_CONFIRM = 2;
    /** Conclusion */
    private static final int INPUT_STATE_COMPLETED = 3;
    /** Header statement label */
    private TextView mStateText = null;
    /** password input */
    private EditText mPassword = null;
    /** Cancel button */
    private Button mCancel = null;
    /** OK button */
    private Button mOK = null;
    /** Current PIN value */
    private String mCurrentPassword = null;
    /** New PIN value */
    private String mNewPassword = null;
    /** State during entry */
    private int mInputState = INPUT_STATE_CURRENT;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setActionBarTitle(R.string.change_arm_pin);
        setContentView(R.layout.setting_change_arm_pin_activity);

        mPassword = (EditText) findViewById(R.id.password);
        mPassword.addTextChangedListener(mTextWatcherListener);
        mOK = (Button) findViewById(R.id.ok);
        mCancel = (Button) findViewById(R.id.cancel);
        mStateText = (TextView) findViewById(R.id.state_text);

        // Starting in the current-PIN step also sets the header text and clears the field through
        // updateInputState.
        mInputState = INPUT_STATE_CURRENT;
        updateInputState(mInputState);

        mOK.setOnClickListener(this);
        mCancel.setOnClickListener(this);

        // Focus changes drive the soft keyboard: it is forced up when the field gains focus in any
        // step before completion, and hidden when focus is lost or once the change is completed.
        mPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // TYPE_CLASS_PHONE is set as the raw input type on every focus change, which
                // brings up a phone-style keypad without changing how the text is displayed.
                mPassword.setRawInputType(InputType.TYPE_CLASS_PHONE);
                InputMethodManager inputMethodMgr = (InputMethodManager) getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                if (hasFocus && mInputState != INPUT_STATE_COMPLETED) {
                    inputMethodMgr.showSoftInput(v, InputMethodManager.SHOW_FORCED);
                } else {
                    inputMethodMgr.hideSoftInputFromWindow(v.getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    // hide keyboard in case inputmethod layer is remained.
                    InputMethodManager imm = (InputMethodManager) getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    if (null != imm) {
                        imm.hideSoftInputFromWindow(v.getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel:
                // Go to the previous screen.
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                HmdectLog.d("hide keyboard");
                // With flags 0 the hide is not limited to implicitly shown keyboards, so the
                // keyboard closes before the switch to the arm/disarm setting view.
                inputMethodManager.hideSoftInputFromWindow(
                        view.getWindowToken(), 0);

                vm.setView(VIEW_KEY.SETTING_ARM_DISARM_SETTING);
                break;
            case R.id.ok:
                // If the field had focus, clearing it runs the focus listener's hide branch, so
                // the keyboard closes before any request or dialog.
                mPassword.clearFocus();
                switch (mInputState) {
                    case INPUT_STATE_CURRENT:
                        // The PIN is kept in mCurrentPassword because makeRequestData reads it
                        // from there; the step stays CURRENT until the reply arrives.
                        mCurrentPassword = mPassword.getText().toString();
                        makeRequestData(mInputState);
                        vm.showProgressDialog();
                        vm.softKeyPress(VIEW_ITEM.HTTP_REQUEST);
                        break;
                    case INPUT_STATE_NEW:
                        // The new-PIN step makes no request: the value is stored and the screen
                        // moves straight to confirmation with a cleared field.
                        mNewPassword = mPassword.getText().toString();
                        mInputState = INPUT_STATE_CONFIRM;
                        updateInputState(mInputState);
                        break;
                    case INPUT_STATE_CONFIRM:
                        // mInputState becomes CONFIRM only in the NEW branch above, which has set
                        // mNewPassword, so it is not null here. Example: new PIN 1234 with
                        // confirmation 1243 shows the mismatch dialog, whose button returns to the
                        // new-PIN step.
                        if (mNewPassword.equals(mPassword.getText().toString())) {
                            makeRequestData(mInputState);
                            vm.showProgressDialog();
                            vm.softKeyPress(VIEW_ITEM.HTTP_REQUEST);
                        } else {
                            showCustomDialog(new ViewManager.DialogParameter(DIALOG_KIND_CONFIRM_UNMATCH,
                                    R.string.arm_pin,
                                    R.string.setting_arm_pin_unmatch,
                                    new ViewManager.DialogBtnParameter(R.string.ok)));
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
     * Update display status
     *
     * @param state
     */
    private void updateInputState(int state) {
        HmdectLog.d("updateInputState:" + state);
        switch (state) {
            case INPUT_STATE_CURRENT:
                mStateText.setText(R.string.setting_change_arm_current);
                break;
            case INPUT_STATE_NEW:
                mStateText.setText(R.string.setting_change_arm_new);
                break;
            case INPUT_STATE_CONFIRM:
                mStateText.setText(R.string.setting_change_arm_confirm);
                break;
            default:
                break;
        }
        // Every step change clears the field, so the PIN from one step is never carried into the
        // next.
        mPassword.setText("");
    }

    /**
     * Request Data Creation
     */
    private void makeRequestData(int state) {
        // Only the current and confirm steps build a request. Both use request code DEVICE_PINNO;
        // they differ in the PIN sent and in pinNoKind, which is 0 with the current PIN and 1 with
        // the new PIN.
        JSONObject sendData = new JSONObject();
        switch (state) {
            case INPUT_STATE_CURRENT:
                mSecurityModelInterface.setSettingReqCode(SecurityJsonInterface.DEVICE_PINNO);
                // Build JSON data
                try {
                    sendData.put("pinNo",
                            mCurrentPassword);
                    sendData.put("pinNoKind", 0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mSecurityModelInterface.setSettingRequestData(sendData);
                break;
            case INPUT_STATE_CONFIRM:
                mSecurityModelInterface.setSettingReqCode(SecurityJsonInterface.DEVICE_PINNO);
                // Create JSONObject data
                try {
                    sendData.put("pinNo",
                            mNewPassword);
                    sendData.put("pinNoKind", 1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mSecurityModelInterface.setSettingRequestData(sendData);
                break;
            default:
                break;
        }
    }

    /**
     * Closes the progress dialog at once and leaves all view changes to the handler's thread.
     */
    @Override
    public void notifyHttpRequest(final int reqCode, final int reqResult,
            final JSONObject jObj, final VIEW_ITEM viewItem) {
        vm.closeProgressDialog();

        Runnable httpTask = new Runnable() {
            @Override
            public void run() {
                SettingChangeArmPinActivity.this.refleshViewReal(reqCode, reqResult,
                        jObj);
            }
        };

        mHandler.post(httpTask);
    }

    /**
     * Refresh view(for Main thread)
     */
    private void refleshViewReal(int reqCode, int reqResult,
            JSONObject mJsonSettingData) {

        // A null body keeps ERR_DATA, and a body without an integer "result" is logged and
        // ignored; the status and result are both logged before the checks.
        int resResult = SecurityJsonInterface.ERR_DATA;
        if (mJsonSettingData != null) {
            try {
                // parser Json
                resResult = mJsonSettingData.getInt("result");
            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }
        }
        HmdectLog.d("httpStatus:" + reqResult);
        HmdectLog.d("resResult:" + resResult);

        // Only HTTP 200 replies change the screen; any other status leaves the current step and
        // the field as they are.
        if (reqResult == 200) {
            if (resResult == SecurityJsonInterface.SUCCESS) {
                switch (reqCode) {
                    case SecurityJsonInterface.DEVICE_PINNO:
                        switch (mInputState) {
                            case INPUT_STATE_CURRENT:
                                // The current PIN was accepted, so the screen moves to the new-PIN
                                // step with a cleared field.
                                mInputState = INPUT_STATE_NEW;
                                updateInputState(mInputState);
                                break;
                            case INPUT_STATE_CONFIRM:
                                // Soft input is forced hidden and the state set to COMPLETED
                                // before focus is cleared, so the focus listener takes its hide
                                // branch and does not show the keyboard again while BACK leaves
                                // the screen.
                                getWindow().setSoftInputMode(
                                        WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

                                mInputState = INPUT_STATE_COMPLETED;
                                mPassword.clearFocus();
                                vm.softKeyPress(VIEW_ITEM.BACK);
                                break;
                            default:
                                break;
                        }
                        break;
                    default:
                        // no define case
                        break;
                }
            } else if (resResult != SecurityJsonInterface.ERR_OTHER_USE) {
                // Any failure except ERR_OTHER_USE shows a dialog for the step that sent the
                // request; ERR_OTHER_USE shows nothing and keeps the step.
                switch (reqCode) {
                    case SecurityJsonInterface.DEVICE_PINNO:
                        switch (mInputState) {
                            case INPUT_STATE_CURRENT:
                                // Example: the device rejects the current PIN, and this dialog's
                                // button resets the screen to the current-PIN step with the field
                                // cleared.
                                showCustomDialog(new ViewManager.DialogParameter(DIALOG_KIND_INCORRECT_PIN,
                                        R.string.arm_pin,
                                        R.string.setting_arm_pin_incorrect,
                                        new ViewManager.DialogBtnParameter(R.string.ok)));
                                break;
                            case INPUT_STATE_CONFIRM:
                                // A failure after sending the confirmed new PIN shows an error
                                // dialog whose button leaves for the arm/disarm setting view.
                                showCustomDialog(new ViewManager.DialogParameter(DIALOG_KIND_CONFIRM_ERROR,
                                        R.string.error,
                                        R.string.setting_error_setting_change,
                                        new ViewManager.DialogBtnParameter(R.string.ok)));
                                break;
                            default:
                                break;
                        }
                        break;
                    default:
                        // no define case
                        break;
                }
            }
        }
    }

    /**
     * Process for pressed custom dialog button
     */
    @Override
    public void onCustomDialogClick(DialogInterface dialog, int which, int kind,
            ViewManager.DialogBtnParameter btnPram) {
        // Each dialog kind has its own recovery: an incorrect PIN restarts from the current step,
        // a mismatch restarts from the new step, and a confirm error leaves the screen.
        switch (kind) {
            case DIALOG_KIND_INCORRECT_PIN:
                // Reset status and refresh display
                mInputState = INPUT_STATE_CURRENT;
                updateInputState(mInputState);
                break;
            case DIALOG_KIND_CONFIRM_UNMATCH:
                // Reset status and refresh display
                mInputState = INPUT_STATE_NEW;
                updateInputState(mInputState);
                break;
            case DIALOG_KIND_CONFIRM_ERROR:
                vm.setView(VIEW_KEY.SETTING_ARM_DISARM_SETTING);
                break;
        }
    }

    @Override
    public void onCustomDialogCancel(DialogInterface dialog, int kind) {
        // Cancelling a dialog has the same effect as pressing its button; onCustomDialogClick
        // reads neither which nor btnPram, so passing 0 and null is enough.
        onCustomDialogClick(dialog, 0, kind, null);
    }

    @Override
    protected void onDecideInput(Editable editable) {
        boolean isInputValid = false;

        // Check if it is 4-8 characters long.
        if (editable != null && editable.length() >= PINCHECK_LOWLENGTH && editable
                .length() <= PINCHECK_MAXLENGTH) {
            isInputValid = true;
        }

        // Example: 3 digits keep OK disabled, 4 or 8 enable it, and 9 disable it again.
        mOK.setEnabled(isInputValid);
    }

}
