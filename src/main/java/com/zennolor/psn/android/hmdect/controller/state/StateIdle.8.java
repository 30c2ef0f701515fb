package com.zennolor.psn.android.hmdect.controller.state;

import android.util.Log;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.controller.manager.FILE_TRANSFER_STATE;
import com.zennolor.psn.android.hmdect.datamanager.utility.DataManager;
import com.zennolor.psn.android.hmdect.model.ModelInterface;
import com.zennolor.psn.android.hmdect.model.RING_PATTERN;
import com.zennolor.psn.android.hmdect.model.ifandroid.TIMER_TYPE;
import com.zennolor.psn.android.hmdect.model.ifmiddle.CALL_RET_VAL;
import com.zennolor.psn.android.hmdect.model.ifmiddle.TRANSACTION_STATE;
import com.zennolor.psn.android.hmdect.model.ifmiddle.WirelessApData;
import com.zennolor.psn.android.hmdect.security.controller.manager.SecurityControlManager;
import com.zennolor.psn.android.hmdect.security.controller.state.SECURITY_STATE_KEY;
import com.zennolor.psn.android.hmdect.security.model.SecurityModelInterface;
import com.zennolor.psn.android.hmdect.view.DataTransferStatusView;
import com.zennolor.psn.android.hmdect.view.activity.BaseActivity;
import com.zennolor.psn.android.hmdect.view.manager.ERROR_CODE;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;
import com.zennolor.psn.android.hmdect.view.manager.ViewManager;

import java.io.File;

/**
 * Controller for the idle state. Every handler keeps the state (NOT_CHANGE) except where it
 * returns startReIncoming or starts a firmware transfer.
 */
public class StateIdle extends BaseController {

	// Lazily built ordinal lookup tables used by the enum switches
	private static int[] $SWITCH_TABLE$com$panasonic$psn$android$hmdect$controller$manager$FILE_TRANSFER_STATE;
	private static int[] $SWITCH_TABLE$com$panasonic$psn$android$hmdect$model$ifmiddle$CALL_RET_VAL;
	private static int[] $SWITCH_TABLE$com$panasonic$psn$android$hmdect$model$ifmiddle$TRANSACTION_STATE;

	private String TAG = "StateIdle";
	boolean isNoSdCardDialog = false;
	boolean isNoFileDialog = false;


	@Override
	public STATE_KEY eventRegistrationStateLongRetry() {
		STATE_KEY ret = STATE_KEY.NOT_CHANGE;
		TRANSACTION_STATE transaction_state = mCallInterface.getTransactionState();
		Log.d(TAG, "eventRegistrationStateLongRetry() mViewKey=" + mViewManager.getView() + " TransactionState=" + transaction_state);
		// Only case 1 is acted on: it shows S1_02 and moves the transaction to REG_LOCATE. Every
		// other transaction state ignores the long retry.
		switch ($SWITCH_TABLE$com$panasonic$psn$android$hmdect$model$ifmiddle$TRANSACTION_STATE()[transaction_state.ordinal()]) {
		case 1:
			ViewManager.getInstance().startErrorView(ERROR_CODE.S1_02, null);
			mCallInterface.setTransactionState(TRANSACTION_STATE.REG_LOCATE);
			break;
		default:
			break;
		}
		return ret;
	}

	@Override
	public STATE_KEY eventOwnIpAddressChanged() {
		// The same reselection appears in eventNotifyMonitorTimeouted and eventWifiStateConnected,
		// so keep all three in step. On CHANGE_OUS the register timer is cancelled and
		// registration disabled before changeOus runs.
		int ret = mModelInterface.autoSelectBase();
		if (ret == mModelInterface.CHANGE_BASE) {
			Log.d("StateIdle", "OWN_IP_ADDRESS_CHANGED -- changeSelectBase");
			changeOus(true, false);
			mModelInterface.changeSelectBase();
		} else if (ret == mModelInterface.CHANGE_OUS) {
			mCallInterface.cancelRegisterTimer();
			mCallInterface.disableRegister();
			changeOus(false, false);
		}
		
		return STATE_KEY.NOT_CHANGE;
	}

	@Override
	public STATE_KEY eventNotifyMonitorTimeouted() {
		int ret = mModelInterface.autoSelectBase();
		if (ret == mModelInterface.CHANGE_BASE) {
			Log.d("StateIdle", "NOTIFY_MONITOR_CHANGED -- changeSelectBase");
			changeOus(true, false);
			mModelInterface.changeSelectBase();
		} else if (ret == mModelInterface.CHANGE_OUS) {
			mCallInterface.cancelRegisterTimer();
			mCallInterface.disableRegister();
			changeOus(false, false);
		}
		
		return STATE_KEY.NOT_CHANGE;
	}

