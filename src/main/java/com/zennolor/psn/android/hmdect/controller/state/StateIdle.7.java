package com.zennolor.psn.android.hmdect.controller.state;

import android.util.Log;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.datamanager.utility.DataManager;
import com.zennolor.psn.android.hmdect.model.ModelInterface;
import com.zennolor.psn.android.hmdect.model.calllog.CallLogModelInterface;
import com.zennolor.psn.android.hmdect.model.ifandroid.TIMER_TYPE;
import com.zennolor.psn.android.hmdect.model.ifmiddle.CALL_RET_VAL;
import com.zennolor.psn.android.hmdect.model.ifmiddle.CALL_STATE;
import com.zennolor.psn.android.hmdect.model.ifmiddle.TERMINAL_STATE;
import com.zennolor.psn.android.hmdect.model.ifmiddle.TRANSACTION_STATE;
import com.zennolor.psn.android.hmdect.notify.PhoneNotification;
import com.zennolor.psn.android.hmdect.security.controller.manager.SecurityControlManager;
import com.zennolor.psn.android.hmdect.security.model.SecurityModelInterface;
import com.zennolor.psn.android.hmdect.security.network.SecurityNetworkInterface;
import com.zennolor.psn.android.hmdect.view.manager.ERROR_CODE;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;
import com.zennolor.psn.android.hmdect.view.manager.ViewManager;

/**
 * Controller state for idle-time events. Every handler returns NOT_CHANGE, either directly or
 * through the BaseController methods it calls for some registration failure and timeout states.
 */
public class StateIdle extends BaseController {
    private static int[] $SWITCH_TABLE$com$panasonic$psn$android$hmdect$model$ifmiddle$TRANSACTION_STATE;
    private String TAG = "StateIdle";

    @Override
    public STATE_KEY eventTimerRecvUnregist() {
        TRANSACTION_STATE transactionState = mCallInterface.getTransactionState();
        Log.d(TAG, "eventTimerRecvUnregist() mViewKey=" + mViewManager.getView() + " TransactionState=" + transactionState);
        STATE_KEY ret = STATE_KEY.NOT_CHANGE;
        // The switch uses the table entry stored at the state's ordinal, so case numbers are table
        // values, not TRANSACTION_STATE ordinals. Any state not listed falls to default and is
        // ignored here.
        switch ($SWITCH_TABLE$com$panasonic$psn$android$hmdect$model$ifmiddle$TRANSACTION_STATE()[transactionState.ordinal()]) {
            case 15:
                // If at most one base info is left and no registered Hdcam exists, the UI is told
                // the device is back to its initialized state. Otherwise it gets a plain
                // deregistration success.
                if (mModelInterface.getBaseInfoCount(true) <= 1 &&
                        !SecurityModelInterface.getInstance().isRegisteredHdcamExists()) {
                    SecurityControlManager.getInstance().uiEventSend(VIEW_ITEM.DEREGISTRATION_MYDEVICE_END_INITIALIZED);
                } else {
                    SecurityControlManager.getInstance().uiEventSend(VIEW_ITEM.DEREGISTRATION_MYDEVICE_END_SUCCESS);
                }
                ViewManager.getInstance().startErrorView(ERROR_CODE.E2_04, null);
                changeOus(true, true);
                // UNREGIST is set only after the UI events and the out-of-service change have been
                // issued.
                mCallInterface.setTransactionState(TRANSACTION_STATE.UNREGIST);
                if (SecurityModelInterface.getInstance().isHubListDeregistering()) {
                    // Notification is displayed when deleting Registered Hub List
                    mViewManager.eventNotifyDeregistrationCompleted(false);
                }
                break;
            default:
                break;
        }
        return ret;
    }

    @Override
    public STATE_KEY eventNotifyMissedCall() {
        Log.d(TAG, "eventNotifyMissedCall() mViewKey=" + mViewManager.getView());

        // Dial input, new marks and any firmware update dialog are cleared before the call log
        // screen is shown.
        mModelInterface.clearDial();
        mModelInterface.updateAllNewOff();
        mViewManager.closeFirmwareUpdateDialog();

        // CallLog Start & Incoming Tab force start
        mViewManager.setSelectCallLogTab(VIEW_ITEM.TAB_INCOMING);

        // If CallLog Screen is alive, get the latest list.
        if (mViewManager.isDialActivity()) {
            // The refresh runs only while the dial activity exists. The call log view is requested
            // in either case.
            CallLogModelInterface.getInstance().eventHttpRequestGetResourceAndCallLog();
        }
        mViewManager.setView(VIEW_KEY.START_CALL_LOG);

        return STATE_KEY.NOT_CHANGE;
    }

