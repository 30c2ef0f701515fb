/*
 * Shows the device's current network status as a read-only list. onCreate puts each label in
 * brackets, looks up the value views and, unless the activity is finishing, sends one HTTP
 * request. The reply is posted through mHandler to refleshViewReal. On success it fills the
 * values; when another user is using the device it shows a toast and closes the screen after a
 * delay. Other result codes are only logged, and a non-200 status or null body shows an error
 * dialog.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.setting;

import android.os.Bundle;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.network.SecurityJsonInterface;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 設定-現在の状態画面クラス
 */
public class SettingCurrentStatusActivity extends BaseDeviceSettingActivity {

    /**
     * Value views filled by refleshViewReal; null until onCreate looks them up.
     */
    private TextView mSettingMode = null;
    private TextView mSettingNetworkName = null;
    private TextView mSettingMacAddress = null;
    private TextView mSettingIpAddress = null;
    private TextView mSettingSubnetMask = null;
    private TextView mSettingDefaultGateway = null;
    private TextView mSettingDns1 = null;
    private TextView mSettingDns2 = null;

    /**
     * @see android.app.Activity#onCreate(android.os.Bundle)
     * Activityのライフサイクルメソッド。現在の状態画面を表示する。
     *
     * @param savedInstanceState savedInstanceState　状態保存時Bundle
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarTitle(R.string.setting_current_status);
        setContentView(R.layout.setting_current_status_activity);

        // Runs right after setContentView, so each label in the freshly inflated layout is wrapped
        // exactly once.
        setTitles();

        mSettingMode = (TextView) findViewById(R.id.setting_current_status_mode);
        mSettingNetworkName = (TextView) findViewById(R.id.setting_current_status_network_name);
        mSettingMacAddress = (TextView) findViewById(R.id.setting_current_status_mac_address);
        mSettingIpAddress = (TextView) findViewById(R.id.setting_current_status_ip_address);
        mSettingSubnetMask = (TextView) findViewById(R.id.setting_current_status_subnet_mask);
        mSettingDefaultGateway = (TextView) findViewById(R.id.setting_current_status_default_gateway);
        mSettingDns1 = (TextView) findViewById(R.id.setting_current_status_dns1);
        mSettingDns2 = (TextView) findViewById(R.id.setting_current_status_dns2);

        // No request is sent when the activity is already finishing.
        if (!isFinishing()) {
            setHttpRequest();
        }
    }

    /**
     * ラベルにタイトルを設定する
     */
    private void setTitles() {
        int[] targetViews = new int[]{R.id.setting_current_status_mode_tile, R.id.setting_current_status_network_name_title, R.id.setting_current_status_mac_address_title, R.id.setting_current_status_ip_address_title, R.id.setting_current_status_subnet_mask_title, R.id.setting_current_status_default_gateway_title, R.id.setting_current_status_dns1_title, R.id.setting_current_status_dns2_title};

        TextView textView = null;
        // Example: a label reading Mode becomes "[ Mode ]"; ids not found in the layout are
        // skipped.
        for (int viewId : targetViews) {
            textView = (TextView) findViewById(viewId);
            if (textView != null) {
                String text = textView.getText().toString();
                textView.setText("[ " + text + " ]");
            }
        }
    }

    /**
     * HTTPレスポンス受信時の処理<br>
     *
     * @param reqCode CGIリクエストコード
     * @param reqResult リクエスト結果
     * @param jObj レスポンスの保持するJSONObject
     * @param viewItem 受信HTTPリクエストを投げたビュー名
     */
    @Override
    public void notifyHttpRequest(final int reqCode, final int reqResult, final JSONObject jObj, final VIEW_ITEM viewItem) {
        super.notifyHttpRequest(reqCode, reqResult, jObj, viewItem);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                refleshViewReal(reqResult, jObj);
            }
        });
    }

    /**
     * HTTPレスポンス受信時の処理（UIスレッドで実行）<br>
     *
     * @param reqResult リクエスト結果
     * @param jObj レスポンスの保持するJSONObject
     */
    private void refleshViewReal(int reqResult, JSONObject jObj) {
        // ステータスコード:200以外はエラー
        if (reqResult == 200 && jObj != null) {
            try {
                // getInt and getJSONObject throw when result or data is missing; the catch below
                // only logs, so the fields keep their previous text.
                int resResult = jObj.getInt("result");
                switch (resResult) {
                    case SecurityJsonInterface.SUCCESS:
                        // 成功時
                        JSONObject data = jObj.getJSONObject("data");

                        // モードは「客先」固定表示
                        int id = R.string.setting_current_status_client;
                        // The mode text is a fixed resource, not taken from the reply.
                        mSettingMode.setText(id);
                        // optString gives an empty string for a missing key, so absent values show
                        // as blank.
                        mSettingNetworkName.setText(data.optString("SSID"));
                        mSettingMacAddress.setText(data.optString("macAddress"));
                        mSettingIpAddress.setText(data.optString("ipAddress"));
                        mSettingSubnetMask.setText(data.optString("subnetMask"));
                        // Gateway and DNS values go through getStringData, which also blanks the
                        // all-zero address.
                        mSettingDefaultGateway.setText(getStringData(data, "gateway"));
                        mSettingDns1.setText(getStringData(data, "dnsServer1"));
                        mSettingDns2.setText(getStringData(data, "dnsServer2"));

                        break;
                    // mRunBack is posted with a 2000 ms delay, so the toast appears first and the
                    // screen closes afterwards instead of at once.
                    case SecurityJsonInterface.ERR_OTHER_USE:
                        // 他ユーザ使用中
                        vm.toastShowOtherUserUses();
                        // 一定時間後に本activityを閉じる。
                        mHandler.postDelayed(mRunBack, 2000L);
                        break;
                    default:
                        // 他ユーザ使用中以外のResultコード
                        HmdectLog.e("JSON RESULT:" + resResult);
                }

            } catch (JSONException e) {
                HmdectLog.e("JSONException:" + e);
            }
        }
        // ステータスコード：200以外応答
        else {
            // A 200 reply with a null body also ends up here, so the dialog can report status 200.
            vm.showCommonErrDialog(1, "HTTP Status Error:" + reqResult);
        }
    }

    /**
     * 取得データから項目情報を取り出し隠蔽すべきか判定し、あれば空文字を設定し、なければ項目情報を設定し返す
     * @param settingData 設定データ
     * @param key 設定データから該当項目を取得するキー
     * @return 項目の設定情報。該当項目がない場合は空文字
     */
    private String getStringData(JSONObject settingData, String key) {
        String ret;
        // A null data object yields an empty string instead of throwing.
        if (settingData == null) {
            ret = "";
        } else {
            ret = settingData.optString(key);
            if(ret == null || ret.equals("0.0.0.0")){
                ret = "";
            }
        }
        return ret;
    }
}
