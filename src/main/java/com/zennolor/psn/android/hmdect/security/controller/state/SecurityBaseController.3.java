package com.zennolor.psn.android.hmdect.security.controller.state;

import com.zennolor.psn.android.hmdect.controller.manager.ControllManager;
import com.zennolor.psn.android.hmdect.model.ModelInterface;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.controller.manager.SecurityControlManager;
import com.zennolor.psn.android.hmdect.security.model.SecurityModelInterface;
import com.zennolor.psn.android.hmdect.security.network.SecurityNetworkInterface;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;
import com.zennolor.psn.android.hmdect.view.manager.ViewManager;

/**
 * Base for the security state controllers. Each event method returns the state to move to, and
 * NOT_CHANGE keeps the current one. Subclasses override these defaults. The three collaborators
 * are singletons fetched once per instance.
 */
public abstract class SecurityBaseController {
    protected ViewManager mViewManager = ViewManager.getInstance();

    protected SecurityModelInterface mSecurityModelInterface = SecurityModelInterface.getInstance();

    protected SecurityNetworkInterface mSecurityNetworkInterface = SecurityNetworkInterface.getInstance();

    /*******************************************************************
     *
     * UI events
     *
     ******************************************************************/

   /**
    * ui event initial Security
    *
    * @return SECURITY_STATE_KEY.INITIAL
    */
    public SECURITY_STATE_KEY eventUiInitialSecurity() {
        // Sends the INITIAL_PHONE item before handing back INITIAL, so the item is dispatched even
        // if the caller then switches state.
        SecurityControlManager.getInstance().uiEventSend(VIEW_ITEM.INITIAL_PHONE);
        return SECURITY_STATE_KEY.INITIAL;
    }

   /**
    * ui event search ap
    *
    * @return SECURITY_STATE_KEY.NOT_CHANGE
    */
    public SECURITY_STATE_KEY eventUiSearchAp() {
        // Default does nothing and keeps the state. A state that reacts to this event must
        // override it.
        return SECURITY_STATE_KEY.NOT_CHANGE;
    }

   /**
    * ui event search add
    *
    * @return SECURITY_STATE_KEY.NOT_CHANGE;
    */
    public SECURITY_STATE_KEY eventUiSearchAdd() {
        return SECURITY_STATE_KEY.NOT_CHANGE;
    }

   /**
    * ui event search regist
    *
    * @return SECURITY_STATE_KEY.NOT_CHANGE;
    */
    public SECURITY_STATE_KEY eventUiSearchRegist() {
        return SECURITY_STATE_KEY.NOT_CHANGE;
    }

   /**
    * ui event add hub 
    *
    * @return SECURITY_STATE_KEY.NOT_CHANGE
    */
    public SECURITY_STATE_KEY eventUiAddHub() {
        // Only the values 5, 2 and 3 take the connected branch. Any other value goes to the
        // base-search path, including 4, which the connected branch itself stores.
        int nCurrentConnectState = mSecurityModelInterface.getBaseConnect();
        boolean connect = false;

        if (nCurrentConnectState == 5
            || nCurrentConnectState == 2
            || nCurrentConnectState == 3) {
            connect = true;
        }

        boolean bBaseUpdating = mSecurityModelInterface.isFirmwareUpdating();
        boolean bVianaConnect = mSecurityNetworkInterface.getVianaConnected();
        if (connect) {
            // Shows progress and records ADD_HUB as the target before tearing the connection down.
            mViewManager.showProgressDialog();
            mViewManager.setViewKey(VIEW_KEY.ADD_HUB);
            // An open Viana connection is closed through vianaDisconnect. Otherwise the base state
            // is set to 4 before the HTTP request is aborted, so a repeated add-hub event takes
            // the search branch.
            if (bVianaConnect) {
                mSecurityNetworkInterface.vianaDisconnect();
            } else {
                mSecurityModelInterface.setBaseConnect(4);
                mSecurityNetworkInterface.abortHttpRequest();
            }
        } else {
            // During a firmware update, the update progress dialog is closed instead of pausing
            // the network thread.
            if (bBaseUpdating) {
                mViewManager.closeHmdectFirmwareUpdatingProgressDialog(false);
            } else {
                mSecurityNetworkInterface.pauseThread();
            }
            ControllManager.getInstance().getCurrentState().changeOus(true, true);
            // The init and searched flags are cleared before BASE_SEARCH_FIRST is shown, so the
            // search starts from scratch.
            ModelInterface.getInstance().setInit(false);
            ModelInterface.getInstance().setBaseSearched(false);
            mViewManager.setView(VIEW_KEY.BASE_SEARCH_FIRST);
        }
        // These resets run on both branches.
        mViewManager.resetCommonErrDlgStack();
        mSecurityModelInterface.setShowQuickAccess(false);
        mSecurityModelInterface.setStartVianaConnect(true);
        // The screen changed, yet the state key stays NOT_CHANGE.
        return SECURITY_STATE_KEY.NOT_CHANGE;
    }