    @Override
    public STATE_KEY eventUiChangeBase() {
        // The change-base flag starts false on every path. Only the auto-select and real
        // hub-change branches set it back to true.
        if (mModelInterface.isUiChangeBase()) {
            mModelInterface.setUiChangeBase(false);
        }
        TRANSACTION_STATE transactionState = mCallInterface.getTransactionState();
        Log.d(TAG, "eventUiChangeBase() mViewKey=" + mViewManager.getView() + " TransactionState=" + transactionState);

        SecurityModelInterface securityModelInterface = SecurityModelInterface.getInstance();
        STATE_KEY ret;
        switch ($SWITCH_TABLE$com$panasonic$psn$android$hmdect$model$ifmiddle$TRANSACTION_STATE()[transactionState.ordinal()]) {
            case 1:
            case 12:
            case 13:
            case 14:
            case 16:
                // Clear Flag
                mModelInterface.clearChangeBaseVariable();

                // Zero or a negative selection means no hub was chosen. It is normalised to 0, so
                // it compares equal to an unselected userSelectedBase.
                int nextActiveBaseId = (int) mViewManager.getSelectBaseId();
                int userSelectedBase = securityModelInterface.getUserSelectedBaseNumberWrapper();
                int currentConnBase = mModelInterface.getCurrentConnectedBaseNumber();

                // Is Nothing to select Hub (out of service)
                if (nextActiveBaseId <= 0) {
                    nextActiveBaseId = 0;
                    // Is the same hub that is already selected?
                    if (nextActiveBaseId != userSelectedBase) {
                        // Change the hub
                        mModelInterface.setUserSelectedBaseNumber(nextActiveBaseId);
                        // A connected base number of 0 means no hub is connected. Only then is
                        // another hub searched for automatically.
                        if (currentConnBase == 0) {
                            // If there is other hub has been found, select the hub.
                            int result = mModelInterface.autoSelectBase();
                            // Any autoSelectBase result other than CHANGE_BASE or CHANGE_OUS
                            // changes nothing here beyond the final refresh.
                            if (result == mModelInterface.CHANGE_BASE) {
                                // To display popup "Connecting to the Hub" and start connect
                                changeOus(true, false);
                                mModelInterface.setUiChangeBase(true);
                                mModelInterface.changeSelectBase();
                            } else if (result == mModelInterface.CHANGE_OUS) {
                                // Cancel the timer which try to reconnect and disable the Intent.
                                mCallInterface.cancelRegisterTimer();
                                mCallInterface.disableRegister();
                                // "Out of service" string
                                changeOus(false, false);
                            }
                        } else {
                            // connected
                            // Since there is not timing when adding AP info,
                            // make sure there is info.
                            mModelInterface.addWirelessApInfoIfNothing(
                                    mModelInterface.getCurrentConnectedBaseNumber());
                            // Return current Screen and show "Out of service" string
                            mViewManager.setView(VIEW_KEY.START_DIAL);
                        }
                    } else {
                        // Return current Screen
                        mViewManager.setView(VIEW_KEY.START_DIAL);
                    }
                    // Every no-hub path ends the change-base sequence.
                    mViewManager.eventChangeBaseStarted(false);
                } else {
                    // Is the same hub that is already selected?
                    if (userSelectedBase == 0 && currentConnBase == nextActiveBaseId ||
                            userSelectedBase == currentConnBase && currentConnBase == nextActiveBaseId) {
                        // Return to Home Screen
                        mViewManager.setView(VIEW_KEY.START_HOME);
                        mViewManager.eventChangeBaseStarted(false);
                    } else {
                        SecurityNetworkInterface securityNetworkInterface =
                                SecurityNetworkInterface.getInstance();
                        // The flag is set before any disconnect, abort or pause is started.
                        mModelInterface.setUiChangeBase(true);

                        int baseConnect = securityModelInterface.getBaseConnect();
                        // baseConnect values 5, 2 and 3 are treated as an active connection. Any
                        // other value takes the firmware-update or pause branch.
                        boolean inConnect = baseConnect == 5 ||
                                baseConnect == 2 ||
                                baseConnect == 3;
                        boolean bBaseUpdating = securityModelInterface.isFirmwareUpdating();
                        boolean bVianaConnected = securityNetworkInterface.getVianaConnected();

                        if (inConnect) {
                            // Cancel Http Connect/Request, destroy(close) VianaFramework
                            if (bVianaConnected) {
                                securityNetworkInterface.vianaDisconnect();
                            } else {
                                securityNetworkInterface.abortHttpRequest();
                            }

                        } else {
                            if (bBaseUpdating) {
                                // Close the progress popup of Firmware Update
                                mViewManager.closeHmdectFirmwareUpdatingProgressDialog(false);
                            } else {
                                // Suspend Connection Wait
                                securityNetworkInterface.pauseThread();
                            }
                        }

                        // DISCONNECT_ON_CHANGE_BASE is sent in every case except an active
                        // connection with Viana connected. In that case only vianaDisconnect is
                        // called.
                        if (!(inConnect && bVianaConnected)) {
                            // UI thread --(ev)--> Security Controller
                            SecurityControlManager.getInstance().uiEventSend(
                                    VIEW_ITEM.DISCONNECT_ON_CHANGE_BASE);
                        }
                    }
                }
                // Both outcomes of the hub comparison refresh the view once here.
                mViewManager.refleshView();

                ret = STATE_KEY.NOT_CHANGE;
                break;
            default:
                // In any other transaction state the change is refused. The selection reverts to
                // the user's selected hub, a busy toast is shown and the change-base sequence
                // ends.
                mViewManager.setSelectBaseId(securityModelInterface.getUserSelectedBaseNumberWrapper());
                mViewManager.refleshView();
                mViewManager.toastShow(
                        R.string.system_busy);
                mViewManager.eventChangeBaseStarted(false);
                ret = STATE_KEY.NOT_CHANGE;
                break;
        }
        return ret;
    }