	@Override
	public STATE_KEY eventMessageStateChange(CALL_RET_VAL retVal, String detail) {
		TRANSACTION_STATE stateTransaction = mCallInterface.getTransactionState();

		Log.d(TAG, "eventMessageStateChange() mViewKey=" + mViewManager.getView() + " TransactionState=" + stateTransaction);

		// Case numbers are positions from the lookup table, not raw ordinals, so they shift if the
		// enum constants are reordered.
		switch ($SWITCH_TABLE$com$panasonic$psn$android$hmdect$model$ifmiddle$TRANSACTION_STATE()[stateTransaction.ordinal()]) {
		case 13: {
			if (CALL_RET_VAL.OK == retVal) {
				int nOwnExtNumber = 0;
				try {
					// If detail is not a number, the extension stays 0 and registration still goes
					// ahead with 0.
					nOwnExtNumber = Integer.parseInt(detail);
				} catch (NumberFormatException e) {
					Log.w(TAG, "eventMessageStateChange() Invalid parameter : detail=" + detail);
					e.printStackTrace();
				}

				// The same base number becomes both the user-selected base and the index the base
				// info is stored under.
				mModelInterface.setUserSelectedBaseNumber(mModelInterface.getBaseNumberToRegist());

				DataManager.Settings.BaseInfo.BaseInfoData baseInfo = new DataManager.Settings.BaseInfo.BaseInfoData();
				baseInfo.mIndex = mModelInterface.getBaseNumberToRegist();
				baseInfo.mIpAddress = mViewManager.getBaseUnitData().getIpAddress();
				baseInfo.mMacAddress = mViewManager.getBaseUnitData().getMacAddress();
				baseInfo.mType = mViewManager.getBaseUnitData().getName();
				baseInfo.mName = mViewManager.getBaseUnitName();
				baseInfo.mOwnExtensionNumber = nOwnExtNumber;
				baseInfo.mOwnName = mViewManager.getMobileName();

				mModelInterface.setBaseInfo(baseInfo, baseInfo.mIndex);
				mModelInterface.setBaseInfoOnRegistering(true);

				WirelessApData wirelessApData = new WirelessApData(0, mModelInterface.getWirelessSsid(), mModelInterface.getWirelessMacAddress(), baseInfo.mIndex);

				mModelInterface.addWirelessApInfoIfNothingForSecurity(wirelessApData);


				// This is cleared only after baseInfo has copied the IP, MAC and name out of it.
				mViewManager.clearBaseUnitData();

				mCallInterface.setOwnNameRegistered(true);
				Log.d(TAG, "eventMessageStateChange() SIP Regist start");
				mCallInterface.enableRegister(nOwnExtNumber);

			} else {
				// On failure the pending base data is dropped and the transaction returns to IDLE
				// before any error view opens.
				mViewManager.clearBaseUnitData();
				mCallInterface.setTransactionState(TRANSACTION_STATE.IDLE);
				switch ($SWITCH_TABLE$com$panasonic$psn$android$hmdect$model$ifmiddle$CALL_RET_VAL()[retVal.ordinal()]) {
				case 4:
					mViewManager.setView(VIEW_KEY.START_SETTING);
					mViewManager.startErrorView(ERROR_CODE.E3_01, null);
					break;
				case 5:
					mViewManager.toastShow(R.string.system_busy);
					break;
				case 6:
					mViewManager.setView(VIEW_KEY.START_SETTING);
					mViewManager.startErrorView(ERROR_CODE.E2_01, null);
					break;
				default:
					mViewManager.setView(VIEW_KEY.START_SETTING);
					mViewManager.startErrorView(ERROR_CODE.E1_04, null);
					break;
				}
			}
			break;
		}

		case 15: {
			if (CALL_RET_VAL.OK == retVal) {
				mModelInterface.startTimer(TIMER_TYPE.RECV_UNREGIST);
			} else {
				switch ($SWITCH_TABLE$com$panasonic$psn$android$hmdect$model$ifmiddle$CALL_RET_VAL()[retVal.ordinal()]) {
					case 4:
					{
						// This reports "initialized" when at most one base is counted and the hub
						// count is zero. Otherwise it reports success.
						if (mModelInterface.getBaseInfoCount(true) <= 1
								&& SecurityModelInterface.getInstance().getHdcamInfoHubNotExistsCount() == 0) {
							SecurityControlManager.getInstance().uiEventSend(VIEW_ITEM.DEREGISTRATION_MYDEVICE_END_INITIALIZED);
						} else {
							SecurityControlManager.getInstance().uiEventSend(VIEW_ITEM.DEREGISTRATION_MYDEVICE_END_SUCCESS);
						}
						ViewManager.getInstance().startErrorView(ERROR_CODE.E2_04, null);
						changeOus(true, true);
						mCallInterface.setTransactionState(TRANSACTION_STATE.UNREGIST);
						break;
					}
					case 5:
					{
						mViewManager.toastShow(R.string.system_busy);
						mCallInterface.setTransactionState(TRANSACTION_STATE.IDLE);
						// With calls still pending, the progress dialog closes and ringing
						// restarts. In that case the deregistration error event is not sent.
						if (mCallInterface.getCountCallInfo() > 0) {
							ViewManager.getInstance().closeProgressDialog();
							return startReIncoming(RING_PATTERN.STEP_UP_RINGER);
						}
						SecurityControlManager.getInstance().uiEventSend(VIEW_ITEM.DEREGISTRATION_MYDEVICE_ERROR);
						break;
					}
					default:
					{
						SecurityControlManager.getInstance().uiEventSend(VIEW_ITEM.DEREGISTRATION_MYDEVICE_ERROR);
						changeOus(true, true);
						break;
					}
				}
			}
			break;
		}

		case 16: {
			if (CALL_RET_VAL.OK == retVal) {
				mCallInterface.setOwnNameRegistered(true);
			}
			// The transaction returns to IDLE whether or not the request succeeded, and before
			// pending calls are checked.
			mCallInterface.setTransactionState(TRANSACTION_STATE.IDLE);
			if (mCallInterface.getCountCallInfo() > 0) {
				return startReIncoming(RING_PATTERN.STEP_UP_RINGER);
			}
			break;
		}

		case 22:
		case 28:
		case 31: {
			// The transaction is reset before the result is read, so it is IDLE on success as well
			// as failure.
			mCallInterface.setTransactionState(TRANSACTION_STATE.IDLE);
			switch ($SWITCH_TABLE$com$panasonic$psn$android$hmdect$model$ifmiddle$CALL_RET_VAL()[retVal.ordinal()]) {
				case 1:
					mViewManager.recordViewKey(VIEW_KEY.SEND_PROGRESS);

					FILE_TRANSFER_STATE fileTransferState = getFileTransferState();
					switch ($SWITCH_TABLE$com$panasonic$psn$android$hmdect$controller$manager$FILE_TRANSFER_STATE()[fileTransferState.ordinal()]) {
						case 2:
							mModelInterface.transferPhoneBookData();
							setFileTransferState(FILE_TRANSFER_STATE.TS_PHONEBOOK);
							// Phonebook reports a fixed "-1" instead of the current transfer
							// number used by the wallpaper and ringtone branches.
							mCallInterface.setPictureTransferStatus("-1", DataTransferStatusView.SendStatus.SENDING);
							break;
						case 4:
							// This queues an end entry and handles the end at once, rather than
							// starting another transfer.
							mCallInterface.addRemoteStateTransferEndInfo(mCallInterface.new RemoteStateTransferEndInfo("", false));
							eventRemoteStateTransferEnd();
							break;
						case 7:
							mModelInterface.transferWallPaper();
							setFileTransferState(FILE_TRANSFER_STATE.TS_WALLPAPER);
							mCallInterface.setPictureTransferStatus(mCallInterface.getCurrentTransferPsNumber(), DataTransferStatusView.SendStatus.SENDING);
							break;
						case 10:
							mModelInterface.transferMusic();
							setFileTransferState(FILE_TRANSFER_STATE.TS_RINGTONE);
							mCallInterface.setPictureTransferStatus(mCallInterface.getCurrentTransferPsNumber(), DataTransferStatusView.SendStatus.SENDING);
							break;
						default:
							Log.w(TAG, "eventMessageStateChange() TransferState error stateTransaction=" + stateTransaction + " fileTransferState=" + fileTransferState);
							break;
					}
				break;
				case 4:
				case 5:
					eventMessageStateChangeError();
					break;
				default:
					Log.w(TAG, "eventMessageStateChange() stateTransaction=" + stateTransaction + " retVal=" + retVal);
					eventMessageStateChangeError();
					break;
			}
			break;
		}
		case 24:
		case 25:
		case 27:
		case 30:
		case 33: {
			mCallInterface.setTransactionState(TRANSACTION_STATE.IDLE);

			switch ($SWITCH_TABLE$com$panasonic$psn$android$hmdect$model$ifmiddle$CALL_RET_VAL()[retVal.ordinal()]) {
			case 1:
				mViewManager.recordViewKey(VIEW_KEY.SEND_PROGRESS);
				break;
			case 4:
			case 5:
				eventMessageStateChangeError();
				break;
			default:
				Log.w(TAG, "eventMessageStateChange() stateTransaction=" + stateTransaction + " retVal=" + retVal);
				eventMessageStateChangeError();
				break;
			}
			break;
		}
		case 34: {
			mCallInterface.setTransactionState(TRANSACTION_STATE.IDLE);

			// The recorded view item is cleared before the TAB_MORE press is simulated.
			mViewManager.setRecordViewItem(null);
			mViewManager.softKeyPress(VIEW_ITEM.TAB_MORE);
			break;
		}
		default: {
			Log.d(TAG, "eventMessageStateChange() switch-default");
			break;
		}
		}

		return STATE_KEY.NOT_CHANGE;
	}

