/*
 * Acts as the controller state for the phase before a base unit is registered, handling UI events
 * during base search and driving the registration sequence through the transaction state held by
 * mCallInterface. A registration starts from eventUiOK with registBaseUnit. With REG_INIT and a
 * zero detail, eventRegistrationStateInitialized calls register2Base. With REG_NAME and an OK
 * reason, eventMessageStateChange stores base and wireless AP info and enables SIP registration.
 * eventRegistrationStateLongRetry moves IDLE to REG_LOCATE, and eventRegistrationStateOK with
 * REG_LOCATE finishes. The base number to register, kept in mModelInterface, ties these callbacks
 * together. Failure paths delete the stored base and AP info and reset the user-selected base
 * number. Every event handler returns NOT_CHANGE except eventRegistrationStateOK, which returns
 * IDLE when the transaction is REG_LOCATE.
 */
package com.zennolor.psn.android.hmdect.controller.state;

import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.datamanager.utility.DataManager;
import com.zennolor.psn.android.hmdect.model.ifandroid.TIMER_TYPE;
import com.zennolor.psn.android.hmdect.model.ifmiddle.BaseUnitData;
import com.zennolor.psn.android.hmdect.model.ifmiddle.CALL_RET_VAL;
import com.zennolor.psn.android.hmdect.model.ifmiddle.CALL_STATE;
import com.zennolor.psn.android.hmdect.model.ifmiddle.TERMINAL_STATE;
import com.zennolor.psn.android.hmdect.model.ifmiddle.TRANSACTION_STATE;
import com.zennolor.psn.android.hmdect.model.ifmiddle.WirelessApData;
import com.zennolor.psn.android.hmdect.notify.PhoneNotification;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.model.SecurityModelInterface;
import com.zennolor.psn.android.hmdect.security.network.SecurityNetworkInterface;
import com.zennolor.psn.android.hmdect.security.view.activity.setup.BaseUnitSearchRegistActivity;
import com.zennolor.psn.android.hmdect.view.manager.ERROR_CODE;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;
import com.zennolor.psn.android.hmdect.view.manager.ViewManager;

/**
 * Controller initial status.
 */
public class StateInitial extends BaseController {
	/**
	 * Tag for every Log call in this class.
	 */
	private String TAG = "StateInitial";
	Handler mHandler = new Handler();

	@Override
	public STATE_KEY getState() {
		return STATE_KEY.INITIAL;
	}

	@Override
	public STATE_KEY eventUiTabKey(VIEW_ITEM view) {
		Log.d(TAG, "eventUiTabKey() called.");
		return STATE_KEY.NOT_CHANGE;
	}

	@Override
	public STATE_KEY eventUiOK() {
		// Read once and used as a guard, so an OK tap while a transaction is in progress only
		// refreshes the view and shows the busy toast instead of starting a second registration.
		TRANSACTION_STATE eTransaction = mCallInterface.getTransactionState();
		Log.d(TAG, "eventUiOK() mViewKey=" + mViewManager.getView() + " TransactionState=" + eTransaction);
		switch (mViewManager.getView()) {
		case BASE_SEARCH:
			if (TRANSACTION_STATE.IDLE != eTransaction) {
				// refresh view.
				mViewManager.refleshView();
				mViewManager.toastShow(R.string.system_busy);
				return STATE_KEY.NOT_CHANGE;
			}

			BaseUnitData data = mViewManager.getBaseUnitData();
			// On BASE_SEARCH the selected unit must exist and be both available and selectable;
			// the BASE_SEARCH_REGIST branch below only requires it to be non-null.
			if (data == null || !data.isAvailable() || !data.isSelectable()) {
				return STATE_KEY.NOT_CHANGE;
			}
			// start regist:set information on operation tab(ipAddress, mac,
			// etc)
			mViewManager.startErrorView(ERROR_CODE.S1_02, null);
			// The S1_02 view is shown and the selected id is stored as the base number to register
			// before registBaseUnit runs, because the later registration callbacks read that
			// number back through getBaseNumberToRegist. The long id is narrowed to int by the
			// cast.
			mModelInterface.setBaseNumberToRegist((int) mViewManager.getSelectBaseId());
			mCallInterface.registBaseUnit(data.getIpAddress(), mViewManager.getMobileName());
			break;

		case BASE_SEARCH_REGIST:
			if (TRANSACTION_STATE.IDLE != eTransaction) {
				// refresh view.
				mViewManager.refleshView();
				mViewManager.toastShow(R.string.system_busy);
				return STATE_KEY.NOT_CHANGE;
			}

			BaseUnitData baseData = mViewManager.getBaseUnitData();
			if (baseData == null) {
				return STATE_KEY.NOT_CHANGE;
			}

			// start regist:set information on operation tab(ipAddress, mac,
			// etc)
			mViewManager.startErrorView(ERROR_CODE.S1_02, null);
			// Same start sequence as BASE_SEARCH: progress view, base number stored first, then
			// registBaseUnit with the unit's IP address and the mobile name.
			mModelInterface.setBaseNumberToRegist((int) mViewManager.getSelectBaseId());
			mCallInterface.registBaseUnit(baseData.getIpAddress(), mViewManager.getMobileName());
		}

		// The result is NOT_CHANGE whether or not registration started; progress comes back
		// through the registration event handlers.
		return STATE_KEY.NOT_CHANGE;
	}

