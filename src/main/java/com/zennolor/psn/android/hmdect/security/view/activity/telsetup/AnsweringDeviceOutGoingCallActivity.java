/*
 * Shows and edits the answering device's outgoing call alert: an outgoing call switch, a remote
 * code switch, a name and a number. Values come from the shared outgoing call response's "data"
 * object, but a name or number already stored in the model interface (from the edit screens or the
 * contact picker) takes priority. refleshView posts the refresh to the handler, and
 * refleshViewReal does nothing until the response holds "data". The OK button clears the cached
 * response, shows the progress dialog and sends all four values as one outgoing call set request.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.telsetup;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.model.TelephoneRequestData;
import com.zennolor.psn.android.hmdect.security.model.TelephoneResponseData;
import com.zennolor.psn.android.hmdect.security.network.SecurityJsonInterface;
import com.zennolor.psn.android.hmdect.security.view.activity.SecurityBaseActivity;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import org.json.JSONException;
import org.json.JSONObject;

public class AnsweringDeviceOutGoingCallActivity extends SecurityBaseActivity
        implements View.OnClickListener, AdapterView.OnItemClickListener,
        CompoundButton.OnCheckedChangeListener {
    /**
     * Switch states as last decided by refleshViewReal, which takes them from the server on the
     * first refresh and from the model interface afterwards.
     */
    private boolean mOutgoingSwitchChecked = false;
    /**
     * Request code for the contact picker; onActivityResult checks for it as the literal 0.
     */
    private static final int PICK_CONTACT = 0;

    private ToggleButton mOutgoingSwitch;
    private TextView mContact;
    private TextView mEditTextName;
    private TextView mEditTextNumber;
    private ToggleButton mRemoteSwitch;
    private Button mOkButton;
    private boolean mRemoteSwitchChecked = false;

    /**
     * Last server name and number, used by onResume as fallbacks when the model interface holds
     * empty strings; both are empty until the first refresh finds "data".
     */
    private String mName = "";
    private String mNumber = "";

    protected com.zennolor.psn.android.hmdect.security.model.TelephoneRequestData mTelephoneRequestData = TelephoneRequestData.getInstance();

    /**
     * True only from onCreate until the first refresh that finds "data", so that refresh takes the
     * switch states from the server.
     */
    private Boolean mCreate = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarSetupBase();

        setActionBarTitle(R.string.new_msg_alert_title_outgoing_call);

        setContentView(R.layout.answering_device_new_msg_alert);
        mOutgoingSwitch = (ToggleButton) findViewById(R.id.new_msg_alert_outgoing_switch);
        mContact = (TextView) findViewById(R.id.settings_add_from_contacts_text);
        mEditTextName = (TextView) findViewById(R.id.new_msg_alert_name_edittext);
        mEditTextNumber = (TextView) findViewById(R.id.new_msg_alert_number_edittext);
        mRemoteSwitch = (ToggleButton) findViewById(R.id.new_msg_alert_remote_button);
        mOkButton = (Button) findViewById(R.id.new_msg_alert_ok_button);
        mContact.setOnClickListener(this);
        mOkButton.setOnClickListener(this);
        mEditTextName.setOnClickListener(this);
        mEditTextNumber.setOnClickListener(this);
        mOutgoingSwitch.setOnCheckedChangeListener(this);
        mRemoteSwitch.setOnCheckedChangeListener(this);

        // Set before refleshView so the first refresh after creation trusts the server's switch
        // states rather than the model's.
        mCreate = true;
        refleshView();
    }

    /**
     * Runs for user taps and for the setChecked calls in refleshViewReal whenever they change a
     * state, so each change is written back to the model interface and the button image is
     * swapped.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        View v = (View) buttonView;
        if (buttonView == mOutgoingSwitch) {
            mOutgoingSwitch.setChecked(isChecked);

            if (mOutgoingSwitch.isChecked()) {
                mOutgoingSwitch.setBackgroundDrawable(v.getResources().getDrawable(R.drawable.bt_on));
                mSecurityModelInterface.setAnsweringDeviceOutgoingSwitch(true);
            } else {
                mOutgoingSwitch.setBackgroundDrawable(v.getResources().getDrawable(R.drawable.bt_off));
                mSecurityModelInterface.setAnsweringDeviceOutgoingSwitch(false);
            }
        } else if (buttonView == mRemoteSwitch) {
            mRemoteSwitch.setChecked(isChecked);

            if (mRemoteSwitch.isChecked()) {
                mRemoteSwitch.setBackgroundDrawable(v.getResources().getDrawable(R.drawable.bt_on));
                mSecurityModelInterface.setAnsweringDeviceRemoteSwitch(true);
            } else {
                mRemoteSwitch.setBackgroundDrawable(v.getResources().getDrawable(R.drawable.bt_off));
                mSecurityModelInterface.setAnsweringDeviceRemoteSwitch(false);
            }
        }
    }

    /**
     * Posts the refresh to the handler's queue, so it runs later in that handler's queue rather
     * than inside the caller.
     */
    @Override
    public void refleshView() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                refleshViewReal();
            }
        });
    }

    private void refleshViewReal() {
        TelephoneResponseData mTelephoneResponseData = TelephoneResponseData.getInstance();

        // isNull is true both when "data" is absent and when it is JSON null; the progress dialog
        // then stays open until a later refresh finds the data.
        if (mTelephoneResponseData.mOutgoingCallGet.isNull("data")) {
            HmdectLog.d("refleshViewReal mOutgoingCallGet please Wait \u7d99\u7d9a");
            return;
        }

        vm.closeProgressDialog();
        JSONObject jobj = mTelephoneResponseData.mOutgoingCallGet.optJSONObject("data");

        // Missing flags read as false, and a missing name or number reads as an empty string.
        mOutgoingSwitchChecked = jobj.optBoolean("outgoingCall", false);
        mRemoteSwitchChecked = jobj.optBoolean("remoteCodeActive", false);
        mName = jobj.optString("name");
        mName = mName.trim();
        mNumber = jobj.optString("number");
        // Server numbers have their F/R markers matched to the recall setting before they are
        // shown or kept as fallbacks.
        mNumber = checkPstnNumber(mNumber);
        String name = mSecurityModelInterface.getAnsweringDeviceOutgoingName();
        String number = mSecurityModelInterface.getAnsweringDeviceOutgoingNumber();
        // A non-empty model value wins. For example, with a model name "Home" and a server name
        // "Office", the field shows "Home".
        if (!"".equals(name)) {
            mEditTextName.setText(name);
        } else {
            mEditTextName.setText(mName);
        }

        if (!"".equals(number)) {
            mEditTextNumber.setText(number);
        } else {
            mEditTextNumber.setText(mNumber);
        }

        // After the first refresh, the model's switch states replace the server's, so toggles made
        // on this screen survive a refresh.
        if (!mCreate) {
            if (mRemoteSwitchChecked != mSecurityModelInterface.getAnsweringDeviceRemoteSwitch()) {
                mRemoteSwitchChecked = mSecurityModelInterface.getAnsweringDeviceRemoteSwitch();
            }
            if (mOutgoingSwitchChecked != mSecurityModelInterface.getAnsweringDeviceOutgoingSwitch()) {
                mOutgoingSwitchChecked = mSecurityModelInterface.getAnsweringDeviceOutgoingSwitch();
            }
        } else {
            mCreate = false;
        }

        // If setChecked changes a state, it fires onCheckedChanged, which stores the new value in
        // the model interface.
        mRemoteSwitch.setChecked(mRemoteSwitchChecked);
        mOutgoingSwitch.setChecked(mOutgoingSwitchChecked);

        Resources res = getResources();
        if (mOutgoingSwitchChecked) {
            mOutgoingSwitch.setBackgroundDrawable(res.getDrawable(R.drawable.bt_on));
        } else {
            mOutgoingSwitch.setBackgroundDrawable(res.getDrawable(R.drawable.bt_off));
        }
        if (mRemoteSwitchChecked) {
            mRemoteSwitch.setBackgroundDrawable(res.getDrawable(R.drawable.bt_on));
        } else {
            mRemoteSwitch.setBackgroundDrawable(res.getDrawable(R.drawable.bt_off));
        }

        String goingName = jobj.optString("name");
        goingName = goingName.trim();

        // OK is disabled only when the number field is empty and the server's trimmed name is
        // empty. For example, number "" and name "  " disable it.
        if (mEditTextNumber.getText().length() <= 0 && goingName.isEmpty()) {
            mOkButton.setEnabled(false);
        } else {
            mOkButton.setEnabled(true);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        HmdectLog.d("onItemClick() View=" + view + " position=" + position);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

        switch (id) {
            case R.id.settings_add_from_contacts_text:
                // The base class flags are changed around the contact picker; onActivityResult
                // sets the destroy flag back to true.
                setIsDestroy(false);
                setIsUseOtherApp(true);
                Intent pickIntent = new Intent(Intent.ACTION_PICK,
                        ContactsContract.Contacts.CONTENT_URI);
                startActivityForResult(pickIntent, PICK_CONTACT);
                break;
            case R.id.new_msg_alert_name_edittext:
                // The current field text is stored in the model before the edit screen opens, so
                // refleshViewReal and onResume read it back afterwards.
                mSecurityModelInterface.setTelephoneMenuSecondTouch(R.id.new_msg_alert_name_edittext);
                mSecurityModelInterface.setAnsweringDeviceOutgoingName(mEditTextName.getText().toString());

                vm.softKeyPress(VIEW_ITEM.START_ANS_DEV_EDIT);
                break;
            case R.id.new_msg_alert_number_edittext:
                mSecurityModelInterface.setTelephoneMenuSecondTouch(R.id.new_msg_alert_number_edittext);
                mSecurityModelInterface.setAnsweringDeviceOutgoingNumber(mEditTextNumber.getText().toString());

                vm.softKeyPress(VIEW_ITEM.START_ANS_DEV_TELNUMBER_EDIT);
                break;
            case R.id.new_msg_alert_ok_button:
                // refleshViewReal closes the dialog shown below only once the response again holds
                // a "data" entry.
                TelephoneResponseData mTelephoneResponseData = TelephoneResponseData.getInstance();
                mTelephoneResponseData.DataClearOutgoingCallGet();

                vm.showProgressDialog();
                eventHttpRequest();
                break;
            default:
                break;
        }
    }

    /**
     * Reads the widgets directly, not the fields of this class. If a JSONException occurs, it is
     * swallowed and no request is sent.
     */
    public void eventHttpRequest() {
        JSONObject dataObj;
        try {
            dataObj = new JSONObject();
            dataObj.put("outgoingCall", mOutgoingSwitch.isChecked());

            CharSequence chkName = mEditTextName.getText();
            if (chkName != null) {
                // The name is passed through shortenStrings with a limit of 32 before it is sent.
                String telName = shortenStrings(mEditTextName.getText().toString(), 32);
                dataObj.put("name", telName);
            }

            CharSequence chkNumber = mEditTextNumber.getText();
            if (chkNumber != null) {
                dataObj.put("number", mEditTextNumber.getText());
            }

            dataObj.put("remoteCodeActive", mRemoteSwitch.isChecked());

            // outgoing call settings request
            int reqCode = SecurityJsonInterface.TEL_SETUP_OUT_GOING_CALL_SET;

            // The body is kept in the shared request singleton, and the same object is passed to
            // requestHttpItem.
            mTelephoneRequestData.mOutgoingCallSet = dataObj;

            // The sending flag is raised before the request goes out.
            mSecurityModelInterface.setAnsDevHttpSending(true);

            mSecurityNetworkInterface.requestHttpItem(0,
                    reqCode,
                    mTelephoneRequestData.mOutgoingCallSet,
                    null);
        } catch (JSONException e) {
        }
    }

    @Override
    protected void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);

        // Runs for every result, whatever the request code or outcome.
        setIsDestroy(true);

        Uri contactData;

        if (reqCode == 0) {
            if (resultCode == Activity.RESULT_OK) {
                // A cancelled or empty pick leaves the model values untouched.
                if (null == data) {
                    HmdectLog.e("Get Failed Intent");
                    return;
                }

                contactData = data.getData();
                if (null == contactData) {
                    HmdectLog.e("Get Failed Uri");
                    return;
                }

                // getPhoneNumbers is looked up by the display name, not by the picked URI.
                String displayName = getDisplayName(contactData);

                String phoneNumbers[] = getPhoneNumbers(displayName);
                // only a contact with exactly one number is taken over
                if (1 == phoneNumbers.length) {
                    HmdectLog.d("displayName:" + displayName);
                    HmdectLog.d("phoneNumber:" + phoneNumbers[0]);
                    // Only the model is updated here; Android calls onActivityResult before
                    // onResume, and onResume copies these values into the fields.
                    mSecurityModelInterface.setAnsweringDeviceOutgoingName(displayName);
                    mSecurityModelInterface.setAnsweringDeviceOutgoingNumber(phoneNumbers[0]);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // An empty model string falls back to the last server value.
        String name = mSecurityModelInterface.getAnsweringDeviceOutgoingName();
        String phoneNumbers = mSecurityModelInterface.getAnsweringDeviceOutgoingNumber();

        if ("".equals(name)) {
            mEditTextName.setText(mName);
        } else {
            mEditTextName.setText(name);
        }

        if ("".equals(phoneNumbers)) {
            mEditTextNumber.setText(mNumber);
        } else {
            mEditTextNumber.setText(phoneNumbers);
        }

        TelephoneResponseData mTelephoneResponseData = TelephoneResponseData.getInstance();
        // optJSONObject returns null after the response has been cleared or before it arrives, and
        // number then stays empty.
        JSONObject jobj = mTelephoneResponseData.mOutgoingCallGet.optJSONObject("data");


        String number = new String();
        if (jobj != null) {
            number = jobj.optString("number");
        }

        // Here OK depends on the server number, where refleshViewReal checks the server name.
        if (mEditTextNumber.getText().length() <= 0 && number.isEmpty()) {
            mOkButton.setEnabled(false);
        } else {
            mOkButton.setEnabled(true);
        }
    }

    // Swaps the "F"/"R" markers in the number depending on the recall setting
    private String checkPstnNumber(String number) {
        String ret;

        // Null and empty numbers are returned unchanged.
        if (number == null || number.isEmpty()) {
            return number;
        }

        // For example, "12F3" becomes "12R3" when recall is on, and "12R3" becomes "12F3" when it
        // is off; the one-letter patterns match literally.
        if (mModelInterface.isRecall()) {
            ret = number.replaceAll("F", "R");
        } else {
            ret = number.replaceAll("R", "F");
        }

        return ret;
    }
}
