package com.zennolor.psn.android.hmdect.controller.state;
import android.util.Log;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.controller.manager.FILE_TRANSFER_STATE;
import com.zennolor.psn.android.hmdect.datamanager.utility.DataManager;
import com.zennolor.psn.android.hmdect.middle.DebugLog;
import com.zennolor.psn.android.hmdect.middle.Remote;
import com.zennolor.psn.android.hmdect.middle.TransferHttpClient;
import com.zennolor.psn.android.hmdect.model.ModelException;
import com.zennolor.psn.android.hmdect.model.ModelInterface;
import com.zennolor.psn.android.hmdect.model.ifandroid.TIMER_TYPE;
import com.zennolor.psn.android.hmdect.model.ifmiddle.BaseUnitData;
import com.zennolor.psn.android.hmdect.model.ifmiddle.CallInfo;
import com.zennolor.psn.android.hmdect.model.ifmiddle.PSTN_STATE;
import com.zennolor.psn.android.hmdect.model.ifmiddle.TRANSACTION_STATE;
import com.zennolor.psn.android.hmdect.security.controller.manager.SecurityControlManager;
import com.zennolor.psn.android.hmdect.security.model.SecurityModelInterface;
import com.zennolor.psn.android.hmdect.view.manager.ERROR_CODE;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;
import com.zennolor.psn.android.hmdect.view.manager.ViewManager;

/**
 * Handler for the idle state; each event method returns the state to move to, or NOT_CHANGE to
 * stay.
 */
public class StateIdle extends BaseController {
    // Lookup tables mapping enum ordinals to the case numbers used in the switches below
    private static int[] $SWITCH_TABLE$com$panasonic$psn$android$hmdect$controller$manager$FILE_TRANSFER_STATE;
    private static int[] $SWITCH_TABLE$com$panasonic$psn$android$hmdect$model$ifmiddle$TRANSACTION_STATE;
    private static int[] $SWITCH_TABLE$com$panasonic$psn$android$hmdect$view$manager$VIEW_KEY;
	private String TAG = "StateIdle";

    /**
     * Handles OK for the current view; the case numbers come from the lookup table, not from the
     * raw enum ordinal.
     */
    @Override
    public STATE_KEY eventUiOK() {

    	STATE_KEY searchState = STATE_KEY.NOT_CHANGE;
    	TRANSACTION_STATE transactionState = mCallInterface.getTransactionState();
        Log.d(TAG, "eventUiOK() mViewKey=" + mViewManager.getView() + " TransactionState=" + transactionState);
        switch ($SWITCH_TABLE$com$panasonic$psn$android$hmdect$view$manager$VIEW_KEY()[mViewManager.getView().ordinal()]) {
            case 19:
            	// Register the selected base unit if it can be selected
            	if (TRANSACTION_STATE.IDLE != transactionState) {
            		mViewManager.refleshView();
            		mViewManager.toastShow(R.string.system_busy);
					break;
            	}
                BaseUnitData baseUnit = mViewManager.getBaseUnitData();
                if (null == baseUnit
                 || !baseUnit.isAvailable()
                 || !baseUnit.isSelectable()) {
                    break;
                }

                // The S1_02 view is started before registration is issued, the same order as in
                // case 19 and eventBaseStateChange.
                mViewManager.startErrorView(ERROR_CODE.S1_02, null);
                mModelInterface.setBaseNumberToRegist((int) mViewManager.getSelectBaseId());
                mCallInterface.registBaseUnit(baseUnit.getIpAddress(), mViewManager.getMobileName());
                break;

            case 24:
            case 223:
            {
                int selectedBaseNumber = (int) mViewManager.getSelectBaseId();
                int registeredBaseNumber = mModelInterface.getCurrentConnectedBaseNumber();
                int userSelectedBaseNumber = mModelInterface.getUserSelectedBaseNumber();
                // Only the connected base is unregistered remotely; in this branch no local base
                // data is cleared.
                if (selectedBaseNumber == registeredBaseNumber) {
                    // Delete the currently registered base unit : issue unregistration
                    ViewManager.getInstance().showProgressDialog();
                    mCallInterface.unregister2Base();
                } else {
                    // Delete base unit that is not registered : delete locally
                    mModelInterface.clearBaseInfo(selectedBaseNumber);
                    mModelInterface.clearWirelessApInfoFromBaseNum(selectedBaseNumber);

                    // Currently deleted in the selected base unit?
                    if (selectedBaseNumber == userSelectedBaseNumber) {
                        try {
                            int defaultNumber = Integer.parseInt(DataManager.Settings.GeneralSettings.USER_SELECTED_BASE_NUMBER_DEFAULT_VALUE);
                            mModelInterface.setUserSelectedBaseNumber(defaultNumber);
                        }
                        catch (NumberFormatException e) {
                            Log.w(TAG, "eventUiOK() Invalid parameter : GeneralSettings.USER_SELECTED_BASE_NUMBER_DEFAULT_VALUE="
                            			+ DataManager.Settings.GeneralSettings.USER_SELECTED_BASE_NUMBER_DEFAULT_VALUE);
                            // Falls back to 0 when the default setting string does not parse as an
                            // integer.
                            mModelInterface.setUserSelectedBaseNumber(0);
                        }
                    }

                    // Zero base units registered?
                    if (0 >= mModelInterface.getBaseInfoCount(true)
                    		&& !SecurityModelInterface.getInstance().isRegisteredHdcamExists()) {
                        // Transition to initialization state
                        mModelInterface.setInitial(true);
                    }


                    // isInitial may already be true from before, not only from the check above,
                    // and then leads to the initial state as well.
                    if (mModelInterface.isInitial()) {

                        changeOus(true, false);

                        SecurityControlManager securityControlManager = SecurityControlManager.getInstance();
                        securityControlManager.uiEventSend(VIEW_ITEM.INITIAL);

                        searchState = STATE_KEY.INITIAL;
                        break;
                    }

                    // With a registered camera the current view is kept; otherwise the user is
                    // sent back to start setting.
                    if (!SecurityModelInterface.getInstance().isRegisteredHdcamExists()) {
                        mViewManager.setView(VIEW_KEY.START_SETTING);
                        ViewManager.getInstance().setToast();
                    }
                }
                break;
            }

            case 39:
            	// Register the selected base unit
            	if (TRANSACTION_STATE.IDLE != transactionState) {
            		mViewManager.refleshView();
            		mViewManager.toastShow(R.string.system_busy);
					break;
            	}
                BaseUnitData iBaseUnit = mViewManager.getBaseUnitData();
                // Only a null base is rejected here; availability and selectability are not
                // checked as they are in case 19.
                if (null == iBaseUnit) {
                    break;
                }
                mViewManager.startErrorView(ERROR_CODE.S1_02, null);
                mModelInterface.setBaseNumberToRegist((int) mViewManager.getSelectBaseId());
                mCallInterface.registBaseUnit(iBaseUnit.getIpAddress(), mViewManager.getMobileName());
                break;

            default:
                break;
        }
        return searchState;
    }