    @Override
    public STATE_KEY eventRegistrationStateInitialized(int detail) {
        TRANSACTION_STATE transactionState = mCallInterface.getTransactionState();
        Log.d(TAG, "eventRegistrationStateInitialized() mViewKey=" + mViewManager.getView() + " TransactionState=" + transactionState);
        STATE_KEY ret = STATE_KEY.NOT_CHANGE;
        switch ($SWITCH_TABLE$com$panasonic$psn$android$hmdect$model$ifmiddle$TRANSACTION_STATE()[transactionState.ordinal()]) {
            case 12:
                // 35701: port in use
                if (35701 == detail) {
                    ViewManager.getInstance().startErrorView(ERROR_CODE.E1_05, null);
                    mCallInterface.setTransactionState(TRANSACTION_STATE.IDLE);
                    Log.e(TAG, "eventRegistrationStateInitialized() : port in use : detail=" + detail);
                    break;
                } else if (detail != 0) {
                    ViewManager.getInstance().startErrorView(ERROR_CODE.E1_04, null);
                    mCallInterface.setTransactionState(TRANSACTION_STATE.IDLE);
                    Log.e(TAG, "eventRegistrationStateInitialized() detail=" + detail);
                    break;
                }

                int baseNumber = mModelInterface.getBaseNumberToConnect();
                // A positive number means hub information exists. A MAC search runs only once and
                // only when the registerable hub count is 99. Otherwise SIP registration starts
                // with the stored extension.
                if (baseNumber > 0) {
                    DataManager.Settings.BaseInfo.BaseInfoData base = mModelInterface.getBaseInfo(baseNumber);
                    if (!mModelInterface.isExecutedSearchFromMacAddr() &&
                            SecurityModelInterface.getInstance().getRegisterableMaxHubCount() == 99) {
                        // If Mac Search option is not executed, execute.
                        Log.d(TAG, "eventRegistrationStateInitialized() MAC search start");
                        mModelInterface.startSearchBaseUnitFromMacaddress(base);
                        // Returning here gives the same NOT_CHANGE as breaking out of the switch.
                        return ret;
                    } else {
                        // Otherwise execute SIP Regist.
                        Log.d(TAG, "eventRegistrationStateInitialized() SIP Regist start");
                        mCallInterface.enableRegister(base.mOwnExtensionNumber);
                    }
                } else {
                    // if there is no information of Hub
                    mViewManager.startErrorView(ERROR_CODE.S1_02, null);
                    try {
                        Log.d(TAG, "eventRegistrationStateInitialized() Register to base start");
                        mCallInterface.register2Base(mViewManager.getMobileName());
                    } catch (Exception e) {
                        ViewManager.getInstance().startErrorView(ERROR_CODE.E1_04, null);
                        mCallInterface.setTransactionState(TRANSACTION_STATE.IDLE);
                        Log.e(TAG, "eventRegistrationStateInitialized():Exception:" + e.getMessage());
                        break;
                    }
                }
                break;
            default:
                // Outside case 12 only error details are handled. A detail of 0 leaves everything
                // unchanged.
                if (35701 == detail) {
                    ViewManager.getInstance().startErrorView(ERROR_CODE.E1_05, null);
                    // A half-finished registration is undone. Its base info and wireless AP info
                    // are removed, and if it was the selected hub, the selection resets to the
                    // default setting. An unparsable default falls back to 0.
                    if (mModelInterface.isBaseInfoOnRegistering()) {
                        int registerBase = mModelInterface.getBaseNumberToRegist();
                        int selectedBase = mModelInterface.getUserSelectedBaseNumber();
                        mModelInterface.setBaseInfoOnRegistering(false);
                        mModelInterface.clearBaseInfo(registerBase);
                        mModelInterface.clearWirelessApInfoFromBaseNum(registerBase);
                        if (registerBase == selectedBase) {
                            try {
                                mModelInterface.setUserSelectedBaseNumber(Integer.parseInt(
                                        DataManager.Settings.GeneralSettings.USER_SELECTED_BASE_NUMBER_DEFAULT_VALUE));
                            } catch (NumberFormatException e) {
                                Log.w(TAG, "eventRegistrationStateInitialized() Invalid parameter : " +
                                        "GeneralSettings.USER_SELECTED_BASE_NUMBER_DEFAULT_VALUE=" +
                                        DataManager.Settings.GeneralSettings.USER_SELECTED_BASE_NUMBER_DEFAULT_VALUE);
                                mModelInterface.setUserSelectedBaseNumber(0);
                            }
                        }
                    }
                    mCallInterface.setTransactionState(TRANSACTION_STATE.IDLE);
                    Log.e(TAG, "eventRegistrationStateInitialized() : port in use : detail=" + detail);
                    break;
                } else if (detail != 0) {
                    ViewManager.getInstance().startErrorView(ERROR_CODE.E1_04, null);
                    mCallInterface.setTransactionState(TRANSACTION_STATE.IDLE);
                    Log.e(TAG, "eventRegistrationStateInitialized() detail=" + detail);
                }
                break;
        }

        return ret;
    }

