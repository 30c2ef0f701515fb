/*
 * Adapter that turns each SmartPlugData in the shared list into a row with an icon, a name and a
 * time. The name joins a location looked up through the model interface with the device name from
 * the entry's JSON. The time is operationDate formatted by SecurityModelInterface. Rows are
 * recycled through convertView, so the text fields are cleared before they are filled.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.plug;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.security.model.SecurityModelInterface;
import com.zennolor.psn.android.hmdect.security.model.SmartPlugData;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * リストビューへデータを格納するアダプター
 */
public class SmartPlugAlertAdapter extends BaseAdapter {

    /**
     * Shared model instance, used here only to look up the location name for an area number.
     */
    protected SecurityModelInterface mSmi = SecurityModelInterface.getInstance();
    private Context mContext;
    private List<SmartPlugData> mPlugList;

    public SmartPlugAlertAdapter(Context context, List<SmartPlugData> data){
        this.mContext = context;
        // The list is kept by reference, so the rows reflect its contents at the time they are
        // drawn.
        this.mPlugList = data;
    }

    @Override
    public int getCount() {
        return mPlugList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for positions past the last index, which getView treats as nothing to bind;
        // a negative position still reaches List.get.
        return (position > mPlugList.size() - 1) ? null : mPlugList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        // Inflates a new row only when there is no recycled view to reuse.
        if(v == null){
            LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = inflater.inflate(R.layout.row_smart_plug_alert, null);
        }
        SmartPlugData data = (SmartPlugData)getItem(position);
        if (data != null) {
            //ステータス画像
            ImageView vsignalStrength = (ImageView)v.findViewById(R.id.row_plug_status);
            //プラグ名
            TextView vName = (TextView)v.findViewById(R.id.row_plug_name);
            //ステータス時間
            TextView vTime = (TextView)v.findViewById(R.id.row_plug_time);

            // If deviceAreaNo or deviceName is missing, the JSONException skips the rest of the
            // try block. The name and time of this row are then left empty.
            JSONObject obj = data.getJsonData();
            int view_id = 0;
            String name = "";
            // Cleared before parsing because a recycled row still shows the previous entry's text.
            vName.setText("");
            vTime.setText("");

            try {
                int areaNo = obj.getInt("deviceAreaNo");
                String deviceName = obj.getString("deviceName");

                //エリア番号31の場合はエリア名を付けずデバイス名のみ表示する。
                if (areaNo != 31) {
                    String location = mSmi.getLocationName(areaNo);
                    // For area 5 and device name "Heater", the name becomes the location, " : ", a
                    // line break and then "Heater".
                    name = location + " : " + "\n";
                }
                name += deviceName;

                vName.setText(name);
                //前回情報を消す
                vTime.setText("");

                String operationDate = obj.getString("operationDate");
                // A blank or whitespace-only operationDate leaves the time empty;
                // reliabilityOfTime is treated as false when it is absent.
                if (!( operationDate.trim().length() == 0)) {
                    String time = SecurityModelInterface.date2DisplayString(operationDate, obj.optBoolean("reliabilityOfTime", false));
                    vTime.setText(time);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Set after the try block, so every row gets the same drawable, even when parsing
            // failed.
            view_id = R.drawable.pi_overvoltage;
            vsignalStrength.setImageResource(view_id);
        }

        return v;
    }
}
