/*
 * Text-entry screen shared by two answering-device settings: the remote access code and the
 * outgoing name used by the new-message alert. The model's getTelephoneMenuSecondTouch value picks
 * the mode and is read again in onCreate, refleshViewReal and onClick, so it must stay the same
 * while the screen is open. Each mode shows only one of the two edit fields, with its own length
 * limit, and OK writes the entered value into the model and moves on; for the remote code it also
 * sends the code in an HTTP settings request. Cancel moves to the same screen without saving.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.telsetup;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.model.TelephoneRequestData;
import com.zennolor.psn.android.hmdect.security.network.SecurityJsonInterface;
import com.zennolor.psn.android.hmdect.security.view.activity.SecurityBaseActivity;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import org.json.JSONException;
import org.json.JSONObject;

public class AnsweringDeviceEditActivity extends SecurityBaseActivity implements View.OnClickListener,TextWatcher,View.OnKeyListener {

    private TextView mTitle;

    private EditText mEditStrText;
    private EditText mEditNumText;

    private Button mBtnOk;
    private Button mBtnCancel;

    protected TelephoneRequestData mTelephoneRequestData = TelephoneRequestData.getInstance();

    @Override
    protected void onCreate(Bundle icicle) {
        // The mode is compared against a string resource id for the remote code and a view id for
        // the name; the theme is chosen first because a theme has to be set before super.onCreate
        // builds the window, and any other value keeps the default theme and action bar.
        int mode = mSecurityModelInterface.getTelephoneMenuSecondTouch();
        switch(mode){
            case R.string.settings_menu_remote_code:
                setTheme(R.style.hmdectTheme);
                break;
            case R.id.new_msg_alert_name_edittext:
                setTheme(R.style.hmdect2lineTheme);
                break;
            default:
                break;
        }

        super.onCreate(icicle);
        // The soft keyboard is shown as soon as the window gets focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        switch(mode){
            case R.string.settings_menu_remote_code:
                setActionBarSetupBase();
                setActionBarTitle(R.string.settings_menu_remote_code);
                break;
            case R.id.new_msg_alert_name_edittext:
                setActionBarSetup2Lines();
                setActionBarTitle(R.string.new_msg_alert_title_outgoing_call);
                setActionBarSubTitle(R.string.new_msg_alert_title_notification);
                break;
            default:
                break;
        }

        setContentView(R.layout.answering_device_edit);

        mTitle = (TextView)findViewById(R.id.answering_device_edit_title);

        mEditStrText = (EditText)findViewById(R.id.answering_device_edit_text);
        mEditStrText.setOnKeyListener(this);

        mEditNumText = (EditText)findViewById(R.id.number_edit_text);
        mEditNumText.setOnKeyListener(this);

        mBtnOk = (Button) findViewById(R.id.ok);
        mBtnCancel = (Button) findViewById(R.id.cancel);
        mBtnOk.setOnClickListener(this);
        mBtnCancel.setOnClickListener(this);

        // refleshViewReal overrides these defaults for both known modes; in any other mode the
        // text field stays visible with nothing loaded into it.
        mEditStrText.setVisibility(View.VISIBLE);
        mEditNumText.setVisibility(View.GONE);

        refleshViewReal();
    }

    @Override
    public void onClick(View view) {
        // Both buttons act only in the two known modes; with any other mode value a click does
        // nothing.
        int id = mSecurityModelInterface.getTelephoneMenuSecondTouch();
        switch (view.getId()){
            case R.id.cancel:
            if(id==R.id.new_msg_alert_name_edittext){
                vm.softKeyPress(VIEW_ITEM.START_ANS_DEV_NEW_MSG_ALERT_OUTGOING_DETAIL);
            }else if(id==R.string.settings_menu_remote_code){
                vm.softKeyPress(VIEW_ITEM.START_ANS_DEV_SETTINGS);
            }
            break;
            case R.id.ok:
            if(id==R.id.new_msg_alert_name_edittext){
                // The name is saved exactly as typed, an empty string included, since OK is always
                // enabled in this mode.
                mSecurityModelInterface.setAnsweringDeviceOutgoingName(mEditStrText.getText().toString());
                vm.softKeyPress(VIEW_ITEM.START_ANS_DEV_NEW_MSG_ALERT_OUTGOING_DETAIL);
            }else if(id==R.string.settings_menu_remote_code){
                // OK can only be pressed here with zero or three digits, so the saved code is
                // either empty or three characters long.
                mSecurityModelInterface.setAnsweringDeviceRemoteCode(mEditNumText.getText().toString());
                HmdectLog.d("onClick RemoteCode OK please Wait Open");
                vm.showProgressDialog();

                try{
                    // The request body is a JSON object with a single remoteCode field read back
                    // from the model, and it is also kept in the shared TelephoneRequestData
                    // instance; a JSONException is printed and the screen still moves on.
                    JSONObject dataObj = new JSONObject();
                    dataObj.put("remoteCode", mSecurityModelInterface.getAnsweringDeviceRemoteCode());
                    mTelephoneRequestData.mSettingsSet = dataObj;
                    eventHttpRequest(SecurityJsonInterface.TEL_SETUP_SETTINGS_SET ,mTelephoneRequestData.mSettingsSet);
                }catch(JSONException e){
                    e.printStackTrace();
                }
                // The keyboard is hidden from the focused view before leaving, because this window
                // asks for it to stay visible.
                InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                if(imm!=null){
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                }
                vm.softKeyPress(VIEW_ITEM.START_ANS_DEV_SETTINGS);
            }
            break;
        }
    }

    @Override
    public void refleshView() {
    }

    private void refleshViewReal() {
        InputFilter[] _inputFilter = new InputFilter[1];
        switch(mSecurityModelInterface.getTelephoneMenuSecondTouch()){
            case R.string.settings_menu_remote_code:
                // The filter caps the remote code at 3 characters.
                _inputFilter[0] = new InputFilter.LengthFilter(3);
                mEditNumText.setFilters(_inputFilter);
                mEditNumText.setVisibility(View.VISIBLE);
                mEditNumText.setEnabled(true);
                mEditStrText.setVisibility(View.GONE);
                mEditStrText.setText("");
                mEditStrText.setEnabled(false);
                mTitle.setText(getString(R.string.settings_enter_code));

                mEditNumText.setText(mSecurityModelInterface.getAnsweringDeviceRemoteCode());
                mEditNumText.requestFocus();
                // The watcher is attached after setText, so loading the stored code does not fire
                // it, and the check right below applies the same rule once by hand. Example: a
                // stored code of 12 leaves OK disabled, while an empty or three-digit code enables
                // it.
                mEditNumText.addTextChangedListener(this);
                if(mEditNumText.length() >0 && mEditNumText.length()<3){
                    mBtnOk.setEnabled(false);
                }else{
                    mBtnOk.setEnabled(true);
                }
                break;
            case R.id.new_msg_alert_name_edittext:
                // Names are capped at 16 characters and OK is always enabled, so this mode
                // attaches no watcher.
                _inputFilter[0] = new InputFilter.LengthFilter(16);
                mEditStrText.setFilters(_inputFilter);
                mEditStrText.setVisibility(View.VISIBLE);
                mEditStrText.setEnabled(true);
                mEditNumText.setVisibility(View.GONE);

                mEditNumText.setText("");
                mEditNumText.setEnabled(false);
                mTitle.setText(getString(R.string.new_msg_alert_title_name));
                mEditStrText.setText(mSecurityModelInterface.getAnsweringDeviceOutgoingName());
                mEditStrText.requestFocus();
                mBtnOk.setEnabled(true);
                break;
            default:
                break;
        }
    }

    public void eventHttpRequest(int reqCode,JSONObject jObj) throws JSONException {

        // The model's sending flag is raised before the request is handed to the network
        // interface; nothing in this activity clears it.
        mSecurityModelInterface.setAnsDevHttpSending(true);
        mSecurityNetworkInterface.requestHttpItem(0, reqCode, jObj, null);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only the number field's length decides the button, and only lengths 1 and 2 disable it;
        // typing a second digit keeps OK off and the third turns it on.
        if(mEditNumText.length() > 0 && mEditNumText.length()<3){
            mBtnOk.setEnabled(false);
        }else{
            mBtnOk.setEnabled(true);
        }
    }
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // On release, Enter hides the keyboard for whichever edit field sent it; false is returned
        // so the field still handles the key itself.
        if(event.getAction() == KeyEvent.ACTION_UP){
            if(keyCode == KeyEvent.KEYCODE_ENTER){
               InputMethodManager im = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
               if(im!=null) {
                   im.hideSoftInputFromWindow(v.getWindowToken(), 0);
               }
            }
        }
        return false;
    }
}