    @Override
    public STATE_KEY eventRegistrationStateOK() {

        TRANSACTION_STATE transactionState = mCallInterface.getTransactionState();
        Log.d(TAG, "eventRegistrationStateOK() mViewKey=" + mViewManager.getView() + " TransactionState=" + transactionState);

        // These run before the switch, so the terminal is marked INS and both flags are cleared
        // for every transaction state, even ones that do nothing below.
        mCallInterface.setTerminalState(TERMINAL_STATE.INS);
        mModelInterface.setUiChangeBase(false);
        mModelInterface.setBaseInfoOnRegistering(false);

        switch ($SWITCH_TABLE$com$panasonic$psn$android$hmdect$model$ifmiddle$TRANSACTION_STATE()[transactionState.ordinal()]) {
            case 14:
                // A successful registration ends any running scan timer and base search.
                if (mModelInterface.isTimerStart(TIMER_TYPE.SCAN)){
                    mModelInterface.stopTimer(TIMER_TYPE.SCAN);
                    mModelInterface.stopBaseSerch();
                }

                int baseNumber = mModelInterface.getBaseNumberToConnect();
                // A positive number means reconnecting to a known hub. Otherwise this is a first
                // registration. The registered base becomes connected and selected, and initial
                // mode ends, unless its number is 0 or its initial-setting state is 2.
                if (baseNumber > 0) {
                    // set flag
                    mModelInterface.setCurrentConnectedBaseNumber(baseNumber);
                    mModelInterface.clearChangeBaseVariable();
                    mModelInterface.AppendCurrentAP(baseNumber);
                } else {
                    // if there is no information of Hub
                    int baseRegisted = mModelInterface.getBaseNumberToRegist();
                    int initialSettingState = SecurityModelInterface.getInstance().getInitialSettingState(baseRegisted);

                    if (baseRegisted != 0 && initialSettingState != 2) {
                        mModelInterface.setCurrentConnectedBaseNumber(baseRegisted);
                        mModelInterface.setUserSelectedBaseNumber(baseRegisted);
                        mModelInterface.setInitial(false);
                        Log.d(TAG, "[CHECK_PASSWORD]");
                        mViewManager.setView(VIEW_KEY.CHECK_PASSWORD);
                    }
                }
                // IDLE is set before the config check, whichever error or notification follows.
                mCallInterface.setTransactionState(TRANSACTION_STATE.IDLE);
                if (!mCallInterface.isConfigRecieved()) {
                    // if could not receive config response, display not supported OA-Device error.
                    mViewManager.startErrorView(ERROR_CODE.S1_03, null);
                } else {
                    // send Call Notification
                    PhoneNotification.startCallNotification(CALL_STATE.IDLE);
                }
                // The check timing moves from APP_STARTUP to REGISTERED only once. Other values
                // are left as they are.
                if ( sFirmwareVersionCheckFlag == FirmVersionCheckTiming.APP_STARTUP ) {
                    sFirmwareVersionCheckFlag = FirmVersionCheckTiming.REGISTERED;
                }
                mViewManager.setIns();
                break;
            default:
                break;
        }

        return STATE_KEY.NOT_CHANGE;
    }