	@Override
	public STATE_KEY eventUiCancel() {
		Log.d(TAG, "eventUiCancel() mViewKey=" + mViewManager.getView());
		// Cancel only has an effect on BASE_SEARCH; other views fall through unchanged.
		switch (mViewManager.getView()) {
		case BASE_SEARCH:
			// stop base unit search
			mModelInterface.setBaseSearched(false);
			// not touch ListView until scan complete
			mModelInterface.setInit(false);
			mViewManager.refleshView();
		}

		return STATE_KEY.NOT_CHANGE;
	}

	@Override
	public STATE_KEY eventBaseStateChange() {
		Log.d(TAG, "eventBaseStateChange() mViewKey=" + mViewManager.getView());

		// A base state change only repaints these three views; any other view ignores it.
		switch (mViewManager.getView()) {
		case WIFI_CHECK:
		case BASE_SEARCH:
		case BASE_SEARCH_REGIST:
			mViewManager.refleshView();
			break;
		}
		return STATE_KEY.NOT_CHANGE;
	}

	@Override
	public STATE_KEY eventUiRescan() {
		Log.d(TAG, "eventUiRescan() mViewKey=" + mViewManager.getView());

		// Each of these four views starts a new search with null arguments; only BASE_SEARCH also
		// refreshes the view right away.
		switch (mViewManager.getView()) {
		case WIFI_CHECK:
		case BASE_SEARCH_ADD:
			mCallInterface.searchBaseUnit(null, null);
			break;

		case BASE_SEARCH:
			mCallInterface.searchBaseUnit(null, null);
			mViewManager.refleshView();
			break;

		case BASE_SEARCH_REGIST:
			mCallInterface.searchBaseUnit(null, null);
			break;
		}
		return STATE_KEY.NOT_CHANGE;
	}

	@Override
	public STATE_KEY eventUiDialogOK() {
		Log.d(TAG, "eventUiDialogOK() mViewKey=" + mViewManager.getView());
		// On BASE_SEARCH the scan timer is stopped before the search itself, then the init and
		// searched flags are cleared and the view repainted.
		switch (mViewManager.getView()) {
		case BASE_SEARCH:
			mModelInterface.stopTimer(TIMER_TYPE.SCAN);
			mModelInterface.stopBaseSerch();
			// not touch ListView until scan complete
			mModelInterface.setInit(false);
			mModelInterface.setBaseSearched(false);
			mViewManager.refleshView();
		}
		return STATE_KEY.NOT_CHANGE;
	}

	@Override
	public STATE_KEY eventCallPrivileged(String calledNumber) {
		// start not allowed display: call
		mViewManager.toastShow(R.string.cannot_call);
		return STATE_KEY.NOT_CHANGE;
	}

