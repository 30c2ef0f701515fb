/*
 * Backs the per-device list on the damper and fan settings screen, one row per FanDumperData,
 * showing the device name, a button for its cooperating fan and two toggles for temperature- and
 * humidity-linked control. The static createItems turns a JSONArray into the item list, and
 * setItems installs that list as the adapter's data. getView binds each row. A tap on the fan
 * button is passed to the activity's selectFan with the row's item. A tap on a toggle flips the
 * matching flag directly on the held list and refreshes the rows. Whether a toggle may be turned
 * on depends on isExistSupply, which reads the "e_cooperate_fans" entry of the shared settings
 * map.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.setting;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.security.model.SecurityModelInterface;
import com.zennolor.psn.android.hmdect.security.model.SettingData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * ダイクトロール/換気扇の個別設定画面のListView用アダプタです。
 */
public class SettingDeviceFanDumperAdapter extends BaseAdapter {

    /**
     * Owning activity, used to inflate rows, read string resources and receive selectFan calls.
     */
    private SettingDeviceFanDumperActivity mActivity;
    /**
     * Null until setItems is called; the toggle handlers in getView write straight into this list.
     */
    private ArrayList<FanDumperData> mDataArray;

    /**
     * リスト項目を取得
     *
     * @return リスト項目
     */
    public ArrayList<FanDumperData> getList() {
    	// Returns the held list itself, so the caller sees every toggle change made through the
    	// rows.
    	return mDataArray;
    }

    /**
     * コンストラクタ
     * 
     * @param activity SettingDeviceFanDumperActivity
     */
    public SettingDeviceFanDumperAdapter(SettingDeviceFanDumperActivity activity) {
        this.mActivity = activity;
    }

    /**
     * リスト項目設定メソッド
     * 
     * @param dataArray リスト項目
     */
    public void setItems(ArrayList<FanDumperData> dataArray) {
        // The list is kept by reference, not copied, so later edits by the caller show up on the
        // next redraw.
        this.mDataArray = dataArray;
        // Makes the ListView ask getCount and getView again for the new data.
        notifyDataSetChanged();
    }

    /**
     * 要素数取得メソッド
     * @return  要素数
     * @see android.widget.Adapter#getCount()
     */
    @Override
    public int getCount() {
        // A list not yet set counts as empty, so the ListView draws no rows.
        return (mDataArray == null) ? 0 : mDataArray.size();
    }

    /**
     * リスト項目取得メソッド
     * @param position リスト項目のインデックス
     * @return  リスト項目
     * @see android.widget.Adapter#getItem(int)
     */
    @Override
    public FanDumperData getItem(int position) {
    	// With a list set, a position outside 0..size-1 throws IndexOutOfBoundsException from
    	// ArrayList.get.
    	return mDataArray == null ? null : mDataArray.get(position);
    }

    /**
     * リスト項目ID取得メソッド
     * @param position リスト項目のインデックス
     * @return  リスト項目ID
     * @see android.widget.Adapter#getItemId(int)
     */
    @Override
    public long getItemId(int position) {
        FanDumperData item = getItem(position);
        // The device number serves as the row id; 0 is returned only when the slot holds no item.
        return item == null ? 0L : item.getDeviceNo();
    }

    /**
     * リスト項目検索メソッド
     * 
     * @param id ID
     * @return  リスト項目
     */
    public FanDumperData findItemById(long id) {
        // Linear scan returning the first item whose device number equals id; for device numbers 5
        // and 7, findItemById(7) returns the second item, and an unknown id or a missing list
        // gives null.
        if(mDataArray != null) {
            int count = mDataArray.size();
            for (int i=0; i<count; i++) {
            	FanDumperData item = getItem(i);
                if (item != null && item.getDeviceNo() == id) {
                    return item;
                }
            }
            return null;
        } else {
            return null;
        }
    }