    @Override
    public STATE_KEY eventRegistrationStateFailed(CALL_RET_VAL retVal) {
        TRANSACTION_STATE transactionState = mCallInterface.getTransactionState();
        Log.d(TAG, "eventRegistrationStateFailed() mViewKey=" + mViewManager.getView() + " TransactionState=" + transactionState);
        // The registering flag is cleared for every transaction state.
        mModelInterface.setBaseInfoOnRegistering(false);
        switch ($SWITCH_TABLE$com$panasonic$psn$android$hmdect$model$ifmiddle$TRANSACTION_STATE()[transactionState.ordinal()]) {
            case 1:
            case 22:
            case 23:
            case 24:
            case 25:
            case 26:
            case 27:
            case 28:
            case 29:
            case 30:
            case 31:
            case 32:
            case 33:
                // display error message
                ViewManager.getInstance().startErrorView(ERROR_CODE.E2_03_2, null);
                // abort a picture transfer in progress
                if (mViewManager.getView() == VIEW_KEY.SEND_PROGRESS) {
                    mCallInterface.setPictureTransferError("ALL", ERROR_CODE.E5_06);
                    mCallInterface.setTransactionState(TRANSACTION_STATE.IDLE);
                    eventMessageStateChangeError();
                }
                // After this break the BaseController failure handling also runs.
                break;
            case 14:
                SecurityNetworkInterface sni = SecurityNetworkInterface.getInstance();
                int connectState = sni.getVianaConnectState();
                if (connectState == 0 ||
                        connectState == 4) {
                    // No hub connection: back to normal mode
                    mModelInterface.setUiChangeBase(false);
                    mViewManager.eventHubConnectionFailed();
                }

                int baseNumber = mModelInterface.getBaseNumberToConnect();
                if (baseNumber > 0) {
                    // On the first failure with a known hub, a scan-timed MAC address search
                    // starts. The flag prevents a second search. The transaction state is left
                    // unchanged and the BaseController handling is skipped.
                    if (!mModelInterface.isExecutedSearchFromMacAddr()) {
                        mModelInterface.setExecutedSearchFromMacAddr(true);
                        DataManager.Settings.BaseInfo.BaseInfoData base = mModelInterface.getBaseInfo(baseNumber);
                        ModelInterface.getInstance().startTimer(TIMER_TYPE.SCAN);
                        mCallInterface.searchBaseUnit(null, base.mMacAddress);
                    }
                    return STATE_KEY.NOT_CHANGE;
                } else {
                    // if there is no information of Hub
                    if (mModelInterface.isTimerStart(TIMER_TYPE.SCAN)) {
                        mModelInterface.stopTimer(TIMER_TYPE.SCAN);
                        mModelInterface.stopBaseSerch();
                    }
                    // Without a UI hub change, E2_03_2 is shown if a MAC search was already tried,
                    // otherwise E2_02, and the flag is reset for the next attempt. During a UI
                    // change, E2_03 is shown and the target reverts to the currently connected
                    // hub.
                    if (!mModelInterface.isUiChangeBase()) {
                        if (mModelInterface.isExecutedSearchFromMacAddr()) {
                            ViewManager.getInstance().startErrorView(ERROR_CODE.E2_03_2, null);
                        } else {
                            ViewManager.getInstance().startErrorView(ERROR_CODE.E2_02, null);
                        }
                        mModelInterface.setExecutedSearchFromMacAddr(false);
                    } else {
                        ViewManager.getInstance().startErrorView(ERROR_CODE.E2_03, null);
                        int baseBreak =  SecurityModelInterface.getInstance().getCurrentConnectedBaseNumberWrapper();
                        mModelInterface.setBaseNumberToConnect(baseBreak);
                    }
                    mCallInterface.setTransactionState(TRANSACTION_STATE.IDLE);
                    // Clearing this makes the next successful registration check the config
                    // response again.
                    mCallInterface.setConfigRecieved(false);
                    return STATE_KEY.NOT_CHANGE;
                }
            default:
                // display error message
                ViewManager.getInstance().startErrorView(ERROR_CODE.E2_03_2, null);
                break;
        }
        // Only states 1 and 22 to 33 and the default case reach here.
        return super.eventRegistrationStateFailed(retVal);
    }

