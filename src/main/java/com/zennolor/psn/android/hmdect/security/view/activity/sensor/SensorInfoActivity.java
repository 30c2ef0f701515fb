/*
 * Shows one sensor's header (icon, area name and device name) and its event history, which is
 * fetched over HTTP. onCreate reads the cached SensorData from mSecurityModelInterface. When there
 * is none, it selects the SENSOR_RECORD_INFO view key and sends the request. Otherwise it fills
 * the header first and then sends the request. The response reaches notifyHttpRequest, is posted
 * to mHandler and is parsed by refleshViewReal into SensorData rows for SensorInfoAdapter. The
 * list, update button and no-item text are shared view state: the response handler sets them, and
 * onClick hides all three before requesting again.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.sensor;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.model.SecurityModelInterface;
import com.zennolor.psn.android.hmdect.security.model.SensorData;
import com.zennolor.psn.android.hmdect.security.network.SecurityJsonInterface;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;
import com.zennolor.psn.android.hmdect.security.model.LocationId;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/* ***************************************************************************
 * MEMO
 * [概要]   Sensor information画面を実装する
 * [備考]   なし
*************************************************************************** */
public class SensorInfoActivity extends BaseSensorActivity implements View.OnClickListener {;

    /* Viewバインダ ***************************************************************************/
    private ListView mListSensorInfo = null;
    private Button   mUpdateItem     = null;
    private TextView mListNoItem     = null;
    /* ***************************************************************************************/

    /* ***********************************************************************
     * MEMO
     * [機能]   各種オブジェクト、UI部品を初期化する
     * [解説]   各種オブジェクト、UI部品を初期化する
     * [備考]   なし
     * @param   savedInstanceState:前回保存データ
     * @return  なし
     ********************************************************************** */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // actionbar
        setActionBarSensorInfo();

        // コンテントViewをセットする.
        setContentView(R.layout.sensor_info);

        /* 各種オブジェクトのBind */
        mListSensorInfo = (ListView) findViewById(R.id.list_sensor_info);
        // The update button is hidden while a request is pending (onClick). Every outcome of
        // refleshViewReal shows it again, except an empty history, which hides it.
        mUpdateItem     = (Button)   findViewById(R.id.list_update);
        mUpdateItem.setOnClickListener(this);
        mListNoItem     = (TextView) findViewById(R.id.list_no_item_text);

