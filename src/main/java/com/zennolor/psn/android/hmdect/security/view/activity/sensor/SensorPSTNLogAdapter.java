/*
 * Renders the PSTN call rows built by SensorPSTNLogActivity, inflating one row_sensor_pstn view
 * per entry. getCount and getItem read the list given to the constructor. getView fills in the
 * destination (already turned into a name where possible), the preformatted operation date and a
 * result string chosen from the row's result code.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.sensor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.security.model.SensorData;

import java.util.List;

/* ***************************************************************************
 * MEMO
 * [概要]   ListViewに渡すためのアダプタクラス
 * [備考]   SensorPSTNLogActivityから生成。
*************************************************************************** */
public class SensorPSTNLogAdapter extends BaseAdapter {
    /** Sensor1件分のデータ */
    private List<SensorData>  mData    = null;
    /** コンテキスト */
    private Context           mContext = null;
    
    /* ***********************************************************************
     * MEMO
     * [機能]   コンストラクタ
     * [解説]   なし
     * [備考]   なし
     * @param   context:動作しているActivityのコンテキストオブジェクト
     * @param   data:各画面が保持している共通パラメータデータ
     * @return  なし
     ********************************************************************** */
    public SensorPSTNLogAdapter(Context context, List<SensorData> data) {
        this.mContext = context;
        // The list is kept as given. It must not be null, since getCount and getItem call size()
        // on it.
        this.mData = data;
    }

    /* ***********************************************************************
     * MEMO
     * [機能]   リストの総数を取得する
     * [解説]   なし
     * [備考]   なし
     * @param   なし
     * @return  表示するリストの総数
     ********************************************************************** */
    @Override
    public int getCount() {
        return mData.size();
    }

    /* ***********************************************************************
     * MEMO
     * [機能]   指定リスト項目のデータを取得するメソッド
     * [解説]   なし
     * [備考]   なし
     * @param   position 取得するリスト項目のアイテム番号
     * @return  リスト項目のデータ
     ********************************************************************** */
    @Override
    public Object getItem(int position) {
        // Positions beyond the last index give null, and getView then returns convertView
        // untouched.
        return position > (mData.size() - 1) ? null : mData.get(position);
    }

    /* ***********************************************************************
     * MEMO
     * [機能]   指定リスト項目データのユニークIDを取得するメソッド
     * [解説]   なし
     * [備考]   なし
     * @param   position 取得するリスト項目のアイテム番号
     * @return  リスト項目のユニークID
     ********************************************************************** */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /* ***********************************************************************
     * MEMO
     * [機能]   指定アイテム番号のリスト項目を取得する
     * [解説]   なし
     * [備考]   なし
     * @param   position 取得するリスト項目のアイテム番号
     * @param   convertView:異なるレイアウト（リソース）がある場合に適切なビューを取得する
     * @param   parent:レイアウトオブジェクトの構築のパラメータを使用する
     * @return  リスト一件分のビューオブジェクト(View)
     ********************************************************************** */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call that has an item. convertView is passed back only
        // when there is no item.
        View view      = convertView;

        /* リストに表示する一件分のデータを取得する */
        SensorData item    = (SensorData) getItem(position);
        if (item != null) {
            /* リストの1項目分の表示レイアウトを設定する */
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.row_sensor_pstn, null);
            /*----------------------------------*/
            // 宛先の表示設定

            TextView  sensorName = (TextView)view.findViewById(R.id.row_sensor_name);

            sensorName.setText(item.getDestination());

            // 動作時間の表示設定
            TextView  sensorTime = (TextView)view.findViewById(R.id.row_sensor_time);
            // time
            sensorTime.setText(item.getOperationDate());
            /*----------------------------------*/
            // 結果の表示
            int result = 0;
            // Result codes 0, 1 and 2 map to the success, fail and stop strings. Any other code
            // leaves result at 0.
            switch(item.getResult()){
            case 0:
                result = R.string.sensor_pstn_success;
                break;
            case 1:
                result = R.string.sensor_pstn_fail;
                break;
            case 2:
                result = R.string.sensor_pstn_stop;
                break;
            default:
                break;
            }
            // 0 works as the no-string marker because Android resource ids are never 0. In that
            // case the result view keeps the text the layout gives it, and otherwise setText(int)
            // loads the string resource with that id.
            if(result != 0){
                TextView  sensorResult = (TextView)view.findViewById(R.id.row_sensor_result);
                sensorResult.setText(result);
            }
        }
        return view;
    }

}