	@Override
	public STATE_KEY eventSendImage(Uri uri) {
		// close Dialog
		mViewManager.closeFirmwareUpdateDialog();
		mViewManager.toastShow(R.string.system_busy);

		return STATE_KEY.NOT_CHANGE;
	}

	@Override
	public STATE_KEY eventTimerScan() {
		Log.d(TAG, "eventTimerScan() mViewKey=" + mViewManager.getView());
		// Scan timer expiry ends the search without repainting the view.
		mModelInterface.stopBaseSerch();
		return STATE_KEY.NOT_CHANGE;
	}

	@Override
	public STATE_KEY eventRegistrationStateInitialized(int nDetail) {

		TRANSACTION_STATE eTransaction = mCallInterface.getTransactionState();
		Log.d(TAG, "eventRegistrationStateInitialized() mViewKey=" + mViewManager.getView() + " TransactionState="
				+ eTransaction);
		// REG_INIT is the transaction set by the registBaseUnit path; any other state takes the
		// default branch, which only reacts to nonzero details.
		switch (eTransaction) {
		case REG_INIT:
			// Detail 35701 gives E1_05, any other nonzero detail gives E1_04, and both reset the
			// transaction to IDLE; only detail 0 continues. For example, nDetail 0 shows S1_02 and
			// calls register2Base with the mobile name.
			int unwrap = 35701;
			if (unwrap == nDetail) {
				// Startting error view(base transfusion failed)
				ViewManager.getInstance().startErrorView(ERROR_CODE.E1_05, null);
				// Update TransactionState
				mCallInterface.setTransactionState(TRANSACTION_STATE.IDLE);
				Log.e(TAG, "eventRegistrationStateInitialized() detail=" + nDetail);
			} else if (0 != nDetail) {
				// Startting error view(registration failed)
				ViewManager.getInstance().startErrorView(ERROR_CODE.E1_04, null);
				// Update TransactionState
				mCallInterface.setTransactionState(TRANSACTION_STATE.IDLE);
				Log.e(TAG, "eventRegistrationStateInitialized() detail=" + nDetail);
			} else {
				// Start last phase(registration to base)

				mViewManager.startErrorView(ERROR_CODE.S1_02, null);
				// An exception from register2Base is handled like a nonzero detail: E1_04 and the
				// transaction back to IDLE.
				try {
					Log.d(TAG, "eventRegistrationStateInitialized() Register to base start");
					mCallInterface.register2Base(mViewManager.getMobileName());
				} catch (Exception e) {
					// Startting error view(registration failed)
					ViewManager.getInstance().startErrorView(ERROR_CODE.E1_04, null);
					// Update TransactionState
					mCallInterface.setTransactionState(TRANSACTION_STATE.IDLE);
					Log.e(TAG, "eventRegistrationStateInitialized():Exception:" + e.getMessage());
				}
			}
			break;
		default:
			int unwrap1 = 35701;
			// Outside REG_INIT, 35701 shows E1_05 and may roll back stored data, any other nonzero
			// detail shows E1_04, and detail 0 does nothing.
			if (unwrap1 == nDetail) {
				// Startting error view(transfusion failed)
				ViewManager.getInstance().startErrorView(ERROR_CODE.E1_05, null);
				
				// Rollback happens only when base info was flagged as written during registration,
				// the flag eventMessageStateChange sets; the flag is cleared before the base and
				// AP entries for that number are deleted.
				if (mModelInterface.isBaseInfoOnRegistering()) {

					int baseNum = mModelInterface.getBaseNumberToRegist();
					int userSelectedBaseNum = mModelInterface.getUserSelectedBaseNumber();
					mModelInterface.setBaseInfoOnRegistering(false);
					
					// delete BaseInfo
					mModelInterface.clearBaseInfo(baseNum);

					// delete WirelessApInfo
					mModelInterface.clearWirelessApInfoFromBaseNum(baseNum);

					// set initial value
					if (baseNum == userSelectedBaseNum) {
						// If the deleted base was the user's selected one, the selection goes back
						// to the default parsed from the settings string, or to 0 if that string
						// is not an integer.
						try {
							mModelInterface.setUserSelectedBaseNumber(Integer
									.parseInt(DataManager.Settings.GeneralSettings.USER_SELECTED_BASE_NUMBER_DEFAULT_VALUE));
						} catch (NumberFormatException e) {
							Log.w(TAG,
									"eventRegistrationStateInitialized() "
											+ "Invalid parameter : GeneralSettings.USER_SELECTED_BASE_NUMBER_DEFAULT_VALUE="
											+ DataManager.Settings.GeneralSettings.USER_SELECTED_BASE_NUMBER_DEFAULT_VALUE);
							mModelInterface.setUserSelectedBaseNumber(0);
						}
					}
				}
				
				// Update TransactionState
				mCallInterface.setTransactionState(TRANSACTION_STATE.IDLE);
				Log.e(TAG, "eventRegistrationStateInitialized() detail=" + nDetail);
			} else if (0 != nDetail) {
				// Startting error view(registration failed)
				ViewManager.getInstance().startErrorView(ERROR_CODE.E1_04, null);
				// Update TransactionState
				mCallInterface.setTransactionState(TRANSACTION_STATE.IDLE);
				Log.e(TAG, "eventRegistrationStateInitialized() detail=" + nDetail);
			}
		}

		return STATE_KEY.NOT_CHANGE;
	}