        // A null result means no sensor data is cached, so the header keeps its layout defaults
        // and only the history request is made. In that case the view key is set before
        // softKeyPress issues the request.
        SensorData data = mSecurityModelInterface.getSensorData();
        if( data == null ){
            // request センサー履歴情報取得
            vm.setViewKey(VIEW_KEY.SENSOR_RECORD_INFO);
            vm.softKeyPress(VIEW_ITEM.HTTP_REQUEST);
        }
        else {
            // sensor history data set
            // sensor icon
            setIcon( data.getDeviceKind() );
            // get locationName
            int areaNo = data.getDeviceAreaNo();
            HmdectLog.d("deviceAreaNo:"  + areaNo);
            String areaName = "";
            // LOCATION_ID_NONE hides the area view and leaves an empty name. LOCATION_ID_HUB shows
            // the base-unit string. Any other number is resolved to a name through the model.
            if( areaNo == LocationId.LOCATION_ID_NONE ){
                // not registerd area no->sensor no hidden
                areaName = "";
                findViewById(R.id.device_area_name).setVisibility(View.GONE);
            }
            else if( areaNo == LocationId.LOCATION_ID_HUB ){
                // base station
                areaName = getString(R.string.base_unit);
            }
            else{
                // get locationName
                areaName = mSecurityModelInterface.getLocationName(areaNo);
            }
            // deviceName
            String deviceName = data.getDeviceName();
            // Both names go through shapeString, which calls length() on them, so getLocationName
            // and getDeviceName must give non-null strings here.
            HmdectLog.d("deviceAreaName:" + areaName + ", deviceName" + deviceName);
            // device area info
            ((TextView) findViewById(R.id.device_area_name)).setText(shapeString(areaName));
            ((TextView) findViewById(R.id.device_name)).setText(shapeString(deviceName));

            // Unlike the no-data path, no view key is set here before the request. The request is
            // skipped when the activity is already finishing.
            if (!isFinishing()) {
                vm.softKeyPress(VIEW_ITEM.HTTP_REQUEST);
            }
        }
    }

    /* ***********************************************************************
     * MEMO
     * [機能]   20文字を超えるなら、ただし書き付きで切り捨てる。
     * [解説]
     * [備考]   引数がnullの場合は無し
     * @param   msg 対象文字列
     * @return  shape後の文字列
     ********************************************************************** */
    private String shapeString(String msg){
        // A name longer than 20 characters keeps its first 17 and gets three dot characters, so
        // the result is exactly 20. For example, a 25-character name becomes 17 + 3 = 20
        // characters, while a name of exactly 20 is returned unchanged.
        if (msg.length() > 20) {
            // 20文字を超える場合は、20-3文字 をカウントし、3文字のドットを表示する。
            msg = msg.substring(0,17)
                + "・・・";
        }
        return msg;
    }

    /* ***********************************************************************
     * MEMO
     * [機能]   センサーデータのIconをセットする.
     * [解説]
     * [備考]   不正な場合は例外処理なし
     * @param   deviceKind センサーデバイス種別
     * @return  なし
     ********************************************************************** */
    private void setIcon(int deviceKind){
        // Picks the header drawable by device kind. Some kinds share one drawable: garage and
        // other door, dimmer and on/off switch, ventilation and supply fan. An unlisted kind is
        // only logged, so the layout's image stays.
        ImageView imageview = (ImageView) findViewById(R.id.sensor_info_image);
        switch( deviceKind ){
            case SecurityModelInterface.DEVICE_KIND_CAMERA:
                imageview.setImageResource(R.drawable.sal_camera);
                break;
            case SecurityModelInterface.DEVICE_KIND_WINDOW:
                imageview.setImageResource(R.drawable.sal_window);
                break;
            case SecurityModelInterface.DEVICE_KIND_DOOR:
                imageview.setImageResource(R.drawable.title_sensorhistory);
                break;
            case SecurityModelInterface.DEVICE_KIND_MOTION:
                imageview.setImageResource(R.drawable.sal_motion);
                break;
            case SecurityModelInterface.DEVICE_KIND_KCR:
                imageview.setImageResource(R.drawable.sal_kcr);
                break;
            case SecurityModelInterface.DEVICE_KIND_WATERLEAK:
                imageview.setImageResource(R.drawable.sal_waterleak);
                break;
            case SecurityModelInterface.DEVICE_KIND_GLASSBREAK:
                imageview.setImageResource(R.drawable.sal_glassbreak);
                break;
            case SecurityModelInterface.DEVICE_KIND_BATT_BOX:
                imageview.setImageResource(R.drawable.sal_bub);
                break;
            case SecurityModelInterface.DEVICE_KIND_GARAGE:
                imageview.setImageResource(R.drawable.sal_garagesensor);
                break;
            case SecurityModelInterface.DEVICE_KIND_OTHER_DOOR:
                imageview.setImageResource(R.drawable.sal_garagesensor);
                break;
            case SecurityModelInterface.DEVICE_KIND_MOTIONLIGHT:
                imageview.setImageResource(R.drawable.sal_sensorlight);
                break;
            case SecurityModelInterface.DEVICE_KIND_DIMMER_SWITCH:
                imageview.setImageResource(R.drawable.sal_smartswitch);
                break;
            case SecurityModelInterface.DEVICE_KIND_ONOFF_SWITCH:
                imageview.setImageResource(R.drawable.sal_smartswitch);
                break;
            case SecurityModelInterface.DEVICE_KIND_VENTILATION_FAN:
                imageview.setImageResource(R.drawable.sal_fan);
                break;
            case SecurityModelInterface.DEVICE_KIND_SUPPLY_FAN:
                imageview.setImageResource(R.drawable.sal_fan);
                break;
            case SecurityModelInterface.DEVICE_KIND_RANGE_HOOD:
                imageview.setImageResource(R.drawable.sal_rangefood);
                break;
            case SecurityModelInterface.DEVICE_KIND_DUMPER_FAN:
                imageview.setImageResource(R.drawable.sal_damperclose);
                break;
            case SecurityModelInterface.DEVICE_KIND_HD_CAMERA:
                imageview.setImageResource(R.drawable.hdcam_sal_hdcam_lightblue);
                break;
            default:
                HmdectLog.e("invalid case:" + deviceKind);
                break;
        }
    }

    /* ***********************************************************************
     * MEMO
     * [機能]   HTTPリクエスト発行に対する結果を応答する。
     * [解説]   Notifyの結果公開メソッド
     * [備考]   なし
     * @param   reqCode:リクエストコード（種類）
     * @param   reqResult:レスポンスコード。正しい場合200。HTTPステータスコード
     * @param   jObj:レスポンスボディ
     * @param   queueItem:Viewへの通知（VIEW_ITEM）
     * @return  なし
     ********************************************************************** */
    @Override
    public void notifyHttpRequest( int reqCode, final int reqResult, final JSONObject jObj, VIEW_ITEM queueItem ) {
        // The result is handed to mHandler, so parsing and view changes run on that handler's
        // thread rather than the caller's. reqCode and queueItem are not used. A JSONException
        // from a missing key lands in the catch below.
        mHandler.post(new Runnable() {
            public void run() {
                try {
                    refleshViewReal(reqResult, jObj);
                } catch (JSONException e) {
                    // A JSONException is printed, then the no-item text and update button are
                    // shown so the request can be retried.
                    e.printStackTrace();
                    mUpdateItem.setVisibility(View.VISIBLE);
                    mListNoItem.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /* ***********************************************************************
     * MEMO
     * [機能]   画面更新
     * [解説]   画面更新の公開メソッド
     * [備考]   なし
     * @return  なし
     ********************************************************************** */
    @Override
    public void refleshView() {
    }

    /* ***********************************************************************
     * MEMO
     * [機能]   HTTPリクエスト発行に対する結果を応答する。
     * [解説]   画面更新の公開メソッド
     * [備考]   なし
     * @param   reqResult:レスポンスコード。正しい場合200。HTTPステータスコード
     * @param   jObj:レスポンスボディの中のObject
     * @return  なし
     ********************************************************************** */
    private void refleshViewReal(int reqResult, JSONObject jObj )  throws JSONException {
        // A failed or empty response shows the no-item text and the update button; list
        // visibility is left as it was.
        if( jObj != null && reqResult == 200 ) {
            // Bodyを展開
            JSONObject jObjData = jObj.getJSONObject("data");
            // センサー履歴名称取得
            JSONArray jCallingLogs = jObjData.getJSONArray("eventLogs");
            // 「警報時刻」でソート
            jCallingLogs = SecurityJsonInterface.sortString(jCallingLogs,"operationDate");
            // The array returned by sortString for operationDate decides the outcome. A null or
            // empty array counts as no history, which hides both the list and the update button
            // and shows the no-item text.
            if( jCallingLogs != null && jCallingLogs.length() > 0 ){
                List<SensorData>  arryList = new ArrayList<SensorData>();
                // deviceKind is read once from the data object, not from each log. It is copied
                // into every row so the adapter can choose fan-specific and deviceKind-9-specific
                // wording. A missing key throws into the catch in notifyHttpRequest.
                int deviceKind = jObjData.getInt("deviceKind");
                /** 1: センサー警報履歴件数分 %***/
                for(int i=0;i<jCallingLogs.length();i++){
                    /** センサー警報履歴取得 %***/
                    JSONObject jObjLogs = jCallingLogs.getJSONObject(i);
                    // リスト用データ生成
                    SensorData data = new SensorData();
                    // date and time
                    boolean timeFlg = SecurityModelInterface.getBoolean(jObjLogs, "reliabilityOfTime", false);
                    String time = SecurityModelInterface.getString(jObjLogs,  "operationDate", "");
                    // A missing operationDate defaults to "" and a missing reliabilityOfTime to
                    // false. Both are passed to date2DisplayString, whose string is stored as the
                    // row's display time.
                    data.setOperationDate(SecurityModelInterface.date2DisplayString(time,timeFlg));
                    // alertKind
                    data.setAlertKind(SecurityModelInterface.getInt(jObjLogs, "alertKind", 0));
                    // alertMode
                    data.setAlertMode(SecurityModelInterface.getInt(jObjLogs, "alertMode", 0));
                    // deviceKind
                    data.setDeviceKind(deviceKind);
                    // Missing alertKind and alertMode both default to 0. The adapter renders such
                    // a row as a plain detection in disarm mode with no bracketed note.
                    arryList.add(data);
                }
                // A new adapter is built for each response, so the previous rows are replaced, not
                // appended to.
                SensorInfoAdapter adapter = new SensorInfoAdapter(getApplicationContext(), arryList);
                mListSensorInfo.setAdapter(adapter);
                mListSensorInfo.setVisibility(View.VISIBLE);
                mUpdateItem.setVisibility(View.VISIBLE);
                mListNoItem.setVisibility(View.GONE);
            } else {
                mListSensorInfo.setVisibility(View.GONE);
                mUpdateItem.setVisibility(View.GONE);
                mListNoItem.setVisibility(View.VISIBLE);
            }
        } else {
            mUpdateItem.setVisibility(View.VISIBLE);
            mListNoItem.setVisibility(View.VISIBLE);
        }
    }

    /* ***********************************************************************
     * MEMO
     * [機能]   クリックリスナー
     * [解説]   画面に設置されたボタンを押した場合の処理追加のオーバーライド
     * [備考]   なし
     * @param   v:イベントを受けたボタンを示すView
     * @return  なし
     ********************************************************************** */
    @Override
    public void onClick(View v) {
        /* クリックされたボタンにより処理分岐 */
        int viewid =v.getId();
        switch (viewid)
        {
            case R.id.list_update:
                /* 各エクストラUIの表示/非表示設定 */
                mListSensorInfo.setVisibility(View.GONE);
                // All three views stay hidden until the response handler decides which to show. No
                // view key is set here before the request.
                mUpdateItem.setVisibility(View.GONE);
                mListNoItem.setVisibility(View.GONE);
                /* ボタンの処理 */
                vm.softKeyPress(VIEW_ITEM.HTTP_REQUEST);
                break;
            default:
                HmdectLog.e("invalid case:" + viewid);
                break;
        }
    }

    /** set dialog*/
    @Override
    public void setDialog() {
        // This override and the two below only delegate to the base activity.
        super.setDialog();
    }

    /** set toast*/
    @Override
    public void setToast(){
        super.setToast();
    }

    /** set INS*/
    @Override
    public void setIns() {
        super.setIns();
    }
}