    /**
     * リスト項目描画メソッド
     * @param position   項目インデックス
     * @param convertView ビュー
     * @param parent      親ViewGroup
     * @return View
     * @see android.widget.Adapter#getView(int, View, ViewGroup)
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
    	final ViewHolder holder;
        final FanDumperData item;
        // Row views are recycled, so the child views are looked up only when a row is first
        // inflated and are kept in the tag for later reuse.
        if (convertView == null) {
            holder = new ViewHolder();
            // Passing the parent with attachToRoot false gives the row the parent's layout params
            // without adding it to the parent.
            convertView = mActivity.getLayoutInflater().inflate(R.layout.setting_device_fan_dumper_row, parent, false);
            holder.textViewDumperName = (TextView)convertView.findViewById(R.id.textview_dumper_name);
            holder.buttonFanChange = (Button)convertView.findViewById(R.id.button_fan_cooperate_change);
            holder.tgButtonAutoTemp = (ToggleButton) convertView.findViewById(R.id.tg_button_auto_temp);
            holder.tgButtonAutoHum = (ToggleButton) convertView.findViewById(R.id.tg_button_auto_hum);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        item = getItem(position);
        holder.textViewDumperName.setText(item.getDeviceName());
        // A cooperating fan number of 0 means no fan is linked; the button then shows the "none"
        // string in parentheses, the same text the selection screen uses for its none entry.
        if (item.getCooperateFanNo() == 0) {
            String noneText = mActivity.getString(R.string.setting_time_setting_none);
            holder.buttonFanChange.setText("(" + noneText + ")");
        } else {
            holder.buttonFanChange.setText(item.getCooperateFanName());
        }

        // A new listener is made on every bind so that it captures this row's current item rather
        // than the item a recycled view last showed.
        View.OnClickListener itemClickListener = new View.OnClickListener() {
            public void onClick(View v) {
                switch (v.getId()){
                case R.id.button_fan_cooperate_change:
                    mActivity.selectFan(item);
                    break;
                default:
                    break;
                }
            }
        };
        holder.buttonFanChange.setOnClickListener(itemClickListener);

        // Both toggles are enabled again first, because a recycled row may still carry the
        // disabled state of another item.
        holder.tgButtonAutoTemp.setEnabled(true);
        holder.tgButtonAutoHum.setEnabled(true);
        // A toggle is disabled only when no supply device is present and its flag is off, so a
        // flag that is already on can still be turned off; with no supply device, temperature on
        // and humidity off, the temperature toggle stays enabled and the humidity toggle is greyed
        // out.
        if (!isExistSupply() && !item.isAutoControlTemperature()) {
            holder.tgButtonAutoTemp.setEnabled(false);
        }
        if (!isExistSupply() && !item.isAutoControlHumidity()) {
            holder.tgButtonAutoHum.setEnabled(false);
        }
        // Checked state always comes from the model, never from the recycled view.
        holder.tgButtonAutoTemp.setChecked(item.isAutoControlTemperature());
        holder.tgButtonAutoHum.setChecked(item.isAutoControlHumidity());
        // The click flips the model flag at the position captured in this bind instead of reading
        // the toggle, and the refresh then rebinds the checked and enabled states from the model.
        holder.tgButtonAutoTemp.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mDataArray.get(position).setAutoControlTemperature(!mDataArray.get(position).isAutoControlTemperature());
                notifyDataSetChanged();
            }
        });
        holder.tgButtonAutoHum.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mDataArray.get(position).setAutoControlHumidity(!mDataArray.get(position).isAutoControlHumidity());
                notifyDataSetChanged();
            }
        });

        return convertView;
    }

    /**
     *
     * 給気が存在するか否かを確認する
     *
     * @return 給気装置が存在するか否か
     */
    private boolean isExistSupply() {
        // Scans the "e_cooperate_fans" entry of the settings map, taken to be a list of
        // JSONObject, and stops at the first device of kind 23 (supply device); a missing or empty
        // list gives false.
        boolean isExist = false;
        ArrayList<?> jsonFans = (ArrayList<?>) SecurityModelInterface.getInstance().getSettingMap("e_cooperate_fans");
        if (jsonFans != null && jsonFans.size() > 0) {
            for(int index = 0; index < jsonFans.size(); index++) {
                JSONObject device = (JSONObject) jsonFans.get(index);
                // デバイス種別 23: 給気装置
                if (device != null && device.optInt("deviceKind") == 23) {
                    isExist = true;
                    break;
                }
            }
        }

        return isExist;
    }

    /**
     * DATAオブジェクト生成メソッド
     *
     * @param JSONData 取得した換気扇の設定情報
     * @return FanDumperData
     */
    private static FanDumperData createItem(JSONObject JSONData) {
    	// A null object gives a null item; otherwise each field is read with opt getters, so a
    	// missing key becomes "", 0 or false, and a missing cooperateFanNo therefore shows as no
    	// linked fan.
    	FanDumperData data = (JSONData == null) ? null : new FanDumperData();
        if (data != null) {
            // Name and number go through the SettingData setters, while the cooperation fields are
            // written directly because the nested class's private fields are reachable from the
            // outer class.
            data.setDeviceName(JSONData.optString("deviceName"));
            data.setDeviceNo(JSONData.optInt("deviceNo"));
            data.cooperateFanKind = JSONData.optInt("cooperateFanKind");
            data.cooperateFanNo = JSONData.optInt("cooperateFanNo");
            data.cooperateFanName = JSONData.optString("cooperateFanName");
            data.autoControlTemperature = JSONData.optBoolean("autoControlTemperature");
            data.autoControlHumidity = JSONData.optBoolean("autoControlHumidity");
        }
        return data;
    }

    /**
     * DATAオブジェクトリスト作成メソッド
     * 
     * @param inArray DATAオブジェクトのJSONArray
     * @return ArrayList<DATA>
     */
    public static ArrayList<FanDumperData> createItems(JSONArray inArray) {
    	// Never returns null: a null array gives an empty list, and a non-object entry becomes a
    	// null element, so the list length always equals the array length.
    	ArrayList<FanDumperData> array = new ArrayList<FanDumperData>();
        if (inArray != null) {
            for (int i=0; i< inArray.length(); i++) {
                array.add(createItem(inArray.optJSONObject(i)));
            }
            return array;
        } else {
            return array;
        }
    }