    @Override
    public STATE_KEY eventUiCancel() {
    	TRANSACTION_STATE transactionState = mCallInterface.getTransactionState();
        Log.d(TAG, "eventUiCancel() mViewKey=" + mViewManager.getView() + " TransactionState=" + transactionState);
        switch ($SWITCH_TABLE$com$panasonic$psn$android$hmdect$view$manager$VIEW_KEY()[mViewManager.getView().ordinal()]) {
            case 19:
				// E1_04 is shown only when idle, but the view returns to start setting in every
				// transaction state.
				if (TRANSACTION_STATE.IDLE == transactionState) {
					ViewManager.getInstance().startErrorView(ERROR_CODE.E1_04, null);
				}
                mViewManager.setView(VIEW_KEY.START_SETTING);
                break;
            case 20:
            case 21:
            case 23:
            case 24:
                mViewManager.setView(VIEW_KEY.START_SETTING);
                break;
            default:
                break;
        }
        return STATE_KEY.NOT_CHANGE;
    }

	/**
	 * The retry timer is cancelled before the change-base variables are cleared, so no pending
	 * retry runs against the cleared values.
	 */
	@Override
	public STATE_KEY eventUiSearch() {
        // Stop retry timer
        mCallInterface.cancelRegisterTimer();
        mModelInterface.clearChangeBaseVariable();
        changeOus(true, true);

		ModelInterface.getInstance().setInit(false);
		ModelInterface.getInstance().setBaseSearched(false);
		mViewManager.setView(VIEW_KEY.BASE_SEARCH);

		return STATE_KEY.NOT_CHANGE;
	}

    @Override
    public STATE_KEY eventCallStateIdle(CallInfo callInfo) {
        DebugLog.d(new Throwable(), "eventCallStateIdle() called.");
        // A null call is ignored.
        if (null == callInfo) {
            return STATE_KEY.NOT_CHANGE;
        }
        removeCallInfo(callInfo);
        // A pooled call is retried before any disconnect is done.
        if (isCallPool()) {
            return callPoolRetry();

        }
        return disconnect();
    }

