/*
 * A fragment that edits one camera setting in a single text field. The fragment's tag picks the
 * setting: one of six port-forward values or one of five IP network fields. On creation it parses
 * the tag into the current item, sets the title, keyboard type and input filters, then loads the
 * stored value from the shared settings model. OK writes the text back and Cancel discards it.
 * Both then switch to the parent list screen, which is port forwarding for ports and IP settings
 * for network fields.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.camera.hdcam.setting;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.security.view.activity.camera.hdcam.setting.HdcamSettingActivity.SETTING_FRAGMENT_ITEM;

import org.json.JSONException;
import org.json.JSONObject;

public class HdcamSettingEnterSettingFragment extends BaseHdcamFragment
    implements View.OnClickListener, View.OnFocusChangeListener {
    private TextView mTitle;
    private EditText mEditText;
    private Button mBtnOk;
    private Button mBtnCancel;
    /**
     * The network JSON object returned by the model under "HdcamNetworkSetting". Edits are put
     * straight into this object and no separate save call follows.
     */
    private JSONObject mJsonNetwork;
    /**
     * Matches any single character that is not a digit or a dot. It is used to strip such
     * characters from typed text.
     */
    private final String CHECK_REPLACE_CHARACTER = "[^0-9\\.]";
    /**
     * Matches a whole string that contains at least one character other than a digit or a dot.
     */
    private final String CHECK_MATCH_CHARACTER = ".*[^0-9\\.]+.*";
    /**
     * The setting being edited, parsed from the fragment tag. Every switch in this class branches
     * on it.
     */
    private SETTING_FRAGMENT_ITEM mCurrentFragment;

    public static HdcamSettingEnterSettingFragment newInstance() {
        return new HdcamSettingEnterSettingFragment();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
        final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.setting_enter_setting_fragment, container, false);
        this.mTitle = (TextView) view.findViewById(R.id.title_setting_enter_fragment);
        this.mEditText = (EditText) view.findViewById(R.id.edit_setting_enter_fragment);
        this.mBtnOk = (Button) view.findViewById(R.id.ok_setting_enter_fragment);
        this.mBtnCancel = (Button) view.findViewById(R.id.cancel_setting_enter_fragment);
        this.mEditText.setOnFocusChangeListener(this);
        this.mBtnOk.setOnClickListener(this);
        this.mBtnCancel.setOnClickListener(this);
        // Enum.valueOf throws if the tag is null or is not the exact name of a
        // SETTING_FRAGMENT_ITEM constant. The fragment must therefore be added with such a tag.
        this.mCurrentFragment = SETTING_FRAGMENT_ITEM.valueOf(getTag());
        this.updateUI();
        // Filters are installed before refleshViewReal calls setText, so the loaded value also
        // passes through them. For example, a stored port longer than five characters shows only
        // its first five.
        setInputType();
        this.refleshViewReal();
        return view;
    }

    @Override
    public void onClick(final View v) {
        // The text is read before dispatching. Cancel ignores it.
        String edit = mEditText.getText().toString();
        switch (v.getId()) {
        case R.id.ok_setting_enter_fragment:
            switch (mCurrentFragment) {
            // Port edits are stored under a key ending in "Edit", such as "userPortAEdit". This is
            // a separate key from "userPortA", which refleshViewReal reads when filling the field.
            case EDIT_PORT_FORWARD_A:
                mSecurityModelInterface.setSettingMap("userPortAEdit", edit);
                backToPreviousScreen();
                break;
            case EDIT_PORT_FORWARD_B:
                mSecurityModelInterface.setSettingMap("userPortBEdit", edit);
                backToPreviousScreen();
                break;
            case EDIT_PORT_FORWARD_C:
                mSecurityModelInterface.setSettingMap("userPortCEdit", edit);
                backToPreviousScreen();
                break;
            case EDIT_PORT_FORWARD_D:
                mSecurityModelInterface.setSettingMap("userPortDEdit", edit);
                backToPreviousScreen();
                break;
            case EDIT_PORT_FORWARD_E:
                mSecurityModelInterface.setSettingMap("userPortEEdit", edit);
                backToPreviousScreen();
                break;
            case EDIT_PORT_FORWARD_F:
                mSecurityModelInterface.setSettingMap("userPortFEdit", edit);
                backToPreviousScreen();
                break;
            // Network fields are written into mJsonNetwork rather than through setSettingMap. If
            // that object is null nothing is saved, but the screen still closes.
            case SETTING_IP_SETTING_IP_FRAGMENT:
                putDataFromTextViewToNetworkSettingMap("ipAddress");
                backToPreviousScreen();
                break;
            case SETTING_IP_SETTING_GATEWAY_FRAGMENT:
                putDataFromTextViewToNetworkSettingMap("gateway");
                backToPreviousScreen();
                break;
            case SETTING_IP_SETTING_SUBNET_FRAGMENT:
                putDataFromTextViewToNetworkSettingMap("subnetMask");
                backToPreviousScreen();
                break;
            case SETTING_IP_SETTING_DNS1_FRAGMENT:
                putDataFromTextViewToNetworkSettingMap("dnsServer1");
                backToPreviousScreen();
                break;
            case SETTING_IP_SETTING_DNS2_FRAGMENT:
                putDataFromTextViewToNetworkSettingMap("dnsServer2");
                backToPreviousScreen();
                break;
            // Items with no matching case do nothing, so the fragment stays on screen.
            default:
                break;
            }
            break;
        case R.id.cancel_setting_enter_fragment:
            backToPreviousScreen();
            break;
        default:
            break;
        }
    }

    @Override
    public void onFocusChange(final View v, final boolean hasFocus) {
        // Places the cursor after the last character whenever the field gains focus, so typing
        // appends to the existing value.
        if (hasFocus && v.getId() == R.id.edit_setting_enter_fragment) {
            this.mEditText.setSelection(this.mEditText.getText().toString().length());
        }
    }

    public void refleshViewReal() {
        // Fetched again on every refresh, so it tracks whatever object the model holds now. A null
        // result is tolerated by both helpers, but a non-JSONObject value would throw
        // ClassCastException here.
        this.mJsonNetwork = (JSONObject) this.mSecurityModelInterface
            .getSettingMap("HdcamNetworkSetting");
        String strPortA;
        String strPortB;
        String strPortC;
        String strPortD;
        String strPortE;
        String strPortF;
        switch (this.mCurrentFragment) {
        case EDIT_PORT_FORWARD_A:
            strPortA = (String) this.mSecurityModelInterface
                .getSettingMap("userPortA");
            // A null value from the model shows as an empty field, because TextView treats null
            // text as empty.
            this.mEditText.setText(strPortA);
            break;
        case EDIT_PORT_FORWARD_B:
            strPortB = (String) this.mSecurityModelInterface
                .getSettingMap("userPortB");
            this.mEditText.setText(strPortB);
            break;
        case EDIT_PORT_FORWARD_C:
            strPortC = (String) this.mSecurityModelInterface
                .getSettingMap("userPortC");
            this.mEditText.setText(strPortC);
            break;
        case EDIT_PORT_FORWARD_D:
            strPortD = (String) this.mSecurityModelInterface
                .getSettingMap("userPortD");
            this.mEditText.setText(strPortD);
            break;
        case EDIT_PORT_FORWARD_E:
            strPortE = (String) this.mSecurityModelInterface
                .getSettingMap("userPortE");
            this.mEditText.setText(strPortE);
            break;
        case EDIT_PORT_FORWARD_F:
            strPortF = (String) this.mSecurityModelInterface
                .getSettingMap("userPortF");
            this.mEditText.setText(strPortF);
            break;
        case SETTING_IP_SETTING_IP_FRAGMENT:
            this.mEditText.setText(
                getTextFromNetworkSetting("ipAddress"));
            break;
        case SETTING_IP_SETTING_GATEWAY_FRAGMENT:
            this.mEditText.setText(
                getTextFromNetworkSetting("gateway"));
            break;
        case SETTING_IP_SETTING_SUBNET_FRAGMENT:
            this.mEditText.setText(
                getTextFromNetworkSetting("subnetMask"));
            break;
        case SETTING_IP_SETTING_DNS1_FRAGMENT:
            this.mEditText.setText(
                getTextFromNetworkSetting("dnsServer1"));
            break;
        case SETTING_IP_SETTING_DNS2_FRAGMENT:
            this.mEditText.setText(
                getTextFromNetworkSetting("dnsServer2"));
            break;
        default:
            break;
        }
    }

    /**
     * Returns "" both when no network object is loaded and when the key is absent. For example, a
     * missing "gateway" key leaves the field blank.
     */
    private String getTextFromNetworkSetting(final String key) {
        return this.mJsonNetwork == null
            ? ""
            : this.mJsonNetwork.optString(key, "");
    }

    /**
     * Replaces any existing value under the key with the current field text. With no loaded
     * network object, the edit is silently dropped.
     */
    private void putDataFromTextViewToNetworkSettingMap(final String key) {
        if (this.mJsonNetwork != null) {
            try {
                this.mJsonNetwork.put(key, this.mEditText.getText().toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Routes the six port items to the port-forwarding list and the five network items to the IP
     * settings list. changeFragment is inherited from the base fragment.
     */
    public void backToPreviousScreen() {
        switch (this.mCurrentFragment) {
        case EDIT_PORT_FORWARD_A:
        case EDIT_PORT_FORWARD_B:
        case EDIT_PORT_FORWARD_C:
        case EDIT_PORT_FORWARD_D:
        case EDIT_PORT_FORWARD_E:
        case EDIT_PORT_FORWARD_F:
            changeFragment(SETTING_FRAGMENT_ITEM.PORT_FORWARDING);
            break;
        case SETTING_IP_SETTING_IP_FRAGMENT:
        case SETTING_IP_SETTING_GATEWAY_FRAGMENT:
        case SETTING_IP_SETTING_SUBNET_FRAGMENT:
        case SETTING_IP_SETTING_DNS1_FRAGMENT:
        case SETTING_IP_SETTING_DNS2_FRAGMENT:
            changeFragment(SETTING_FRAGMENT_ITEM.IP_SETTINGS);
            break;
        default:
            break;
        }
    }

    /**
     * Chooses the heading string for the current item. All port items share one title.
     */
    private void updateUI() {
        switch (this.mCurrentFragment) {
        case EDIT_PORT_FORWARD_A:
        case EDIT_PORT_FORWARD_B:
        case EDIT_PORT_FORWARD_C:
        case EDIT_PORT_FORWARD_D:
        case EDIT_PORT_FORWARD_E:
        case EDIT_PORT_FORWARD_F:
            this.mTitle.setText(R.string.hdcam_settings_enter_code_fragment);
            break;
        case SETTING_IP_SETTING_IP_FRAGMENT:
            this.mTitle.setText(R.string.enter_ip_address);
            break;
        case SETTING_IP_SETTING_GATEWAY_FRAGMENT:
            this.mTitle.setText(R.string.enter_default_gateway);
            break;
        case SETTING_IP_SETTING_SUBNET_FRAGMENT:
            this.mTitle.setText(R.string.enter_subnet_mask);
            break;
        case SETTING_IP_SETTING_DNS1_FRAGMENT:
            this.mTitle.setText(R.string.enter_dns1);
            break;
        case SETTING_IP_SETTING_DNS2_FRAGMENT:
            this.mTitle.setText(R.string.enter_dns2);
            break;
        default:
            break;
        }
    }

    /**
     * Re-parses the tag instead of using mCurrentFragment. Both come from the same tag, so they
     * agree.
     */
    public void setInputType() {
        int inputType = 0;
        InputFilter[] filter = null;
        switch (SETTING_FRAGMENT_ITEM.valueOf(getTag())) {
        case EDIT_PORT_FORWARD_A:
        case EDIT_PORT_FORWARD_B:
        case EDIT_PORT_FORWARD_C:
        case EDIT_PORT_FORWARD_D:
        case EDIT_PORT_FORWARD_E:
        case EDIT_PORT_FORWARD_F:
            // Numeric keyboard with at most five characters, enough for a port such as "65535".
            inputType = InputType.TYPE_CLASS_NUMBER;
            filter = new InputFilter[] {
                new InputFilter.LengthFilter(5) };
            break;
        case SETTING_IP_SETTING_IP_FRAGMENT:
        case SETTING_IP_SETTING_GATEWAY_FRAGMENT:
        case SETTING_IP_SETTING_SUBNET_FRAGMENT:
        case SETTING_IP_SETTING_DNS1_FRAGMENT:
        case SETTING_IP_SETTING_DNS2_FRAGMENT:
            inputType = InputType.TYPE_TEXT_VARIATION_FILTER |
                InputType.TYPE_CLASS_TEXT;
            filter = new InputFilter[] {
                new InputFilter() {
                    // Keeps only digits and dots in the entered text
                    @Override
                    public CharSequence filter(final CharSequence source, final int start,
                        final int end, final Spanned dest, final int dstart, final int dend) {
                        // Example: pasting "10.0.a1" matches, so "10.0.1" is inserted. Typing "5"
                        // does not match, so null is returned and the input is accepted unchanged.
                        if (String.valueOf(source).matches(CHECK_MATCH_CHARACTER)) {
                            return source.toString()
                                .replaceAll(CHECK_REPLACE_CHARACTER, "");
                        }
                        return null;
                    }
                },
                new InputFilter.LengthFilter(15)
            };
            break;
        default:
            break;
        }
        this.mEditText.setInputType(inputType);
        this.mEditText.setFilters(filter);
    }

    @Override
    public SETTING_FRAGMENT_ITEM onBackPressed() {
        SETTING_FRAGMENT_ITEM nextFragmentItem;
        switch (SETTING_FRAGMENT_ITEM.valueOf(getTag())) {
        case EDIT_PORT_FORWARD_A:
        case EDIT_PORT_FORWARD_B:
        case EDIT_PORT_FORWARD_C:
        case EDIT_PORT_FORWARD_D:
        case EDIT_PORT_FORWARD_E:
        case EDIT_PORT_FORWARD_F:
            nextFragmentItem = SETTING_FRAGMENT_ITEM.PORT_FORWARDING;
            break;
        case SETTING_IP_SETTING_IP_FRAGMENT:
        case SETTING_IP_SETTING_GATEWAY_FRAGMENT:
        case SETTING_IP_SETTING_SUBNET_FRAGMENT:
        case SETTING_IP_SETTING_DNS1_FRAGMENT:
        case SETTING_IP_SETTING_DNS2_FRAGMENT:
        default:
            nextFragmentItem = SETTING_FRAGMENT_ITEM.IP_SETTINGS;
            break;
        }
        return nextFragmentItem;
    }
}
