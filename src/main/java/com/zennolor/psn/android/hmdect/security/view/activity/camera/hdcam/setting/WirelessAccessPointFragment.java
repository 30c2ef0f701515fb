/*
 * Lists the wireless access points stored for the currently connected camera, read through
 * SecurityExtWirelessApInfoUtility, and lets the user clear a chosen entry. getListData re-reads
 * the store on every call and turns each row with a non-empty SSID into a numbered label. Tapping
 * a row records that row's number and apNumber. It also enables Delete only when the row's SSID
 * differs from the one returned by getConnectWiFiSSID. Delete passes the recorded pair to
 * initSecurityExtWirelessApInfo, then reloads the list and disables the button.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.camera.hdcam.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.security.database.SecurityDataManager;
import com.zennolor.psn.android.hmdect.security.database.SecurityExtWirelessApInfoUtility;
import com.zennolor.psn.android.hmdect.security.model.SecurityModelInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * Wireless access point fragment.
 *
 */
public class WirelessAccessPointFragment extends BaseHdcamFragment implements View.OnClickListener {
    /** Adapter for list view */
    private WirelessAccessPointAdapter mAdapter;

    /** List view for access point */
    private ListView mListViewAccessPoint;

    /** Delete button */
    private Button mDelete;

    /** Ap number */
    private int mApNumber;

    /** Number */
    private int mNumber;

    /**
     * Create new instance.
     *
     * @return WirelessAccessPointFragment.
     */
    public static WirelessAccessPointFragment newInstance() {
        return new WirelessAccessPointFragment();
    }

    /**
     * (non-Javadoc).
     *
     * @see
     * android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup,
     * android.os.Bundle)
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.row_wireless_ap_fragment, container, false);

        mListViewAccessPoint = (ListView) v.findViewById(R.id.wireless_access_point_list_view_fragment);
        mDelete = (Button) v.findViewById(R.id.wireless_access_point_delete_fragment);
        mDelete.setOnClickListener(this);
        v.findViewById(R.id.wireless_access_point_cancel_fragment).setOnClickListener(this);
        // The adapter starts with a fresh list read from the store, and reloadData later replaces
        // it.
        mAdapter = new WirelessAccessPointAdapter(getActivity(), getListData());
        mListViewAccessPoint.setAdapter(mAdapter);
        mListViewAccessPoint.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each call to getListData re-queries the store. The position is therefore looked
                // up in a newly built list whose order matches the one shown.
                String selectedSSID =
                        getListData().get(position).getAccessPoint();
                // strip the "N. " prefix of the list entry
                selectedSSID = selectedSSID.substring(selectedSSID.indexOf(". ") + 2, selectedSSID.length());
                // These values are kept for updateDatabase, so Delete acts on the row tapped most
                // recently.
                mNumber = getListData().get(position).getNumber();
                mApNumber = getListData().get(position).getApNumber();

                // The row is highlighted and Delete enabled only when the tapped SSID is not the
                // one getConnectWiFiSSID reports. Tapping that SSID clears both.
                view.setSelected(!(selectedSSID.equals(mSecurityNetworkInterface
                        .getConnectWiFiSSID())));
                mDelete.setEnabled(!selectedSSID.equals(
                        mSecurityNetworkInterface.getConnectWiFiSSID()));
            }
        });
        mHdcamSettingActivity.setActionBarWirelessAP();
        return v;
    }

    /**
     * Get list of wireless access point data.
     *
     * @return List of Access point data
     */
    public List<WirelessAccessPointAdapter.WirelessAccessPointData> getListData() {
        // Rows are read for the camera number SecurityModelInterface currently reports as
        // connected.
        List<SecurityDataManager.Settings.SecurityExtWirelessApInfo.SecurityExtWirelessApInfoData> listWireless = SecurityExtWirelessApInfoUtility
                .getSecurityExtWirelessApInfo(
                        getActivity().getContentResolver(),
                        SecurityModelInterface.getInstance().getCurrentConnectedHdcamNumber());

        List<WirelessAccessPointAdapter.WirelessAccessPointData> listData =
                new ArrayList<WirelessAccessPointAdapter.WirelessAccessPointData>();

        // A null result from the store yields an empty list, so the adapter shows no rows.
        if (null != listWireless) {
            for (int i = 0; i < listWireless.size(); i++) {
                String ssid = listWireless.get(i).ssid;
                // Strips one pair of surrounding double quotes, so a stored "\"Home\"" is shown as
                // Home.
                if (ssid != null && ssid.startsWith("\"") && ssid.endsWith("\"")) {
                    ssid = ssid.substring(1, ssid.length() - 1);
                }
                StringBuilder str = new StringBuilder();
                // The label index is i + 1 over all stored rows, including ones skipped below.
                // With rows A, empty, C the list shows "1. A" and "3. C".
                str.append((i + 1)).append(". ").append(ssid);
                int number = listWireless.get(i).number;
                int apNumber = listWireless.get(i).apNumber;
                // Rows whose SSID is null or empty get no list entry.
                if (null != ssid && !ssid.isEmpty()) {
                    WirelessAccessPointAdapter.WirelessAccessPointData apData =
                            new WirelessAccessPointAdapter.WirelessAccessPointData(str.toString(), number, apNumber);
                    listData.add(apData);
                }
            }
        }
        return listData;
    }

    /**
     * Update SecurityExtWirelessApInfoUtility database
     */
    public void updateDatabase(){
        // Uses the number and apNumber recorded by the last row tap.
        SecurityExtWirelessApInfoUtility.initSecurityExtWirelessApInfo(getActivity().getContentResolver(),
                mNumber, mApNumber);
    }

    /**
     * Reload list view
     */
    public void reloadData() {
        mAdapter.refreshView(getListData());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.wireless_access_point_delete_fragment:
            updateDatabase();
            reloadData();
            // The button stays disabled until another row that is not the SSID from
            // getConnectWiFiSSID is tapped.
            mDelete.setEnabled(false);
            break;
        case R.id.wireless_access_point_cancel_fragment:
            cancelButtonAction();
            break;
        default:
            break;
        }
    }

    /**
     * (non-Javadoc).
     *
     * @see
     * com.zennolor.psn.android.hmdect.security.view.activity.camera.hdcam.setting.BaseHdcamFragment#onBackPressed()
     */
    @Override
    public HdcamSettingActivity.SETTING_FRAGMENT_ITEM onBackPressed() {
        // Back navigation returns to the general settings screen.
        return HdcamSettingActivity.SETTING_FRAGMENT_ITEM.SETTING_GENERAL;
    }
}