	@Override
	public STATE_KEY eventCallStateIncomingReceived(CallInfo callInfo) {

		STATE_KEY searchState = STATE_KEY.NOT_CHANGE;
		if (null == callInfo) {
			return searchState;
		}

		TRANSACTION_STATE transactionState = mCallInterface.getTransactionState();
		Log.d(TAG, "eventCallStateIncomingReceived() mViewKey=" + mViewManager.getView() + " TransactionState=" + transactionState);
		// Only an idle transaction handles the call as incoming; otherwise it is stored and
		// logged, and the state is unchanged.
		if (TRANSACTION_STATE.IDLE == transactionState) {
			searchState = incoming(callInfo);

		} else {
			try {
				mCallInterface.setCallInfo(callInfo);

			} catch (ModelException e) {
				// If the call cannot be stored, it is not logged either.
				return STATE_KEY.NOT_CHANGE;
			}
			incomingCallLogSave(callInfo);
		}
		return searchState;
	}

	@Override
	public STATE_KEY eventRemoteStateRegister() {
		if (mViewManager.getView() == VIEW_KEY.START_MORE) {
    		mViewManager.refleshView();
    	}

		return STATE_KEY.NOT_CHANGE;
	}

	@Override
	public STATE_KEY eventRemoteStateUnregister() {
    	TRANSACTION_STATE transactionState = mCallInterface.getTransactionState();
        Log.d(TAG, "eventRemoteStateUnregister() mViewKey=" + mViewManager.getView() + " TransactionState=" + transactionState);
        switch ($SWITCH_TABLE$com$panasonic$psn$android$hmdect$model$ifmiddle$TRANSACTION_STATE()[transactionState.ordinal()]) {
        case 15:
			// Acts only while the RECV_UNREGIST timer runs; if it has already stopped, nothing
			// happens and the state is unchanged.
			if (mModelInterface.isTimerStart(TIMER_TYPE.RECV_UNREGIST)) {
				mModelInterface.stopTimer(TIMER_TYPE.RECV_UNREGIST);

				changeOus(true, true);

	            // No other base unit or device remains registered
				if (1 >= mModelInterface.getBaseInfoCount(true)
						&& 0 == SecurityModelInterface.getInstance().getHdcamInfoHubNotExistsCount()) {
					SecurityControlManager securityControlManager = SecurityControlManager.getInstance();
					securityControlManager.uiEventSend(VIEW_ITEM.DEREGISTRATION_MYDEVICE_END_INITIALIZED);
					return STATE_KEY.INITIAL;
				}

				SecurityControlManager securityControlManager = SecurityControlManager.getInstance();
				securityControlManager.uiEventSend(VIEW_ITEM.DEREGISTRATION_MYDEVICE_END_SUCCESS);
				ViewManager.getInstance().startErrorView(ERROR_CODE.E4_02, null);
			}
			break;
		default:
			// Any other transaction state is treated as an unregistration started by the base.
			recvUnregistBase();
			break;
		}

		return STATE_KEY.NOT_CHANGE;
	}

	@Override
	public STATE_KEY eventRemoteStatePstnstate() {
		viewCallNotification();

		// Leaves the lock-holding view when the line is not on hold or this device is not the
		// owner.
		if ((mViewManager.getView() == VIEW_KEY.PHONE_LOCK_HOLDING)
		 && ((mCallInterface.getPstnState() != PSTN_STATE.HOLD) || !isOwner())) {
			mViewManager.wakeLockOff();
			setViewStartDial();
		} else if (mViewManager.getView() == VIEW_KEY.START_DIAL) {
			// Hold key update
    		mViewManager.refleshView();
    	}
		return STATE_KEY.NOT_CHANGE;
	}

    @Override
    public STATE_KEY eventRemoteStateCallerid() {
        callerIdCallLogSave();
        return STATE_KEY.NOT_CHANGE;
    }

	/**
	 * Bell events cause no state change here.
	 */
	@Override
	public STATE_KEY eventRemoteStateBell() {

        STATE_KEY ret = STATE_KEY.NOT_CHANGE;
		return ret;
	}



