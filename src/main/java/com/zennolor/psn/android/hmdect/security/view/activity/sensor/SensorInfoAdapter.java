/*
 * Turns the SensorData list built by SensorInfoActivity into history rows. getCount and getItem
 * read the list passed to the constructor. getView inflates row_sensor_info for each position and
 * fills it with the detection text from getDetectText and the already formatted operation date.
 * getDetectText combines alertKind, alertMode and deviceKind into one string, and getView paints
 * error kinds red.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.sensor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.model.SecurityModelInterface;
import com.zennolor.psn.android.hmdect.security.model.SensorData;

import java.util.List;

/* ***************************************************************************
 * MEMO
 * [概要]   ListViewに渡すためのアダプタクラス
 * [備考]   SensorInfoActivityから生成。
*************************************************************************** */
public class SensorInfoAdapter extends BaseAdapter {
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
    public SensorInfoAdapter(Context context, List<SensorData> data) {
        this.mContext = context;
        // The list is kept as given, not copied. It must not be null, since getCount calls size()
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
        // Positions past the last index give null, which getView treats as having no row to build.
        // For example, with 3 rows, position 3 gives null.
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
        // The id is just the position, so it follows list order rather than row content.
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
        // convertView is returned as is only when there is no item for the position. Otherwise a
        // fresh row is inflated on every call and convertView is not reused.
        View view = convertView;

        /* リストに表示する一件分のデータを取得する */
        SensorData item    = (SensorData) getItem(position);
        if (item != null) {
            /* リストの1項目分の表示レイアウトを設定する */
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.row_sensor_info, null);
            /*----------------------------------*/
            // 動作内容の表示設定
            // get alert data
            String strSetting = getDetectText(item);
            // setting icon and string
            TextView  sensorMode = (TextView)view.findViewById(R.id.row_sensor_mode);
            sensorMode.setText(strSetting);
            // set text color (filter exchange / filter cleaning は除く)
            int alertKind = item.getAlertKind();
            // Negative alertKinds are error entries and are painted red, except -9 and -10, which
            // keep the layout's colour. For example, -2 is red, while -9 and 3 are not.
            if( (alertKind < 0) &&
                    ( item.getAlertKind() != -9 &&
                            item.getAlertKind() != -10   ) ){
                int waringColor = mContext.getResources().getColor(R.color.red);
                sensorMode.setTextColor(waringColor);
            }
            /*----------------------------------*/
            /*----------------------------------*/
            // 動作時間の表示設定
            TextView  sensorTime = (TextView)view.findViewById(R.id.row_sensor_time);
            // time
            sensorTime.setText(item.getOperationDate());
        }
        return view;
    }

    /* ******************************************************************************
     * MEMO
     * [機能]       検出テキストを取得する
     * [解説]
     * [備考]　(返り値)戻り値は設定テキストとディレイテキストを加えた用意文字列
     * @param       data センサーデータ
     * @return      表示文字列
     ****************************************************************************** */
    private String getDetectText( SensorData data ){
        // アラート種類 | ステータスコード(alertKind) :
        // -1: out of range 不検出（範囲外）
        // -2: low battery  不検出（低電圧）
        // -3: device defect デバイス不具合
        // -7, -11: Malfunction 故障
        // -8: device mismatch
        // -9: filter exchange
        // -10: filter cleaning
        // 1: entry delay / alert call
        // 3: Exit Delay 退出時の遅延
        // 9: power outage 停電発生
        // 10: power recovery 停電復旧
        // エラー文字列取得
        String detectString = "";
        // Three shapes of text are built. -3, -7, -8, -9, -10 and -11 get fixed texts. Other
        // negatives get "sensor_error : " plus a reason. Zero and above get "sensor_detect : "
        // plus the alert mode, optionally followed by a bracketed note.
        int alertKind = data.getAlertKind();
        // defect error
        switch( data.getAlertKind() ){
            // error異常系（動作が異なる場合のみ）
            case -3:
                // For -3, isDeviceKindFan decides the wording: fan kinds read as malfunction, any
                // other kind as device defect.
                if(  SecurityModelInterface.getInstance().isDeviceKindFan(data.getDeviceKind()) ){
                    // device_kindがFANの場合
                    detectString = mContext.getString(R.string.sensor_error)
                                 + " : "
                                 + mContext.getString(R.string.e_malfunction);
                }
                else{
                    // そのほかの場合
                    detectString = mContext.getString(R.string.sensor_error)
                                 + " : "
                                 + mContext.getString(R.string.device_defect);
                }
                break;
            // -11 and -7 share the malfunction text, the same text a fan gets for -3.
            case -11:
            case -7:
                detectString = mContext.getString(R.string.sensor_error)
                             + " : "
                             + mContext.getString(R.string.e_malfunction);
                break;
            case -8:
                detectString = mContext.getString(R.string.sensor_error)
                             + " : "
                             + mContext.getString(R.string.e_device_mismatch);
                break;
            // The two filter notices have no sensor_error prefix, matching their exclusion from
            // red in getView.
            case -9:
                detectString = mContext.getString(R.string.e_filter_exchange);
                break;
            case -10:
                detectString = mContext.getString(R.string.e_filter_cleaning);
                break;
            default:
                // A negative kind without its own case gets a reason only if it is -1 or -2. For
                // example, -4 yields the error label followed by " : " and nothing after it.
                if( alertKind < 0 ){
                    // error検出系
                    detectString = mContext.getString(R.string.sensor_error);
                    detectString += " : ";
                    if( alertKind == -2 ){
                        // 低電量文字列付加
                        detectString += mContext.getString(R.string.low_battery);
                    }
                    else if( alertKind == -1 ){
                        // out of rangeの場合はdefect文字列のみ
                        detectString += mContext.getString(R.string.out_of_range);
                    }
                }
                else{
                    // 通常系
                    detectString = mContext.getString(R.string.sensor_detect);
                    detectString += " : ";
                    // 種類毎に分岐
                    int alertMode = data.getAlertMode();
                    // An alertMode outside 0 to 2 is logged and the method returns early, so no
                    // alertKind note is added. For example, mode 5 gives only the detection label
                    // and " : ".
                    switch( alertMode ){
                        case 0:
                            detectString += mContext.getString(R.string.sensor_disarm);
                            break;
                        case 1:
                            detectString += mContext.getString(R.string.setting_at_home);
                            break;
                        case 2:
                            detectString += mContext.getString(R.string.setting_away);
                            break;
                        default:
                            HmdectLog.e("invalid alertMode:" + alertMode);
                            return detectString;
                    }
                    // For alertKind 1, a deviceKind of 9 gets the alert-call note on the same
                    // line, and any other kind gets the entry-delay note on a new line. Kind 3
                    // adds the exit-delay note on a new line, and 9 and 10 add power notes on the
                    // same line. Other non-negative kinds add nothing. For example, kind 3 with
                    // mode 2 gives the detection label, " : ", the away string, a line break and
                    // the bracketed exit-delay string.
                    if( alertKind == 1 ){
                        // KCRの場合はアラートコール、それ以外は侵入遅延
                        if( data.getDeviceKind() == 9 ){
                            detectString += " (" + mContext.getString(R.string.alert_call)
                                                + ")";
                        }
                        else{
                            detectString += "\n(" + mContext.getString(R.string.sensor_entry_delay)
                                                  + ")";
                        }
                    }
                    else if( alertKind == 3 ){
                        // 退出時遅延の場合は遅延文字列付加
                        detectString += "\n(" + mContext.getString(R.string.exit_delay)
                                              + ")";
                    }
                    else if( alertKind == 9 ){
                        // 停電発生文字列付加
                        detectString += " (" + mContext.getString(R.string.battery_box_power_outage)
                                             + ")";
                    }
                    else if( alertKind == 10 ){
                        // 停電復旧文字列付加
                        detectString += " (" + mContext.getString(R.string.battery_box_power_recovery)
                                             + ")";
                    }
                }
                break;
        }
        return detectString;
    }
}