	@Override
	public STATE_KEY eventRegistrationStateOK() {

		TRANSACTION_STATE eTransaction = mCallInterface.getTransactionState();
		Log.d(TAG, "eventRegistrationStateOK() mViewKey=" + mViewManager.getView() + " TransactionState="
				+ eTransaction);
		// set terminal status
		mCallInterface.setTerminalState(TERMINAL_STATE.INS);
		// These flags are cleared for any transaction state, so base info written during REG_NAME
		// is no longer treated as pending and later failure paths will not roll it back.
		mModelInterface.setUiChangeBase(false);
		mModelInterface.setBaseInfoOnRegistering(false);

		STATE_KEY nextKey = STATE_KEY.NOT_CHANGE;
		// Only REG_LOCATE completes registration; in any other transaction state the method
		// returns NOT_CHANGE after clearing the flags above.
		switch (eTransaction) {
		case REG_LOCATE:
			// update transaction
			int nBaseId = mModelInterface.getBaseNumberToRegist();
			// The base just registered becomes the connected base and the initial flag is cleared
			// before the transaction returns to IDLE.
			mModelInterface.setCurrentConnectedBaseNumber(nBaseId);
			mModelInterface.setInitial(false);

			mCallInterface.setTransactionState(TRANSACTION_STATE.IDLE);

			// start home
			Log.d(TAG, "eventRegistrationStateOK() START_HOME");
			HmdectLog.d("[CHECK_PASSWORD]");

			// set view
			mViewManager.setView(VIEW_KEY.CHECK_PASSWORD);
			// Without received configuration the S1_03 view is shown; otherwise an idle call
			// notification is posted.
			if (mCallInterface.isConfigRecieved() == false) {

				mViewManager.startErrorView(ERROR_CODE.S1_03, null);
			} else {

				PhoneNotification.startCallNotification(CALL_STATE.IDLE);
			}

			// Only APP_STARTUP is advanced to REGISTERED; any other value of the shared flag is
			// left as is.
			if (sFirmwareVersionCheckFlag == FirmVersionCheckTiming.APP_STARTUP) {

				sFirmwareVersionCheckFlag = FirmVersionCheckTiming.REGISTERED;
			}
			// The only place this controller leaves the initial state.
			nextKey = STATE_KEY.IDLE;
			break;
		default:
		}
		return nextKey;
	}