	@Override
	public STATE_KEY eventBaseStateChange() {

		STATE_KEY searchState = STATE_KEY.NOT_CHANGE;
    	TRANSACTION_STATE transactionState = mCallInterface.getTransactionState();
        Log.d(TAG, "eventBaseStateChange() mViewKey=" + mViewManager.getView() + " TransactionState=" + transactionState);
		switch ($SWITCH_TABLE$com$panasonic$psn$android$hmdect$model$ifmiddle$TRANSACTION_STATE()[transactionState.ordinal()]) {
		case 12:
		case 14:
			int baseNumberToConnect = mModelInterface.getBaseNumberToConnect();
			if (0 < baseNumberToConnect) {
				mModelInterface.stopTimer(TIMER_TYPE.SCAN);
				mModelInterface.stopBaseSerch();

				// Takes the first received base unconditionally, so the base list must hold at
				// least one entry whenever a connect target number is above 0.
				BaseUnitData receivedBaseData = (BaseUnitData) mCallInterface.getBaseUnitList().get(0);

				DataManager.Settings.BaseInfo.BaseInfoData savedBaseData = mModelInterface.getBaseInfo(baseNumberToConnect);
				savedBaseData.mIpAddress = receivedBaseData.getIpAddress();
				mModelInterface.setBaseInfo(savedBaseData, savedBaseData.mIndex);

				// A base found by MAC address search whose name starts with "Updatefail" gets a
				// firmware transfer instead of registration; on failure the register timer is
				// replaced by the long retry timer.
				if (mModelInterface.isExecutedSearchFromMacAddr()
						&& receivedBaseData.getName().startsWith("Updatefail")) {

					ModelInterface.getInstance().transferFirmwareVersion(new TransferHttpClient.BooleanResultListener() {

						@Override
						public void onComplete(boolean result) {
							if (result) {
								SecurityControlManager securityControlManager = SecurityControlManager.getInstance();
								securityControlManager.transferStateChanged(Remote.DataState.TRANSFER_FIRMWARE_START);
							} else {
				                mCallInterface.cancelRegisterTimer();
				                mCallInterface.setLongRetryTimer();
							}
						}
					});
					break;
				}

				mViewManager.startErrorView(ERROR_CODE.S1_02, null);

				Log.d(TAG, "eventBaseStateChange() SIP Regist start");

				mCallInterface.registBaseUnit(savedBaseData.mIpAddress, savedBaseData.mOwnName);

			    // The transaction state is read again after registBaseUnit; the number to register
			    // is stored only if that call left the state at REG_INIT.
			    if (TRANSACTION_STATE.REG_INIT == mCallInterface.getTransactionState()) {
			        mModelInterface.setBaseNumberToRegist(baseNumberToConnect);
			    }
			    break;
			}

		// Cases 12 and 14 fall through to here when the connect target number is 0 or negative, so
		// the view refresh below still runs for them.
		default:
			switch ($SWITCH_TABLE$com$panasonic$psn$android$hmdect$view$manager$VIEW_KEY()[mViewManager.getView().ordinal()]) {
			case 19:
			case 43:
	    		mViewManager.refleshView();
				break;
			default:
				break;
			}
			break;
		}
		return searchState;
	}

	@Override
	public STATE_KEY eventRemoteStateFirmwareVersion() {
		checkFirmwareUpdateCheck();
		return STATE_KEY.NOT_CHANGE;
	}

    @Override
    public STATE_KEY eventRemoteStateAllInfo() {

        Log.d(TAG, "eventRemoteStateAllInfo() mViewKey=" + mViewManager.getView() + " TransactionState=" + mCallInterface.getTransactionState());

        // The flag is set before the REG_LOCATE return, so it is set in every transaction state.
        mCallInterface.setConfigRecieved(true);

        // During REG_LOCATE only the firmware check timing moves from APP_STARTUP to REGISTERED;
        // the firmware check and the base handler are skipped.
        if (mCallInterface.getTransactionState() == TRANSACTION_STATE.REG_LOCATE) {
            if (sFirmwareVersionCheckFlag == FirmVersionCheckTiming.APP_STARTUP) {
            	sFirmwareVersionCheckFlag = FirmVersionCheckTiming.REGISTERED;
            }
            return STATE_KEY.NOT_CHANGE;
        }

        if (mViewManager.getView() == VIEW_KEY.PHONE_LOCK_HOLDING
                && (mCallInterface.getPstnState() != PSTN_STATE.HOLD || !isOwner())) {
            mViewManager.wakeLockOff();
            setViewStartDial();
            return STATE_KEY.NOT_CHANGE;
        }

        if (mViewManager.getView() == VIEW_KEY.START_DIAL
         || mViewManager.getView() == VIEW_KEY.START_MORE) {
            mViewManager.refleshView();
        }

        checkFirmwareUpdateCheck();

        // Reached only when neither the REG_LOCATE nor the lock-holding branch returned.
        return super.eventRemoteStateAllInfo();
    }

    @Override
    public STATE_KEY eventRemoteStateTransferStart() {

        FILE_TRANSFER_STATE fileTransferState = getFileTransferState();
        // Three transfer states record the same progress view; any other state is only logged.
        switch ($SWITCH_TABLE$com$panasonic$psn$android$hmdect$controller$manager$FILE_TRANSFER_STATE()[fileTransferState.ordinal()]) {
        case 6:
            mViewManager.recordViewKey(VIEW_KEY.SEND_PROGRESS);
            break;
        case 8:
            mViewManager.recordViewKey(VIEW_KEY.SEND_PROGRESS);
            break;
        case 11:
            mViewManager.recordViewKey(VIEW_KEY.SEND_PROGRESS);
            break;
        default:
            Log.w(TAG, "eventRemoteStateTransferStart() invalid status fileTransferState=" + fileTransferState);
            break;
        }
        return STATE_KEY.NOT_CHANGE;
    }
}
