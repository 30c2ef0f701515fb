/*
 * List adapter for the arm settings screen, where each row is one map of strings. Each map holds a
 * device name, a sensor-behavior text shown as it is, and a numeric device kind that picks the row
 * icon. getView inflates a fresh row and fills it from these three keys, and selectImageAlert maps
 * the kind code to a drawable.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;

import java.util.HashMap;
import java.util.List;

public class SettingArmAdapter extends ArrayAdapter<HashMap<String, String>>{


    /**
     * Keys that each row map must provide; the value under the kind key must parse as an int.
     */
    public static final String DEVICE_KAIND = "device";
    public static final String DEVICE_SENSORBEHAVIOR = "SensorBehavior";
    public static final String DEVICE_NAME = "Name";

    /**
     * Kept so getView can obtain the layout inflater.
     */
    private Context mContext = null;

    public SettingArmAdapter(Context context, List<HashMap<String, String>> objects) {
        super(context, 0, objects);
        mContext = context;
    }
    

    @Override
    public long getItemId(int position) {
        // The row position serves as the item id, so ids follow list order rather than the device.
        return position;
    }
        
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HashMap<String, String> data = getItem(position);

        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call and convertView is not used.
        View  settinglistadapter = inflater.inflate(R.layout.row_arm_setting, null);

        ImageView deviceSensortypeimage = (ImageView) settinglistadapter.findViewById(R.id.row_arm_image);
        TextView deviceName = (TextView) settinglistadapter.findViewById(R.id.row_device_name);
        TextView settingState = (TextView) settinglistadapter.findViewById(R.id.row_setting_state);
        
        // Default icon passed to selectImageAlert, which keeps it for any kind code it does not
        // list.
        int viewID = R.drawable.top_sensor;
        
        String DeviceName = data.get(DEVICE_NAME);
        deviceName.setText(DeviceName);
        
        String state = data.get(DEVICE_SENSORBEHAVIOR);
        settingState.setText(state);
        
        viewID = selectImageAlert(data, viewID);
     
        deviceSensortypeimage.setImageResource(viewID);
        
        return settinglistadapter;
    }

    /**
     * Returns viewID unchanged for unlisted codes: kind 9 keeps top_sensor, while kind 4 gives
     * sal_window_open. A null map gives top_sensor.
     */
    private int selectImageAlert(HashMap<String, String> data, int viewID) {
        if (data == null) {
            viewID = R.drawable.top_sensor;
        } else {
            // Integer.parseInt throws NumberFormatException when the kind is missing or not a
            // number, so such a row fails to render.
            int check=Integer.parseInt(data.get(DEVICE_KAIND));
            

            switch (check) {
            // Codes 0, 1, 3, 5, 7 and 14 all map to the door icon; 16 and 17 share the garage
            // icon, and 20 and 21 share the switch icon.
            case 0:
                viewID = R.drawable.sal_door;
                break;
            case 1:
            case 3:
            case 7:
            case 14:
                viewID = R.drawable.sal_door;
                break;
            case 2:
                viewID = R.drawable.sal_camera;
                break;
            case 4:
                viewID = R.drawable.sal_window_open;
                break;
            case 5:
                viewID = R.drawable.sal_door;
                break;
            case 6:
                viewID = R.drawable.sal_motion;
                break;
            case 11:
                viewID = R.drawable.sal_glassbreak;
                break;
            case 13 :
                viewID = R.drawable.sal_bub;
                break;
            case 16:
                viewID = R.drawable.sal_garagesensor;
                break;
            case 17:
                viewID = R.drawable.sal_garagesensor;
                break;
            case 18:
                viewID = R.drawable.sal_sensorlight;
                break;
            case 20:
            case 21:
                viewID = R.drawable.sal_smartswitch;
                break;
            case 132:
                viewID = R.drawable.hdcam_sal_hdcam_lightblue;
                break;
            default:
                break;
            }
        }
        return viewID;
    }
    
}
