/*
 * Shows which device was just registered, using the device kind and number from the model's
 * notification data. onCreate fills two lookup tables, one from kind code to display name and one
 * to drawable, then draws once; refleshView redraws later on the handler's thread. The name table
 * decides whether a kind is known, so the image table holds an entry for each of its keys. Leaving
 * through the OK button or the back key returns to the home view.
 */
package com.zennolor.psn.android.hmdect.security.view.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.security.model.DeviceActionInfoData;
import com.zennolor.psn.android.hmdect.security.notification.SecurityNotification;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;

public class DeviceRegisteredActivity extends SecurityBaseActivity implements
        View.OnClickListener {

    /**
     * Keyed by device kind code and filled only in onCreate, so before that every kind reads as
     * unknown. Codes 15, 19 and 24 have no entry.
     */
    SparseArray<String> mMapKindToName;
    /**
     * Has the same keys as mMapKindToName. get returns 0 for a missing key, which is why the name
     * table, not this one, is checked to tell known kinds apart.
     */
    SparseIntArray mMapKindToImage;
    
    private ImageView mDeviceImg;
    private TextView mRegistNameTxt;

    public DeviceRegisteredActivity() {
        mMapKindToName = new SparseArray<String>();
        mMapKindToImage = new SparseIntArray();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setActionBarSensorAlert();
        setActionBarTitle(R.string.setting_device_registered);

        this.setContentView(R.layout.device_registered);

        findViewById(R.id.ok_button).setOnClickListener(this);
        mRegistNameTxt = (TextView) findViewById(R.id.registName);
        mDeviceImg = (ImageView) findViewById(R.id.device_image);
        // -- initialize list map
        mMapKindToName.put(1, getString(R.string.setting_a_type_device));
        
        mMapKindToName.put(2, getString(R.string.camera));     // camera
        mMapKindToName.put(3, getString(R.string.setting_device_kind_smart_plug));     // smart plug
        // Kinds 4 and 5 share one name but get different images (window and door); kinds 16 and 17
        // share both name and image.
        mMapKindToName.put(4, getString(R.string.setting_device_kind_window_door_sensor)); // door/window
                                                                                          // sensor
        mMapKindToName.put(5, getString(R.string.setting_device_kind_window_door_sensor)); // door/window
                                                                                          // sensor
        mMapKindToName.put(6, getString(R.string.setting_device_kind_motion_sensor));      // human
                                                                                          // detect
                                                                                          // sensor
        mMapKindToName.put(7, getString(R.string.phone));      // phone
        mMapKindToName.put(8, getString(R.string.setting_device_kind_keypad));      // keypad
        mMapKindToName.put(9, getString(R.string.setting_device_kind_keychain_remote));      // keychain
                                                                                            // remote
        mMapKindToName.put(10, getString(R.string.setting_device_kind_water_leak));      // water leak
        mMapKindToName.put(11, getString(R.string.setting_device_kind_glass_break));      // glass break
        mMapKindToName.put(12, getString(R.string.setting_device_kind_siren));      // siren
        mMapKindToName.put(13, getString(R.string.setting_device_kind_battery_box));      // battery
        // box
        mMapKindToName.put(16, getString(R.string.setting_device_kind_garage_otherdoor_sensor));
        mMapKindToName.put(17, getString(R.string.setting_device_kind_garage_otherdoor_sensor));
        mMapKindToName.put(18, getString(R.string.setting_device_kind_outdoor_motion_light));
        mMapKindToName.put(20, getString(R.string.setting_device_kind_dimmer_switch));
        mMapKindToName.put(21, getString(R.string.setting_device_kind_onoff_switch));
        // Kind 132 is also special-cased in refleshViewReal, where its name is shown without a
        // device number.
        mMapKindToName.put(132, getString(R.string.hdcam_hd_camera));
        mMapKindToName.put(23, getString(R.string.e_supply_air_fan));
        mMapKindToName.put(25, getString(R.string.e_range_hood));
        mMapKindToName.put(26, getString(R.string.e_dumper));
        mMapKindToName.put(22, getString(R.string.e_ventilation_fan));
        
        // set image map
        mMapKindToImage.put(1, R.drawable.sa_phone);
        
        mMapKindToImage.put(2, R.drawable.sa_camera); // camera
        mMapKindToImage.put(3, R.drawable.sa_plug); // smart plug
        mMapKindToImage.put(4, R.drawable.sa_window); // door/window
                                                      // sensor
        mMapKindToImage.put(5, R.drawable.sa_door); // door/window
                                                    // sensor
        mMapKindToImage.put(6, R.drawable.sa_motion); // human
                                                      // detect
                                                      // sensor
        mMapKindToImage.put(7, R.drawable.sa_phone); // phone
        mMapKindToImage.put(8, R.drawable.sa_akp); // keypad
        mMapKindToImage.put(9, R.drawable.sa_kcr); // keychain
                                                   // remote
        mMapKindToImage.put(10, R.drawable.sa_waterleak); // water
                                                          // leak
        mMapKindToImage.put(11, R.drawable.sa_glassbreak); // glass
                                                           // break
        mMapKindToImage.put(12, R.drawable.sa_siren); // siren
        mMapKindToImage.put(13, R.drawable.sa_bub); // battery
                                                    // box
        mMapKindToImage.put(16, R.drawable.sa_garagesensor); // garage
                                                             // door
        mMapKindToImage.put(17, R.drawable.sa_garagesensor); // other
                                                             // door
        mMapKindToImage.put(18, R.drawable.sa_sensorlight);
        mMapKindToImage.put(20, R.drawable.sa_smartswitch);
        mMapKindToImage.put(21, R.drawable.sa_smartswitch);
        mMapKindToImage.put(132, R.drawable.sa_hdcam);
        mMapKindToImage.put(23, R.drawable.sa_fan);
        mMapKindToImage.put(22, R.drawable.sa_fan);
        mMapKindToImage.put(25, R.drawable.sa_rangefood);
        mMapKindToImage.put(26, R.drawable.sa_damperopen);
        
        
        // This entry is added to both tables together, which keeps their key sets equal.
        mMapKindToName.put(14, getString(R.string.repeater));              // repeater
        mMapKindToImage.put(14, R.drawable.sa_relayantenna); // repeater
        
        // Called directly rather than through refleshView, so the first draw happens inside
        // onCreate before any handler post.
        refleshViewReal();
    }
    
    @Override
    public void onPause() {
        super.onPause();

        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Clears notification id 500 each time the screen is paused, whether it is being left or
        // only covered.
        nm.cancel(500);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ok_button: {
                // The registered notification is cancelled for the base the user has selected, and
                // then the home view is shown.
                int iBaseNumber = mSecurityModelInterface.getUserSelectedBaseNumberWrapper();
                SecurityNotification.getInstance().cancelRegisteredNotify(iBaseNumber);
                vm.setView(VIEW_KEY.START_HOME);
                break;
            }

            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Switches to the home view and still passes the key to the superclass, so its default
            // back handling runs as well.
            vm.setView(VIEW_KEY.START_HOME);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void refleshView() {
        // Posted to mHandler so the text and image views are updated on the handler's thread, not
        // on the caller's.
        mHandler.post(new Runnable() {
            
            @Override
            public void run() {
                refleshViewReal();
            }
        });
      
    }
    
    /**
     * Sets view contents directly, so it must run on the UI thread. refleshView wraps it for other
     * callers.
     */
    public void refleshViewReal() {
        DeviceActionInfoData deviceActionInfoData = mSecurityModelInterface.getNotifyDataOther();
        String deviceName = null;
        
        int iKind = deviceActionInfoData.getDeviceKind();
        // For an unknown kind the image changes and the name text is cleared.
        if (mMapKindToName.get(iKind) == null) {
            // it is not displayed because unknown
            mRegistNameTxt.setText("");
            mDeviceImg.setImageResource(R.drawable.sa_node_add_unknown);
        } else {
                // the HD camera is shown without its device number
                if(iKind != 132) {
                    // Example: kind 3 with device number 2 gives the smart-plug name, a space,
                    // then 2.
                    deviceName = mMapKindToName.get(iKind) + " " + deviceActionInfoData.getDeviceNo();
                } else {
                    deviceName = mMapKindToName.get(iKind);
                }
                mRegistNameTxt.setText(deviceName);
                // This lookup finds a drawable because every key of the name table also has an
                // image entry.
                mDeviceImg.setImageResource(mMapKindToImage.get(iKind));
        }
    }
}
