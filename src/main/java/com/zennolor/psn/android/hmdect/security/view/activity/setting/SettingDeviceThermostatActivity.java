/*
 * Shows a two-row thermostat menu and passes taps on to the view manager. onCreate fills listdata
 * with two strings from the app context and binds them through the inner adapter. onItemClick
 * starts the account flow for row 0, and for any other row it sets the new-thermostat flag to
 * false and starts the locations flow. onKeyUp sends Back to the view manager.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.setting;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.model.ModelInterface;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;

public class SettingDeviceThermostatActivity extends BaseDeviceSettingActivity implements
        AdapterView.OnItemClickListener {
    
    private ListView mListView;
    
    /**
     * Adapter over a fixed string array; each row uses the two-line layout with only the first
     * line visible.
     */
    private class TermostatMenuAdapter extends BaseAdapter {
        private String[] mItems;
        private Context mContext;
    
        TermostatMenuAdapter(Context context, String[] item) {
            mContext = context;
            mItems = item;
        }
    
        @Override
        public int getCount() {
            // The row count is the array length, which is two for listdata.
            return mItems.length;
        }
    
        @Override
        public String getItem(int position) {
            return mItems[position];
        }
    
        @Override
        public long getItemId(int position) {
            return position;
        }
    
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
    
            // A recycled row is reused as it is, which works because visibility and text are set
            // again on every call.
            View v = convertView;
            if (v == null) {
                LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = inflater.inflate(R.layout.row_2line_setting, null);
            }
            LinearLayout layout1 = (LinearLayout)v.findViewById(R.id.line1_layout);
            LinearLayout layout2 = (LinearLayout)v.findViewById(R.id.line2_layout);
            TextView line1 = (TextView)v.findViewById(R.id.line1_text);
    
            layout1.setVisibility(View.VISIBLE);
            layout2.setVisibility(View.GONE);
    
            // The text is cleared first so that a null entry shows blank instead of the recycled
            // row's old text.
            line1.setText("");
            String data = getItem(position);
            if (data != null) {
                line1.setSingleLine(false);
                line1.setText(data);
            }
            
            return v;
        }
    }
    
    /**
     * Both entries are null until onCreate fills them, which it does before the adapter is
     * created.
     */
    private String[] listdata = new String[2];
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarSetupBase();
        setActionBarTitle(R.string.thermostat);
        setContentView(R.layout.setting_thermostat);
        
        mListView = (ListView)findViewById(R.id.thermostat_list);
        mListView.setOnItemClickListener(this);
        listdata[0] = ModelInterface.getInstance().getAppContext().getString(R.string.thermostat_my_account);
        listdata[1] = ModelInterface.getInstance().getAppContext().getString(R.string.thermostat_location);
        TermostatMenuAdapter adapter = new TermostatMenuAdapter(this, listdata);
        mListView.setAdapter(adapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        HmdectLog.d("[WebAPI] onItemClick position=" + position + " id=" + id);
        // Only the first row opens the account flow; every other position goes to locations.
        if(position == 0) {
            vm.softKeyPress(VIEW_ITEM.START_THERMOSTAT_ACCOUNT);
        }else{
            vm.setNewThermostat(false);
            vm.softKeyPress(VIEW_ITEM.START_THERMOSTAT_LOCATIONS);
        }
    }
    
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean ret = false;
        // Back is handled on key up and reported as consumed, so super.onKeyUp never sees it;
        // other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            vm.otherPress(VIEW_ITEM.BACK);
            ret = true;
        } else {
            ret = super.onKeyUp(keyCode, event);
        }
        return ret;
    }
}