   /**
    * ui event search
    *
    * @return SECURITY_STATE_KEY.INITIAL
    */
    public SECURITY_STATE_KEY eventUiSearch() {
        return SECURITY_STATE_KEY.INITIAL;
    }

   /**
    * ui event select hub 
    *
    * @return SECURITY_STATE_KEY.NOT_CHANGE;
    */

    public SECURITY_STATE_KEY eventUiSelectHub() {
        mViewManager.setView(VIEW_KEY.SELECT_HUB);
        return SECURITY_STATE_KEY.NOT_CHANGE;
    }

   /**
    * ui event deregistration hub 
    *
    * @return SECURITY_STATE_KEY.NOT_CHANGE;
    */

    public SECURITY_STATE_KEY eventUiDeregistrationHub() {
        mViewManager.setView(VIEW_KEY.HUBLIST_DEREGISTRATION_FROM_HUB);
        return SECURITY_STATE_KEY.NOT_CHANGE;
    }

   /**
    * ui event abort base regist 
    *
    * @return SECURITY_STATE_KEY.NOT_CHANGE;
    */

    public SECURITY_STATE_KEY eventAbortBaseRegist() {
        return SECURITY_STATE_KEY.NOT_CHANGE;
    }

    /**
     * Handles the request to go home, based on the view key currently set. Each exit-type key
     * pauses the network thread, resets the shared dialog and flags, and takes its state from
     * setViewKeyHome.
     */
    public SECURITY_STATE_KEY eventUiStartHome() {

        // Any progress dialog is closed first, whichever branch follows.
        mViewManager.closeProgressDialog();
        SECURITY_STATE_KEY securityStateKey = SECURITY_STATE_KEY.NOT_CHANGE;
        VIEW_KEY viewKey = mViewManager.getView();
        switch (viewKey) {
            case SUSPEND_HMDECT:
                HmdectLog.i("SUSPEND_HMDECT....");
                mSecurityModelInterface.setShowUpdate(false);
                mSecurityNetworkInterface.pauseThread();
                mViewManager.finishListActivity();
                mViewManager.moveBackGround();
                securityStateKey = mViewManager.setViewKeyHome();
                mViewManager.resetCommonErrDlgStack();
                mSecurityModelInterface.setShowQuickAccess(false);
                mSecurityModelInterface.setStartVianaConnect(true);
                break;
            case BACK_HMDECT:
                HmdectLog.i("BACK_HMDECT....");
                mSecurityModelInterface.setShowUpdate(false);
                mSecurityNetworkInterface.pauseThread();
                mViewManager.resetScreenReceiver();
                mViewManager.resetHomeButtonReceiver();
                // The finish flag is on only around finishActivity, so it is off again once this
                // returns.
                mViewManager.setFinishOn();
                mViewManager.finishActivity();
                mViewManager.setFinishOff();
                securityStateKey = mViewManager.setViewKeyHome();
                mViewManager.resetCommonErrDlgStack();
                mSecurityModelInterface.setShowQuickAccess(false);
                mSecurityModelInterface.setStartVianaConnect(true);
                break;
            case EXIT_HMDECT:
                HmdectLog.i("EXIT_HMDECT....");
                mSecurityModelInterface.setShowUpdate(false);
                mSecurityNetworkInterface.pauseThread();
                mViewManager.resetScreenReceiver();
                mViewManager.resetHomeButtonReceiver();
                // Maintenance mode wins over the HDCAM-only case: HDCAM_EXIT is chosen only when
                // maintenance mode is off.
                if (mSecurityModelInterface.isRegisteredHdcamOnly() && !mSecurityModelInterface.isMantenanceMode()) {
                    mViewManager.menuKeyPress(VIEW_ITEM.HDCAM_EXIT);
                } else if (mSecurityModelInterface.isMantenanceMode()) {
                    mViewManager.menuKeyPress(VIEW_ITEM.MANTANANCE_MODE_EXIT);
                } else {
                    mViewManager.menuKeyPress(VIEW_ITEM.EXIT);
                }
                // Cleared only after the exit item has been chosen. Clearing it earlier would make
                // MANTANANCE_MODE_EXIT unreachable.
                mSecurityModelInterface.setSettingMap("maintenance_mode", Boolean.FALSE);
                securityStateKey = mViewManager.setViewKeyHome();
                mViewManager.resetCommonErrDlgStack();
                mSecurityModelInterface.setShowQuickAccess(false);
                mSecurityModelInterface.setStartVianaConnect(true);
                break;
            default:
                // the three view keys declared right before SUSPEND_HMDECT start the app anew
                int keysBeforeSuspend = VIEW_KEY.SUSPEND_HMDECT.ordinal() - viewKey.ordinal();
                // Depends on VIEW_KEY declaration order. If SUSPEND_HMDECT has ordinal 40, only
                // ordinals 37 to 39 give a difference of 1 to 3. SUSPEND_HMDECT itself gives 0 and
                // later keys give negatives. Inserting or moving enum constants changes which keys
                // qualify.
                if (keysBeforeSuspend >= 1 && keysBeforeSuspend <= 3) {
                    HmdectLog.i("INITIAL_HMDECT....");
                    mSecurityModelInterface.setShowUpdate(false);
                    mSecurityModelInterface.setShowedDeviceUpdateDialog(false);
                    mSecurityModelInterface.setShowQuickAccess(false);
                }

                // A pending item of -5 sends the user to hub deregistration with state HOME
                // instead of the normal home view.
                if (mSecurityModelInterface.getNextViewItemAfterLogin() == -5) {
                    mViewManager.setView(VIEW_KEY.HOME_DEREGISTRATION_FROM_HUB);
                    securityStateKey = SECURITY_STATE_KEY.HOME;
                } else {
                    // setViewHome both shows home and supplies the resulting state.
                    securityStateKey = mViewManager.setViewHome();
                }
               break;
       }
       return securityStateKey;
      }

