/*
 * Shows the camera's network menu and opens the matching sub-screen through changeFragment when an
 * item is tapped. On creation it sets the action bar and clears the shared "isEnPortforwarding"
 * entry. For cameras that use a relay connection, it also hides the port forwarding item and its
 * divider. Before the IP settings screen opens, a copy of the cached network settings is stored in
 * the shared setting map under "HdcamNetworkSetting".
 */
package com.zennolor.psn.android.hmdect.security.view.activity.camera.hdcam.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;

import org.json.JSONException;
import org.json.JSONObject;

public class HdcamSettingWifiSettingFragment extends BaseHdcamFragment implements View.OnClickListener{


	private TextView mCurrentStatus;
	private TextView mIpSettings;
	private TextView mPortForwarding;
	private TextView mMTUSettings;


    public HdcamSettingWifiSettingFragment() {
    }

    public static HdcamSettingWifiSettingFragment newInstance() {
        return new HdcamSettingWifiSettingFragment();
    }

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.setting_wifi_setting_fragment, container, false);

		mCurrentStatus = (TextView)view.findViewById(R.id.current_status_hdcam);
		mIpSettings = (TextView)view.findViewById(R.id.ip_setting_hdcam);
		mPortForwarding = (TextView)view.findViewById(R.id.port_forwarding_hdcam);
		mMTUSettings = (TextView)view.findViewById(R.id.port_mtu_hdcam);

		mCurrentStatus.setOnClickListener(this);
		mIpSettings.setOnClickListener(this);
		mPortForwarding.setOnClickListener(this);
		mMTUSettings.setOnClickListener(this);

		mHdcamSettingActivity.setActionBarSettingWifi();
		// Resets this shared entry to null each time the menu view is created, before any
		// sub-screen is opened from it.
		mSecurityModelInterface.setSettingMap("isEnPortforwarding", null);

        // The camera number is read here and then used to decide whether the relay case applies.
        int camNum = mSecurityModelInterface.getCurrentConnectedHdcamNumber();
        if( mSecurityModelInterface.isHdcamCountryCodeForRelayConnection(camNum) ) {
            // リレー接続の場合、ポートフォワーディング設定は使わないので非表示にする
            mPortForwarding.setVisibility(View.GONE);
            view.findViewById(R.id.divider_port_forwarding).setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
	        case R.id.current_status_hdcam:
				changeFragment(HdcamSettingActivity.SETTING_FRAGMENT_ITEM.CURRENT_STATUS);
	        	break;

        	case R.id.ip_setting_hdcam:
                JSONObject obj = null;
                try {
                    // Serialising and re-parsing gives the IP screen its own object, so edits made
                    // there do not touch the cached settings. If parsing fails, obj stays null and
                    // null is stored.
                    obj = new JSONObject(mCameraResponseData.getHdcamSettingNetwork().toString());      //setting取得
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mSecurityModelInterface.setSettingMap("HdcamNetworkSetting", obj);
				changeFragment(HdcamSettingActivity.SETTING_FRAGMENT_ITEM.IP_SETTINGS);

				break;

        	case R.id.port_forwarding_hdcam:
        		changeFragment(HdcamSettingActivity.SETTING_FRAGMENT_ITEM.PORT_FORWARDING);
        		break;

        	case R.id.port_mtu_hdcam:
        		changeFragment(HdcamSettingActivity.SETTING_FRAGMENT_ITEM.MTU_SETTINGS);
        		break;
        	default:
        		break;

        }
    }

    @Override
    public HdcamSettingActivity.SETTING_FRAGMENT_ITEM onBackPressed() {
        // Back leads to the general settings screen.
        return HdcamSettingActivity.SETTING_FRAGMENT_ITEM.SETTING_GENERAL;
    }
}
