/*
 * Lists the WiFi-related setting entries and, when one is tapped, asks vm to open the matching
 * setting screen. When the model reports a country code that uses a relay connection, the port
 * forwarding and MTU rows and their dividers are hidden and get no click listener; otherwise all
 * four rows respond to taps.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;

/**
 * Activity that sets WiFi setting on setting device menu.
 */
public class SettingWifiSettingActivity extends BaseDeviceSettingActivity implements
        View.OnClickListener {

    private TextView mCurrentStatus = null;

    private TextView mIpSetting = null;

    /**
     * Port forwarding row; it is hidden for relay-connection countries.
     */
    private TextView mPortFording = null;

    private TextView mMtu = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Sets actionbar title.
        setActionBarTitle(R.string.setting_wifi_setting);

        setContentView(R.layout.setting_wifi_setting_activity);

        mCurrentStatus = (TextView)findViewById(R.id.current_status);
        mIpSetting = (TextView)findViewById(R.id.ip_setting);
        mPortFording = (TextView)findViewById(R.id.port_forwarding);
        mMtu = (TextView)findViewById(R.id.port_mtu);

        mCurrentStatus.setOnClickListener(this);
        mIpSetting.setOnClickListener(this);
        
        // Hides the two rows together with their dividers, so no stray separator lines remain.
        if(mSecurityModelInterface.isCountryCodeForRelayConnection()){
            mPortFording.setVisibility(View.GONE);
            View dividerPort = findViewById(R.id.divider_port_forwarding);
            dividerPort.setVisibility(View.GONE);
            mMtu.setVisibility(View.GONE);
            View dividerMtu = findViewById(R.id.divider_port_mtu);
            dividerMtu.setVisibility(View.GONE);
        }else{
            // These listeners are set only when the rows are visible, so their cases in onClick
            // are reached only in that mode.
            mPortFording.setOnClickListener(this);
            mMtu.setOnClickListener(this);
        }

    }

    @Override
    public void onClick(View v) {

        // Each case maps the row's id to the VIEW_KEY of the screen to open; ids not listed here
        // do nothing.
        switch (v.getId()) {
            case R.id.smartphone_tablet_name:
                setMobileDeviceName();
                break;
            case R.id.current_status:
                vm.setView(VIEW_KEY.SETTING_CURRENT_STATUS);
                break;
            case R.id.ip_setting:
                vm.setView(VIEW_KEY.SETTING_IP_SETTING);
                break;
            case R.id.port_forwarding:
                vm.setView(VIEW_KEY.SETTING_PORT_FORWARDING);
                break;
            case R.id.port_mtu:
                vm.setView(VIEW_KEY.SETTING_MTU_SETTING);
                break;
            default:
                break;
        }
    }
}
