/*
 * Lists the wireless access points stored for the user's selected base and lets the user delete
 * one or add the access point the device is connected to now. selectViewReal rebuilds the list and
 * the button states from the model each time it runs: on resume, after an add, and through
 * refleshView, which setIns triggers. A tap on an item moves the selection inside the adapter and
 * decides whether delete may be pressed. Delete hands the chosen AP id to the view manager and
 * then presses DELETE on it.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.controller.manager.ControllManager;
import com.zennolor.psn.android.hmdect.model.ModelInterface;
import com.zennolor.psn.android.hmdect.model.ifmiddle.WirelessApData;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;

import java.util.List;

public class SettingSelectWirelessApActivity extends BaseDeviceSettingActivity
    implements View.OnClickListener, AdapterView.OnItemClickListener {

    private static final int DEFAULT_BASE_INDEX = 1;

    private ListView mListWirelessAp;

    private Button mBtnWirelessApDelete;

    private Button mBtnWirelessApAddToList;

    private SettingSelectWirelessApAdapter mWirelessApAdapter;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.setting_select_wireless);
        setActionBarTitle(R.string.wireless_access_point);

        mListWirelessAp = (ListView)findViewById(R.id.list_wireless_ap);
        mBtnWirelessApDelete = (Button)findViewById(R.id.btn_wireless_ap_delete);
        mBtnWirelessApAddToList = (Button)findViewById(R.id.btn_wireless_ap_add_to_list);

        mListWirelessAp.setOnItemClickListener(this);
        mBtnWirelessApDelete.setOnClickListener(this);
        mBtnWirelessApAddToList.setOnClickListener(this);
        ((Button)findViewById(R.id.btn_wireless_ap_cancel)).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        selectViewReal();
    }

    @Override
    public void onClick(View v) {
        final int viewId = v.getId();
        switch (viewId) {
            // setSelectWirelessApIdでAPIDを設定し、VIEWITEM.DELETE をKeyPress するようにする
            case R.id.btn_wireless_ap_delete:
                // Delete acts only on an available selected entry; the selection is cleared before
                // the key press so that a rebuilt list carries no selection over.
                final WirelessApData data = mWirelessApAdapter.getSelectableItem();
                if((data != null) && (data.isAvailable())) {
                    vm.setSelectWirelessApId(data.getId());
                    mWirelessApAdapter.setSelectable(-1);
                    vm.softKeyPress(VIEW_ITEM.DELETE);
                }
                break;
            case R.id.btn_wireless_ap_add_to_list:
                // Adds the current AP to the selected base's list if it is absent, then rebuilds
                // with no selection before asking the model to search for the base again and
                // reporting Wi-Fi as changed.
                mModelInterface.addWirelessApInfoIfNothing(mSecurityModelInterface.getUserSelectedBaseNumberWrapper());
                mWirelessApAdapter.setSelectable(-1);
                selectViewReal();
                HmdectLog.d("AP新規登録 -> 親機再探査");
                mSecurityModelInterface.reSearchBase();
                ControllManager.getInstance().wifiStateChanged(true);
                break;
            case R.id.btn_wireless_ap_cancel:
                vm.softKeyPress(VIEW_ITEM.BACK);
                break;
            default:
                HmdectLog.e("invalid viewId:" + viewId);
                break;
        }
    }

    private void selectViewReal() {
        // A base number of 0 is treated as no base selected, which leaves the list empty.
        final int baseNumber = mSecurityModelInterface.getUserSelectedBaseNumberWrapper();
        final List<WirelessApData> wirelessApDatas;
        if (baseNumber != 0) {
            wirelessApDatas = mModelInterface.getWirelessApInfos(baseNumber);
        } else {
            wirelessApDatas = null;
        }

        // The selection lives in the adapter, so its position is read from the old adapter before
        // it is replaced; a position of -1 selects nothing.
        final ListAdapter oldAdapter = mListWirelessAp.getAdapter();
        int selectedPosition = -1;
        if (oldAdapter instanceof SettingSelectWirelessApAdapter) {
            selectedPosition =
                ((SettingSelectWirelessApAdapter)oldAdapter).getSelectablePosition();
        }

        mWirelessApAdapter = new SettingSelectWirelessApAdapter(this, wirelessApDatas);
        mWirelessApAdapter.setSelectable(selectedPosition);
        mListWirelessAp.setAdapter(mWirelessApAdapter);
        // Delete starts disabled after every rebuild, even when a selection was carried over,
        // until an item is tapped again.
        mBtnWirelessApDelete.setEnabled(false);
        final int apCount = (wirelessApDatas != null) ? wirelessApDatas.size() : 0;
        // Add is enabled only when fewer than 10 APs are stored, the current SSID is non-empty and
        // no stored entry has that exact SSID; for example, 9 stored APs without the connected
        // SSID enable it, and a tenth disables it.
        if(apCount >= 10) {
            mBtnWirelessApAddToList.setEnabled(false);
        } else {
            final String strSsid = ModelInterface.getInstance().getWirelessSsid();
            if(strSsid.isEmpty()) {
                mBtnWirelessApAddToList.setEnabled(false);
                //現在接続中のAPが設定済みリストの中にあったらAPを追加ボタンを押せないようにする
            } else {
                boolean bFound = false;
                if(wirelessApDatas != null) {
                    for(WirelessApData wirelessApdata : wirelessApDatas) {
                        // String equality here is exact and case-sensitive.
                        if(wirelessApdata.getSsid().equals(strSsid)){
                            bFound = true;
                            break;
                        }
                    }
                }

                if(bFound){
                    mBtnWirelessApAddToList.setEnabled(false);
                } else {
                    mBtnWirelessApAddToList.setEnabled(true);
                }
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final ListView listView = (ListView) parent;
        final SettingSelectWirelessApAdapter apAdapter =
                (SettingSelectWirelessApAdapter)listView.getAdapter();
        final WirelessApData dataWirelessAp = apAdapter.getItem(position);
        // setSelectable ignores a tap on an unavailable entry and keeps the previous selection, so
        // that entry's isSelectable stays false below and delete stays disabled.
        apAdapter.setSelectable(position);
        apAdapter.notifyDataSetChanged();

        boolean isBtnDeleteEnable = false;
        if (dataWirelessAp != null) {
            if (dataWirelessAp.isSelectable()) {
                final boolean isSameSsid =
                    ModelInterface.getInstance().getWirelessSsid().equals(dataWirelessAp.getSsid());
                final boolean isSameMacAddress =
                    ModelInterface.getInstance().getWirelessMacAddress().equals(dataWirelessAp.getMacAddress());
                // Delete is refused for the AP the device is connected to now, which needs both
                // SSID and MAC address to match; an entry with the same SSID but a different MAC
                // can still be deleted.
                if (isSameSsid && isSameMacAddress) {
                    // 今つながっているAPの情報
                    isBtnDeleteEnable = false;
                } else {
                    // 今つながってないAPの情報
                    isBtnDeleteEnable = true;
                }
            }
        }
        mBtnWirelessApDelete.setEnabled(isBtnDeleteEnable);
    }

    @Override
    public void refleshView() {
        // Posting to mHandler lets refleshView be called from any thread while the list is rebuilt
        // on the handler's thread.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                selectViewReal();
            }
        });
    }

    @Override
    public void setDialog() {
        super.setDialog();
    }

    @Override
    public void setToast() {
        super.setToast();
    }

    @Override
    public void setIns() {
        super.setIns();
        // After the base class handles setIns, the list is rebuilt.
        refleshView();
    }
}
