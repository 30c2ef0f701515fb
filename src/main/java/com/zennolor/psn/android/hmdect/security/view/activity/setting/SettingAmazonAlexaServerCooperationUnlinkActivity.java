/*
 * Shows the user ID of the linked voice-assistant account and lets the user unlink it. On creation
 * it takes the account data from the model singleton and requests the user ID from the server. The
 * reply arrives in notifyHttpRequest, which either stores the ID and redraws or shows an error.
 * The unlink button opens a confirmation dialog, and that dialog's OK sends the unlink request. A
 * successful or already-unregistered unlink reply clears all stored data and returns to the top
 * settings screen, while a non-200 status or a null body for either request clears all stored data
 * and shows the common error dialog.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.setting;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.model.AmazonAlexaAccountData;
import com.zennolor.psn.android.hmdect.security.model.AmazonAlexaModelInterface;
import com.zennolor.psn.android.hmdect.security.network.SecurityJsonInterface;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;
import org.json.JSONException;
import org.json.JSONObject;

public class SettingAmazonAlexaServerCooperationUnlinkActivity extends
        BaseDeviceSettingActivity implements View.OnClickListener {
    
    /**
     * Local selectors used only by sendRequest, which maps them to the server request codes; they
     * only need to differ from each other.
     */
    private static final int REQUEST_GET_USERID = 0;
    private static final int REQUEST_UNLINK_ACCOUNT = 1;
    
    private AmazonAlexaModelInterface mAmazonAlexaModelInterface =
            AmazonAlexaModelInterface.getInstance();
    /**
     * Taken once in onCreate; refleshView reads its user ID, and a successful user-ID reply writes
     * into it before the redraw.
     */
    private AmazonAlexaAccountData mAccountData;
    private TextView mTextId;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarAmazonEchoServerCooperation();
        setContentView(R.layout.setting_amazon_alexa_server_cooperation_unlink_activity);
        
        mTextId = (TextView) findViewById(R.id.text_id);
        findViewById(R.id.button_unlink).setOnClickListener(this);
        mAccountData = mAmazonAlexaModelInterface.getAccountData();
        // The reply comes back later through notifyHttpRequest; until then onResume draws whatever
        // user ID the account data already holds.
        sendRequest(REQUEST_GET_USERID);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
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
        // Requires onCreate to have run first, since mAccountData and mTextId are both set there.
        mTextId.setText(mAccountData.getUserId());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.button_unlink:
            showAccountDeleteDialog();
            break;
        default:
            break;
        }
    }

    @Override
    public void notifyHttpRequest(int reqCode, int reqResult,JSONObject json, VIEW_ITEM state) {
        // The base class is notified first; the status check below then decides between parsing
        // the body and the generic error path.
        super.notifyHttpRequest(reqCode, reqResult, json, state);
        
        // Both an HTTP 200 and a non-null body are needed before the result field is read; for
        // example, a 500 status goes to the else branch and shows "HTTP Status Error:500".
        if (reqResult == 200 && json != null) {
            try {
                // A missing or non-integer result field throws JSONException, which is only
                // printed, so no dialog appears in that case.
                int result = json.getInt("result");
                switch (reqCode) {
                // get user id
                case SecurityJsonInterface.AMAZON_ALEXA_GET_USERID:
                    if (result == SecurityJsonInterface.SUCCESS) {
                        mAccountData.setUserId(json);
                        refleshView();
                    } else if (result == SecurityJsonInterface.ERR_AMAZON_ALEXA_NO_ACCOUNT_REG) {
                        HmdectLog.e("JSON RESULT:" + result);
                        // With no registered account, only the load-error dialog is shown and the
                        // stored data is kept; that dialog's OK returns to the top screen.
                        showAccountLoadErrorDialog();
                    } else {
                        HmdectLog.e("JSON RESULT:" + result);
                        // Any other result code wipes all stored data before the common error
                        // dialog is shown.
                        mAmazonAlexaModelInterface.delAmazonAlexaAllData();
                        vm.showCommonErrDialog(1, null);
                    }
                    break;
                // unlink account
                case SecurityJsonInterface.AMAZON_ALEXA_UNLINK_ACCOUNT:
                    // An already-unregistered reply is handled the same as success: in both cases
                    // all stored data is cleared and the top settings screen is shown.
                    if (result == SecurityJsonInterface.SUCCESS || result == SecurityJsonInterface.ERR_AMAZON_ALEXA_NO_ACCOUNT_REG) {
                        mAmazonAlexaModelInterface.delAmazonAlexaAllData();
                        vm.setView(VIEW_KEY.SETTING_AMAZON_ALEXA_TOP);
                    } else {
                        HmdectLog.e("JSON RESULT:" + result);
                        // A rejected unlink keeps the stored data; the error dialog's OK then goes
                        // to the home view.
                        showAccountUnlinkErrorDialog();
                    }
                    break;
                default:
                    break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // Reached for any non-200 status or null body on either request, so even a failed
            // user-ID load clears all stored data.
            mAmazonAlexaModelInterface.delAmazonAlexaAllData();
            vm.showCommonErrDialog(1, "HTTP Status Error:" + reqResult);
        }
    }
    
    /**
     * Confirmation step before unlinking; no request is sent unless OK is pressed.
     */
    private void showAccountDeleteDialog() {
        AlertDialog dialog = new AlertDialog.Builder(SettingAmazonAlexaServerCooperationUnlinkActivity.this)
        .setTitle(getString(R.string.echo_account_id_unlink))
        .setMessage(getString(R.string.echo_account_id_unlink_checkmsg))
        .setPositiveButton(getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                        sendRequest(REQUEST_UNLINK_ACCOUNT);
                    }
                })
        .setNegativeButton(getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                })
        .create();
        // Touching outside the dialog does not close it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Shown when the server rejects the unlink; its OK goes home through the view manager and
     * leaves the stored data as it was.
     */
    private void showAccountUnlinkErrorDialog() {
        AlertDialog dialog = new AlertDialog.Builder(SettingAmazonAlexaServerCooperationUnlinkActivity.this)
        .setTitle(getString(R.string.echo_error))
        .setMessage(getString(R.string.echo_account_id_unlink_error))
        .setPositiveButton(getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                        vm.softKeyPressHome();
                    }
                })
        .create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
    
    /**
     * Shown when the user-ID reply reports no registered account; its OK leads back to the top
     * settings screen.
     */
    private void showAccountLoadErrorDialog() {
        AlertDialog dialog = new AlertDialog.Builder(SettingAmazonAlexaServerCooperationUnlinkActivity.this)
        .setTitle(getString(R.string.echo_error))
        .setMessage(getString(R.string.echo_account_invalid))
        .setPositiveButton(getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                        vm.setView(VIEW_KEY.SETTING_AMAZON_ALEXA_TOP);
                    }
                })
        .create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
    
    /**
     * Maps a local selector to a server request. The user-ID request has no body, and the unlink
     * request carries a fixed serverId field of 4. JSONException from building or sending is only
     * printed, and unknown selectors do nothing.
     */
    private void sendRequest(int request) {
        switch (request) {
        case REQUEST_GET_USERID:
            try {
                sendHttpRequest(SecurityJsonInterface.AMAZON_ALEXA_GET_USERID, null);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            break;
        case REQUEST_UNLINK_ACCOUNT:
            try {
                JSONObject json = new JSONObject();
                json.put("serverId", 4);
                sendHttpRequest(SecurityJsonInterface.AMAZON_ALEXA_UNLINK_ACCOUNT, json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            break;
        default:
            break;
        }
    }

}
