package com.zennolor.psn.android.hmdect.security.view.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.model.ModelInterface;
import com.zennolor.psn.android.hmdect.model.db.AREA_CODE;
import com.zennolor.psn.android.hmdect.model.ifmiddle.BaseUnitData;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.database.SecurityDataManager;
import com.zennolor.psn.android.hmdect.security.database.SecuritySettingsUtility;
import com.zennolor.psn.android.hmdect.security.model.HomeInfoData;
import com.zennolor.psn.android.hmdect.security.model.SecurityModelInterface;
import com.zennolor.psn.android.hmdect.security.notification.SecurityNotification;
import com.zennolor.psn.android.hmdect.security.view.dialog.HomeDialog;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;
import com.zennolor.psn.android.hmdect.view.manager.ViewManager;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.json.JSONObject;

public class HomeActivity extends SecurityBaseActivity implements View.OnClickListener, DialogInterface.OnClickListener,
        DialogInterface.OnKeyListener {

    private SecurityNotification mSecurityNotification = SecurityNotification.getInstance();

    private HomeDialog mHomeDialog;

    private boolean mDeviceUpdateNotDisplayChecked = false;
    private ListPopupWindow mHubListMenu;
    private AlertDialog mDialogSelect;
    private boolean mSwitchingHubOnTop;

    /**
     * ArrayAdapter shows toString() for each row, so the wrapper makes the pulldown list hub
     * names. Name, IP, MAC and id are copied from the source.
     */
    class BaseInfoWrapper extends BaseUnitData {

        public BaseInfoWrapper(BaseUnitData src) {
            super(src.getName(), src.getIpAddress(), src.getMacAddress(), src.getId());
        }

        @Override
        public String toString() {
            return getName();
        }
    }

    @SuppressLint("InflateParams")
    private void adjustHubAlarmDialog(int kind, AlertDialog.Builder adb) {

        // Inflated with a null parent because the AlertDialog supplies the container, hence the
        // lint suppression.
        View view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.dialog_hub_alarm_reason, null);

        ImageView imgNode = (ImageView) view.findViewById(R.id.img_node);
        TextView txtNodeLocation = (TextView) view.findViewById(R.id.txt_node_location);
        TextView txtNodeName = (TextView) view.findViewById(R.id.txt_node_name);
        TextView txtInstruction = (TextView) view.findViewById(R.id.txt_instruction);
        View space = (View) view.findViewById(R.id.space);

        HomeInfoData homeinfo = (HomeInfoData) mSecurityModelInterface.getSettingMap("HomeInfoData");
        int deviceKind = homeinfo.getAlarmDeviceKind();

        // Only the glass break sensor has a reason dialog
        switch (deviceKind) {
        case 11:
            imgNode.setImageResource(R.drawable.sal_glassbreak);
            break;
        default:
            HmdectLog.e("Invalid deviceKind:" + deviceKind);
            // Returning here, or at the status check below, leaves the builder without the custom
            // view.
            return;
        }

        int deviceAreaNo = homeinfo.getAlarmDeviceAreaNo();
        switch (deviceAreaNo) {
        // 255 labels the device as the base unit. 31 hides the location and its spacer. Any other
        // number is looked up as a location name.
        case 255:
            txtNodeLocation.setText(getString(R.string.base_unit) + " :");
            break;
        case 31:
            txtNodeLocation.setVisibility(View.GONE);
            space.setVisibility(View.GONE);
            break;
        default:
            txtNodeLocation.setText(mSecurityModelInterface.getLocationName(deviceAreaNo) + " :");
        }

        txtNodeName.setText(homeinfo.getAlarmDeviceName());

        int status = homeinfo.getAlarmStatus();
        switch (status) {
        // Only statuses -1 and -2 have a title and instruction text.
        case -1:
            adb.setTitle(R.string.out_of_range);
            txtInstruction.setText(getString(R.string.no_link_check_msg));
            break;
        case -2:
            adb.setTitle(R.string.low_battery);
            txtInstruction.setText(getString(R.string.low_battery_check_msg));
            break;
        default:
            HmdectLog.e("Invalid alarmStatus:" + status);
            return;
        }

        adb.setView(view);
    }

    private boolean showDialogSDAlert(HomeInfoData homeinfo) {
        boolean shown = false;
        HmdectLog.d("showDialogSDAlert");
        int baseIndex = mSecurityModelInterface.getCurrentConnectedBaseNumberWrapper();
        SecurityDataManager.Settings.SecurityDeviceActionInfo.SecurityDeviceActionInfoData dbData = mSecurityNotification.getNotifyData(this,
                baseIndex, "sdAlert");
        // The flag is saved in both branches below. After one run for a base the flag is 1, so
        // later calls return false without looking at the SD state.
        if ((dbData != null) && (dbData.mCheckFlag == 1)) {
            HmdectLog.d("Checked!");
        } else {

            if (!homeinfo.getSDNotEnough()) {
                HmdectLog.d("Free space available.");
                mSecurityNotification.saveCheckFlag(this, baseIndex, "sdAlert");
            } else {
                HmdectLog.d("SD not enough!");
                int overwriteMessage = R.string.sd_memory_alert_overwrite_off;
                if (homeinfo.getSDOverWrite()) {
                    overwriteMessage = R.string.sd_memory_alert_overwrite_on;
                }

                showCustomDialog(new ViewManager.DialogParameter(
                        4,
                        R.string.sd_memory_alert_title,
                        overwriteMessage,
                        new ViewManager.DialogBtnParameter(R.string.ok, null, true)));
                mSecurityNotification.saveCheckFlag(this, baseIndex, "sdAlert");
                shown = true;
            }
        }
        return shown;
    }

    private boolean showGlassBreakExplainAlert(HomeInfoData homeinfo) {
        boolean shown = false;
        HmdectLog.d("showGlassBreakExplainAlert");
        int baseIndex = mSecurityModelInterface.getCurrentConnectedBaseNumberWrapper();
        SecurityDataManager.Settings.SecurityDeviceActionInfo.SecurityDeviceActionInfoData dbData = mSecurityNotification.getNotifyData(this,
                baseIndex, "glassAlert");
        // A null record counts as unchecked. The flag is saved whether or not the sensor is
        // registered, so the explanation is offered at most once per base.
        if ((dbData == null) || (dbData.mCheckFlag != 1)) {
            if (!homeinfo.getGlassSensorRegistered()) {
                mSecurityNotification.saveCheckFlag(this, baseIndex, "glassAlert");
            } else {

                showCustomDialog(new ViewManager.DialogParameter(
                        5,
                        R.string.setting_device_kind_glass_break,
                        R.string.explain_glass_break_sensor,
                        new ViewManager.DialogBtnParameter(R.string.ok, null, true)));
                mSecurityNotification.saveCheckFlag(this, baseIndex, "glassAlert");
                shown = true;
            }
        }
        return shown;
    }

    private boolean showGarageSensorNoiticeAlert(HomeInfoData homeinfo) {
        boolean shown = false;
        HmdectLog.d("showGarageSensorNoiticeAlert");
        int baseIndex = mSecurityModelInterface.getCurrentConnectedBaseNumberWrapper();
        SecurityDataManager.Settings.SecurityDeviceActionInfo.SecurityDeviceActionInfoData dbData = mSecurityNotification.getNotifyData(this,
                baseIndex, "garageAlert");
        // Same rule as the glass check: null means unchecked, and the flag is saved on both paths.
        if ((dbData == null) || (dbData.mCheckFlag != 1)) {
            if (!homeinfo.getGarageSensorRegistered()) {
                mSecurityNotification.saveCheckFlag(this, baseIndex, "garageAlert");
            } else {

                showCustomDialog(new ViewManager.DialogParameter(
                        6,
                        R.string.dialog_title_notice,
                        R.string.explain_garage_sensor,
                        new ViewManager.DialogBtnParameter(R.string.not_now, null, true),
                        new ViewManager.DialogBtnParameter(R.string.button_yes, null, true)));
                mSecurityNotification.saveCheckFlag(this, baseIndex, "garageAlert");
                shown = true;
            }
        }
        return shown;
    }

    private boolean showDimmerAutoChangeNoiticeAlert(HomeInfoData homeinfo) {
        boolean shown = false;
        HmdectLog.d("showDimmerAutoChangeNoiticeAlert");
        int baseIndex = mSecurityModelInterface.getCurrentConnectedBaseNumberWrapper();
        SecurityDataManager.Settings.SecurityDeviceActionInfo.SecurityDeviceActionInfoData dbData = mSecurityNotification.getNotifyData(this,
                baseIndex, "autoDimmerAlert");
        // Unlike the glass and garage checks, a missing record means nothing is shown. Only an
        // existing record whose flag is not 1 raises the dialog.
        if ((dbData != null) && (dbData.mCheckFlag != 1)) {
            showCustomDialog(new ViewManager.DialogParameter(
                    9,
                    R.string.setting_device_kind_dimmer_switch,
                    R.string.dimmer_auto_change_message,
                    new ViewManager.DialogBtnParameter(R.string.ok)));
            mSecurityNotification.saveCheckFlag(this, baseIndex, "autoDimmerAlert");
            shown = true;
        }
        return shown;
    }

    private boolean showHdCameraRegisteredAlert() {
        boolean shown = false;
        HmdectLog.d("showHdCameraRegisteredAlert");
        int baseIndex = mSecurityModelInterface.getCurrentConnectedBaseNumberWrapper();
        SecurityDataManager.Settings.SecurityDeviceActionInfo.SecurityDeviceActionInfoData dbData = mSecurityNotification.getNotifyData(this,
                baseIndex, "hdCameraRegisteredAlert");
        // As with the dimmer notice, a null record shows nothing.
        if ((dbData != null) && (dbData.mCheckFlag != 1)) {

            // The flag is saved before the state check. A state 50 record with no pending hub
            // registration returns early but is still marked handled.
            mSecurityNotification.saveCheckFlag(this, baseIndex, "hdCameraRegisteredAlert");
            int title = R.string.hdcam_hd_camera_setup;
            int message = R.string.setting_completed;

            // State 50: registered, state 51: registration error
            if (dbData.mState == 50) {
                if (!mSecurityModelInterface.getIsRegistHDCameraWithHub()) {
                    return shown;
                }
                mSecurityModelInterface.setIsRegistHDCameraWithHub(false);
            } else if (dbData.mState == 51) {
                title = R.string.error;
                message = R.string.hdcam_registration_error_message;
            }
            // Any state other than 50 or 51 shows the setup-completed message.
            showCustomDialog(new ViewManager.DialogParameter(
                    10,
                    title,
                    message,
                    new ViewManager.DialogBtnParameter(R.string.ok, null, true)));
            shown = true;
        }
        return shown;
    }

    private boolean showDeviceUpdate() {
        // Starts true but stays true only on the early return after the dialog is shown. Every
        // other path reaches the reset at the end.
        boolean shown = true;
        HmdectLog.d("showDeviceUpdate");

        if (mSecurityModelInterface.getBaseConnect() == 5) {

            HomeInfoData homeinfo = mSecurityModelInterface.getHomeInfoData();
            if (!homeinfo.isFirmupdate() && homeinfo.isDeviceUpdate() && !mSecurityModelInterface.isShowedDeviceUpdateDialog()) {

                int deviceUpdateDisplay = SecuritySettingsUtility.getInt(
                        ModelInterface.getInstance().getAppContext().getContentResolver(),
                        "device_update_display", Integer.parseInt("0"));
                // A stored 0, or no stored value because of the default of 0, means the dialog may
                // be shown. Any other value suppresses it.
                if (deviceUpdateDisplay == Integer.parseInt("0")) {

                    // The progress dialog is closed first so it is not left open together with the
                    // update dialog.
                    vm.closeProgressDialog();

                    showCustomDialog(new ViewManager.DialogParameter(
                            7,
                            R.string.device_update,
                            -1,
                            new ViewManager.DialogBtnParameter(R.string.not_now, null, true),
                            new ViewManager.DialogBtnParameter(R.string.dialog_button_update, null, true)));

                    // Set so later calls skip the dialog while the model keeps this flag.
                    mSecurityModelInterface.setShowedDeviceUpdateDialog(true);
                    return shown;
                }
            }
        }

        shown = false;
        return shown;
    }

    @SuppressLint("InflateParams")
    private void adjustDeviceUpdateDialog(int kind, AlertDialog.Builder adb) {

        View view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.dialog_device_update, null);

        CheckBox deviceUpdateNotDisplay = (CheckBox) view.findViewById(R.id.checkbox);
        deviceUpdateNotDisplay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The checkbox state is only kept in this field. This method does not persist it.
                mDeviceUpdateNotDisplayChecked = isChecked;
            }

        });
        adb.setView(view);
    }

    private boolean checkStartupDialog() {
        // Stays true whenever a startup check or the arm tutorial took over the screen. It is
        // false only when every check came back empty and the tutorial did not show.
        boolean result = true;

        if(!showDialogLimitNotification()) {
            HomeInfoData data = mSecurityModelInterface.getHomeInfoData();
            boolean showed = showDialogHubAlarm(data);

            // Written whether or not the hub alarm dialog was shown.
            SecuritySettingsUtility.setString(getContentResolver(),
                    "top_menu_info", "1");

            // Order matters. The && chain stops at the first helper that shows a dialog, and the
            // helpers after it are not run, so their check flags stay unsaved.
            if (!showed && !showDialogWhatNew() && !showDialogSDAlert(data)
                    && !showGlassBreakExplainAlert(data)
                    && !showGarageSensorNoiticeAlert(data)
                    && !showDimmerAutoChangeNoiticeAlert(data)
                    && !showHdCameraRegisteredAlert()) {
                if (mSecurityModelInterface.isDispPaymentOverdueDialog()) {
                    // The payment overdue path leaves result true.
                    showDialogFragment(1);
                } else {
                    if (showArmSettingTutorial()) {
                        return result;
                    }
                    result = false;
                }
            }
        }

        return result;
    }

    private void showDialogCallHelpline() {
        if (mSecurityModelInterface.getForwardingPlace() == AREA_CODE.E.getCode()) {
            showDialogFragment(0);
        }
    }

    private void showDialogFragment(int id) {
        // Any earlier HomeDialog is dismissed first, so mHomeDialog holds at most one dialog.
        removeDialog();

        // While paused nothing is added and mHomeDialog stays null, so onClick ignores buttons.
        if (isPaused()) {
            HmdectLog.w("Already onPaused!");
        } else {
            mHomeDialog = HomeDialog.newInstance();
            mHomeDialog.setDialogId(id, this);

            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.add(mHomeDialog, "HomeDialog" + id);
            // Allows the commit even after the activity state has been saved.
            ft.commitAllowingStateLoss();
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        // Button meaning depends on which HomeDialog is open, read from its id. With none open,
        // clicks are ignored.
        if (mHomeDialog != null) {
            switch (mHomeDialog.getDialogId()) {
            // Call helpline
            case 0:
                if(whichButton == DialogInterface.BUTTON_POSITIVE) {
                    int select = mHomeDialog.getSelectedItem();

                    // Item 0 selects the UK helpline, and any other item selects the Ireland one.
                    String number = (select == 0 ?
                            getString(R.string.call_helpline_uk_number) :
                                getString(R.string.call_helpline_ireland_number));
                    // Spaces inside the resource number are removed before dialing, and trim drops
                    // any remaining edge whitespace.
                    number = number.replace(" ", "");
                    number = number.trim();
                    mModelInterface.startTelephone(number);
                }
                break;

            // Payment overdue
            case 1:
                if(whichButton == DialogInterface.BUTTON_POSITIVE) {
                    // Only the positive button records the flag. Other buttons leave it unchanged.
                    mSecurityModelInterface.setPaymentOverdueDispFlg(1);
                }
                break;
            }
        }
    }

    @Override
    public void removeDialog() {
        if (mHomeDialog != null) {
            // Dismissing with state loss avoids the exception a plain dismiss throws after state
            // is saved.
            mHomeDialog.dismissAllowingStateLoss();
            mHomeDialog = null;
        }
    }

    private void onClickHomeItemModelA(int viewID) {
        switch (viewID) {
        case R.id.layoutHomearm:
            vm.showProgressDialogForViana();
            // The mode is stored before the request is sent because the callback reads it back to
            // choose the confirmation text: 1 home, 2 away, 0 disarm.
            mSecurityModelInterface.getHomeInfoData().setArmMode(1);
            vm.softKeyPress(VIEW_ITEM.VIANA_SET_ARM_MODE);
            break;
        case R.id.layoutOutarm:
            vm.showProgressDialogForViana();
            mSecurityModelInterface.getHomeInfoData().setArmMode(2);
            vm.softKeyPress(VIEW_ITEM.VIANA_SET_ARM_MODE);
            break;
        case R.id.layoutDisarm:
            vm.showProgressDialogForViana();
            mSecurityModelInterface.getHomeInfoData().setArmMode(0);
            vm.softKeyPress(VIEW_ITEM.VIANA_SET_ARM_MODE);
            break;
        default:
            vm.showAlertDialog(new ViewManager.DialogParameter(
                    R.string.dialog_title_notice,
                    R.string.available_only_at_home_wifi,
                    null,
                    true));
            break;
        }
        // Runs for every view id, including ids that only show the home Wi-Fi notice.
        mSecurityModelInterface.setNextViewItemAfterLogin(0);
    }

    @Override
    public void eventArmModeReqVianaConnectCallback(int result, int errFactor, JSONObject jsonObj) {
        HmdectLog.i("result is " + result + ". errFactor=" + errFactor);
        vm.closeProgressDialog();
        // A non-zero result or a null body gets the generic setting-error message.
        if ((result == 0)
                && (jsonObj != null)) {
            // A reply without "result" is treated as 10003, which falls to the generic error.
            int jResult = jsonObj.optInt("result", 10003);

            switch (jResult) {
            case 0:
                int armMode = mSecurityModelInterface.getHomeInfoData().getArmMode();
                int msgId;
                switch (armMode) {
                case 1:
                    msgId = R.string.set_arm_home_done;
                    break;
                case 2:
                    msgId = R.string.set_arm_away_done;
                    break;
                default:
                    msgId = R.string.set_disarm_done;
                    break;
                }
                vm.showAlertDialog(new ViewManager.DialogParameter(
                        R.string.setting_arm_mode_change,
                        msgId,
                        null,
                        true));
                break;

            case 100:
            case 800:
                // mDialogSelect must be assigned by this call before show() below.
                createDialogSettingArmModeError();
                mDialogSelect.show();
                break;

            default:
                vm.showAlertDialog(new ViewManager.DialogParameter(
                        R.string.setting_arm_mode_change,
                        R.string.setting_error_setting_change,
                        null,
                        true));
                break;
            }

        } else {
            vm.showAlertDialog(new ViewManager.DialogParameter(
                    R.string.setting_arm_mode_change,
                    R.string.setting_error_setting_change,
                    null,
                    true));
        }
    }

    private void showCameraIsUnavailableDialog() {
        AlertDialog dialog = new AlertDialog.Builder(HomeActivity.this)
                .setTitle(getString(R.string.dialog_title_notice))
                .setMessage(getString(R.string.camera_unavailable))
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The home request is resent only when the connection state is 5.
                        if (mSecurityModelInterface.getBaseConnect() == 5) {
                            sendHttpRequest(VIEW_KEY.START_HOME, true);
                        }
                    }
                }).create();
        // Touching outside does not dismiss the dialog. The back key is not blocked.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    public void showPulldown() {
        // The pulldown appears only with two or more hubs.
        if (mModelInterface.getBaseInfoCount(true) >= 2) {
            // An open list is dismissed before a new one is built.
            if ((mHubListMenu != null) && (mHubListMenu.isShowing())) {
                mHubListMenu.dismiss();
                mHubListMenu = null;
            }

            List<BaseUnitData> baseInfos = mModelInterface.getBaseInfos(true);
            ArrayList<BaseInfoWrapper> baseInfoNames = new ArrayList<BaseInfoWrapper>();

            int size = baseInfos.size();
            for (int i = 0; i < size; i++) {
                BaseUnitData baseInfo = baseInfos.get(i);
                baseInfoNames.add(new BaseInfoWrapper(baseInfo));
            }
            // Sorted by hub name, so row order does not depend on the order getBaseInfos returns.
            Collections.sort(baseInfoNames, new SecurityModelInterface.HubNameComparator());

            ListPopupWindow popup = new ListPopupWindow(this);
            mHubListMenu = popup;
            ListAdapter adapter = new ArrayAdapter<BaseInfoWrapper>(this,
                    R.layout.select_hub_list_dropdown_row,
                    android.R.id.text1,
                    baseInfoNames);
            popup.setAdapter(adapter);
            popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    BaseInfoWrapper item = (BaseInfoWrapper) parent.getItemAtPosition(position);
                    // Picking the hub that is already selected only closes the list.
                    if ((item.getId() != mSecurityModelInterface.getUserSelectedBaseNumberWrapper())) {
                        vm.showProgressDialog();
                        // Records that this hub switch was started from this screen.
                        mSwitchingHubOnTop = true;
                        vm.setSelectBaseId(item.getId());
                        vm.softKeyPress(VIEW_ITEM.SELECT_BASE_ITEM);
                    }
                    if ((mHubListMenu != null) && (mHubListMenu.isShowing())) {
                        mHubListMenu.dismiss();
                    }
                }
            });
            popup.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    // Runs on every dismissal, including after an item click, so mHubListMenu is
                    // null whenever no list is showing.
                    setActionBarPulldownVisibility(2);
                    mHubListMenu = null;
                }
            });
            popup.setAnchorView(getActionBarContentView());
            popup.setModal(true);

            // ListPopupWindow creates its list view only on show(), so the popup is shown once
            // before the divider height can be read, then shown again below to apply the new
            // height.
            popup.show();

            // Limit the list height to five rows
            if (baseInfoNames.size() > 5) {
                
                // Row height is held as a float so the sum below is computed first and truncated
                // to int only once.
                float pulldownRowMinHeight = getResources().getDimensionPixelSize(R.dimen.pulldown_row_height);

                int dividerHeight = popup.getListView().getDividerHeight();

                int padding = 0;

                Drawable background = popup.getBackground();
                if (background != null) {
                    Rect rect = new Rect();
                    background.getPadding(rect);
                    padding = rect.top + rect.bottom;
                }

                // Height fits exactly five rows, the four dividers between them and the
                // background's top and bottom padding. With 48 px rows, 1 px dividers and 8 px
                // padding that is 48*5 + 1*4 + 8 = 252 px.
                float pulldownHeight = (pulldownRowMinHeight * 5)
                        + (dividerHeight * (5 - 1)) + padding;
                popup.setHeight((int) pulldownHeight);
                // Calling show() on a popup that is already showing lays it out again with the
                // height just set.
                popup.show();
            }
        }
    }

}
