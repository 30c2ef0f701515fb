package com.zennolor.psn.android.hmdect.security.view.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.model.ModelInterface;
import com.zennolor.psn.android.hmdect.model.db.AREA_CODE;
import com.zennolor.psn.android.hmdect.model.ifmiddle.BaseUnitData;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.SecurityConstant;
import com.zennolor.psn.android.hmdect.security.database.SecurityDataManager;
import com.zennolor.psn.android.hmdect.security.database.SecurityExtDeviceInfoUtility;
import com.zennolor.psn.android.hmdect.security.database.SecuritySettingsUtility;
import com.zennolor.psn.android.hmdect.security.model.DeviceActionInfoData;
import com.zennolor.psn.android.hmdect.security.model.SecurityModelInterface;
import com.zennolor.psn.android.hmdect.security.network.ExtDeviceNetworkInterface;
import com.zennolor.psn.android.hmdect.security.notification.SecurityNotification;
import com.zennolor.psn.android.hmdect.security.view.dialog.CameraDialog;
import com.zennolor.psn.android.hmdect.view.activity.BaseActivity;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.ViewManager;
import com.zennolor.psn.android.loguploadlib.LoguploadLibJNI;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ホーム画面のActivity
 */
public class HomeActivity extends SecurityBaseActivity implements View.OnClickListener, DialogInterface.OnClickListener,
        DialogInterface.OnKeyListener {

    private static int[] $SWITCH_TABLE$com$panasonic$psn$android$hmdect$security$view$activity$SecurityBaseActivity$HDCAM_NOTIFY_CODE;

    private ListPopupWindow mHubListMenu;
    boolean isExchangeVianaInfo;

    private boolean mSwitchingHubOnTop;
    private Dialog dialog;

    private AlertDialog mHDcameraUPnPDisableDlg;
    private AlertDialog mHDcameraCompleteDlg;
    private CameraDialog mCameraDialog;

    @Override
    public void closePulldown() {
        // The popup is dropped after dismissing, so the next pulldown builds a new one.
        if (null != mHubListMenu && mHubListMenu.isShowing()) {
            mHubListMenu.dismiss();
            mHubListMenu = null;
        }
    }

    /**
     * hubに接続が終わった後、自動的にhubを切替える
     */

    @Override
    protected void onSwitchToAutoPreferredHub() {
        mSwitchingHubOnTop = true;
    }

    @Override
    protected void notifyHdcamConnect(HDCAM_NOTIFY_CODE code) {
        HmdectLog.d("notifyHdcamConnect code:" + code);
        super.notifyHdcamConnect(code);
        // The case labels are the values the lookup table returns for code.ordinal(), not the
        // ordinals themselves. Reordering HDCAM_NOTIFY_CODE changes the routing only through that
        // table.
        switch ($SWITCH_TABLE$com$panasonic$psn$android$hmdect$security$view$activity$SecurityBaseActivity$HDCAM_NOTIFY_CODE()[code.ordinal()]) {
            case 1:
                sendAdditionalRequest(code);
                break;
            case 2:
                sendAdditionalRequest(code);
                break;
            case 4:
                HmdectLog.d("Exchange viana info success.");
                // A successful viana exchange re-enters sendAdditionalRequest. isExchangeVianaInfo
                // is now true, so the chain moves on to the push ID request or to the HD camera
                // screen. No exchange is sent twice.
                sendAdditionalRequest(code);
                break;
            case 5:
                HmdectLog.d("[HD_CAMERA_LOG]SET PUSH ID SUCCESS.");
                SecurityNotification.getInstance().saveRegistrationID(ModelInterface.getInstance().getAppContext(),
                        1, 2);
                // A push ID success goes straight to the camera screen and does not re-check the
                // exchange.
                vm.softKeyPress(VIEW_ITEM.HD_CAMERA_DISP);
                break;
            case 6:
            case 10:
                closeProgressDialog();
                vm.showCommonErrDialog(1, "HD Camera connect error. ErrorCode=" + code);
                break;

            case 7:
                closeProgressDialog();
                showCameraDialogFragment(1046);
                break;

            case 9:
                closeProgressDialog();
                showCameraDialogFragment(1045);
                break;

            case 12:
                closeProgressDialog();
                break;
            case 13:
                // The progress dialog is not closed explicitly here. showCameraDialogFragment
                // dismisses the current camera dialog and ends its timer anyway.
                mSecurityModelInterface.setDisconnectedHdcam();
                showCameraDialogFragment(1063);
                break;
            // The progress dialog is deliberately left open for this code.
            case 11:
                break;
            default:
                closeProgressDialog();
                break;
        }
    }

    /**
     * HDカメラへ必要な要求を送信し、不要であればHDカメラ画面へ遷移する
     */
    private void sendAdditionalRequest(HDCAM_NOTIFY_CODE nextViewItem) {
        HmdectLog.i("HDCAM_NOTIFY_CODE" + nextViewItem);
        // This sends at most one request per call, in a fixed order: viana exchange first, then
        // push ID, then the camera screen. Each success notification calls back in here to take
        // the next step.
        if (isNeedExchangeVianaInfoHdcam()) {
            HmdectLog.i("isNeedExchangeVianaInfoHdcam:true");
            sendRequestExchangeVianaInfo();
        } else if (isNeedSendRegistrationidHdcam()) {
            HmdectLog.i("isNeedSendRegistrationidHdcam:true");
            sendRequestSetPushId();
        } else {
            HmdectLog.i("not send request.");
            vm.softKeyPress(VIEW_ITEM.HD_CAMERA_DISP);
        }
    }

    /**
     * Exchange viana isNeedExchangeVianaInfoHdcam
     *
     * @return true : Exchange viana要求 false : Exchange vianaは必要ない
     */
    private boolean isNeedExchangeVianaInfoHdcam() {
        int currentConnectHdcamNum = mSecurityModelInterface.getCurrentConnectedHdcamNumber();
        HmdectLog.d("currentConnectHdcamNum:" + currentConnectHdcamNum);
        // The debug flag skips the exchange before any stored state is read.
        if (SecurityConstant.DBG_SKIP_VIANA_INFO_SETTING) {
            HmdectLog.d("VIANA_INFO_SETTING SKIP");
            return false;
        }
        // Without a viana ID the exchange is skipped, and the push ID check decides the next step
        // instead.
        if (!mSecurityModelInterface.isGetDeviceVianaInfo()) {
            HmdectLog.e("Viana id not acquired.");
            return false;
        }
        // Nothing in this class resets isExchangeVianaInfo. The exchange is therefore attempted at
        // most once per activity instance, even if its send failed.
        if (mSecurityModelInterface.isHdcamIntermRegistration(currentConnectHdcamNum)
                && isExchangeVianaInfo == false) {
            return true;
        }
        return false;
    }

    /**
     * registrationid isNeedSendRegistrationidHdcam
     *
     * @return true : registrationid送信要求 false : registrationid送信は必要ない
     */
    private boolean isNeedSendRegistrationidHdcam() {
        HmdectLog.d("[HD_CAMERA_LOG]currentConnectHdcamNum = " + mSecurityModelInterface.getCurrentConnectedHdcamNumber());
        // A missing row reads as 0, which counts as "not yet sent", so the push ID request is
        // made.
        int setRegid = SecurityExtDeviceInfoUtility.getInt(getContentResolver(),
                mSecurityModelInterface.getCurrentConnectedHdcamNumber(),
                "set_registration_id", 0);
        HmdectLog.d("[HD_CAMERA_LOG]setRegid = " + setRegid);
        if (setRegid == 0) {
            return true;
        }
        return false;
    }

    /**
     * Exchange vianaを送信する
     */
    private void sendRequestExchangeVianaInfo() {
        HmdectLog.d("sendRequestExchangeVianaInfo");
        // The flag is set before sending, so a failed send still counts as attempted. The case 4
        // re-entry will not repeat the exchange.
        isExchangeVianaInfo = true;
        try {
            // If a value is missing, it is sent as an empty string rather than aborting the
            // request.
            String vianaID = SecuritySettingsUtility.getString(
                    mModelInterface.getAppContext().getContentResolver(), "viana_id", "");
            String cert = SecuritySettingsUtility.getString(
                    mModelInterface.getAppContext().getContentResolver(), "certificate", "");

            JSONObject data = new JSONObject();
            data.put("vianaID", vianaID);
            data.put("cert", cert);
            ExtDeviceNetworkInterface.getInstance().jsonRequestHDCamera(
                    10018, data);
        } catch (ExtDeviceNetworkInterface.ExtDeviceNetworkException e) {
            e.printStackTrace();
            vm.showCommonErrDialog(1,
                    "HTTP Request Send error. : Exchange viana info.(ExtDeviceNetworkException)");
        } catch (JSONException e) {
            e.printStackTrace();
            vm.showCommonErrDialog(1,
                    "HTTP Request Send error. : Exchange viana info.(JSONException)");
        }
    }

    /**
     * Reg idを送信する．
     */
    private void sendRequestSetPushId() {
        HmdectLog.d("[HD_CAMERA_LOG]sendRequestSetPushId");
        try {
            JSONObject param = new JSONObject();
            param.put("pushID", SecurityNotification.getInstance().getResistrationID());
            param.put("phoneType", 1);
            ExtDeviceNetworkInterface.getInstance().jsonRequestHDCamera(
                    10010, param);
        } catch (ExtDeviceNetworkInterface.ExtDeviceNetworkException e) {
            e.printStackTrace();
            vm.showCommonErrDialog(1,
                    "HTTP Request Send error. : Update PUSH ID.(ExtDeviceNetworkException)");
        }
        catch (JSONException e) {
            e.printStackTrace();
            vm.showCommonErrDialog(1,
                    "HTTP Request Send error. : Update PUSH ID.(JSONException)");
        }
    }

    @Override
    public void checkHdcamNotify() {
        boolean isRequestConnect = checkHdcamNotifyState();
        // The from-push flag is set even when no connection follows.
        mSecurityModelInterface.setFromPush(true);
        DeviceActionInfoData notifyData = mSecurityModelInterface.getNotifyDataForListener();
        if (isRequestConnect) {
            // This line is reached only when the check found non-null notify data with a matching
            // key and state.
            connectHdCamera(notifyData.getHdcamNumber());
        }
    }

    public boolean checkHdcamNotifyState() {
        boolean retval = false;
        DeviceActionInfoData notifyData = mSecurityModelInterface.getNotifyDataForListener();
        if (notifyData != null) {
            HmdectLog.i("checkHdcamNotifyState notifyState:" + notifyData.getState());
            if (notifyData.getKey().equals("camera")) {
                // Only the listed camera states, and sensor states 29 and 30, request a
                // connection. Any other key or state returns false.
                switch (notifyData.getState()) {
                    case -7:
                    case 7:
                    case 8:
                    case 9:
                    case 10:
                    case 11:
                    case 10001:
                    case 10002:
                    case 10003:
                    case 10004:
                    case 10005:
                    case 10006:
                    case 10008:
                    case 10010:
                    case 10011:
                    case 10013:
                        retval = true;
                        break;
                }
            } else if (notifyData.getKey().equals("sensor")) {
                switch (notifyData.getState()) {
                    case 29:
                    case 30:
                        retval = true;
                        break;
                }
            }
        }
        return retval;
    }

    /**
     * ViewManager上でHDカメラ接続中ダイアログを表示する
     *
     * @param isInsideHome true : HOME内部処理から呼ばれた場合 false : 一覧からの接続の場合
     */
    @Override
    public void showHdcamConnectingDialog(boolean isInsideHome) {
        Bundle param = null;
        // Inside HOME, dialog 1 is used, and it carries a progress timer. From the list, dialog
        // 1048 is used.
        int dialogId = 1;
        if (!isInsideHome) {
            vm.setVianaConnectDialogRedraw(true);
            SecurityDataManager.Settings.SecurityExtDeviceInfo.SecurityExtDeviceInfoData data = mSecurityModelInterface.getCurrentConnectedHdcamData();
            String message = "";
            if (data != null) {
                message = "[ " + data.deviceName + " ]";
            }
            param = new Bundle();
            param.putString("message", message);
            dialogId = 1048;
        }
        // The dialog is not re-created when the same dialog id is already showing. Re-showing id 1
        // would restart its progress timer.
        if(mCameraDialog == null || mCameraDialog.getDialogId() != dialogId) {
            showCameraDialogFragment(dialogId);
        }
    }

    /**
     * Hdcamの接続処理中の画面表示
     *
     * @param dialogId
     */
    public void showCameraDialogFragment(int dialogId) {
        // This dismisses any previous camera dialog and ends its timer first, so only one dialog
        // and one timer exist at a time.
        removeFragmentDialog(true);
        mCameraDialog = CameraDialog.newInstance();
        mCameraDialog.setDialogId(dialogId);
        mCameraDialog.show(getFragmentManager(), "dialog" + dialogId);
        
        // Only dialog 1 runs a progress timer. removeFragmentDialog ends it.
        if (dialogId == 1) {
            startProgressTimer(-1);
        }
    }

    @Override
    public void closeProgressDialog() {
        super.closeProgressDialog();
        // In this login state the camera dialog stays on screen. Only its timer is stopped.
        if ((mSecurityModelInterface.getNextViewItemAfterLogin() == -10)
                && (mSecurityNetworkInterface.getVianaConnectState() == 1)) {
            removeFragmentDialog(false);
        } else {
            removeFragmentDialog(true);
        }
    }

    public void removeFragmentDialog(boolean isCloseHdcamConnecting) {
        // NullPointerException が発生しても処理を継続する
        try {
            if (mCameraDialog != null) {
                // The timer ends even when the dialog is kept open.
                if (mCameraDialog.getDialogId() == 1) {
                    endProgressTimer();
                }
                if (isCloseHdcamConnecting) {
                    mCameraDialog.dismiss();
                    mCameraDialog = null;
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
            // The reference is dropped so the next show starts from a new dialog.
            mCameraDialog = null;
        }
    }

    // Viana連動要求の表示
    private void showDialogLogIntegrateHDcamera(boolean isRegister) {
        mSecurityModelInterface.setAfterHubRegistration(isRegister);
        showCustomDialog(new ViewManager.DialogParameter(12, R.string.hdcam_integrate_hdcam, -1,
                new ViewManager.DialogBtnParameter(R.string.button_no, null, true), new ViewManager.DialogBtnParameter(R.string.button_yes, null, true)));
    }

    /**
     * Viana連動要求の表示
     */
    private void adjustIntegrateHDcameraDialog(AlertDialog.Builder adb) {
        LinearLayout view = new LinearLayout(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        view.setOrientation(LinearLayout.VERTICAL);
        view.setGravity(Gravity.CENTER);
        // Padding is given in dp and converted to pixels. For example, 10 dp at density 2.0 is 20
        // px.
        final float dpscale = getResources().getDisplayMetrics().density;

        TextView message = new TextView(this);
        message.setPadding((int) (10 * dpscale), (int) (10 * dpscale), (int) (10 * dpscale), (int) (10 * dpscale));
        message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        message.setText(R.string.hdcam_integrate_hub_and_hdcam);

        ImageView img = new ImageView(this);
        img.setPadding((int) (10 * dpscale), (int) (10 * dpscale), (int) (10 * dpscale), (int) (10 * dpscale));
        img.setImageResource(R.drawable.hd_is_hub_mini);

        view.addView(message, layoutParams);
        view.addView(img, layoutParams);
        adb.setView(view);
    }

    @Override
    public void showHdcamConfirmVianaDialog() {
        showCameraDialogFragment(1053);
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Returning false leaves key handling to the dialog's default behaviour.
        return false;
    }

    private void showHDcamInitialSettingsCompleteDialog() {
        boolean isWarnUpnpMsg = false;
        boolean isOmitUpnpDialog = false;

        try {
            // These keys are one-shot. They are cleared right after reading, so a later call sees
            // null. If a cast fails, the clearing is skipped.
            Integer numberUpnpResult = (Integer) mSecurityModelInterface.getSettingMap("UpnpSetting");
            Integer numberSettingHdcam = (Integer) mSecurityModelInterface.getSettingMap("InitialSettingHdcamNumber");
            mSecurityModelInterface.setSettingMap("UpnpSetting", null);
            mSecurityModelInterface.setSettingMap("InitialSettingHdcamNumber", null);

            Boolean isGetUpnpSetting = (Boolean) mSecurityModelInterface.getSettingMap("UPnPSettingReceived");
            // A warning requires a received UPnP setting with a result present and other than 1. A
            // null result gives no warning.
            if (isGetUpnpSetting != null && isGetUpnpSetting) {
                if (numberUpnpResult != null && 1 != numberUpnpResult.intValue()) {
                    isWarnUpnpMsg = true;
                } else {
                    isWarnUpnpMsg = false;
                }
            }
            mSecurityModelInterface.setSettingMap("UPnPSettingReceived", null);

            // Relay-capable country codes suppress the UPnP warning.
            isOmitUpnpDialog = mSecurityModelInterface.isHdcamCountryCodeForRelayConnection(numberSettingHdcam);
            if (!isOmitUpnpDialog) {
                isOmitUpnpDialog = mSecurityModelInterface.isHdcamCountryCodeForRelayAndUpnpConnection(numberSettingHdcam);
            }
        } catch (ClassCastException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        // The completion flag is cleared on every path, including after a caught exception. In
        // that case both flags stay false and the completion dialog is shown.
        mSecurityModelInterface.setSettingMap("HdcamInitialSettingsCompleted", false);
        if (!isWarnUpnpMsg || isOmitUpnpDialog) {
            showHDcameraCompleteDlg();
        } else {
            showHDcameraUPnPDisableDlg();
        }
    }

    private void showHDcameraUPnPDisableDlg() {
        // The null check prevents stacking duplicate dialogs. onCancel clears the field so the
        // dialog can appear again.
        if (mHDcameraUPnPDisableDlg == null) {
            AlertDialog.Builder upnpDlg = new AlertDialog.Builder(this);

            upnpDlg.setTitle(R.string.dialog_title_notice);
            upnpDlg.setMessage(R.string.upnp_error_message);

            upnpDlg.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogUpnp, int which) {
                    // OK cancels rather than dismisses, so both OK and Back go through onCancel
                    // and then on to the completion dialog.
                    dialogUpnp.cancel();
                }
            });

            upnpDlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogUpnp) {
                    if (mHDcameraUPnPDisableDlg != null) {
                        mHDcameraUPnPDisableDlg.dismiss();
                        mHDcameraUPnPDisableDlg = null;
                    }
                    showHDcameraCompleteDlg();
                }
            });

            mHDcameraUPnPDisableDlg = upnpDlg.show();
            // Touching outside is blocked, so the completion dialog cannot be skipped that way.
            mHDcameraUPnPDisableDlg.setCanceledOnTouchOutside(false);
        }
    }

    private void showHDcameraCompleteDlg() {

        if (mHDcameraCompleteDlg == null) {
            String message = getString(R.string.first_setting_please_setup_is_complete);
            mHDcameraCompleteDlg = new AlertDialog.Builder(this).setTitle(R.string.hdcam_hd_camera_setup).setMessage("" + message)
                    .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            if (mHDcameraCompleteDlg != null) {
                                mHDcameraCompleteDlg.dismiss();
                                mHDcameraCompleteDlg = null;
                            }
                            // The first viana connection starts only after this dialog closes, and
                            // only when all three conditions hold.
                            if (!mSecurityModelInterface.getEnvOnlyChangeArm() && mSecurityModelInterface.isStartVianaConnect()
                                    && mSecurityModelInterface.getBaseConnect() == 1) {
                                connectFirstVianaNetwork();
                            }
                        }
                    }).show();
        }
    }

    /**
     * expand your system を表示するかを判断する
     *
     * @return true: 表示する false: 表示しない
     */
    private boolean isExpandYourSystemShowable() {
        AREA_CODE expandYourSystemForwardingPlace = null;

        // When this function flag is set, the item is hidden regardless of area.
        if (SecurityModelInterface.getInstance().getBaseEnableFunctions(8)) {
            return false;
        }

        // 変換テーブルを使ってコード値の表示を取得し機能可能かを判断する
        int forwardingPlace = mSecurityModelInterface.getForwardingPlaceAlsoCountry();
        // A value of -1 means no forwarding place. A code with no matching AREA_CODE also hides
        // the item.
        if (forwardingPlace != -1) {
            for (AREA_CODE areaCode : AREA_CODE.values()) {
                if (areaCode.getCode() == forwardingPlace) {
                    expandYourSystemForwardingPlace = areaCode;
                    break;
                }
            }
        }
        if (expandYourSystemForwardingPlace != null) {
            List<AREA_CODE> expandYourSystemShowable = loadExpandYourSystemShowable();
            for (AREA_CODE showable : expandYourSystemShowable) {
                if (showable == expandYourSystemForwardingPlace) {
                    return true;
                }
            }
        }
        return false;
    }
    
    @Override
    protected BaseActivity.MenuWrapper onPrepareCustomOptionsMenu(Menu menu) {
        BaseActivity.MenuWrapper menuWrapper = super.onPrepareCustomOptionsMenu(menu);
        BaseActivity.MenuItemWrapper menuItemWrapper = menuWrapper.findMenuItem(R.id.action_expand_your_system);

        if (mSecurityModelInterface.getHdcamExpandYourSystemShowBadge()) { // badge表示判定
            menuItemWrapper.iconRightResId = R.drawable.new_info;
        }
        else {
            // The icon is reset to 0 so the badge disappears once the flag turns off.
            menuItemWrapper.iconRightResId = 0;
        }

        return menuWrapper;
    }
    
    /**
     * Logupload 機種差分対応
     */
    private void  setKikiId(){
        LoguploadLibJNI loguploadLibJNI = new LoguploadLibJNI();
        String dummyKikiId = "9999999999999999";
        String dummyKikiIdKey = "9999999999999999";
        int setKikiIdResult = loguploadLibJNI.setKikiIdIf(dummyKikiId, dummyKikiIdKey);
        // Any result other than 1 is only logged. There is no retry.
        if (setKikiIdResult != 1) {
            HmdectLog.e("LoguploadLibJNI().setKikiIdIf ERROR");

        } else {
            HmdectLog.i("Logupload setKikiId end");
        }
    }
    
    /**
     * Hub選択画面に表示する Hub情報のWrapperクラス
     */
    class BaseInfoWrapper extends BaseUnitData {

        /**
         * コンストラクタ
         * 
         * @param src
         *            このクラスが保持する親の BaseUnitData
         */
        public BaseInfoWrapper(BaseUnitData src) {
            // The wrapper copies name, IP address, MAC address and id from src. It keeps no
            // reference to src.
            super(src.getName(), src.getIpAddress(), src.getMacAddress(), src.getId());
        }

        @Override
        public String toString() {
            // List adapters that render items through toString show the hub name.
            return getName();
        }
    }
}
