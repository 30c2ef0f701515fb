package com.zennolor.psn.android.hmdect.security.view.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.model.ModelInterface;
import com.zennolor.psn.android.hmdect.notify.PhoneNotification;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.database.DisplayNodesUtility;
import com.zennolor.psn.android.hmdect.security.database.SecurityDataManager;
import com.zennolor.psn.android.hmdect.security.database.SecuritySettingsUtility;
import com.zennolor.psn.android.hmdect.security.model.DeviceActionInfoData;
import com.zennolor.psn.android.hmdect.security.model.HomeInfoData;
import com.zennolor.psn.android.hmdect.security.model.SecurityModelInterface;
import com.zennolor.psn.android.hmdect.security.notification.SecurityNotification;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;
import com.zennolor.psn.android.hmdect.view.manager.ViewManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeActivity extends SecurityBaseActivity implements View.OnClickListener, DialogInterface.OnClickListener,
        DialogInterface.OnKeyListener {
    private AlertDialog mCancelAutoLogin;
    private AlertDialog mUpdateErrorDialog;
    private SecurityNotification mSecurityNotification = SecurityNotification.getInstance();
    private boolean mDeregistrationflg = false;
    private List<String> mListDevice;
    private List<String> mListDeviceModel;
    private List<Integer> mListDeviceImage;
    private boolean mDeviceUpdateNotDisplayChecked;

    private Dialog mUpdateDialog;
    private int FW_UPDATE_PROGRESS_MAX;

    private void showCancelAutoLoginDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this)
                .setTitle(R.string.cancel_auto_login)
                .setMessage(R.string.cancel_auto_login_msg)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mSecurityModelInterface.setAutoLoginInfo(false);
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mCancelAutoLogin.dismiss();
                    }
                });
        // The dialog is kept in a field so that the negative button can dismiss it.
        mCancelAutoLogin = alertDialogBuilder.create();
        mCancelAutoLogin.setCanceledOnTouchOutside(false);
        mCancelAutoLogin.show();
    }

    private void deregistrationMyDevice() {
        if (isBaseConnected()) {
            // This is set before the request is sent, so the result handling can tell the
            // deregistration came from the top screen.
            mIsDeregFromTop = true;
            vm.setViewKey(VIEW_KEY.HOME_DEREGISTRATION_FROM_HUB);
            PhoneNotification.resetCallNotification();
            try {
                // own number digits are read as hexadecimal
                int ownNumHex = mModelInterface.getOwnNumber();
                // The number's decimal digits are re-read as hex, so an own number of 12 gives
                // deviceNo 18 (0x12), and 7 stays 7.
                int ownNum = Integer.parseInt(String.valueOf(ownNumHex), 16);
                JSONObject jsonObj = new JSONObject();
                jsonObj.put("deviceKind", 7);
                jsonObj.put("deviceNo", ownNum);
                mSecurityModelInterface.setSettingMap("RequestData", jsonObj);
                mSecurityModelInterface.setSettingMap("DeregistrationMyDevice", true);
                vm.showProgressDialog();
                // Set only after the request data is stored and the progress dialog is up. A
                // JSONException leaves it false.
                mDeregistrationflg = true;
                vm.softKeyPress(VIEW_ITEM.HTTP_REQUEST);
            } catch (JSONException e) {
                // A JSON failure and a missing base connection end in the same failure dialog.
                showFailedToDeregRemotelyDialog();
            }
        }
        else {
            showFailedToDeregRemotelyDialog();
        }
    }

    @Override
    public void showUpdateErrDialog() {
        super.showUpdateErrDialog();
        // Only one error dialog exists at a time. closeUpdateErrDialog clears the field so that a
        // later error can show a new one.
        if(mUpdateErrorDialog == null){

            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this)
                    .setTitle(R.string.setting_firmware_update)
                    .setMessage(R.string.firmware_update_failed)
                    .setPositiveButton(R.string.ok,new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            vm.closeUpdateErrDialog();
                        }
                    });
            mUpdateErrorDialog = alertDialogBuilder.create();
            mUpdateErrorDialog.setCanceledOnTouchOutside(false);
            mUpdateErrorDialog.show();
        }
    }

    @Override
    public void closeUpdateErrDialog() {
        HmdectLog.d("[FW_Update]closeUpdateErrDialog");
        if(mUpdateErrorDialog != null){
            mUpdateErrorDialog.dismiss();
            mUpdateErrorDialog = null;
        }
    }

    @Override
    public void adjustCustomDialog(int kind, AlertDialog.Builder adb) {
        // Kinds without a case keep the builder unchanged.
        switch(kind){
            case 1:
                adjustWhatNewDialog(kind, adb);
                break;
            case 2:
                adjustHubAlarmDialog(kind, adb);
                break;
            case 7:
                adjustDeviceUpdateDialog(kind, adb);
                break;
            case 8:
                adjustMultiLocationMonitoringDisabledDialog(adb);
                break;
            case 12:
                adjustIntegrateHDcameraDialog(adb);
                break;
            default:
                break;
        }
    }

    private void showMultiLocationMonitoringDisabledDialog() {
        // Returns early so that a second warning is not stacked over one already open.
        if (isAlertShowing(8)) {
            return;
        }
        // ボタン
        ViewManager.DialogBtnParameter btnParam = new ViewManager.DialogBtnParameter(R.string.ok);

        // ダイアログ
        ViewManager.DialogParameter dialogParam = new ViewManager.DialogParameter(
                8,
                R.string.warning, -1, btnParam
        );
        showCustomDialog(dialogParam);
    }

    @SuppressLint("InflateParams")
    private void adjustMultiLocationMonitoringDisabledDialog(AlertDialog.Builder adb) {
        View layoutView = getLayoutInflater().inflate(R.layout.description_dialog_kakin_link, null);
        TextView alertMessage = (TextView) layoutView.findViewById(R.id.message);
        String msg = getString(R.string.multihub_kakin_deregister_alert);

        int baseEnableFunctions = mSecurityModelInterface.getBaseEnableFunctions();
        int hubFunction = 129;
        int multiHubAvailability = mSecurityModelInterface.getMultiHubAvailability();

        // Every bit of the 129 mask must be set, not just one. The free-plan notes and the web
        // page button are added only when the hub supports multiple locations but multi-hub
        // availability is not 1.
        if (((baseEnableFunctions & hubFunction) == hubFunction)
                && (multiHubAvailability != 1)) {
            msg = msg + "\n\n" + getString(R.string.multihub_freeplan_notes);
            // add button
            View btn = layoutView.findViewById(R.id.btn_goto_webpage);
            if (btn != null) {
                btn.setVisibility(View.VISIBLE);
                btn.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {
                        startBrowser(getString(R.string.kakin_website_url));
                    }
                });
            }
        }
        alertMessage.setText(msg);
        adb.setView(layoutView);
    }

    @Override
    public void accessCustomDialog(int kind, AlertDialog ad) {
        switch (kind) {
            case 8:
                // Kind 8 cannot be dismissed with Back, so the only way out is OK.
                ad.setCancelable(false);
                break;

            default:
                break;
        }
    }

    @Override
    public void onCustomDialogClick(DialogInterface dialog, int which, int kind, final ViewManager.DialogBtnParameter btnPram) {

        super.onCustomDialogClick(dialog, which, kind, btnPram);

        // On yes, the early return skips doCustomDialogEvent, so the next startup dialog is not
        // checked. If the request throws, control falls through to that check.
        if ((kind == 6)) {
            if (btnPram.btnStrId == R.string.button_yes) {
                vm.showProgressDialog();
                try {
                    mSecurityResourceControl.requestSecurityResourceControl(5,
                            VIEW_ITEM.HOME_TO_DEVICE_SETTING_ARM_DISARM);
                    return;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        else if (kind == 7) {
            // The "do not display" choice is stored whichever button was pressed.
            if (mDeviceUpdateNotDisplayChecked) {
                SecuritySettingsUtility.setInt(ModelInterface.getInstance().getAppContext().getContentResolver(),
                        "device_update_display", Integer.parseInt("1"));
            }
            if (btnPram.btnStrId == R.string.dialog_button_update) {
                try {
                    mSecurityResourceControl.requestSecurityResourceControl(5, VIEW_ITEM.DEVICE_UPDATE_DEVICE_LIST);
                    vm.showProgressDialog();
                    return;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // This is reached for any other button, or when the update request threw. The home
            // view is refreshed or switched to the logged-out layout.
            if (isBaseConnected()) {
                refleshViewHome(false);
            }
            else {
                changeLogoutHomeDisp();
            }
            return;
        }
        else if (kind == 12) {
            if (btnPram.btnStrId == R.string.button_yes) {
                // Yes starts camera integration and returns before the startup-dialog check. Any
                // other button falls through to it.
                vm.softKeyPress(VIEW_ITEM.START_SETTING_HDCAM_INTEGRATE);
                return;
            }
        }
        else if (kind == 8) {
            // MultiLocationMonitoring無効のアラート
            if (btnPram.btnStrId == R.string.ok) {
                mSecurityModelInterface.setSettingMap("HubListDeregistrationNoBack", true);
                vm.softKeyPress(VIEW_ITEM.HUBLIST_DEREGISTRATION_FROM_HUB);
            }
            // Kind 8 never reaches doCustomDialogEvent. OK starts hub-list deregistration with
            // back navigation blocked.
            return;
        }
        doCustomDialogEvent(dialog, kind, false);
    }

    @Override
    public void onCustomDialogCancel(DialogInterface dialog, int kind) {
        super.onCustomDialogCancel(dialog, kind);

        // Passing true marks the event as a cancel. doCustomDialogEvent currently handles both
        // paths the same way.
        doCustomDialogEvent(dialog, kind, true);
    }

    private void doCustomDialogEvent(DialogInterface dialog, int kind, boolean cancel) {
        switch (kind) {
        case 1:
        case 2:
        case 3:
        case 4:
        case 5:
        case 6:
        case 9:
        // These kinds only chain to the next pending startup dialog.
        case 10: {
            //  次ダイアログ表示チェック
            checkStartupDialog();
            break;
        }
        // After hub registration, the completion dialog is shown once and the flag is cleared, so
        // a later close of kind 12 does nothing.
        case 12: {
            //  連携先追加ポップアップ
            //  次ダイアログ表示チェック
            if (mSecurityModelInterface.isAfterHubRegistration()) {
                showCompleteInitialDlg();
                mSecurityModelInterface.setAfterHubRegistration(false);
            }
            break;
        }
        // Closing these two kinds by button or by cancel both start the disconnect, with progress
        // shown first.
        case 400:
        case 402: {
            //  電話接続エラーの時、切断処理
            vm.showProgressDialog();
            vm.softKeyPress(VIEW_ITEM.VIANA_DISCONNECT);
            break;
        }
        default:
            break;
        }
    }

    /**
     * Dialog Limit
     *
     * @return true:dialog show false: no show
     */
    private boolean showDialogLimitNotification() {
        Context context = this;
        boolean isShow = false;
        SecurityDataManager.Settings.SecurityDeviceActionInfo.SecurityDeviceActionInfoData dbData = mSecurityNotification
                .getNotifyData(context, mSecurityModelInterface.getCurrentConnectedBaseNumberWrapper(),
                        "other");
        // The warning is shown only while the check flag for this base is 0. The flag is saved
        // straight after showing.
        if (dbData != null && dbData.mCheckFlag == 0) {
            ViewManager.DialogBtnParameter btnParam = new ViewManager.DialogBtnParameter(R.string.ok, null);
            ViewManager.DialogParameter dialogParam = new ViewManager.DialogParameter(3,
                    R.string.warning, R.string.display_notification_limit_message, btnParam);

            showCustomDialog(dialogParam);
            SecurityNotification.getInstance().saveCheckFlag(context, mSecurityModelInterface.getCurrentConnectedBaseNumberWrapper(),
                    "other");
            isShow = true;
        }
        return isShow;
    }

    /**
     * Dialog What's New
     *
     * @return true:dialog show false: no show
     */
    private boolean showDialogWhatNew() {
        boolean isShow = false;
        int countryCode = mSecurityModelInterface.getForwardingPlace();
        HmdectLog.d("countryCode:0x" + Integer.toHexString(countryCode));
        ArrayList<Integer> listDevice = SecurityModelInterface.getListDeviceOnWhatNewDialog(countryCode);
        // Shown only when there is at least one device for this country and base function 8 is not
        // enabled. The status is recorded as displayed right after showing.
        if (listDevice.size() > 0 && !mSecurityModelInterface.getBaseEnableFunctions(8)) {
            ViewManager.DialogBtnParameter btnParam = new ViewManager.DialogBtnParameter(R.string.ok, null, true);
            ViewManager.DialogParameter dialogParam = new ViewManager.DialogParameter(1,
                    R.string.first_update_title, -1, btnParam);

            showCustomDialog(dialogParam);
            DisplayNodesUtility.setStatusDisplayed(countryCode);
            isShow = true;
        }
        return isShow;
    }

    /**
     * Dialog What's New
     *
     * @param kind
     * @param adb
     */
    @SuppressLint("InflateParams")
    private void adjustWhatNewDialog(int kind, AlertDialog.Builder adb) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layoutView = inflater.inflate(R.layout.dialog_whats_new_announce, null);
        LinearLayout layout1 = (LinearLayout) layoutView.findViewById(R.id.layout1);
        LinearLayout layout2 = (LinearLayout) layoutView.findViewById(R.id.layout2);
        LinearLayout layout3 = (LinearLayout) layoutView.findViewById(R.id.layout3);
        ImageView image1 = (ImageView) layoutView.findViewById(R.id.image1);
        ImageView image2 = (ImageView) layoutView.findViewById(R.id.image2);
        ImageView image3 = (ImageView) layoutView.findViewById(R.id.image3);
        TextView deviceModel1 = (TextView) layoutView.findViewById(R.id.deviceModel1);
        TextView deviceModel2 = (TextView) layoutView.findViewById(R.id.deviceModel2);
        TextView deviceModel3 = (TextView) layoutView.findViewById(R.id.deviceModel3);
        TextView device1 = (TextView) layoutView.findViewById(R.id.device1);
        TextView device2 = (TextView) layoutView.findViewById(R.id.device2);
        TextView device3 = (TextView) layoutView.findViewById(R.id.device3);
        int countryCode = mSecurityModelInterface.getForwardingPlace();
        ArrayList<Integer> listDevice = SecurityModelInterface.getListDeviceOnWhatNewDialog(countryCode);

        // Sorting and then reversing gives descending order, e.g. [2, 5, 3] becomes [5, 3, 2].
        // Only the first three entries fill rows; any further ones are ignored.
        Collections.sort(listDevice);
        Collections.reverse(listDevice);
        int i = 0;
        for (int deviceNum : listDevice) {
            switch (i) {
            case 0:
                try {
                    // deviceNum is 1-based, so device 1 reads index 0. A number outside the lists
                    // is logged and that row stays hidden.
                    device1.setText(mListDevice.get(deviceNum - 1));
                    deviceModel1.setText(mListDeviceModel.get(deviceNum - 1));
                    image1.setImageResource(mListDeviceImage.get(deviceNum - 1));
                    layout1.setVisibility(View.VISIBLE);
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
                break;

            case 1:
                try {
                    device2.setText(mListDevice.get(deviceNum - 1));
                    deviceModel2.setText(mListDeviceModel.get(deviceNum - 1));
                    image2.setImageResource(mListDeviceImage.get(deviceNum - 1));
                    layout2.setVisibility(View.VISIBLE);
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
                break;

            case 2:
                try {
                    device3.setText(mListDevice.get(deviceNum - 1));
                    deviceModel3.setText(mListDeviceModel.get(deviceNum - 1));
                    image3.setImageResource(mListDeviceImage.get(deviceNum - 1));
                    layout3.setVisibility(View.VISIBLE);
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
                break;
            }
            i++;
        }
        adb.setView(layoutView);
    }

    /**
     * Dialog Hub Alarm
     *
     * @param homeinfo
     * @return true:dialog show false: no show
     */
    private boolean showDialogHubAlarm(HomeInfoData homeinfo) {
        int status = homeinfo.getAlarmStatus();
        boolean isShow = false;

        if (status == 0) {
            HmdectLog.d("No Error");
        }
        else {
            Context context = this;
            int baseIndex = mSecurityModelInterface.getCurrentConnectedBaseNumberWrapper();
            SecurityDataManager.Settings.SecurityDeviceActionInfo.SecurityDeviceActionInfoData dbData = mSecurityNotification.getNotifyData(context,
                    baseIndex, "hubAlarm");

            Date dbDate = null;
            Date reqDate = null;
            // With no stored time, dbDate stays null, so the first alarm for this base is always
            // treated as new.
            if( (dbData != null) && (dbData.mTime != null)  && (dbData.mTime.length() > 0) ) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                try {
                    dbDate = sdf.parse( dbData.mTime );
                    reqDate = sdf.parse( homeinfo.getAlarmDetectTime() );

                } catch (ParseException e) {
                    e.printStackTrace();
                    // If either time fails to parse, nothing is saved and no dialog is shown.
                    return false;
                }
            }

            // A detect time equal to or earlier than the stored one counts as already notified.
            // With a stored 10:00:00, a new 10:00:00 is skipped and 10:00:01 is shown.
            if(  (dbDate != null) && (reqDate.compareTo(dbDate) <= 0 ) ){
                HmdectLog.d("Old date");
            }
            else {
                // DBを更新
                DeviceActionInfoData saveData = new DeviceActionInfoData();
                saveData.setState(status);
                saveData.setTime(homeinfo.getAlarmDetectTime());
                // The alarm is saved before the first-start check. An alarm suppressed on first
                // start is still recorded and will not pop up on a later refresh.
                mSecurityNotification.saveNotifyData(getApplicationContext(), baseIndex,
                        "hubAlarm", saveData, false);

                // アラームを通知
                String val = SecuritySettingsUtility.getString(getContentResolver(),
                            "top_menu_info");
                // A value of "0" marks the first start. The alarm is then saved but not shown.
                if (val.equals("0")) {
                    //  初回起動時はダイアログ表示しない
                    HmdectLog.d("First Top Menu Information");
                }
                else {
                    HmdectLog.d("Show alarm reason");
                    // The home info is stored before the dialog is shown so that the alarm dialog
                    // can read the reason from it.
                    mSecurityModelInterface.setSettingMap("HomeInfoData", homeinfo);
                    ViewManager.DialogBtnParameter btnParam = new ViewManager.DialogBtnParameter(R.string.ok, null, true);
                    ViewManager.DialogParameter dialogParam = new ViewManager.DialogParameter(2,
                            R.string.warning, -1, btnParam);

                    showCustomDialog(dialogParam);
                    isShow = true;
                }
            }
        }

        return isShow;
    }

    @Override
    public void showHmdectFirmwareUpdatingProgressDialog() {

        // A new dialog is built only when none is on screen, so repeated calls do not stack
        // progress dialogs.
        if (mUpdateDialog == null || !mUpdateDialog.isShowing()) {
            HmdectLog.i("[FW_Update]showProgressDialog");
            mUpdateDialog = new Dialog(this);
            mUpdateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mUpdateDialog.setContentView(R.layout.dialog_progress_firmware_updating);
            mUpdateDialog.findViewById(R.id.firmware_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HmdectLog.i("[FW_Update]Closeボタン押下");
                    vm.closeHmdectFirmwareUpdatingProgressDialog(false);
                }
            });
            mUpdateDialog.setCanceledOnTouchOutside(false);
            mUpdateDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface paramDialogInterface,
                        int paramInt, KeyEvent paramKeyEvent) {
                    boolean isKey = false;
                    // Only ACTION_DOWN is handled, so one Back press closes the dialog once rather
                    // than on both down and up. Returning true consumes the key.
                    if (paramKeyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK
                            && paramKeyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                        HmdectLog.i("[FW_Update]Backキー押下");
                        vm.closeHmdectFirmwareUpdatingProgressDialog(false);
                        isKey = true;
                    }
                    return isKey;
                }
            });
            ProgressBar progress = (ProgressBar) mUpdateDialog.findViewById(R.id.firmware_progress);
            progress.setProgress(vm.getProgressCnt());
            progress.setMax(FW_UPDATE_PROGRESS_MAX);
            mUpdateDialog.show();
        }
    }

    @Override
    public void closeHmdectFirmwareUpdatingProgressDialog(boolean bInit) {
        HmdectLog.d("[FW_Update]closeProgressDialog");
        // Dismissing keeps the reference. Redraw then sees isShowing() false and leaves the closed
        // dialog alone.
        if (mUpdateDialog != null) {
            mUpdateDialog.dismiss();
        }
        // Only a true bInit resets the stored progress. Closing with false keeps the count, so the
        // progress resumes if the dialog is reopened.
        if (bInit) {
            vm.setProgressCnt(0);
        }
    }

    @Override
    public void redrawHmdectFirmwareUpdateProgress() {

        // Once the user has closed the dialog, progress updates are dropped instead of reopening
        // it.
        if (mUpdateDialog != null && mUpdateDialog.isShowing()) {
            int count = vm.getProgressCnt();
            HmdectLog.i("[FW_Update]count is " + count + "/" + FW_UPDATE_PROGRESS_MAX);
            ProgressBar progressBar = (ProgressBar) mUpdateDialog.findViewById(R.id.firmware_progress);
            progressBar.setProgress(count);
        } else {
            HmdectLog.i("[FW_Update]意図的に閉じているので再描画しない");
        }
    }

}