    public SECURITY_STATE_KEY eventUiCameraSelectHome() {
        // The camera link is dropped before any activity is finished or the view is switched.
        mSecurityNetworkInterface.executeHdcamDisconnect();

        // The list and start activities are finished only when the start activity is running.
        if (mViewManager.isStartedStartActivity()) {
            mViewManager.finishListActivity();
            mViewManager.finishStartActivity();
        } 
        mViewManager.setView(VIEW_KEY.START_CAMERA_SELECT_HOME);
        return SECURITY_STATE_KEY.CAMERA_LIST;
    }

    /**
     * Default ignores the item and keeps the state.
     */
    public SECURITY_STATE_KEY eventUiHome(VIEW_ITEM item) {
        return SECURITY_STATE_KEY.NOT_CHANGE;
    }

    public SECURITY_STATE_KEY eventUiStartUpChangePassword() {
        mViewManager.setView(VIEW_KEY.SETTING_LOGIN_PASSWORD);
        return SECURITY_STATE_KEY.SETTING;
    }

    public SECURITY_STATE_KEY eventUiCamera(VIEW_ITEM item) {
        return SECURITY_STATE_KEY.NOT_CHANGE;
    }

    public SECURITY_STATE_KEY eventUiStartSensor() {
        mViewManager.setView(VIEW_KEY.SENSOR);
        return SECURITY_STATE_KEY.SENSOR;
    }

    public SECURITY_STATE_KEY eventUiStartSensorAlert() {
        mViewManager.setView(VIEW_KEY.SENSOR_ALERT);
        return SECURITY_STATE_KEY.SENSOR_ALERT;
    }