	@Override
	public STATE_KEY eventRegistrationStateFailed(CALL_RET_VAL reason) {

		TRANSACTION_STATE eTransaction = mCallInterface.getTransactionState();
		Log.d(TAG, "eventRegistrationStateFailed() mViewKey=" + mViewManager.getView() + " TransactionState="
				+ eTransaction);
		// Received configuration is discarded on any failure, whatever the transaction state.
		mCallInterface.setConfigRecieved(false);

		SecurityNetworkInterface securityNetworkInstance = SecurityNetworkInterface.getInstance();
		int connect_state = securityNetworkInstance.getVianaConnectState();

		// Connect states 0 and 4 also clear the base-change flag and report a hub connection
		// failure to the view manager.
		if (connect_state == 0 || connect_state == 4) {
			mModelInterface.setUiChangeBase(false);
			mViewManager.eventHubConnectionFailed();
		}

		mModelInterface.setBaseInfoOnRegistering(false);

		switch (eTransaction) {
		// On REG_LOCATE the failure shows E2_03, deletes the base and AP info stored for the base
		// number being registered, resets the selection if it pointed there, and returns the
		// transaction to IDLE.
		case REG_LOCATE:

			ViewManager.getInstance().startErrorView(ERROR_CODE.E2_03, null);

			int baseNum = mModelInterface.getBaseNumberToRegist();
			int userSelectedBaseNum = mModelInterface.getUserSelectedBaseNumber();

			// delete BaseInfo
			mModelInterface.clearBaseInfo(baseNum);

			// delete WirelessApInfo
			mModelInterface.clearWirelessApInfoFromBaseNum(baseNum);

			if (baseNum == userSelectedBaseNum) {
				try {
					mModelInterface.setUserSelectedBaseNumber(Integer
							.parseInt(DataManager.Settings.GeneralSettings.USER_SELECTED_BASE_NUMBER_DEFAULT_VALUE));
				} catch (NumberFormatException e) {
					Log.w(TAG,
							"eventRegistrationStateFailed() "
									+ "Invalid parameter : GeneralSettings.USER_SELECTED_BASE_NUMBER_DEFAULT_VALUE="
									+ DataManager.Settings.GeneralSettings.USER_SELECTED_BASE_NUMBER_DEFAULT_VALUE);
					mModelInterface.setUserSelectedBaseNumber(0);
				}
			}

			// update transaction
			mCallInterface.setTransactionState(TRANSACTION_STATE.IDLE);
			break;
		default:
		}

		// Runs for every failure, after any REG_LOCATE rollback.
		changeOus(true, false);
		return STATE_KEY.NOT_CHANGE;
	}

