/*
 * Adapter that renders each usage entry as a single text line of display date and consumed power.
 * getView reads date and usage from the entry's JSON, formats the date through
 * SecurityModelInterface and appends the power unit string from the application resources.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.plug;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.model.MyApplication;
import com.zennolor.psn.android.hmdect.security.model.SecurityModelInterface;
import com.zennolor.psn.android.hmdect.security.model.SmartPlugData;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * リストビューへデータを格納するアダプター
 */
public class SmartPlugPowerAdapter extends BaseAdapter {

    private Context mContext;
    private List<SmartPlugData> mPlugList;
    public SmartPlugPowerAdapter(Context context, List<SmartPlugData> data){
        this.mContext = context;
        this.mPlugList = data;
    }

    @Override
    public int getCount() {
        return mPlugList.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions past the end give null, and getView then leaves the row unbound.
        return (position > mPlugList.size() - 1) ? null : mPlugList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        // Inflates a row only when no recycled view is passed in.
        if(v == null){
            LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = inflater.inflate(R.layout.row_smart_plug_power, null);
        }
        SmartPlugData data = (SmartPlugData)getItem(position);
        if (data != null) {
            //日付と電力量
            TextView vDate = (TextView)v.findViewById(R.id.row_plug_date);

            JSONObject obj = data.getJsonData();

            try {
                String moveDate = obj.getString("date");

                // reliabilityOfTime is optional and treated as false when missing.
                String time = SecurityModelInterface.dateOnly2DisplayString(moveDate, obj.optBoolean("reliabilityOfTime", false));

                double elec_power = obj.getDouble("usage");
                MyApplication myapplication = MyApplication.getInstance();
                String power_unit = myapplication.getString(R.string.power_unit);

                // For usage 1.5 the value part is "1.50 " followed by the unit string;
                // String.format uses the default locale, so the decimal separator can differ.
                vDate.setText(time + "  :  " + String.format("%.2f "+power_unit, elec_power));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return v;
    }
}
