/*
 * Top screen of the voice-assistant settings. It shows whether the account is linked, enables the
 * scene and disarm entries only when it is, and shows whether the disarm PIN is enabled. Each
 * onResume sends an account-status request, whose reply is stored in the model and read back. When
 * the hub version is above 101 and the account is linked, a disarm-settings request follows, and
 * the redraw waits for its reply. Failed replies clear all stored data and show an error dialog,
 * and taps on the three entries switch views through the view manager.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.setting;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.security.model.AmazonAlexaAccountData;
import com.zennolor.psn.android.hmdect.security.model.AmazonAlexaDisarmData;
import com.zennolor.psn.android.hmdect.security.model.AmazonAlexaModelInterface;
import com.zennolor.psn.android.hmdect.security.network.SecurityJsonInterface;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;
import org.json.JSONException;
import org.json.JSONObject;

public class SettingAmazonAlexaTopActivity extends BaseDeviceSettingActivity
    implements View.OnClickListener {
    
    private AmazonAlexaModelInterface mAmazonAlexaModelInterface =
            AmazonAlexaModelInterface.getInstance();
    /**
     * These are initial references taken when the activity is built; successful replies replace
     * them with objects fetched again from the model.
     */
    private AmazonAlexaAccountData mAccountData = mAmazonAlexaModelInterface.getAccountData();
    private AmazonAlexaDisarmData mDisarmData = mAmazonAlexaModelInterface.getDisarmData();
    
    private TextView mTxtAccount;
    private TextView mTxtScenes;
    private LinearLayout mLayoutDisarm;
    private TextView mTextPin;
    
    /**
     * Target view for the account entry; refleshView switches it between the link screen and the
     * unlink screen according to the account state.
     */
    private VIEW_KEY mSeverCooperationViewKey = VIEW_KEY.SETTING_AMAZON_ALEXA_SERVER_COOPERATION;
    
    /**
     * Local selectors used only by sendRequest, which maps them to server request codes.
     */
    private static final int REQUEST_GET_ACCUNT_STATUS = 0;
    private static final int REQUEST_GET_DISARM = 1;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarAmazonEcho();
        setContentView(R.layout.setting_amazon_alexa_top_activity);

        mTxtAccount = (TextView)findViewById(R.id.text_amazon_account_setting);
        mTxtAccount.setOnClickListener(this);
        mTxtScenes = (TextView)findViewById(R.id.text_amazon_scene_setting);
        mTxtScenes.setOnClickListener(this);
        // The scenes and disarm entries start disabled; refleshView enables them only for a linked
        // account.
        mTxtScenes.setEnabled(false);
        mLayoutDisarm = (LinearLayout) findViewById(R.id.layout_amazon_alexa_disarm_setting);
        mLayoutDisarm.setOnClickListener(this);
        mLayoutDisarm.setEnabled(false);
        mTextPin = (TextView) findViewById(R.id.edit_text_amazon_disarm_pin);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // The status request goes out on every resume; refleshView then draws from the data
        // already held until the reply arrives.
        sendRequest(REQUEST_GET_ACCUNT_STATUS);
        refleshView();
    }
    
    @Override
    protected void onPause() {
        super.onPause();
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void refleshView() {
        super.refleshView();
        // 1: account linked
        if (mAccountData.getAccountState() == 1) {
            mSeverCooperationViewKey = VIEW_KEY.SETTING_AMAZON_ALEXA_SERVER_COOPERATION_UNLINK;
            mTxtScenes.setEnabled(true);
            mLayoutDisarm.setEnabled(true);
        } else {
            mSeverCooperationViewKey = VIEW_KEY.SETTING_AMAZON_ALEXA_SERVER_COOPERATION;
            mTxtScenes.setEnabled(false);
            mLayoutDisarm.setEnabled(false);
        }

        // showUpdateDialog returns false, so the PIN label is always set here.
        if (!showUpdateDialog()) {
            // Disarm numbers 0 and 1 show enabled; 2 and any other value show disabled.
            switch (mDisarmData.getDisarmNo()) {
            case 0:
            case 1:
                mTextPin.setText(R.string.echo_enable);
                break;
            case 2:
                mTextPin.setText(R.string.echo_disable);
                break;
            default:
                mTextPin.setText(R.string.echo_disable);
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
        case R.id.text_amazon_account_setting:
            // Opens the link or the unlink screen, whichever refleshView last chose.
            vm.setView(mSeverCooperationViewKey);
             break;
        case R.id.text_amazon_scene_setting:
            vm.setView(VIEW_KEY.SETTING_AMAZON_ALEXA_SCENE_LIST);
            break;
        case R.id.layout_amazon_alexa_disarm_setting:
            vm.setView(VIEW_KEY.SETTING_AMAZON_ALEXA_DISARM);
            break;
        default:
            break;
        }
    }

    @Override
    public void notifyHttpRequest(int reqCode, int reqResult, JSONObject json, VIEW_ITEM state) {
        super.notifyHttpRequest(reqCode, reqResult, json, state);
        
        // Both HTTP 200 and a body are required; otherwise all stored data is cleared and the
        // status is shown, for example "HTTP Status Error:404".
        if (reqResult == 200 && json != null) {
            try {
                // A missing result field throws JSONException, which is only printed and leaves
                // the screen unchanged.
                int resResult = json.getInt("result");
                switch (reqCode) {
                // get account status
                case SecurityJsonInterface.AMAZON_ALEXA_GET_ACCOUNT_STATUS:
                    // A no-registered-account result counts as a valid status reply, so its JSON
                    // is stored as well and the account state then decides what the screen shows.
                    if (resResult == SecurityJsonInterface.SUCCESS || 
                            resResult == SecurityJsonInterface.ERR_AMAZON_ALEXA_NO_ACCOUNT_REG) {
                        mAmazonAlexaModelInterface.setResponseAcoountJson(json);
                        // The reply is stored as raw JSON and then parsed into account data from
                        // that stored copy; mAccountData is fetched again so later reads use what
                        // the model now returns.
                        mAmazonAlexaModelInterface.setAccountData(mAmazonAlexaModelInterface.getResponseAcoountJson());
                         mAccountData = mAmazonAlexaModelInterface.getAccountData();
                         // Example: hub version 102 with state 1 sends the disarm request and
                         // redraws only when its reply arrives; version 101, or any unlinked
                         // state, redraws at once.
                         if ((mAccountData.getVersionHub() > 101)
                                 && (mAccountData.getAccountState() == 1)) {
                             sendRequest(REQUEST_GET_DISARM);
                         } else {
                             refleshView();
                         }
                    } else if (resResult == 8010) {
                        mAmazonAlexaModelInterface.delAmazonAlexaAllData();
                        showErrorDialog(resResult);
                    } else {
                        mAmazonAlexaModelInterface.delAmazonAlexaAllData();
                        vm.showCommonErrDialog(1, null);
                    }
                    break;
                // get disarm setting
                case SecurityJsonInterface.AMAZON_ALEXA_GET_DISARM:
                    if (resResult == SecurityJsonInterface.SUCCESS) {
                        mAmazonAlexaModelInterface.setResponseDisarmJson(json);
                        mAmazonAlexaModelInterface.setDisarmData(mAmazonAlexaModelInterface.getResponseDisarmJson());
                        mDisarmData = mAmazonAlexaModelInterface.getDisarmData();
                    } else if (resResult == SecurityJsonInterface.ERR_AMAZON_ALEXA_NO_ACCOUNT_REG){
                        mAccountData.setAccountUnRegistered();
                    } else {
                        mAmazonAlexaModelInterface.delAmazonAlexaAllData();
                        vm.showCommonErrDialog(1, null);
                        // This break skips the redraw below once the data has been cleared.
                        break;
                    }
                    refleshView();
                    break;
                default:
                    break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            mAmazonAlexaModelInterface.delAmazonAlexaAllData();
            vm.showCommonErrDialog(1, "HTTP Status Error:" + reqResult);
        }
    }
    
    /**
     * The status request body carries fixed values, serverId 4 and alexaVersionSmp 100; the disarm
     * request has no body. JSONException is only printed.
     */
    private void sendRequest(int request) {
        switch (request) {
        case REQUEST_GET_ACCUNT_STATUS:
            try {
                JSONObject json = new JSONObject();
                json.put("serverId", 4)
                .put("alexaVersionSmp", 100);
                sendHttpRequest(SecurityJsonInterface.AMAZON_ALEXA_GET_ACCOUNT_STATUS, json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            break;
        case REQUEST_GET_DISARM:
            try {
                sendHttpRequest(SecurityJsonInterface.AMAZON_ALEXA_GET_DISARM, null);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            break;
        default:
            break;
        }
    }
    
    private Boolean showUpdateDialog() {
        return false;
    }
    
    /**
     * Builds a dialog only for code 8010, and any other code shows nothing. The dialog's OK goes
     * home, and touching outside it does not close it.
     */
    private void showErrorDialog(int resResult) {
        switch (resResult) {
        case 8010: {
            String msgId = getString(R.string.setting_communication_error);
            AlertDialog dialog = new AlertDialog.Builder(SettingAmazonAlexaTopActivity.this)
            .setTitle(getString(R.string.echo_error))
            .setMessage(msgId)
            .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    dialog.dismiss();
                    vm.softKeyPressHome();
                }
                })
            .create();
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            break;
        }
        default:
            break;
        }
    }
}