	@Override
	public STATE_KEY eventRegistrationStateTimeouted() {

		TRANSACTION_STATE eTransaction = mCallInterface.getTransactionState();
		Log.d(TAG, "eventRegistrationStateTimeouted() mViewKey=" + mViewManager.getView() + " TransactionState="
				+ eTransaction);
		// Same preamble as the failure handler, but on REG_LOCATE the error is E1_04 and the
		// transaction goes to IDLE before any rollback.
		mCallInterface.setConfigRecieved(false);

		SecurityNetworkInterface securityNetworkInstance = SecurityNetworkInterface.getInstance();
		int connect_state = securityNetworkInstance.getVianaConnectState();

		if (connect_state == 0 || connect_state == 4) {
			mModelInterface.setUiChangeBase(false);
			mViewManager.eventHubConnectionFailed();
		}

		mModelInterface.setBaseInfoOnRegistering(false);

		switch (eTransaction) {
		case REG_LOCATE:

			ViewManager.getInstance().startErrorView(ERROR_CODE.E1_04, null);

			// Update TransactionState
			mCallInterface.setTransactionState(TRANSACTION_STATE.IDLE);

			// Stored data is rolled back only when the current activity is
			// BaseUnitSearchRegistActivity; on other screens only the error and IDLE reset apply.
			if (mViewManager.getActivity() == BaseUnitSearchRegistActivity.class) {

				int baseNum = mModelInterface.getBaseNumberToRegist();
				int userSelectedBaseNum = mModelInterface.getUserSelectedBaseNumber();

				// delete BaseInfo
				mModelInterface.clearBaseInfo(baseNum);

				// delete WirelessApInfo
				mModelInterface.clearWirelessApInfoFromBaseNum(baseNum);

				// set initial value
				if (baseNum == userSelectedBaseNum) {
					try {
						Log.d(TAG, "eventRegistrationStateTimeouted() set USER_SELECTED_BASE_NUMBER_DEFAULT_VALUE");
						mModelInterface.setUserSelectedBaseNumber(Integer
								.parseInt(DataManager.Settings.GeneralSettings.USER_SELECTED_BASE_NUMBER_DEFAULT_VALUE));
					} catch (NumberFormatException e) {
						Log.w(TAG,
								"eventRegistrationStateFailed() "
										+ "Invalid parameter : GeneralSettings.USER_SELECTED_BASE_NUMBER_DEFAULT_VALUE="
										+ DataManager.Settings.GeneralSettings.USER_SELECTED_BASE_NUMBER_DEFAULT_VALUE);
						mModelInterface.setUserSelectedBaseNumber(0);
					}
				}

				SecurityModelInterface smi = SecurityModelInterface.getInstance();
				// The timeout is recorded as TO in SecurityModelInterface before the
				// ABORT_BASE_REGIST soft key press is issued.
				smi.setCallReturnValue(CALL_RET_VAL.TO);

				Log.i(TAG, "eventRegistrationStateTimeouted ABORT_BASE_REGIST");
				mViewManager.softKeyPress(VIEW_ITEM.ABORT_BASE_REGIST);
			}
			break;

		default:
		}
		return STATE_KEY.NOT_CHANGE;
	}

	@Override
	public STATE_KEY eventRegistrationStateLongRetry() {

		TRANSACTION_STATE eTransaction = mCallInterface.getTransactionState();
		Log.d(TAG, "eventRegistrationStateLongRetry() mViewKey=" + mViewManager.getView() + " TransactionState="
				+ eTransaction);
		// Only from IDLE: shows S1_02 and sets REG_LOCATE, so later OK, failed and timeout events
		// take their REG_LOCATE branches.
		switch (eTransaction) {
		case IDLE:
			ViewManager.getInstance().startErrorView(ERROR_CODE.S1_02, null);
			mCallInterface.setTransactionState(TRANSACTION_STATE.REG_LOCATE);
			break;
		default:
		}
		return STATE_KEY.NOT_CHANGE;
	}

