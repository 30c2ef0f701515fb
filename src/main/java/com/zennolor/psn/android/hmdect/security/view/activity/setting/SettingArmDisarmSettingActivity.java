/*
 * Shows the arm/disarm settings menu and sends each of its four entries to its own settings screen
 * through the view manager. When the screen is created, it reads the security model's interface
 * version to decide whether the Arm PIN entry is usable. It also reads the network's inside-home
 * state and greys the message and PIN entries when outside. At click time, the same two checks are
 * made again, so an entry that is greyed but still enabled shows a notice instead of navigating.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.security.SecurityConstant;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;
import com.zennolor.psn.android.hmdect.view.manager.ViewManager;

/**
 * 設置 ＞ Disarm/Arm設定 画面
 */
public class SettingArmDisarmSettingActivity extends BaseDeviceSettingActivity
    implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarTitle(R.string.setting_arm_disarm);
        setContentView(R.layout.setting_arm_disarm_setting_activity);

        TextView mHomeArmSettings =
            (TextView) findViewById(R.id.home_arm_settings);
        TextView mOutArmSettings =
            (TextView) findViewById(R.id.out_arm_settings);
        TextView mSendMessageSettings =
            (TextView) findViewById(R.id.sensor_alert_to_telephone);
        TextView mChangeArmPinSettings =
                (TextView) findViewById(R.id.change_arm_pin);

        // Changing the Arm PIN needs an interface version at or above VERSION_NEW_NODE_201502.
        // Below that, the entry is disabled and shown in the disabled colour.
        int ModeAPIVersion = mSecurityModelInterface.getInterfaceVersion();
        if (ModeAPIVersion >= SecurityConstant.VERSION_NEW_NODE_201502) {
            mChangeArmPinSettings.setEnabled(true);
            mChangeArmPinSettings.setTextColor(getResources().getColor(R.color.hmdect_text_gray));
        } else {
            mChangeArmPinSettings.setEnabled(false);
            mChangeArmPinSettings.setTextColor(getResources().getColor(R.color.hmdect_text_disable));
        }
        // 外部接続時は「センサー発報時に電話番号へメール送信」と「Arm PIN変更」を操作不可とする
        if (mSecurityNetworkInterface.getInsideHome() == false) {
            // Only the colour changes here and the views stay enabled. Their clicks still reach
            // onClick, which shows the not-available notice.
            mSendMessageSettings.setTextColor(
                    getResources().getColor(R.color.hmdect_text_disable));
            mChangeArmPinSettings.setTextColor(
                    getResources().getColor(R.color.hmdect_text_disable));
        }

        mHomeArmSettings.setOnClickListener(this);
        mOutArmSettings.setOnClickListener(this);
        mSendMessageSettings.setOnClickListener(this);
        mChangeArmPinSettings.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // 外部接続時は「センサー発報時に電話番号へメール送信」と「Arm PIN変更」を操作不可とする
        switch (id) {
        // The first switch only blocks the two outside-home entries and returns early. Every other
        // id falls through to the navigation switch below.
        case R.id.sensor_alert_to_telephone:
        case R.id.change_arm_pin:
            if (mSecurityNetworkInterface.getInsideHome() == false) {
                showCustomDialog(new ViewManager.DialogParameter(
                        R.string.dialog_title_notice,
                        R.string.setting_error_not_available,
                        new ViewManager.DialogBtnParameter(R.string.ok)));
                return;
            }
            break;
        }

        switch (id) {
        case R.id.home_arm_settings:
            vm.setView(VIEW_KEY.SETTING_HOME_ARM);
            break;
        case R.id.out_arm_settings:
            vm.setView(VIEW_KEY.SETTING_OUT_ARM);
            break;
        case R.id.sensor_alert_to_telephone:
            vm.setView(VIEW_KEY.SETTING_SENSOR_ALEART_TO_TELEPHONE);
            break;
        case R.id.change_arm_pin:
            // The version is checked again, so a click that does get through on an older interface
            // leads nowhere.
            if (mSecurityModelInterface.getInterfaceVersion() >= SecurityConstant.VERSION_NEW_NODE_201502) {
                vm.setView(VIEW_KEY.SETTING_CHANGE_ARM_PIN);
            }
            break;
        default:
            break;
        }
    }
}