	@Override
	public STATE_KEY eventTransferStateTransferEnd() {
		STATE_KEY ret = STATE_KEY.NOT_CHANGE;

		FILE_TRANSFER_STATE fileTransferState = getFileTransferState();
		Log.d(TAG, "eventTransferStateTransferEnd() fileTransferState=" + fileTransferState);
		// Each active transfer step moves to its matching _END state. Any other state means
		// nothing follows, so the wake lock is released.
		switch($SWITCH_TABLE$com$panasonic$psn$android$hmdect$controller$manager$FILE_TRANSFER_STATE()[fileTransferState.ordinal()])
		{
			case 3:
				mModelInterface.transferPhoneBookDataEnd();
				setFileTransferState(FILE_TRANSFER_STATE.TS_PHONEBOOK_END);
				break;
			case 5:
				mModelInterface.transferPhoneBookPictureEnd();
				setFileTransferState(FILE_TRANSFER_STATE.TS_PHONEBOOK_PICTURE_END);
				break;
			case 8:
				// The wallpaper file is erased before the end notice is sent.
				ModelInterface.getInstance().eraseTransferWallPaperFile();
				mModelInterface.transferWallPaperDataEnd();
				setFileTransferState(FILE_TRANSFER_STATE.TS_WALLPAPER_END);
				break;
			case 11:
				mModelInterface.transferMusicDataEnd();
				setFileTransferState(FILE_TRANSFER_STATE.TS_RINGTONE_END);
				break;
			default:
				mViewManager.dataTransferWakeLockOff();
				Log.w(TAG, "eventTransferStateTransferEnd() invalid status fileTransferState=" + fileTransferState);
				break;
		}

		return ret;
	}