	@Override
	public STATE_KEY eventMessageStateChange(CALL_RET_VAL reason, String detail) {

		TRANSACTION_STATE eTransaction = mCallInterface.getTransactionState();
		Log.d(TAG, "eventMessageStateChange() mViewKey=" + mViewManager.getView() + " TransactionState="
				+ eTransaction);
		// Only REG_NAME is handled; other transaction states are just logged.
		switch (eTransaction) {
		case REG_NAME:
			if (CALL_RET_VAL.OK == reason) {
				// The detail is taken as the own extension number; "12" gives 12, while a
				// non-numeric detail logs a warning and leaves 0, which is still stored and passed
				// to enableRegister.
				int nOwnExtNumber = 0;
				try {
					nOwnExtNumber = Integer.parseInt(detail);
				} catch (NumberFormatException e) {
					Log.w(TAG, "eventMessageStateChange() Invalid parameter : detail=" + detail);
					e.printStackTrace();
				}
				// The selected base number is replaced by the base being registered only when it
				// is currently nonzero.
				if (mModelInterface.getUserSelectedBaseNumber() != 0) {
					mModelInterface.setUserSelectedBaseNumber(mModelInterface.getBaseNumberToRegist());
				}

				// The record is filled from the selected unit's IP address, MAC address and name
				// plus the base and mobile names, then stored at the index of the base number
				// being registered.
				DataManager.Settings.BaseInfo.BaseInfoData registrationBaseData = new DataManager.Settings.BaseInfo.BaseInfoData();
				registrationBaseData.mIndex = mModelInterface.getBaseNumberToRegist();
				registrationBaseData.mIpAddress = mViewManager.getBaseUnitData().getIpAddress();
				registrationBaseData.mMacAddress = mViewManager.getBaseUnitData().getMacAddress();
				registrationBaseData.mType = mViewManager.getBaseUnitData().getName();
				registrationBaseData.mName = mViewManager.getBaseUnitName();
				registrationBaseData.mOwnExtensionNumber = nOwnExtNumber;
				registrationBaseData.mOwnName = mViewManager.getMobileName();
				mModelInterface.setBaseInfo(registrationBaseData, registrationBaseData.mIndex);

				// set flag that we are inputting message info.
				mModelInterface.setBaseInfoOnRegistering(true);

				// set wireless AP info
				WirelessApData registrationApData = new WirelessApData(
						0, mModelInterface.getWirelessSsid(),
						mModelInterface.getWirelessMacAddress(), registrationBaseData.mIndex);

				// The AP entry uses the current SSID and MAC address and is linked to the same
				// base index as the record above.
				mModelInterface.addWirelessApInfoIfNothingForSecurity(registrationApData);

				// Set Manage own name of CallInteraface class.
				mCallInterface.setOwnNameRegistered(true);

				Log.d(TAG, "eventMessageStateChange() SIP Regist start");
				// Starts SIP registration with the parsed extension number; the result comes back
				// through the registration state events.
				mCallInterface.enableRegister(nOwnExtNumber);
			} else {
				// Update TransactionState
				mCallInterface.setTransactionState(TRANSACTION_STATE.IDLE);

				switch (reason) {
				case TO:
					Log.i(TAG, "eventMessageStateChange() retVal=TO");
					break;

				case BUSY:

					mViewManager.toastShow(R.string.system_busy);
					Log.i(TAG, "eventMessageStateChange() retVal=BUSY");
					break;

				case FORBIDDEN:
					Log.i(TAG, "eventMessageStateChange() retVal=FORBIDDEN");
					break;

				default:
					Log.e(TAG, "eventMessageStateChange() Invalid retVal=" + reason);
				}

				// As in the timeout handler, rollback and the abort key press happen only on
				// BaseUnitSearchRegistActivity, and the actual reason is recorded in
				// SecurityModelInterface.
				if (mViewManager.getActivity() == BaseUnitSearchRegistActivity.class) {

					int baseNum = mModelInterface.getBaseNumberToRegist();
					int userSelectedBaseNum = mModelInterface.getUserSelectedBaseNumber();

					// delete BaseInfo
					mModelInterface.clearBaseInfo(baseNum);

					// delete WirelessApInfo
					mModelInterface.clearWirelessApInfoFromBaseNum(baseNum);

					// set initial value
					if (baseNum == userSelectedBaseNum) {
						try {
							Log.d(TAG, "eventRegistrationStateTimeouted() set USER_SELECTED_BASE_NUMBER_DEFAULT_VALUE");
							mModelInterface.setUserSelectedBaseNumber(Integer
									.parseInt(DataManager.Settings.GeneralSettings.USER_SELECTED_BASE_NUMBER_DEFAULT_VALUE));
						} catch (NumberFormatException e) {
							Log.w(TAG,
									"eventRegistrationStateFailed() "
											+ "Invalid parameter : GeneralSettings.USER_SELECTED_BASE_NUMBER_DEFAULT_VALUE="
											+ DataManager.Settings.GeneralSettings.USER_SELECTED_BASE_NUMBER_DEFAULT_VALUE);
							mModelInterface.setUserSelectedBaseNumber(0);
						}
					}

					SecurityModelInterface smi = SecurityModelInterface.getInstance();
					smi.setCallReturnValue(reason);

					Log.i(TAG, "eventRegistrationStateTimeouted ABORT_BASE_REGIST");
					mViewManager.softKeyPress(VIEW_ITEM.ABORT_BASE_REGIST);
				}
			}
			break;
		default:
			Log.d(TAG, "eventMessageStateChange() switch-default");
		}
		return STATE_KEY.NOT_CHANGE;
	}
}
