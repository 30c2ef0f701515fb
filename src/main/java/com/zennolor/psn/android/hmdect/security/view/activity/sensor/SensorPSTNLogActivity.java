/*
 * Shows the log of PSTN calls as a list, replacing each destination number with a registered name
 * where one matches. onCreate shows the no-item text, hides the list and requests the
 * SENSOR_PSTN_CALLING_LOG data, and the update button repeats that request. notifyHttpRequest
 * posts the response to mHandler. refleshViewReal then builds SensorData rows for
 * SensorPSTNLogAdapter, resolving names through convertNumberToName against the response's
 * destinationList. A failed response, an empty log or a JSON error all end with the list hidden
 * and the no-item text shown.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.sensor;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.security.model.SecurityModelInterface;
import com.zennolor.psn.android.hmdect.security.model.SensorData;
import com.zennolor.psn.android.hmdect.security.network.SecurityJsonInterface;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/* ***************************************************************************
 * MEMO
 * [概要]   Sensor PSTN Log画面を実装する
 * [備考]   なし
*************************************************************************** */
public class SensorPSTNLogActivity extends BaseSensorActivity implements View.OnClickListener {;
    /* Viewバインダ ***************************************************************************/
    private TextView mListNoItem     = null;
    private ListView mListSensorInfo = null;
    /**
     * The update button is never hidden on this screen, so a new request can be made at any time.
     */
    private Button mUpdate = null;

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
        setActionBarSensorPSTN();
        // コンテントViewをセットする.
        setContentView(R.layout.sensor_pstn_log);

        mUpdate = (Button) findViewById(R.id.update);
        mUpdate.setOnClickListener(this);

        // リストビュー
        mListSensorInfo = (ListView) findViewById(R.id.list_sensor_calling);
        // The list starts hidden and the no-item text shown, so the empty state is what appears
        // until a response with rows arrives.
        mListSensorInfo.setVisibility(View.GONE);

        // リスト表示データなし
        mListNoItem = (TextView) findViewById(R.id.list_no_item_text);
        mListNoItem.setVisibility(View.VISIBLE);

        // The view key is set just before the request, and only when the activity is not
        // finishing.
        if (!isFinishing()) {
            vm.setViewKey(VIEW_KEY.SENSOR_PSTN_CALLING_LOG);
            vm.softKeyPress(VIEW_ITEM.HTTP_REQUEST);
        }
    }

    /* ***********************************************************************
     * MEMO
     * [機能]   取得した電話番号を名前変換する
     * [解説]
     * [備考]   なし
     *
     * @param   destinationList:全宛先情報
     * @param   number:電話番号
     * @return  名前（ない場合は電話番号）
     ********************************************************************** */
    private String convertNumberToName(JSONArray destinationList, String number){
        // Returns the name of the first destinationList entry whose number equals the given
        // number. It returns the number itself when the list is absent, when no entry matches, or
        // when the matching entry's name is empty. A null number gives an empty string. For
        // example, a number that matches an entry named "Home" returns "Home".
        if( destinationList == null ){
            // 宛先情報なし
            return number;
        }
        if( number == null ){
            number = new String();
            return number;
        }

        // Entries are scanned in array order, so when numbers repeat only the first match counts,
        // even if its name is empty.
        for( int i=0; i<destinationList.length(); i++ ){
            // 宛先情報
            JSONObject destinationInfo = destinationList.optJSONObject(i);
            // 電話番号
            String telnumber = SecurityModelInterface.getString(destinationInfo, "number", "");
            // A log with no destination reads as "", which would equal the "" default of an
            // entry without a number, so an empty number never matches an entry.
            if (!number.isEmpty() && number.equals(telnumber)) {
                // 名前取得
                String name = SecurityModelInterface.getString(destinationInfo, "name", "");
                if (!name.isEmpty()) {
                    // 名前あり
                    return name;
                }
                // 名前なし
                return number;
            }
        }
        // 登録がない場合
        return number;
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
        // reqCode and queueItem are ignored. The result is posted to mHandler so the view changes
        // run on that handler's thread, and JSON errors are handled inside refleshViewReal.
        mHandler.post(new Runnable() {
            public void run() {
                refleshViewReal( reqResult, jObj);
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
    private void refleshViewReal( int reqResult, JSONObject jObj ) {
        // A non-200 status or a missing body shows the empty state without any parsing.
        if( jObj == null || reqResult != 200 ) {
            mListSensorInfo.setVisibility(View.GONE);
            mListNoItem.setVisibility(View.VISIBLE);
            return;
        }
        try{
            // Body展開
            JSONObject jObjData = jObj.getJSONObject("data");
            // 通話履歴情報
            JSONArray itemArray = jObjData.getJSONArray("callingLogs");
            // destinationList is optional: optJSONArray gives null when it is absent, and names
            // then stay as raw numbers. "data" and "callingLogs" are required, and a missing one
            // throws into the catch below.
            JSONArray destinationList = jObjData.optJSONArray("destinationList");


            // 通話履歴を開始時刻でソート
            JSONArray jCallingLogs = SecurityJsonInterface.sortString(itemArray,"operationDate");
            // 内容ある場合
            if( jCallingLogs != null && jCallingLogs.length() > 0 ){
                // The list is made visible before the rows are parsed. If parsing throws partway
                // through, the catch hides it again.
                mListNoItem.setVisibility(View.GONE);
                mListSensorInfo.setVisibility(View.VISIBLE);
                // 通話履歴リスト生成
                List<SensorData>  arryList = new ArrayList<SensorData>();
                /** 1: 通話履歴件数分 %***/
                for(int i=0;i<jCallingLogs.length();i++){
                    /** 通話履歴取得 %***/
                    JSONObject tmpData = jCallingLogs.getJSONObject(i);
                    // リスト用データ生成
                    SensorData data = new SensorData();
                    // PSTN宛先（電話番号を名前変換）
                    String number = SecurityModelInterface.getString(tmpData,"destination","");
                    // destination defaults to "", which convertNumberToName returns unchanged
                    // because an empty number never matches an entry.
                    data.setDestination(convertNumberToName(destinationList,number));
                    // date and time
                    boolean timeFlg = SecurityModelInterface.getBoolean(tmpData, "reliabilityOfTime", false);
                    String time = SecurityModelInterface.getString(tmpData,  "operationDate", "");
                    data.setOperationDate(SecurityModelInterface.date2DisplayString(time,timeFlg));
                    // result
                    data.setResult(SecurityModelInterface.getInt(tmpData, "result", 0));
                    // A missing result defaults to 0, which the adapter shows as success.
                    arryList.add(data);
                }
                // A new adapter is set for each response, replacing the previous rows.
                SensorPSTNLogAdapter adapter = new SensorPSTNLogAdapter(getApplicationContext(), arryList);
                mListSensorInfo.setAdapter(adapter);
            }else{
                // 内容なし
                mListSensorInfo.setVisibility(View.GONE);
                mListNoItem.setVisibility(View.VISIBLE);
            }
        }catch (JSONException e) {
            e.printStackTrace();
            mListSensorInfo.setVisibility(View.GONE);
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
        switch (v.getId())
        {
            case R.id.update:
                mListSensorInfo.setVisibility(View.GONE);
                mListNoItem.setVisibility(View.VISIBLE);
                // The view key is set again before each request, as in onCreate.
                vm.setViewKey(VIEW_KEY.SENSOR_PSTN_CALLING_LOG);
                vm.softKeyPress(VIEW_ITEM.HTTP_REQUEST);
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