    /**
     * ダイクトロール/換気扇の設定情報クラスです。
     */
    public static class FanDumperData extends SettingData implements Cloneable {
    	/** 連携カーテン・換気扇種別 */
        private int cooperateFanKind;
        /** 連携カーテン・換気扇ID */
        private int cooperateFanNo;
        /** 連携カーテン・換気扇名 */
        private String cooperateFanName;
        /** 温度連動操作有効フラグ */
        private boolean autoControlTemperature;
        /** 湿度連動操作有効フラグ */
        private boolean autoControlHumidity;

        /**
         * 連携カーテン・換気扇種別を取得
         *
         * @return 連携カーテン・換気扇種別
         */
        public int getCooperateFanKind() {
        	return cooperateFanKind;
        }

        /**
         * 連携カーテン・換気扇種別を設定
         *
         * @param coopereteFanKind 連携カーテン・換気扇種別
         */
        public void setCooperateFanKind(int coopereteFanKind) {
        	this.cooperateFanKind = coopereteFanKind;
        }

        /**
         * 連携カーテン・換気扇IDを取得
         *
         * @return 連携カーテン・換気扇ID
         */
        public int getCooperateFanNo() {
        	return cooperateFanNo;
        }

        /**
         * 連携カーテン・換気扇IDを設定
         *
         * @param coopereteFanNo 連携カーテン・換気扇ID
         */
        public void setCooperateFanNo(int coopereteFanNo) {
        	this.cooperateFanNo = coopereteFanNo;
        }

        /**
         * 連携カーテン・換気扇名を取得
         *
         * @return 連携カーテン・換気扇名
         */
        public String getCooperateFanName() {
        	return cooperateFanName;
        }

        /**
         * 連携カーテン・換気扇名を設定
         *
         * @param coopereteFanName 連携カーテン・換気扇名
         */
        public void setCooperateFanName(String coopereteFanName) {
        	this.cooperateFanName = coopereteFanName;
        }

        /**
         * 温度連動操作有効フラグを取得
         *
         * @return 温度連動操作有効フラグ
         */
        public boolean isAutoControlTemperature() {
        	return autoControlTemperature;
        }

        /**
         * 温度連動操作有効フラグを設定
         *
         * @param autoControlTemperature 温度連動操作有効フラグ
         */
        public void setAutoControlTemperature(boolean autoControlTemperature) {
        	this.autoControlTemperature = autoControlTemperature;
        }

        /**
         * 湿度連動操作有効フラグを取得
         *
         * @return 湿度連動操作有効フラグ
         */
        public boolean isAutoControlHumidity() {
        	return autoControlHumidity;
        }

        /**
         * 湿度連動操作有効フラグを設定
         *
         * @param audoControlHumidity 湿度連動操作有効フラグ
         */
        public void setAutoControlHumidity(boolean audoControlHumidity) {
        	this.autoControlHumidity = audoControlHumidity;
        }

        /**
         * 複製メソッド
         * @return FanDumperData
         * @see java.lang.Object#clone()
         */
        @Override
        protected FanDumperData clone() {
        	// Object.clone gives a shallow copy; the String fields are shared references. Null is
        	// returned only if super.clone throws.
        	FanDumperData data = null;
            try {
                data = (FanDumperData)super.clone();
            } catch (CloneNotSupportedException e) {
            }
            return data;
        }

        /**
         * 等価評価メソッド
         * @param intput null or FanDumperData
         * @return result 入力データと処理対象インスタンスの内容が一致する場合はtrue
         * @see java.lang.Object#equals(java.lang.Object)
         */
        @Override
        public boolean equals(Object intput) {

            // Expects a FanDumperData. The device name and the cooperating fan name are compared
            // ignoring case, so "Fan A" matches "fan a", while numbers, kind and both flags must
            // match exactly.
            boolean result = false;
            if (intput != null) {
            	FanDumperData compareObject = (FanDumperData) intput;
                if (this.getDeviceName().equalsIgnoreCase(compareObject.getDeviceName())
                        && this.getDeviceNo() == compareObject.getDeviceNo()
                        && this.cooperateFanKind == compareObject.getCooperateFanKind()
                        && this.cooperateFanNo == compareObject.getCooperateFanNo()
                        && this.cooperateFanName.equalsIgnoreCase(compareObject.getCooperateFanName())
                        && this.autoControlTemperature == compareObject.isAutoControlTemperature()
                        && this.autoControlHumidity == compareObject.isAutoControlHumidity()) {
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

            // Returns the SettingData hash unchanged and does not use the cooperation fields that
            // equals compares.
            int result = super.hashCode();

            return result;

        }

    }

    /** 表示アイテム保持クラス：ViewHolder */
    static class ViewHolder {
    	int position;
        /** ダイクトロール/換気扇名 */
        TextView textViewDumperName;
        /** 連携カーテン・換気扇変更ボタン */
        Button buttonFanChange;
        /** 温度連動 操作有効トグル */
        ToggleButton tgButtonAutoTemp;
        /** 湿度連動 操作有効トグル */
        ToggleButton tgButtonAutoHum;
    }

}
