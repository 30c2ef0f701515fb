/*
 * Shows the camera setup instructions and warns when the hub already holds the maximum number of
 * cameras. onCreate fills the instruction text, adding a red-titled note when hub registration has
 * not happened yet. It then shows a progress dialog and requests the full camera list through a
 * GET_ALL_CAMERA_LIST key press. The reply reaches notifyHttpRequest, which posts refleshViewReal
 * to mHandler; a list of 16 or more cameras sets mIsRegistCameraMax and raises a warning dialog
 * that sends the user to the registration view, while Next moves on to the login password view.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.setting;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.network.SecurityJsonInterface;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;
import com.zennolor.psn.android.hmdect.view.manager.ViewManager;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SettingCameraPeerExplanation extends BaseDeviceSettingActivity implements View.OnClickListener {

    /** 1 button dialog */
    private static final int DIALOG_KIND_WARNING = 1;
    /** Notice dialog */
    private static final int DIALOG_KIND_NOTICE = 2;

    /**
     * Set to true only by a successful camera list reply holding 16 or more entries, and never
     * reset in this class, so it stays true for the life of the activity.
     */
    private boolean mIsRegistCameraMax = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.hdcam_peer_explanation);
        setActionBarTitle(R.string.hdcam_hd_camera_setup);

        TextView no1Message = (TextView) findViewById(R.id.hdcam_setup_no_1_text);
        TextView noteMessage = (TextView) findViewById(R.id.hdcam_setup_note_text);
        // Before hub registration, the first step's text is replaced and the note is filled in and
        // made visible; otherwise both views keep their layout contents.
        if (!mSecurityModelInterface.isAfterHubRegistration()) {
            no1Message.setText(R.string.hdcam_initialization_procedure_1);

            // Html.fromHtml renders the font tag, so only the title prefix turns red and the
            // procedure text appended after it keeps the TextView's own colour.
            String note = "<font color=#FF0000>" + getString(R.string.title_note) + "</font>";
            String noteBody = getString(R.string.hdcam_initialization_procedure_2);
            StringBuilder noteStr = new StringBuilder(note);
            noteStr.append(noteBody);

            noteMessage.setText(Html.fromHtml(noteStr.toString()));
            noteMessage.setVisibility(View.VISIBLE);
        }

        // Button decision
        Button nextButton = (Button) findViewById(R.id.buttonNext);
        nextButton.setOnClickListener(this);

        // The camera list is requested as soon as the screen opens, and its reply comes back
        // through notifyHttpRequest.
        vm.showProgressDialog();
        vm.softKeyPress(VIEW_ITEM.GET_ALL_CAMERA_LIST);
        setIsDestroy(false);

    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.buttonNext:
                vm.setView(VIEW_KEY.SETTING_CAMERA_LOGIN_PASSWORD);
                break;
            default:
                break;
        }

    }

    /**
     * Runs refleshViewReal on the handler's thread, where a JSONException it throws is caught and
     * logged; the HTTP status is passed on but refleshViewReal never checks it.
     */
    @Override
    public void notifyHttpRequest(final int reqCode, final int reqResult, final JSONObject jObj,
            final VIEW_ITEM viewItem) {

        Runnable httpTask = new Runnable() {
            @Override
            public void run() {
                try {
                    SettingCameraPeerExplanation.this.refleshViewReal(reqCode, reqResult, jObj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        mHandler.post(httpTask);
    }

    /**
     * Refresh view(for Main thread)
     *
     * @throws JSONException
     */
    private void refleshViewReal(int reqCode, int reqResult, JSONObject obj) throws JSONException {

        // The getInt call only checks that "result" is present: a body without an integer result
        // is logged and returns before any dialog, while a null body is logged and still falls
        // through to the switch.
        try {
            // Json parsing: stop here if the result is missing
            if (null != obj) {
                obj.getInt("result");
            } else {
                HmdectLog.i("[HD_CAMERA_LOG]refleshViewReal request data is null");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        switch (reqCode) {
            case SecurityJsonInterface.CAMERA_GET_ALL_DEVICE_LIST:
                // Camera list
                if (obj != null && obj.optInt("result") == 0) {
                    // Example: result 0 with an hdCameraArray of 15 entries leaves the flag false,
                    // and 16 or more sets it. A missing "data" object throws and is logged, and a
                    // missing array gives null; both leave the flag unchanged.
                    try {
                        JSONArray jsonCametaList = obj.getJSONObject("data")
                                .optJSONArray("hdCameraArray");

                        if (jsonCametaList != null && jsonCametaList.length() >= 16) {
                            mIsRegistCameraMax = true;
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            default:
                // Any other request code is logged as an error, but the check below still runs
                // with the flag's current value.
                HmdectLog.e("invalid case:" + reqCode);
                break;
        }

        // Since the flag is never cleared, every later reply shows the warning again once the
        // limit has been seen.
        if (mIsRegistCameraMax) {
            showCustomDialog(new ViewManager.DialogParameter(DIALOG_KIND_WARNING, R.string.warning,
                        R.string.hdcam_max_registered_in_hub, new ViewManager.DialogBtnParameter(R.string.ok)));
        }

    }

    /**
     * Process for pressed custom dialog button
     */
    @Override
    public void onCustomDialogClick(DialogInterface dialog, int which, int kind,
            ViewManager.DialogBtnParameter btnPram) {

        // Pressing the warning's button opens the registration view; a notice-kind click shows the
        // warning again, but only while the flag is set.
        switch (kind) {
            case DIALOG_KIND_WARNING:
                vm.setView(VIEW_KEY.SETTING_REGISTRATION);
                break;
            case DIALOG_KIND_NOTICE:
                if (mIsRegistCameraMax) 
                    showCustomDialog(new ViewManager.DialogParameter(
                        DIALOG_KIND_WARNING, R.string.warning,
                        R.string.hdcam_max_registered_in_hub, new ViewManager.DialogBtnParameter(R.string.ok)));
                break;
            default:
                break;
        }

    }
    
    @Override
    public void onCustomDialogCancel(DialogInterface dialog, int kind) {
        // Cancelling either dialog kind has the same effect as pressing the warning's button.
        switch (kind) {
            case DIALOG_KIND_WARNING:
            case DIALOG_KIND_NOTICE:
                vm.setView(VIEW_KEY.SETTING_REGISTRATION);
                break;
            default:
                break;
        }
    }

}