    /**
     * Every handled item moves to the SMART_PLUG state. Unlisted items return NOT_CHANGE with no
     * view change.
     */
    public SECURITY_STATE_KEY eventUiControls(VIEW_ITEM item) {

        switch (item) {
            case CONTROL_DEVICES:
                mViewManager.setView(VIEW_KEY.CONTROL_DEVICES);
                break;
            case CONTROL_DEVICES_SKIP_THERMOSTAT_ACCOUNT_GET:
                // The skip variants only record the view key. Their screen follows the HTTP
                // request started by the HTTP_REQUEST key press.
                mViewManager.setViewKey(VIEW_KEY.CONTROL_DEVICES_SKIP_THERMOSTAT_ACCOUNT_GET);
                // The request code is stored before the key press that starts the request.
                mSecurityModelInterface.setPlugRequestCode(1201);
                mViewManager.softKeyPress(VIEW_ITEM.HTTP_REQUEST);
                break;
            case CONTROL_DEVICES_SKIP:
                mViewManager.setViewKey(VIEW_KEY.CONTROL_DEVICES_SKIP);
                mSecurityModelInterface.setPlugRequestCode(105);
                mViewManager.softKeyPress(VIEW_ITEM.HTTP_REQUEST);
                break;
            case SMART_PLUG:
                mViewManager.setView(VIEW_KEY.SMART_PLUG);
                break;
            case SMART_PLUG_POWER:
                mViewManager.setView(VIEW_KEY.SMART_PLUG_POWER);
                break;
            case SMART_PLUG_ALERT:
                mViewManager.setView(VIEW_KEY.SMART_PLUG_ALERT);
                break;
            case CONTROL_THERMOSTAT_DEVICES:
                mViewManager.setView(VIEW_KEY.CONTROL_THERMOSTAT_DEVICES);
                break;
            case CONTROL_THERMOSTAT_CONTROLLER:
                mViewManager.setView(VIEW_KEY.CONTROL_THERMOSTAT_CONTROLLER);
                break;
            case SMART_SWITCH:
                mViewManager.setView(VIEW_KEY.SMART_SWITCH);
                break;
            case FAN:
                mViewManager.setView(VIEW_KEY.FAN);
                break;
            default:
                return SECURITY_STATE_KEY.NOT_CHANGE;
        }

        return SECURITY_STATE_KEY.SMART_PLUG;
    }

    public SECURITY_STATE_KEY eventUiSmartControl() {
        mViewManager.setView(VIEW_KEY.SMART_CONTROL);
        return SECURITY_STATE_KEY.SMART_CONTROL;
    }

    /**
     * The item argument is not used, and every item leads to the same view.
     */
    public SECURITY_STATE_KEY eventUiSmartControlMultiTrigger(VIEW_ITEM item) {
        mViewManager.setView(VIEW_KEY.SMART_CONTROL_MULTI_TRIGGER);
        return SECURITY_STATE_KEY.SMART_CONTROL_MULTI_TRIGGER;
    }

    public SECURITY_STATE_KEY eventUiStartSetting() {
        mViewManager.setView(VIEW_KEY.DEVICE_SETTING);
        return SECURITY_STATE_KEY.SETTING;
    }

    public SECURITY_STATE_KEY eventUiArmDisarnSetting() {
        mViewManager.setView(VIEW_KEY.SETTING_ARM_DISARM_SETTING);
        return SECURITY_STATE_KEY.SETTING;
    }

    public SECURITY_STATE_KEY eventUiSettingDeregistrationSelect() {
        mViewManager.setView(VIEW_KEY.SETTING_DEREGISTRATION_SELECT);
        return SECURITY_STATE_KEY.SETTING;
    }

    public SECURITY_STATE_KEY eventUiSettingSignalStrength() {
        mViewManager.setView(VIEW_KEY.SETTING_SIGNAL_STRENGTH);
        return SECURITY_STATE_KEY.SETTING;
    }

