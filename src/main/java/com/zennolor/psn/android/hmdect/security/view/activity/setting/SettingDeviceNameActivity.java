/*
 * Edits the device name with a text field and OK and Cancel buttons. The stored name from the
 * settings map prefills the field, and OK stays enabled only while the field has text. A name that
 * is not rejected by checkAllSpace is written back to the settings map under deviceName before
 * leaving, while Cancel leaves without saving.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.setting;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.ViewManager;

public class SettingDeviceNameActivity extends BaseDeviceSettingActivity
        implements View.OnClickListener {

    private Button mCancel;
    private Button mOk;
    private EditText mdeviceName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarTitle(R.string.setting_device_setting);

        setContentView(R.layout.setting_device_name_activity);

        mCancel = (Button) findViewById(R.id.cancel);
        mOk = (Button) findViewById(R.id.ok);
        mdeviceName = (EditText) findViewById(R.id.device_name);

        mCancel.setOnClickListener(this);
        mOk.setOnClickListener(this);

        // Add TextWatcher
        mdeviceName.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
                // DO NOTHING
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
                // DO NOTHING
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Enable the OK button only when EditText is not empty
                mOk.setEnabled(editable.length() > 0);
            }
        });

        String deviceName = (String) mSecurityModelInterface
                .getSettingMap("deviceName");
        // Without a stored name the field is left as the layout defines it.
        if (deviceName != null) {
            mdeviceName.setText(deviceName);
            // Puts the cursor after the prefilled text so typing appends to it.
            mdeviceName.setSelection(deviceName.length());
        }
        // Asks for the soft keyboard to be shown whenever this window gets input focus.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.cancel:
                // cancel button
                vm.softKeyPress(VIEW_ITEM.BACK);
                break;
            case R.id.ok:
                // A non-empty entry can still be rejected here. When checkAllSpace returns true,
                // an error dialog is shown and the old name stays in the settings map.
                if (checkAllSpace(mdeviceName.getText().toString())) {
                    showCustomDialog(new ViewManager.DialogParameter(
                            R.string.setting_error,
                            R.string.setting_device_name_not_entered,
                            new ViewManager.DialogBtnParameter(R.string.ok)));
                } else {
                    // save button
                    mSecurityModelInterface.setSettingMap("deviceName",
                            mdeviceName.getText().toString());
                    // The simulated back key leaves the screen only after the name is stored.
                    vm.softKeyPress(VIEW_ITEM.BACK);
                }
                break;
            default:
                HmdectLog.e("invalid case:" + id);
                break;
        }
    }
}
