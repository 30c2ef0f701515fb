/*
 * Offers four reset actions, each behind its own confirmation dialog, and turns the confirmed one
 * into a device request. A tap in onClick opens a dialog tagged with the tapped view's id.
 * onCustomDialogClick maps that id to a maintenance code, stores it under "RequestData" in the
 * security model and sends the request. When the reply arrives, notifyHttpRequest hands it to the
 * handler thread. There refleshViewReal reads the same "RequestData" back to choose which exit and
 * initialise step to run, so that stored value must stay in place until the reply comes.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.setting;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.model.DspConfig;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.network.SecurityJsonInterface;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;
import com.zennolor.psn.android.hmdect.view.manager.ViewManager;
import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingResetActivity extends BaseDeviceSettingActivity implements
        View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarTitle(R.string.setting_reset);
        setContentView(R.layout.setting_reset_activity);

        ((TextView)findViewById(R.id.reset_hub)).setOnClickListener(this);
        ((TextView)findViewById(R.id.reset_hub_settings)).setOnClickListener(this);
        ((TextView)findViewById(R.id.reset_network_settings)).setOnClickListener(this);
        ((TextView)findViewById(R.id.reset_service)).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The view id is the first DialogParameter argument, so onCustomDialogClick can tell the
        // four confirmations apart when the same id comes back as kind.
        final int viewId = v.getId();
        switch (viewId) {
            case R.id.reset_hub:
                showCustomDialog(new ViewManager.DialogParameter(viewId, R.string.setting_reset_hub, R.string.setting_confirm_factory_reset, new ViewManager.DialogBtnParameter(R.string.cancel),
                        new ViewManager.DialogBtnParameter(R.string.ok)));
                break;
            case R.id.reset_hub_settings:
                showCustomDialog(new ViewManager.DialogParameter(viewId, R.string.setting_reset_hub_settings, R.string.setting_confirm_reset_base_unit, new ViewManager.DialogBtnParameter(
                        R.string.cancel), new ViewManager.DialogBtnParameter(R.string.ok)));
                break;
            case R.id.reset_network_settings:
                showCustomDialog(new ViewManager.DialogParameter(viewId, R.string.setting_reset_network_settings, R.string.setting_confirm_reset_network,
                        new ViewManager.DialogBtnParameter(R.string.cancel), new ViewManager.DialogBtnParameter(R.string.ok)));
                break;
            case R.id.reset_service:
                // The service reset confirms with a note title and guidance text instead of a
                // reset prompt, but still offers cancel and OK.
                showCustomDialog(new ViewManager.DialogParameter(viewId, R.string.title_note, R.string.kakin_record_time_guide,
                        new ViewManager.DialogBtnParameter(R.string.cancel), new ViewManager.DialogBtnParameter(R.string.ok)));
                break;
            default:
                HmdectLog.e("invalid case:" + viewId);
                break;
        }
    }

    @Override
    public void onCustomDialogClick(DialogInterface dialog, int which, int kind, ViewManager.DialogBtnParameter btnPram) {
        // Only the neutral button goes on to a request; any other button closes the dialog without
        // sending anything.
        if (which == DialogInterface.BUTTON_NEUTRAL) {
            int maintenance;
            switch (kind) {
                // A kind of 0 names no reset target and is ignored.
                case 0:
                    return;
                case R.id.reset_hub:
                    maintenance = 0;
                    break;
                case R.id.reset_hub_settings:
                    maintenance = 1;
                    break;
                case R.id.reset_network_settings:
                    maintenance = 2;
                    break;
                // Service reset uses no maintenance code; it takes its own request path and
                // returns before the device-reset block below.
                case R.id.reset_service:
                    requestResetService();
                    return;
                default:
                    HmdectLog.e("error kind" + kind);
                    return;
            }

            try {
                // The request code and data are stored in the model before setHttpRequest, which
                // sends whatever code and data the model holds at that moment.
                mSecurityModelInterface.setSettingReqCode(SecurityJsonInterface.DEVICE_RESET);

                JSONObject data = new JSONObject();
                // Example: confirming reset_network_settings stores {"maintenance":2}, which
                // refleshViewReal later reads to run the network-only exit.
                data.put("maintenance", maintenance);

                mSecurityModelInterface.setSettingMap("RequestData", data);
                setHttpRequest();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void notifyHttpRequest(int reqCode, int reqResult, JSONObject jObj, VIEW_ITEM viewItem) {
        super.notifyHttpRequest(reqCode, reqResult, jObj, viewItem);
        // The view changes happen inside the posted runnable, so they run on the handler's thread
        // and not on the caller's.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                refleshViewReal(reqCode, reqResult, jObj);
            }
        });
    }

    private void refleshViewReal(int reqCode, int reqResult, final JSONObject mJsonSettingData) {
        if (reqResult == HttpURLConnection.HTTP_OK) {
            try {
                // Reads back the request data saved before sending; after a service reset it was
                // set to null, so an OK reply for that request changes nothing on this screen.
                final JSONObject jObj = (JSONObject)mSecurityModelInterface.getSettingMap("RequestData");
                if (jObj != null) {
                    final int maintenace = jObj.getInt("maintenance");
                    switch (maintenace) {
                        // Codes 0 and 1 both clear local audio and display settings before the
                        // full exit and initialise; code 2 only triggers network initialisation
                        // and leaves those settings as they are.
                        case 0:/* Hub initialization */
                            clearInternalSetting();
                            vm.setViewKey(VIEW_KEY.SETTING_RESET);
                            vm.softKeyPress(VIEW_ITEM.EXIT_AND_INITIALIZE_HMDECT);
                            break;
                        case 1: /* BASE init */
                            clearInternalSetting();
                            vm.setViewKey(VIEW_KEY.SETTING_RESET);
                            vm.softKeyPress(VIEW_ITEM.EXIT_AND_INITIALIZE_HMDECT);
                            break;
                        case 2:/* network initialization */
                            vm.setViewKey(VIEW_KEY.SETTING_RESET);
                            vm.softKeyPress(VIEW_ITEM.EXIT_AND_NETWORK_INITIALIZE_HMDECT);
                            break;
                        default:
                            break;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void clearInternalSetting() {
        // A fresh DspConfig with both volumes at 0 is saved, replacing the stored speaker and
        // microphone levels.
        final DspConfig config = new DspConfig();
        config.setSpeakerVolume(0);
        config.setMicrophoneVolume(0);
        config.Save(getApplicationContext());

        // The three display flags are switched back on as part of the local reset.
        mModelInterface.setMissedCallDisplayEnabled(true);
        mModelInterface.setTamDisplayEnabled(true);
        mModelInterface.setVoiceMailDisplay(true);
    }

    private void requestResetService() {
        mSecurityModelInterface.setSettingReqCode(SecurityJsonInterface.DEVICE_RESET_RELAY_SERVICE);
        // With "RequestData" cleared, the OK handler finds no maintenance code for this request.
        mSecurityModelInterface.setSettingMap("RequestData", null);
        setHttpRequest();
    }
}