    public SECURITY_STATE_KEY eventUiSettingSignalStrengthCheck() {
        mViewManager.setView(VIEW_KEY.SETTING_SIGNAL_CHECK);
        return SECURITY_STATE_KEY.SETTING;
    }

    public SECURITY_STATE_KEY eventUiSettingDeviceSetting() {
        // Unlike most setting events, setViewkeyBack runs here before the new view is set.
        mViewManager.setViewkeyBack();
        mViewManager.setView(VIEW_KEY.SETTING_DEVICE_SETTING);
        return SECURITY_STATE_KEY.SETTING;
    }

    public SECURITY_STATE_KEY eventUiSettingDeviceSettingChange() {

        mViewManager.setView(VIEW_KEY.SETTING_DEVICE_CHANGE);
        return SECURITY_STATE_KEY.SETTING;
    }

    public SECURITY_STATE_KEY eventUiWifiSetting() {
        mViewManager.setView(VIEW_KEY.SETTING_WIFI_SETTING);
        return SECURITY_STATE_KEY.SETTING;
    }

    public SECURITY_STATE_KEY eventUiSelectStartingWireless() {
        mViewManager.setView(VIEW_KEY.SETTING_SELECT_STARTING_WIRELESS);
        return SECURITY_STATE_KEY.SETTING;
    }

    public SECURITY_STATE_KEY eventUiStatusbarNotofocationSetting() {
        mViewManager.setView(VIEW_KEY.SETTING_STATUSBAR_NOTIFICATION);
        return SECURITY_STATE_KEY.SETTING;
    }

    public SECURITY_STATE_KEY eventUiGeneralSetting() {
        mViewManager.setView(VIEW_KEY.SETTING_GENERAL);
        return SECURITY_STATE_KEY.SETTING;
    }

    public SECURITY_STATE_KEY eventUiSettingHDcameraIntegrate() {
        // setViewkeyBack runs before the new view is set, as in eventUiSettingDeviceSetting.
        mViewManager.setViewkeyBack();
        mViewManager.setView(VIEW_KEY.SETTING_CAMERA_PEER_EXPLATION);
        return SECURITY_STATE_KEY.SETTING;
    }

    public SECURITY_STATE_KEY eventUiContractNumber() {
        mViewManager.setView(VIEW_KEY.SETTING_CONTRACT_NUMBER);
        return SECURITY_STATE_KEY.SETTING;
    }

    public SECURITY_STATE_KEY eventUiResetSetting() {
        mViewManager.setView(VIEW_KEY.SETTING_RESET);
        return SECURITY_STATE_KEY.SETTING;
    }

    public SECURITY_STATE_KEY eventUiStartDial() {
        mViewManager.setView(VIEW_KEY.START_DIAL);
        return SECURITY_STATE_KEY.PHONE;
    }

    public SECURITY_STATE_KEY eventUiStartCameraList() {
        mViewManager.setView(VIEW_KEY.CAMERA_LIST);
        return SECURITY_STATE_KEY.CAMERA_LIST;
    }

    public SECURITY_STATE_KEY eventUiStartTelephoneMenu() {
        mViewManager.setView(VIEW_KEY.START_TELEPHONE_MENU);
        return SECURITY_STATE_KEY.PHONE_SETTING;
    }

    public SECURITY_STATE_KEY eventUiStartTelephoneCallBlock() {
        mViewManager.setView(VIEW_KEY.START_TELEPHONE_CALL_BLOCK);
        return SECURITY_STATE_KEY.PHONE_SETTING;
    }

    public SECURITY_STATE_KEY eventUiStartTelephoneCallBlockSingle() {
        mViewManager.setView(VIEW_KEY.START_TELEPHONE_CALL_BLOCK_SINGLE);
        return SECURITY_STATE_KEY.PHONE_SETTING;
    }

    public SECURITY_STATE_KEY eventUiStartTelephoneCallBlockRange() {
        mViewManager.setView(VIEW_KEY.START_TELEPHONE_CALL_BLOCK_RANGE);
        return SECURITY_STATE_KEY.PHONE_SETTING;
    }

    public SECURITY_STATE_KEY eventUiStartTelephoneCallBlockEdit() {
        mViewManager.setView(VIEW_KEY.START_TELEPHONE_CALL_BLOCK_EDIT);
        return SECURITY_STATE_KEY.PHONE_SETTING;
    }

