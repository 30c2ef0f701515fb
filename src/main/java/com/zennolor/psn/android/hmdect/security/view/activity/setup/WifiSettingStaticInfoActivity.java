/*
 * Lets the user choose DHCP or a static IP setup, with IP address, gateway, subnet mask and two
 * DNS servers held in `mSecurityModelInterface`. The address fields are read-only here: tapping
 * one moves the view manager to a separate edit screen, and onResume reloads the model so the new
 * value shows on return. The radio buttons write the DHCP flag to the model straight away, so
 * onCreate keeps a copy of every value and Cancel or Back writes that copy back. OK checks the
 * static addresses before storing them. Each navigation picks the HDCAM_ view keys when the
 * current view is HDCAM_WIFI_STATIC_SETTING and the plain Wi-Fi keys otherwise.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.setup;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.security.view.activity.SecurityBaseActivity;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;
import com.zennolor.psn.android.hmdect.view.manager.ViewManager;

import java.util.ArrayList;
import java.util.List;

public class WifiSettingStaticInfoActivity extends SecurityBaseActivity implements View.OnClickListener {
    /**
     * The first group of views are labels, the second group shows the values; setblind greys out
     * and disables both groups together.
     */
    private RadioButton mRadioDHCP;
    private RadioButton mRadioStatic;
    private TextView mTextIP;
    private TextView mTextGateway;
    private TextView mTextSubnet;
    private TextView mTextDns1;
    private TextView mTextDns2;
    private TextView mEditIPAddr;
    private TextView mEditGateWay;
    private TextView mEditSubnetMask;
    private TextView mEditDNS1;
    private TextView mEditDNS2;
    private Button mOK;
    private Button mCancel;

    /**
     * Values read from the model in onCreate, written back by cancelData.
     */
    private boolean mIsDhcp;
    private String mIpAddr;
    private String mGateWay;
    private String mSubnetMask;
    private String mDns1;
    private String mDns2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setActionBarSetupBase();

        // The same screen serves camera setup and first registration; the title follows the
        // calling view.
        if (vm.getView() == VIEW_KEY.HDCAM_WIFI_STATIC_SETTING) {
            setActionBarTitle(R.string.hdcam_hd_camera_setup);
        } else {
            setActionBarTitle(R.string.first_register_setup);
        }

        setContentView(R.layout.setting_ip_setting_activity);

        mRadioDHCP = (RadioButton) findViewById(R.id.radioDHCP);
        mRadioStatic = (RadioButton) findViewById(R.id.radioStatic);

        mTextIP = (TextView) findViewById(R.id.textIPAddr);
        mTextGateway = (TextView) findViewById(R.id.textGateWay);
        mTextSubnet = (TextView) findViewById(R.id.textSubnetMask);
        mTextDns1 = (TextView) findViewById(R.id.textDNS1);
        mTextDns2 = (TextView) findViewById(R.id.textDNS2);

        mEditIPAddr = (TextView) findViewById(R.id.editIPAddr);
        mEditGateWay = (TextView) findViewById(R.id.editGateWay);
        mEditSubnetMask = (TextView) findViewById(R.id.editSubnetMask);
        mEditDNS1 = (TextView) findViewById(R.id.editDNS1);
        mEditDNS2 = (TextView) findViewById(R.id.editDNS2);

        mOK = (Button) findViewById(R.id.ok);
        mCancel = (Button) findViewById(R.id.cancel);

        mEditIPAddr.setOnClickListener(this);
        mEditGateWay.setOnClickListener(this);
        mEditSubnetMask.setOnClickListener(this);
        mEditDNS1.setOnClickListener(this);
        mEditDNS2.setOnClickListener(this);
        mRadioDHCP.setOnClickListener(this);
        mRadioStatic.setOnClickListener(this);

        mOK.setOnClickListener(this);
        mCancel.setOnClickListener(this);

        // The radios and fields are filled from the model before the copy below is taken, and both
        // read the same model values.
        refleshView();

        // Keep the current values so that cancel can restore them
        mIsDhcp = mSecurityModelInterface.getBaseInfoDHCP();
        mIpAddr = mSecurityModelInterface.getIPAddr();
        mGateWay = mSecurityModelInterface.getGateway();
        mSubnetMask = mSecurityModelInterface.getSubnetMask();
        mDns1 = mSecurityModelInterface.getDNS1();
        mDns2 = mSecurityModelInterface.getDNS2();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Picks up any value changed on a per-field edit screen while this one was hidden.
        refleshView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
          case R.id.ok : {
    
              // IP address and subnet mask are required; gateway and both DNS entries may be left
              // blank.
              if (mRadioStatic.isChecked()) {
                  String ipaddr = mEditIPAddr.getText().toString();
                  String gateway = mEditGateWay.getText().toString();
                  String subnetmask = mEditSubnetMask.getText().toString();
                  String dns1 = mEditDNS1.getText().toString();
                  String dns2 = mEditDNS2.getText().toString();

                  // The checks run in order and stop at the first failure, so at most one warning
                  // dialog appears per OK press.
                  if (decidePassword(ipaddr, false)) {
                      if (decidePassword(subnetmask, false)) {
                          if (decidePassword(gateway, true) && decidePassword(dns1, true)
                                  && decidePassword(dns2, true)) {

                              mSecurityModelInterface.setBaseInfoDHCP(false);
                              mSecurityModelInterface.setIPAddr(ipaddr);
                              mSecurityModelInterface.setGateway(gateway);
                              mSecurityModelInterface.setSubnetMask(subnetmask);
                              mSecurityModelInterface.setDNS1(dns1);
                              mSecurityModelInterface.setDNS2(dns2);

                          } else {
                              // Each break leaves the switch before setView, so the user stays
                              // here to correct the value shown as invalid.
                              break;
                          }
                      } else {
                          break;
                      }
                  } else {
                      break;
                  }
              } else if (mRadioDHCP.isChecked()) {
                  // Under DHCP only the flag is stored; the static values in the model are left as
                  // they are.
                  mSecurityModelInterface.setBaseInfoDHCP(true);
              }
    
              if(vm.getView()==VIEW_KEY.HDCAM_WIFI_STATIC_SETTING){
                  vm.setView(VIEW_KEY.HDCAM_WIFI_PASSWORD);
              }else{
                
                  vm.setView(VIEW_KEY.WIFI_PASSWORD);
              }
              
              break;
          }
          case R.id.cancel : {
              // Writes the onCreate copy back, undoing radio changes and edits made on the field
              // screens.
              cancelData();
              
              if(vm.getView()==VIEW_KEY.HDCAM_WIFI_STATIC_SETTING){
                  vm.setView(VIEW_KEY.HDCAM_WIFI_PASSWORD);
              }else{
                
                  vm.setView(VIEW_KEY.WIFI_PASSWORD);
            }


            break;
          }
          case R.id.radioDHCP : {
              // The model is updated at once, not just on OK, which is why Cancel needs the stored
              // copy.
              setblind(true);
              mSecurityModelInterface.setBaseInfoDHCP(true);
              break;
          }
          case R.id.radioStatic : {
              setblind(false);
              mSecurityModelInterface.setBaseInfoDHCP(false);
              break;
          }
          // Each address field opens its own edit screen; that screen's result is shown by
          // refleshView in onResume.
          case R.id.editIPAddr : {
             
             if(vm.getView()==VIEW_KEY.HDCAM_WIFI_STATIC_SETTING){
                 vm.setView(VIEW_KEY.HDCAM_WIFI_SETTING_IP);
             } else{
            
                 vm.setView(VIEW_KEY.WIFI_SETTING_IP);
             }
            
             
             break;
            }
          case R.id.editSubnetMask : {
              
              if(vm.getView()==VIEW_KEY.HDCAM_WIFI_STATIC_SETTING){
                  vm.setView(VIEW_KEY.HDCAM_WIFI_SETTING_SUBNET);
              }else{
                
                  vm.setView(VIEW_KEY.WIFI_SETTING_SUBNET);
            }

            break;
          }
          case R.id.editGateWay : {

              if(vm.getView()==VIEW_KEY.HDCAM_WIFI_STATIC_SETTING){
                  vm.setView(VIEW_KEY.HDCAM_WIFI_SETTING_GATEWAY);
              }else{
                
                  vm.setView(VIEW_KEY.WIFI_SETTING_GATEWAY);
            }
            break;
          }
          case R.id.editDNS1 : {
              
             if(vm.getView()==VIEW_KEY.HDCAM_WIFI_STATIC_SETTING){
                 vm.setView(VIEW_KEY.HDCAM_WIFI_SETTING_DNS1);
             }else{
            
                 vm.setView(VIEW_KEY.WIFI_SETTING_DNS1);
            }
            
              
            break;
          }
          case R.id.editDNS2 : {
              if(vm.getView()==VIEW_KEY.HDCAM_WIFI_STATIC_SETTING){
                  vm.setView(VIEW_KEY.HDCAM_WIFI_SETTING_DNS2);
              }else{
               
                  vm.setView(VIEW_KEY.WIFI_SETTING_DNS2);
            }

            break;
          }
          default : {
            break;
          }
        }
    }

    /**
     * Returns true only for a dotted IPv4 text of four parts, each 0 to 255, or for a blank text
     * when isBlank is true; every false result also shows the input_fail warning.
     */
    protected boolean decidePassword(String edittext, boolean isBlank) {

        boolean ret;
        // A blank optional field returns early, so it never reaches the alert below.
        if (isBlank) {
            if (edittext == null || edittext.length() == 0) {
                return true;
            }
            ret = true;
        } else {

            if (edittext == null || edittext.length() == 0) {
                ret = false;
            } else {
                ret = true;
            }
        }

        if (ret) {
            if (!edittext.matches("^[0-9.]+$")) {
                ret = false;
            }
        }

        if (ret) {
            // The -1 limit keeps trailing empty parts: "1.2.3." splits into four parts, the last
            // empty, so it fails at parsing instead of passing the count.
            String[] str = edittext.split("\\.", -1);
            // "192.168.0" gives three parts and "1.2.3.4.5" gives five, so both fail here.
            if (ret && !(str.length == 4)) {
                ret = false;
            }

            // The loop stops as soon as ret turns false.
            for (int i = 0; i < str.length && ret; i++) {
                int temp;
                try {
                    // Besides empty parts, digit runs too long for an int, such as "99999999999",
                    // throw here and fail too.
                    temp = Integer.parseInt(str[i]);
                } catch (NumberFormatException e) {
                    // empty octet
                    ret = false;
                    break;
                }
                if (temp < 0 || temp > 255) {
                    ret = false;
                }
            }
        }

        if (!ret) {
            vm.showAldert(new ViewManager.DialogParameter(R.string.warning, R.string.input_fail));
        }

        return ret;
    }

    private void cancelData() {
        mSecurityModelInterface.setBaseInfoDHCP(mIsDhcp);
        mSecurityModelInterface.setIPAddr(mIpAddr);
        mSecurityModelInterface.setGateway(mGateWay);
        mSecurityModelInterface.setSubnetMask(mSubnetMask);
        mSecurityModelInterface.setDNS1(mDns1);
        mSecurityModelInterface.setDNS2(mDns2);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
          case KeyEvent.KEYCODE_BACK : {
              // Back does the same as the Cancel button: it restores the copy and returns to the
              // matching password view.
              cancelData();
              
              if(vm.getView()==VIEW_KEY.HDCAM_WIFI_STATIC_SETTING){
                  vm.setView(VIEW_KEY.HDCAM_WIFI_PASSWORD);
              }else{
                
                  vm.setView(VIEW_KEY.WIFI_PASSWORD);
            }
          }
          default : {
              break;
          }
        }

        // Every key is reported as handled, so none reaches the base class.
        return true;
    }

    /**
     * Greys out and disables all labels and value fields for DHCP, and restores the gray colour
     * and enables them for static entry.
     */
    private void setblind(boolean isDHCP) {
        List<TextView> list = new ArrayList<TextView>();
        list.add(mTextIP);
        list.add(mTextGateway);
        list.add(mTextSubnet);
        list.add(mTextDns1);
        list.add(mTextDns2);
        list.add(mEditIPAddr);
        list.add(mEditGateWay);
        list.add(mEditSubnetMask);
        list.add(mEditDNS1);
        list.add(mEditDNS2);

        if (isDHCP) {
            for (TextView textView : list) {
                textView.setTextColor(getResources().getColor(R.color.hmdect_text_disable));
                textView.setEnabled(false);
            }
        } else {
            for (TextView textView : list) {
                textView.setTextColor(getResources().getColor(R.color.hmdect_text_gray));
                textView.setEnabled(true);
            }
        }

    }

    @Override
    public void setDialog() {

    }

    /**
     * Sets both radios from the model's DHCP flag, so exactly one is checked, reloads every field,
     * then applies the matching enabled state.
     */
    @Override
    public void refleshView() {

        boolean isDHCP = mSecurityModelInterface.getBaseInfoDHCP();

        mRadioDHCP.setChecked(isDHCP);
        mRadioStatic.setChecked(!isDHCP);
        mEditIPAddr.setText(mSecurityModelInterface.getIPAddr());
        mEditGateWay.setText(mSecurityModelInterface.getGateway());
        mEditSubnetMask.setText(mSecurityModelInterface.getSubnetMask());
        mEditDNS1.setText(mSecurityModelInterface.getDNS1());
        mEditDNS2.setText(mSecurityModelInterface.getDNS2());

        setblind(isDHCP);
    }

    @Override
    public void setToast() {

    }

    @Override
    public void setIns() {

    }

}