	@Override
	public STATE_KEY eventTransferStateTransferError() {
		STATE_KEY ret = STATE_KEY.NOT_CHANGE;

		TRANSACTION_STATE transactionState = mCallInterface.getTransactionState();
		// For cases 17 to 21 only the transaction and transfer states are reset. Nothing is
		// force-stopped.
		switch($SWITCH_TABLE$com$panasonic$psn$android$hmdect$model$ifmiddle$TRANSACTION_STATE()[transactionState.ordinal()]) {
			case 17:
			case 18:
			case 19:
			case 20:
			case 21:
				mCallInterface.setTransactionState(TRANSACTION_STATE.IDLE);
				setFileTransferState(FILE_TRANSFER_STATE.TS_IDLE);
				break;
			default:
				FILE_TRANSFER_STATE fileTransferState = getFileTransferState();
				Log.d(TAG, "eventTransferStateTransferError() fileTransferState=" + fileTransferState);
				mModelInterface.forceStopDataTransfer();
				// Every phonebook step ends in TS_PHONEBOOK_PICTURE_END, including the ones before
				// the picture step.
				switch($SWITCH_TABLE$com$panasonic$psn$android$hmdect$controller$manager$FILE_TRANSFER_STATE()[fileTransferState.ordinal()]) {
					case 2:
					case 3:
					case 4:
					case 5:
					case 6:
						mModelInterface.transferPhoneBookEnd();
						setFileTransferState(FILE_TRANSFER_STATE.TS_PHONEBOOK_PICTURE_END);
						break;
					case 7:
					case 8:
					case 9:
						mModelInterface.transferWallPaperEnd();
						setFileTransferState(FILE_TRANSFER_STATE.TS_WALLPAPER_END);
						ModelInterface.getInstance().eraseTransferWallPaperFile();
						break;
					case 10:
					case 11:
					case 12:
						mModelInterface.transferMusicEnd();
						setFileTransferState(FILE_TRANSFER_STATE.TS_RINGTONE_END);
						break;
					default:
						Log.w(TAG, "eventTransferStateTransferError() fileTransferState=" + fileTransferState);
						break;
				}
				// The send-progress view is recorded even when the transfer state matched no case.
				mViewManager.recordViewKey(VIEW_KEY.SEND_PROGRESS);
				break;
		}

		return ret;
	}

