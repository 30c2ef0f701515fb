package com.zennolor.psn.android.hmdect.security.view.activity.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.network.SecurityJsonInterface;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * EN:Device model registration, deregistration screen. <br>
 * JP:子機登録・解除画面
 * 
 */
public class SettingDeviceResistrasionActivity extends BaseDeviceSettingActivity implements View.OnClickListener {
    /**
     * EN: Called when the activity is starting.<br>
     * JP: アクティビティ開始時に呼び出される
     * 
     * @param savedInstanceState
     *            EN: If the activity is being re-initialized after previously
     *            being shut down then this Bundle contains the data it most
     *            recently supplied in onSaveInstanceState(Bundle). <br>
     * 
     *            JP: 直前にシャットダウンされてアクティビティが再生成された際の
     *            onSaveInstanceState(Bundle)で保存したデータを取得する
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setActionBarTitle(R.string.setting_device_registration);

        // Must come before the findViewById calls below, or they find no views.
        setContentView(R.layout.setting_device_registrasion_activity);

        ((TextView) findViewById(R.id.registration)).setOnClickListener(this);
        ((TextView) findViewById(R.id.deregistration)).setOnClickListener(this);
        ((TextView) findViewById(R.id.signal_strength)).setOnClickListener(this);
    }

    /*
     * EN: Callback method.This method will be invoked when a view has been
     * clicked.<br> JP: クリック時に呼び出されるコールバックメソッド
     * 
     * @param view EN: The view that was clicked.<br>JP: クリックされたView
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();

        switch (id) {
        // A device_settings click is accepted with no action, so it is not logged as invalid.
        case R.id.device_settings:
            break;
        case R.id.registration:
            // EN:Start registration
            // JP:登録開始
            vm.setView(VIEW_KEY.SETTING_REGISTRATION);
            break;
        case R.id.deregistration:
            // EN: Start deregistration
            // JP: 解除開始
            vm.setView(VIEW_KEY.SETTING_DEREGISTRATION);
            break;
        case R.id.signal_strength:
            // EN: Move to signal strength screen
            // JP: 子機信号強度画面へ遷移
            vm.setView(VIEW_KEY.SETTING_SIGNAL_STRENGTH);
            break;
        default:
            HmdectLog.e("invalid case:" + id);
            break;
        }
    }

    /*
     * EN: Receives the result of an HTTP request.<br> JP:
     * http通信で、コネクタから返ってきた結果を受け取ります。
     * 
     * @param reqCode EN: Request code. <br>
     * JP: リクエストコード
     * 
     * @param reqResult EN: Received result.<br> JP: 受信結果コード
     * 
     * @param jObj EN: jsonObject.<br> JP: json形式の受信データ
     * 
     * @param item EN: view item<br> JP:画面表示項目
     */
    @Override
    public void notifyHttpRequest(int reqCode, final int reqResult, final JSONObject jObj, final VIEW_ITEM item) {
        // The base class handles the response before this screen's refresh is queued.
        super.notifyHttpRequest(reqCode, reqResult, jObj, item);

        // The callback may arrive off the UI thread, so the view change is posted to mHandler,
        // where refleshViewReal must run.
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                // EN: Result=200
                if (200 == reqResult && null != jObj) {
                    // Only HTTP 200 with a body reaches the refresh; any other status or a null
                    // body leaves the screen unchanged.
                    try {
                        refleshViewReal(reqResult, jObj);
                    } catch (JSONException e) {
                        // A missing or non-integer "result" field lands here and is only printed,
                        // so the current view stays.
                        e.printStackTrace();
                    }
                }
            }
        });

    }

    /*
     * EN: Refresh the screen (UI thread operation)<br> JP:
     * 画面のリフレッシュ(UIスレッド上での処理)
     * 
     * @param result EN: Received result code.<br> JP: 受信結果コード
     * 
     * @param obj JSON object result information from API. <br> JP: APIの結果情報(JSONオブジェクト形式)
     */
    private void refleshViewReal(final int result, final JSONObject obj) throws JSONException {
        int resResult = obj.getInt("result");

        // Only the registration-check view reacts to a response; replies arriving on any other
        // view are ignored.
        switch (vm.getView()) {

        case SETTING_REGISTRATION_CHECK:

            // resResult is the body's own "result" code, separate from the HTTP status, which is
            // already 200 here.
            if (SecurityJsonInterface.ERR_REGISTER_WAIT == resResult) {
                // 子機登録の場合、登録待ち中を確認後に次画面へ移動。
                HmdectLog.d("親機が既にペアリング待機中の為、次画面へ遷移");
                vm.setView(VIEW_KEY.SETTING_REGISTRATION_CHECK);
            } else {
                // それ以外の結果では、登録画面に戻る
                vm.setView(VIEW_KEY.SETTING_REGISTRATION);
            }

            break;

        default:
            break;
        }
    }
}
