/*
 * Shows a firmware update prompt whose message and buttons depend on the view key that vm
 * currently holds. setView chooses the message and hides the buttons that do not apply. OK or
 * Cancel on the first-time prompt stores the "omit" checkbox state in the settings store and goes
 * home; on other screens it goes back. The update button sets IsRunFirmWareUpdate in the model's
 * setting map and moves to the home security top screen.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.database.SecuritySettingsUtility;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;

/**
 * ファームアップデートのクラス.
 */
public class SettingFirmwareUpdateActivity extends BaseDeviceSettingActivity implements View.OnClickListener,
    CompoundButton.OnCheckedChangeListener {

    private TextView mMessage;

    private CheckBox mCheckBox;

    private Button mOk;

    private Button mCancel;

    private Button mUpdate;

    private TextView mCation;

    /**
     * {@inheritDoc}
     * 
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setActionBarTitle(R.string.setting_firmware_update);

        setContentView(R.layout.setting_firmware_update_activity);

        mMessage = (TextView)findViewById(R.id.firmware_message);
        mCheckBox = (CheckBox)findViewById(R.id.firmware_omission);
        mOk = (Button)findViewById(R.id.firmware_ok);
        mCancel = (Button)findViewById(R.id.firmware_cancel);
        mUpdate = (Button)findViewById(R.id.firmware_update);
        mCation = (TextView)findViewById(R.id.firmware_caution);

        mOk.setOnClickListener(this);
        mCancel.setOnClickListener(this);
        mUpdate.setOnClickListener(this);

        mCheckBox.setOnCheckedChangeListener(this);

        // メッセージ、ボタンレイアウト設定
        setView();
    }

    /**
     * The first three keys keep the update button, and the contract-number key also hides Cancel;
     * the failed-inquiry key and any other key show only OK, with an error or "no update" message.
     */
    private void setView() {

        VIEW_KEY key = vm.getView();

        if (key == VIEW_KEY.SETTING_FIRMWARE_STARTING_UPDATE) {// 初回ファームアップデータ
            mMessage.setText(getString(R.string.setting_general_farmware_notification));
        } else if (key == VIEW_KEY.SETTING_FIRMWARE_UPDATE) {
            mMessage.setText(R.string.setting_general_farmware_question);
        } else if (key == VIEW_KEY.SETTING_FIRMWARE_UPDATE_FROM_CONTRACT_NUMBER) {
            mMessage.setText(R.string.setting_general_farmware_question);
            mCancel.setVisibility(View.GONE);
        } else if (key == VIEW_KEY.SETTING_FIRMWARE_UPDATE_FAILED_INQUIRY) {
            mMessage.setText(R.string.setting_communication_error);
            mOk.setVisibility(View.VISIBLE);
            mCancel.setVisibility(View.GONE);
            mUpdate.setVisibility(View.GONE);
            // INVISIBLE keeps the caution text's space in the layout, unlike GONE.
            mCation.setVisibility(View.INVISIBLE);
        } else {
            mMessage.setText(R.string.setting_general_farmware_nothing);
            mOk.setVisibility(View.VISIBLE);
            mCancel.setVisibility(View.GONE);
            mUpdate.setVisibility(View.GONE);
            mCation.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View v) {

        int viewId = v.getId();

        switch (viewId) {

            // 「OK」「キャンセル」ボタン押下
            case R.id.firmware_ok:
            case R.id.firmware_cancel:
                // Defaults to 1 (checked) and is written only for the first-time prompt; on other
                // screens the value is not used.
                int omitValue = 1;
                VIEW_KEY key = vm.getView();
                HmdectLog.d("[cancel]viewKey is " + key);
                if (key == VIEW_KEY.SETTING_FIRMWARE_STARTING_UPDATE) {
                    if (!mCheckBox.isChecked()) {
                        // チェックなし
                        omitValue = Integer.parseInt("0");
                    }
                    HmdectLog.d("[FW_Update]cancel - mCheckBox.isChecked() is " + omitValue);

                    // 今後表示しないを設定
                    boolean ret =
                        SecuritySettingsUtility.setInt(getContentResolver(),
                            "firmware_update_diplay", omitValue);
                    // The result of the write is only logged; the screen goes home whether the
                    // write succeeded or not.
                    HmdectLog.d("[FW_Update]cancel - setInt is " + ret + "/Top画面へ");
                    vm.setView(VIEW_KEY.START_HOME);
                } else {
                    vm.softKeyPress(VIEW_ITEM.BACK);
                }
                break;

            // 「更新実行」ボタン押下
            case R.id.firmware_update:
                // The flag is stored in the model before navigating, so it is already set when the
                // top screen opens.
                mSecurityModelInterface.setSettingMap("IsRunFirmWareUpdate", true);
                HmdectLog.d("[FW_Update]実行 - Top画面へ");
                vm.softKeyPress(VIEW_ITEM.START_HOMESECURITY_TOP);
                break;
            default:
                break;
        }
    }

}