	@Override
	public STATE_KEY eventWifiStateConnected() {
		SecurityModelInterface secModel = SecurityModelInterface.getInstance();
		int hubConnectingState = secModel.getBaseConnect();
		// Hub connection states 2, 3 and 5 count as connected. With any of these, or a UI base
		// change, no reselection happens.
		boolean connect = (hubConnectingState == 5 ||
				hubConnectingState == 2 ||
				hubConnectingState == 3 ? true : false);
		if (connect || (mModelInterface.isUiChangeBase())) {
			return STATE_KEY.NOT_CHANGE;
		} else {
			// No automatic reselection takes place while security is in its INITIAL state or the
			// first base search view is open.
			if (SecurityControlManager.getInstance().getSecurityCurrentState().getState() == SECURITY_STATE_KEY.INITIAL) {
				return STATE_KEY.NOT_CHANGE;
			}

			if (mViewManager.getView() == VIEW_KEY.BASE_SEARCH_FIRST) {
				return STATE_KEY.NOT_CHANGE;
			}

			int ret = mModelInterface.autoSelectBase();
			if (ret == mModelInterface.CHANGE_BASE) {
				changeOus(true, false);
				mModelInterface.changeSelectBase();
			} else if (ret == mModelInterface.CHANGE_OUS) {
				mCallInterface.cancelRegisterTimer();
				mCallInterface.disableRegister();
				changeOus(false, false);
			}

			return STATE_KEY.NOT_CHANGE;
		}
	}

	@Override
	public STATE_KEY eventTransferStateTransferFirmwareStart() {
		STATE_KEY ret = STATE_KEY.NOT_CHANGE;

		// Without the expansion file nothing is shown and the state does not change.
		if (!mModelInterface.expansionFileExists()) {
			return ret;
		}

		// The dialog and wake lock come first. Registration is stopped before the upload starts,
		// and the firmware check is marked done so it does not run again during the download.
		mViewManager.showFirmwareUpdatingProgressDialog(BaseActivity.UpdatingDialogType.SENDING);

		mViewManager.dataTransferWakeLockOn();

		changeOusForFirmwareUpdate();

		mCallInterface.cancelRegisterTimer();
		mCallInterface.disableRegister();

		mModelInterface.transferFirmwareUpload();

		mCallInterface.setTransactionState(TRANSACTION_STATE.TRANSFER_FW);

		sFirmwareVersionCheckFlag = FirmVersionCheckTiming.FIRM_CHECKED;

		ret = STATE_KEY.FW_DOWNLOADING;

		return ret;
	}

	/**
	 * A null directory counts as missing and does not throw.
	 */
	private boolean isDirectoryExists(String directory) {
		boolean ret;
		if (directory == null) {
			ret = false;
		} else {
			File file = new File(directory);
			ret = file.exists();
		}
		return ret;
	}

	/**
	 * Returns true when a dialog is needed and sets just one flag: the SD card flag takes priority
	 * over the file flag. Flags are only ever set here, never cleared.
	 */
	private boolean fileAccessErrorDialog(String directory) {
		boolean result = true;
		if (!mModelInterface.isSdCardPresent(false)) {
			this.isNoSdCardDialog = true;
		} else if (!this.isDirectoryExists(directory)) {
			this.isNoFileDialog = true;
		} else {
			result = false;
		}
		return result;
	}

	private void eventMessageStateChangeError() {
			mViewManager.recordViewKey(VIEW_KEY.SEND_PROGRESS);
		// The phonebook state has to be checked before the reset to TS_IDLE below, or the
		// phonebook end view would never be recorded.
		if (isFileTransferPhonebookState()) {
			mViewManager.recordViewKey(VIEW_KEY.DATA_TRANSFER_PHONEBOOK_END);
		}
			setFileTransferState(FILE_TRANSFER_STATE.TS_IDLE);
	}

	}
