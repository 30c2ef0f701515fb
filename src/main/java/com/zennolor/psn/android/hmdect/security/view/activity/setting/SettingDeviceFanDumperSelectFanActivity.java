/*
 * Lets the user pick one cooperating fan for a damper or fan. onCreate reads the current choice
 * from "e_current_cooperate_fans" and the candidates from "e_cooperate_fans" in the settings map.
 * It builds a list of a "none" entry plus every candidate of kind 22, 23 or 25, sorts the list and
 * checks the row equal to the current choice. A row tap only updates the in-memory choice. OK
 * writes that choice back to "e_current_cooperate_fans", while Cancel, any other button and the
 * back key write null, and every exit goes back through vm.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.setting;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.security.model.SettingData;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONObject;

/**
 * ダイクトロール/換気扇の連携換気扇選択画面を制御します。
 */
public class SettingDeviceFanDumperSelectFanActivity extends BaseDeviceSettingActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
	/** 連携換気扇種別:換気扇 */
    private static final int COOPERATE_FAN_KIND_VENTILATION = 1;
    /** 連携換気扇種別:給気装置 */
    private static final int COOPERATE_FAN_KIND_SUPPLY = 2;
    /** 連携換気扇種別:レンジフード */
    private static final int COOPERATE_FAN_KIND_RANGE_HOOD = 3;

    /** 現在選択されている連携換気扇情報 */
    private CooperateFanItem mCurrentSelectedFan = null;
    /** 連携換気扇選択リスト */
    private ListView mListView;
    /** リストアダプタ */
    private SettingDeviceFanDumperFanSelectAdapter mListFanAdapter;

    /**
     * Activity生成時に呼び出されるメソッド
     * @param savedInstanceState
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title is set before the layout is attached.
        setActionBarTitle(R.string.e_select_fan);
        // Activity表示レイアウトをセット
        setContentView(R.layout.setting_device_fan_dumper_activity);

        // ヘッダー非表示
        findViewById(R.id.header).setVisibility(View.GONE);

        // 各種初期化
        mListView = (ListView) findViewById(R.id.list);
        // This activity handles both row taps and button presses, and onClick tells the buttons
        // apart by view id.
        mListView.setOnItemClickListener(this);
        findViewById(R.id.button_ok).setOnClickListener(this);
        findViewById(R.id.button_cancel).setOnClickListener(this);

        // リストアダプタを初期化
        mListFanAdapter = new SettingDeviceFanDumperFanSelectAdapter(this);
        mListView.setAdapter(mListFanAdapter);

        // The caller's current choice; when it is null, the search below finds no match and only
        // the first row is checked.
        mCurrentSelectedFan = (CooperateFanItem) mSecurityModelInterface.getSettingMap("e_current_cooperate_fans");

        // Raw candidate list, expected to hold JSONObject devices.
        ArrayList<?> jsonFans = (ArrayList<?>) mSecurityModelInterface.getSettingMap("e_cooperate_fans");

        // The none entry has only its names set, so its number and kind keep SettingData's
        // defaults.
        CooperateFanItem noneItem = new CooperateFanItem();
        noneItem.setDeviceName("(" + this.getString(R.string.setting_time_setting_none) + ")");
        noneItem.setFanNameWithLocation("(" + this.getString(R.string.setting_time_setting_none) + ")");
        ArrayList<CooperateFanItem> listFanData = new ArrayList<CooperateFanItem>();
        listFanData.add(noneItem);
        // リストアイテム設定
        if (jsonFans != null && jsonFans.size() > 0) {
            for(int index = 0; index < jsonFans.size(); index++) {
                JSONObject device = (JSONObject) jsonFans.get(index);
                // optInt gives 0 for a missing kind, so such a device is skipped along with any
                // other unlisted kind.
                int deviceKind = device.optInt("deviceKind");
                // デバイス種別 22: 換気扇, 25: レンジフード, 23: 給気装置
                if (deviceKind == 22
                        || deviceKind == 25
                        || deviceKind == 23) {
                    CooperateFanItem temp = new CooperateFanItem();
                    // The stored kind is the converted cooperating kind, not the raw device kind;
                    // kind 25 is stored as 3, and the equality check against the current choice
                    // compares this converted value.
                    temp.setDeviceKind(convertDeviceKindToCooperateFanKind(deviceKind));
                    temp.setDeviceNo(device.optInt("deviceNo"));
                    temp.setDeviceName(device.optString("deviceName"));
                    temp.setDeviceAreaNo(device.optInt("deviceAreaNo"));

                    // Builds the row text: area 31 gets the bare device name, and any other area
                    // gets "<location name> : \n<device name>".
                    StringBuilder fanName = new StringBuilder();
                    // エリア番号 31 は設置場所名を付けない
                    if (temp.getDeviceAreaNo() != 31) {
                        fanName.append(mSecurityModelInterface.getLocationName(temp.getDeviceAreaNo())).append(" : \n");
                    }
                    fanName.append(temp.getDeviceName());

                    temp.setFanNameWithLocation(fanName.toString());
                    listFanData.add(temp);
                }
            }
        }

        // Row order comes from SettingData.ListFanComparator, so the none entry's final index
        // depends on that comparator.
        Collections.sort(listFanData, new SettingData.ListFanComparator());
        mListFanAdapter.setItems(listFanData);
        // Row 0 is checked first so that some row stays checked when no entry matches the current
        // choice.
        mListView.setItemChecked(0, true);
        for(int index = 0; index < listFanData.size(); index++) {
            // Matching uses CooperateFanItem.equals, which compares number, converted kind and
            // name ignoring case, and stops at the first match.
            if (listFanData.get(index).equals(mCurrentSelectedFan)) {
                mListView.setItemChecked(index, true);
                break;
            }
        }
    }

    /**
     * 連携換気扇項目選択時イベントハンドリングメソッド
     * @param parent   イベント親AdapterView
     * @param view   イベントView
     * @param position 選択アイテムインデックス
     * @param id       ID
     * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View, int, long)
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The choice stays in memory and is written to the settings map only when OK is pressed.
        mCurrentSelectedFan = mListFanAdapter.getItem(position);
        mListView.setItemChecked(position, true);
    }

    /**
     * ViewPressイベントハンドリングメソッド
     * @param v   イベント親View
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.button_ok:
            // Hands the picked item, possibly the none entry, back through the shared settings
            // map.
            mSecurityModelInterface.setSettingMap("e_current_cooperate_fans", mCurrentSelectedFan);
            break;
        default:
            // Cancel and any other registered view clear the choice, so the caller receives null.
            mSecurityModelInterface.setSettingMap("e_current_cooperate_fans", null);
            break;
        }

        // Every button press leaves the screen, after the settings map has been updated.
        vm.otherPress(VIEW_ITEM.BACK);
    }

    /**
     * キーイベントハンドリングメソッド
     * @param keyCode   キーコード
     * @param event     KeyEventインスタンス
     * @see android.app.Activity#onKeyUp(int, android.view.KeyEvent)
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key is handled like Cancel.
            mSecurityModelInterface.setSettingMap("e_current_cooperate_fans", null);
            vm.otherPress(VIEW_ITEM.BACK);
        }
        // True is returned for every key, so all key-up events are consumed here.
        return true;
    }

    /**
     * デバイス種別変換メソッド
     * @param fanDeviceKind   デバイス種別
     * @return 連携換気扇種別
     */
    private int convertDeviceKindToCooperateFanKind(int fanDeviceKind) {
        // Maps device kinds 22, 23 and 25 to cooperating kinds 1, 2 and 3; any other kind gives 0,
        // though onCreate passes only these three.
        int cooperateFanKind;
        switch(fanDeviceKind) {
        case 22:
            cooperateFanKind = COOPERATE_FAN_KIND_VENTILATION;
            break;
        case 23:
            cooperateFanKind = COOPERATE_FAN_KIND_SUPPLY;
            break;
        case 25:
            cooperateFanKind = COOPERATE_FAN_KIND_RANGE_HOOD;
            break;
        default:
            cooperateFanKind = 0;
        }
        return cooperateFanKind;
    }

    /**
     * ダイクトロール/換気扇の連携換気扇設定情報クラスです。
     */
    public static class CooperateFanItem extends SettingData {
    	/** 連携換気扇名 */
    	private String mFanNameWithLocation;

    	/**
    	 * 連携換気扇名を取得
    	 *
    	 * @return 連携換気扇名
    	 */
        public String getFanNameWithLocation() {
        	// Text shown in the selection row.
        	return mFanNameWithLocation;
        }

        /**
         * 連携換気扇名を設定
         *
         * @param fanNameWithLocation 連携換気扇名
         */
        public void setFanNameWithLocation(String fanNameWithLocation) {
        	// Set by onCreate to the name with an optional location prefix.
        	this.mFanNameWithLocation = fanNameWithLocation;
        }

        /**
         * 等価評価メソッド
         * @param intput null or CooperateFanItem
         * @return result 入力データと処理対象インスタンスの内容が一致する場合はtrue
         * @see java.lang.Object#equals(java.lang.Object)
         */
        @Override
        public boolean equals(Object intput) {
            // Expects a CooperateFanItem. Device number and kind must match, and the device name
            // is compared ignoring case; the display text is not compared.
            boolean result = false;
            if (intput != null) {
            	CooperateFanItem compareObject = (CooperateFanItem) intput;
                if (this.getDeviceNo() == compareObject.getDeviceNo()
                        && this.getDeviceKind() == compareObject.getDeviceKind()
                        && this.getDeviceName().equalsIgnoreCase(compareObject.getDeviceName())) {
                    result = true;
                }
            }
            return result;

        }

        /**
         * ハッシュコード取得メソッド
         * @return result ハッシュコード値
         * @see java.lang.Object#hashCode()
         */
        @Override
        public int hashCode() {
            // Returns the SettingData hash unchanged.
            return super.hashCode();
        }
    }

}