    public SECURITY_STATE_KEY eventUiStartTelephoneMenuSecond() {
        mViewManager.setView(VIEW_KEY.START_TELEPHONE_MENU_SECOND);
        return SECURITY_STATE_KEY.PHONE_SETTING;
    }

    public SECURITY_STATE_KEY eventUiStartTelephoneEdit() {
        mViewManager.setView(VIEW_KEY.START_TELEPHONE_EDIT);
        return SECURITY_STATE_KEY.PHONE_SETTING;
    }

    public SECURITY_STATE_KEY eventUiStartTelephoneAreaCode() {
        mViewManager.setView(VIEW_KEY.START_TELEPHONE_AREA_CODE);
        return SECURITY_STATE_KEY.PHONE_SETTING;
    }

    public SECURITY_STATE_KEY eventUiStartTelephoneAohSetting() {
        mViewManager.setView(VIEW_KEY.START_TELEPHONE_AOH_SETTING);
        return SECURITY_STATE_KEY.PHONE_SETTING;
    }

    public SECURITY_STATE_KEY eventUiStartTelephoneHubPin() {
        mViewManager.setView(VIEW_KEY.START_TELEPHONE_HUB_PIN);
        return SECURITY_STATE_KEY.PHONE_SETTING;
    }

    public SECURITY_STATE_KEY eventUiStartTelephoneCountry() {
        mViewManager.setView(VIEW_KEY.START_TELEPHONE_COUNTRY);
        return SECURITY_STATE_KEY.PHONE_SETTING;
    }

    public SECURITY_STATE_KEY eventUiStartAnsweringDevice() {
        mViewManager.setView(VIEW_KEY.START_ANSWERING_DEVICE);
        return SECURITY_STATE_KEY.ANSWERING_DEVICE;
    }

    public SECURITY_STATE_KEY eventUiStartAnsDevGreeting() {
        mViewManager.setView(VIEW_KEY.START_ANS_DEV_GREETING);
        return SECURITY_STATE_KEY.ANSWERING_DEVICE;
    }

    public SECURITY_STATE_KEY eventUiStartAnsDevGreetingRecord() {
        mViewManager.setView(VIEW_KEY.START_ANS_DEV_GREETING_RECORD);
        return SECURITY_STATE_KEY.ANSWERING_DEVICE;
    }

    public SECURITY_STATE_KEY eventUiStartAnsDevGreetingCheck() {
        mViewManager.setView(VIEW_KEY.START_ANS_DEV_GREETING_CHECK);
        return SECURITY_STATE_KEY.ANSWERING_DEVICE;
    }

    public SECURITY_STATE_KEY eventUiStartAnsDevGreetingPre() {
        mViewManager.setView(VIEW_KEY.START_ANS_DEV_GREETING_PRE);
        return SECURITY_STATE_KEY.ANSWERING_DEVICE;
    }

    public SECURITY_STATE_KEY eventUiStartAnsDevNewMsgAlert() {
        mViewManager.setView(VIEW_KEY.START_ANS_DEV_NEW_MSG_ALERT);
        return SECURITY_STATE_KEY.ANSWERING_DEVICE;
    }

    public SECURITY_STATE_KEY eventUiStartAnsDevNewMsgAlertOutGoing() {
        mViewManager.setView(VIEW_KEY.START_ANS_DEV_NEW_MSG_ALERT_OUTGOING);
        return SECURITY_STATE_KEY.ANSWERING_DEVICE;
    }

    public SECURITY_STATE_KEY eventUiStartAnsDevNewMsgAlertOutGoingDetail() {
        mViewManager.setView(VIEW_KEY.START_ANS_DEV_NEW_MSG_ALERT_OUTGOING_DETAIL);
        return SECURITY_STATE_KEY.ANSWERING_DEVICE;
    }

    public SECURITY_STATE_KEY eventUiStartAnsDevEdit() {
        mViewManager.setView(VIEW_KEY.START_ANS_DEV_EDIT);
        return SECURITY_STATE_KEY.ANSWERING_DEVICE;
    }
}