    @Override
    public STATE_KEY eventRegistrationStateTimeouted() {
        TRANSACTION_STATE transactionState = mCallInterface.getTransactionState();
        Log.d(TAG, "eventRegistrationStateTimeouted() mViewKey=" + mViewManager.getView() + " TransactionState=" + transactionState);

        // This connection check runs before the switch for every transaction state.
        SecurityNetworkInterface sni = SecurityNetworkInterface.getInstance();
        int connectState = sni.getVianaConnectState();
        if (connectState == 0 ||
                connectState == 4) {
            // No hub connection: back to normal mode
            mModelInterface.setUiChangeBase(false);
            mViewManager.eventHubConnectionFailed();
        }

        STATE_KEY ret;
        switch ($SWITCH_TABLE$com$panasonic$psn$android$hmdect$model$ifmiddle$TRANSACTION_STATE()[transactionState.ordinal()]) {
            case 1:
            case 22:
            case 23:
            case 24:
            case 25:
            case 26:
            case 27:
            case 28:
            case 29:
            case 30:
            case 31:
            case 32:
            case 33:
                // abort a picture transfer in progress
                if (mViewManager.getView() == VIEW_KEY.SEND_PROGRESS) {
                    mCallInterface.setPictureTransferError("ALL", ERROR_CODE.E5_06);
                    mCallInterface.setTransactionState(TRANSACTION_STATE.IDLE);
                    eventMessageStateChangeError();
                }
                ret = super.eventRegistrationStateTimeouted();
                break;
            case 14:
                if (mModelInterface.isTimerStart(TIMER_TYPE.SCAN)){
                    mModelInterface.stopTimer(TIMER_TYPE.SCAN);
                    mModelInterface.stopBaseSerch();
                }
                mViewManager.eventHubConnectionFailed();
                int baseNumber = mModelInterface.getBaseNumberToConnect();
                if (baseNumber > 0) {
                    // No MAC search is started from the first base search screen. It also runs
                    // only once per attempt.
                    if (!mModelInterface.isExecutedSearchFromMacAddr() &&
                            mViewManager.getView() != VIEW_KEY.BASE_SEARCH_FIRST) {
                        mModelInterface.setExecutedSearchFromMacAddr(true);
                        DataManager.Settings.BaseInfo.BaseInfoData base = mModelInterface.getBaseInfo(baseNumber);
                        ModelInterface.getInstance().startTimer(TIMER_TYPE.SCAN);
                        mCallInterface.searchBaseUnit(null, base.mMacAddress);
                    } else {
                        // display error message
                        ViewManager.getInstance().startErrorView(ERROR_CODE.E1_04, null);
                        mModelInterface.setExecutedSearchFromMacAddr(false);
                        mCallInterface.setTransactionState(TRANSACTION_STATE.IDLE);
                    }
                } else {
                    // display error message
                    ViewManager.getInstance().startErrorView(ERROR_CODE.E1_04, null);
                    // Without hub information, the connect target becomes the number being
                    // registered.
                    mModelInterface.setBaseNumberToConnect(mModelInterface.getBaseNumberToRegist());
                    mCallInterface.setTransactionState(TRANSACTION_STATE.IDLE);
                }
                // Every case 14 path clears the config-received flag, including the one that
                // starts a new search.
                mCallInterface.setConfigRecieved(false);
                ret = STATE_KEY.NOT_CHANGE;
                break;
            default:
                ret = super.eventRegistrationStateTimeouted();
                break;
        }
        return ret;
    }
}
