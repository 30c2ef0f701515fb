/*
 * Shows the telephone name and number for one alert entry and lets the user register them, either
 * through the name and number edit screens or by picking a contact. The values live in the
 * settings map. onResume reads "PstnName" and "number" into the two text views, while the contact
 * picker and the long click write to the map. OK writes the shown texts back together with the
 * "IsRegiter" flag. Because Android calls onActivityResult before onResume, a picked contact is
 * shown once the picker closes.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.setting;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;

public class SettingSensorAlertRegisterActivity extends BaseDeviceSettingActivity implements View.OnClickListener,
        View.OnLongClickListener {

    private static final int PICK_CONTACT = 0;

    private TextView mPstnNumber;
    private TextView mPstnName;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarSetup2Lines();
        // The battery box flow and the sensor flow share this screen. The current view key picks
        // the title here and also picks which edit screen onClick opens.
        if (vm.getView() == VIEW_KEY.SETTING_BUB_ALERT_REGISTER) {
            setActionBarTitle(R.string.setting_device_kind_battery_box);
        } else {
            setActionBarTitle(R.string.setting_sensor_alert_to_telephone);
        }
        setContentView(R.layout.setting_sensor_alert_register_activity);
        mPstnName = (TextView) findViewById(R.id.name);
        mPstnNumber = (TextView) findViewById(R.id.number);

        findViewById(R.id.contacts).setOnClickListener(this);
        mPstnName.setOnClickListener(this);
        mPstnNumber.setOnClickListener(this);
        // Only the number view has a long click, and it clears the number.
        mPstnNumber.setOnLongClickListener(this);
        findViewById(R.id.ok).setOnClickListener(this);
        final int no = (int) mSecurityModelInterface.getSettingMap("no"); // get No
        setActionBarSubTitle(getString(R.string.setting_telephone_number_setting) + " [" + no + "]");
    }

    @Override
    protected void onResume() {
        super.onResume();
        String pstnName;
        String pstnNumber;
        pstnName = (String) mSecurityModelInterface.getSettingMap("PstnName");
        // Names longer than 16 characters are shown as their first 16, as on the edit screen.
        if (pstnName.length() > 16) {
            pstnName = pstnName.substring(0, 16);
        }
        pstnNumber = (String) mSecurityModelInterface.getSettingMap("number");
        mPstnName.setText(pstnName);
        mPstnNumber.setText(pstnNumber);
    }

    @Override
    public boolean onLongClick(final View v) {
        boolean result = false;
        final int viewId = v.getId();
        switch (viewId) {
        case R.id.number:
            mPstnNumber.setText("");
            mSecurityModelInterface.setSettingMap("number", "");
            // Returning true consumes the long click, so the number view's ordinary click, which
            // would open the number editor, does not also fire.
            result = true;
            break;
        default:
            HmdectLog.e("invalid viewId:" + viewId);
            break;
        }
        return result;
    }

    @Override
    public void onClick(final View v) {
        final int viewId = v.getId();
        VIEW_KEY nextViewKey;
        switch (viewId) {
        case R.id.ok:
            final String number = (String) mPstnNumber.getText();
            // With an empty number the saved name is empty too, so a name is not kept on its own
            // without a number.
            String name = "";
            if (!number.isEmpty()) {
                name = (String) mPstnName.getText();
            }
            mSecurityModelInterface.setSettingMap("IsRegiter", true);
            mSecurityModelInterface.setSettingMap("PstnName", name);
            mSecurityModelInterface.setSettingMap("number", number);
            vm.softKeyPress(VIEW_ITEM.BACK);
            break;
        case R.id.contacts:
            // Both flags are set before control passes to the contacts app, and onActivityResult
            // sets the destroy flag back to true when the picker returns.
            setIsDestroy(false);
            setIsUseOtherApp(true);
            final Intent pickIntent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
            startActivityForResult(pickIntent, PICK_CONTACT);
            break;
        case R.id.name:
            if (vm.getView() == VIEW_KEY.SETTING_BUB_ALERT_REGISTER) {
                nextViewKey = VIEW_KEY.SETTING_BUB_ALERT_EDIT_NAME;
            } else {
                nextViewKey = VIEW_KEY.SETTING_SENSOR_ALERT_EDIT_NAME;
            }
            vm.setView(nextViewKey);
            break;
        case R.id.number:
            if (vm.getView() == VIEW_KEY.SETTING_BUB_ALERT_REGISTER) {
                nextViewKey = VIEW_KEY.SETTING_BUB_ALERT_EDIT_NUMBER;
            } else {
                nextViewKey = VIEW_KEY.SETTING_SENSOR_ALERT_EDIT_NUMBER;
            }
            vm.setView(nextViewKey);
            break;
        default:
            HmdectLog.e("invalid case:" + viewId);
            break;
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        setIsDestroy(true);
        // A cancelled pick or any other request code leaves the settings unchanged.
        if ((requestCode == PICK_CONTACT) && (resultCode == Activity.RESULT_OK)) {
            if (data == null) {
                HmdectLog.e("Get Failed Intent");
                return;
            }
            final Uri contactUri = data.getData();
            if (contactUri == null) {
                HmdectLog.e("Get Failed Uri");
                return;
            }
            String displayName = getDisplayName(contactUri);
            if (displayName.length() > 16) {
                displayName = displayName.substring(0, 16);
            }
            // The lookup is given the display name after truncation, so for a 20-character contact
            // name only its first 16 characters are passed.
            final String[] phoneNumber = getPhoneNumbers(displayName);
            final int length = phoneNumber.length;
            // A contact with several numbers or with none stores nothing. Only a single number
            // fills both the name and number settings.
            if (length > 1) {
                // DO NOTHING
            } else if (length == 1) {
                HmdectLog.d("displayName:" + displayName);
                HmdectLog.d("phoneNumber:" + phoneNumber[0]);

                // These writes reach the screen through onResume, which runs after this callback
                // and reloads both text views from the map.
                mSecurityModelInterface.setSettingMap("PstnName", displayName);
                mSecurityModelInterface.setSettingMap("number", phoneNumber[0]);
            }
        }
    }
}
