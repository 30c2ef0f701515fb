/*
 * Lets the user edit the name stored under the "PstnName" setting. onCreate builds the screen and
 * puts the "no" setting in the subtitle. onResume loads the current name into the text field.
 * onClick writes the field back to the settings map and then presses back, so both buttons leave
 * the screen the same way.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.setting;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;

public class SettingSensorAlertEditActivity extends BaseDeviceSettingActivity implements View.OnClickListener {
    private EditText mEdit;
    private Button mCancel;
    private Button mOk;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarSetup2Lines();
        // The battery box flow and the telephone alert flow share this screen, and the view key
        // set by the caller picks which title is shown.
        if (vm.getView() == VIEW_KEY.SETTING_BUB_ALERT_EDIT_NAME) {
            setActionBarTitle(R.string.setting_device_kind_battery_box);
        } else {
            setActionBarTitle(R.string.setting_sensor_alert_to_telephone);
        }
        setContentView(R.layout.setting_sensor_alert_edit_activity);
        mEdit = (EditText) findViewById(R.id.edit);
        mCancel = (Button) findViewById(R.id.cancel);
        mOk = (Button) findViewById(R.id.ok);
        mCancel.setOnClickListener(this);
        mOk.setOnClickListener(this);
        final int no = (int) mSecurityModelInterface.getSettingMap("no"); // get No
        setActionBarSubTitle(getString(R.string.setting_telephone_number_setting) + " [" + no + "]");
        // Keeps the soft keyboard open so the field can be typed into as soon as the screen
        // appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        String pstnName;
        pstnName = (String) mSecurityModelInterface.getSettingMap("PstnName");
        // maxChars = 16
        if (pstnName.length() > 16) {
            // A stored name of 20 characters is shown as its first 16. Only the field's text is
            // cut, but pressing OK saves that cut text back to the map.
            pstnName = pstnName.substring(0, 16);
        }
        mEdit.setText(pstnName);
        // Puts the cursor after the last character, so typing adds to the end of the loaded name.
        mEdit.setSelection(pstnName.length());
    }

    @Override
    public void onClick(final View v) {
        final int viewId = v.getId();
        switch (viewId) {
        case R.id.ok:
            final String key = "PstnName";
            final String data = mEdit.getText().toString();
            mSecurityModelInterface.setSettingMap(key, data);
            // finish() and break is nothing.
        case R.id.cancel:
            // OK reaches this line by falling through after saving, so saving is the only thing
            // that differs between the two buttons.
            vm.softKeyPress(VIEW_ITEM.BACK);
            break;
        default:
            HmdectLog.e("invalid case:" + viewId);
            break;
        }
    }
}
