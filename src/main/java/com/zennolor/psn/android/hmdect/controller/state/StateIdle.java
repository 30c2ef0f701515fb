/*
 * Handles the user, remote, registration, timer and data-transfer events that reach the controller
 * while it is in the idle state. Each handler reads call, transaction and file-transfer state from
 * mCallInterface, mModelInterface and getFileTransferState(), drives screens and requests through
 * mViewManager and the model, and returns the next STATE_KEY. Most handlers return NOT_CHANGE;
 * SELECTING, INITIAL and FW_DOWNLOADING are returned only from a few branches. A transfer advances
 * through FILE_TRANSFER_STATE values set here as start, acknowledge, data-end and remote-end
 * events arrive in turn. Calls that arrive during a transaction are stored and ring later through
 * startReIncoming. Enum switches go through lazily built static tables of case numbers.
 */
package com.zennolor.psn.android.hmdect.controller.state;

import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.controller.manager.FILE_TRANSFER_STATE;
import com.zennolor.psn.android.hmdect.datamanager.utility.DataManager;
import com.zennolor.psn.android.hmdect.middle.DebugLog;
import com.zennolor.psn.android.hmdect.middle.Remote;
import com.zennolor.psn.android.hmdect.middle.TransferHttpClient;
import com.zennolor.psn.android.hmdect.model.CALL_LOG_STATUS;
import com.zennolor.psn.android.hmdect.model.CallLogData;
import com.zennolor.psn.android.hmdect.model.ModelException;
import com.zennolor.psn.android.hmdect.model.ModelInterface;
import com.zennolor.psn.android.hmdect.model.MyApplication;
import com.zennolor.psn.android.hmdect.model.RING_PATTERN;
import com.zennolor.psn.android.hmdect.model.calllog.CallLogModelInterface;
import com.zennolor.psn.android.hmdect.model.ifandroid.IF_AndroidSystem;
import com.zennolor.psn.android.hmdect.model.ifandroid.IF_Contacts;
import com.zennolor.psn.android.hmdect.model.ifandroid.TIMER_TYPE;
import com.zennolor.psn.android.hmdect.model.ifmiddle.BaseUnitData;
import com.zennolor.psn.android.hmdect.model.ifmiddle.CALL_RET_VAL;
import com.zennolor.psn.android.hmdect.model.ifmiddle.CALL_STATE;
import com.zennolor.psn.android.hmdect.model.ifmiddle.CallInfo;
import com.zennolor.psn.android.hmdect.model.ifmiddle.CallInterface;
import com.zennolor.psn.android.hmdect.model.ifmiddle.PSTN_STATE;
import com.zennolor.psn.android.hmdect.model.ifmiddle.PsInfoForTransfer;
import com.zennolor.psn.android.hmdect.model.ifmiddle.TERMINAL_STATE;
import com.zennolor.psn.android.hmdect.model.ifmiddle.TRANSACTION_STATE;
import com.zennolor.psn.android.hmdect.model.ifmiddle.WirelessApData;
import com.zennolor.psn.android.hmdect.notify.PhoneNotification;
import com.zennolor.psn.android.hmdect.security.controller.manager.SecurityControlManager;
import com.zennolor.psn.android.hmdect.security.controller.state.SECURITY_STATE_KEY;
import com.zennolor.psn.android.hmdect.security.model.SecurityModelInterface;
import com.zennolor.psn.android.hmdect.security.network.SecurityNetworkInterface;
import com.zennolor.psn.android.hmdect.view.DataTransferStatusView;
import com.zennolor.psn.android.hmdect.view.activity.BaseActivity;
import com.zennolor.psn.android.hmdect.view.manager.DataTransfarType;
import com.zennolor.psn.android.hmdect.view.manager.ERROR_CODE;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;
import com.zennolor.psn.android.hmdect.view.manager.ViewManager;

import java.io.File;
import java.util.List;

//状態管理 待機中
public class StateIdle extends BaseController {

    /**
     * Log tag, taken from the simple class name, so it changes if the class is renamed.
     */
    private String TAG = StateIdle.class.getSimpleName();

    /**
     * Handler bound to the Looper of the thread that constructs this state object; the no-argument
     * constructor needs that thread to have a Looper.
     */
    Handler mHandler = new Handler();

    /**
     * Set by fileAccessErrorDialog when a transfer stops because no SD card is present.
     * eventRemoteStateTransferEnd shows the dialog and clears the flag once the screen is
     * SEND_PROGRESS or DATA_TRANSFER_PHONEBOOK_END. Every SEND_PROGRESS start resets it, so an
     * earlier transfer's error is not shown again.
     */
    boolean isNoSdCardDialog = false;
    /**
     * Same life cycle as isNoSdCardDialog, but set when the card is present and the file or
     * directory to transfer does not exist.
     */
    boolean isNoFileDialog   = false;

	/**
	 * Identifies this controller as the IDLE state to whoever dispatches events to the current
	 * state.
	 */
	@Override
	public STATE_KEY getState() {
		return STATE_KEY.IDLE;
	}

	/**
	 * Routes tab and menu items to screens, starts a contacts, ringtone or wallpaper transfer on
	 * SEND_PROGRESS and requests cancellation on TRANSFER_CANCEL. The only return is NOT_CHANGE,
	 * so no tab or menu item leaves the idle state from here.
	 */
	@Override
	public STATE_KEY eventUiTabKey(VIEW_ITEM viewItem) {

		switch (viewItem) {
		case TAB_PHONE:
			mViewManager.setView(VIEW_KEY.START_DIAL);
			break;
		case TAB_CALL_LOG: // the call log's answer sends TAB_CALL_LOG (CallLogModelInterface); nothing sends TAB_RECALL
		case TAB_RECALL:
			// Clears the new-entry marks before the log opens. The log always opens on the
			// incoming tab, whichever of the two items was pressed.
			mModelInterface.updateAllNewOff();
			mViewManager.setSelectCallLogTab(VIEW_ITEM.TAB_INCOMING);
			mViewManager.setView(VIEW_KEY.START_CALL_LOG);
			break;
		case TAB_MORE:
			// 壁紙をスキップ対応
			ModelInterface.getInstance().eraseTransferWallPaperFileAll();
			mViewManager.setView(VIEW_KEY.START_MORE);
			break;
		case REGISTRATION: { // 登録
			mViewManager.setView(VIEW_KEY.REGISTER_TO_BASE);
		}
			break;

		case SELECT: { // 設定選択
			mViewManager.setView(VIEW_KEY.SELECT_BASE);
		}
			break;
		case BASE_DETAIL: { // 基地局設定
			mViewManager.setView(VIEW_KEY.BASE_DETAIL);
		}
			break;
		case POINT: { // 無線LAN AP接続
			mViewManager.setView(VIEW_KEY.WIRELESS_AP);
		}
			break;
		case DEREGISTER: { // 削除
			mViewManager.setView(VIEW_KEY.DEREGISTRATION);
		}
			break;
		case SETTING: { // 本体設定
			mViewManager.setView(VIEW_KEY.START_SETTING);
		}
			break;
		case ADD_TO_LIST:
			mViewManager.setView(VIEW_KEY.ADD_TO_LIST);
			break;
		case SEND_CONTACTS:
			mViewManager.setView(VIEW_KEY.SEND_CONTACTS);
			break;
		case SELECT_HANDSET:
			mViewManager.setView(VIEW_KEY.SELECT_HANDSET);
			break;
		case SEND_ALL:
			mViewManager.setView(VIEW_KEY.SEND_ALL);
			break;
		case SEND_PROGRESS:
			// Destination extension for the transfer. For contacts, a handset entry with READY or
			// null status may replace it with "000000" below. The value goes to each transfer
			// start call.
			String destExtNum = mCallInterface.getPsString(); // 宛先の内線番号
			// Clears the deferred-dialog flags so that only errors from this transfer can show the
			// SD-card or missing-file dialogs.
			isNoSdCardDialog = false;
			isNoFileDialog = false;
			DataTransfarType dataTransfarType = mViewManager
					.getCurrentDataTransferType();
			switch (dataTransfarType) {
			case CONTACTS:
				// Each transfer type clears the previous per-handset transfer information before
				// it builds its own.
				mCallInterface.clearAlTransferInfo();
				List<PsInfoForTransfer> psInfoForTransferList = mCallInterface
						.getPsInfoForTransferList();
				// 先頭に電話帳の項目 ("-1") が無ければ追加する
				if (psInfoForTransferList.size() > 0) {
					// Only the first entry is checked for the phonebook pseudo-entry. If that
					// entry's number is non-negative, ("-1", contacts label, 3) is inserted at
					// index 0. Example: numbers [3, 5] become [-1, 3, 5]; a list already starting
					// with the "-1" entry is left as it is.
					PsInfoForTransfer check = psInfoForTransferList.get(0);
					if (check.getPsNumberInt() >= 0) {
						psInfoForTransferList
								.add(0, new PsInfoForTransfer(
										"-1",
										MyApplication.getInstance().getString(
												R.string.contacts), 3));
					}
				} else {
					// An empty list receives just the phonebook entry, so the loop below still
					// decides whether phone data is sent.
					psInfoForTransferList.add(0, new PsInfoForTransfer(
							"-1", MyApplication
									.getInstance().getString(R.string.contacts),
							3));
				}

				// Writes the list back so the transfer status screen and later status updates see
				// the inserted phonebook entry.
				mCallInterface.setPsInfoForTransferList(psInfoForTransferList);
				// Both flags start false. Each entry's send status can only turn them on, and
				// their final values choose what transferPhoneBookStart sends.
				boolean sendPhoneData = false;
				boolean sendPhotoData = false;
				DataTransferStatusView.SendStatus sendStatus;
				for (PsInfoForTransfer info : psInfoForTransferList) {
					sendStatus = info.getSendStatus();
					// Handset entries, any number other than -1, decide whether photos go out. The
					// phonebook entry decides whether the phonebook data goes out.
					if (info.getPsNumberInt() != -1)
					{
						// A RE_SEND entry counts only when it is marked as a transfer target. Its
						// old error code is cleared so the status screen does not keep showing the
						// previous failure.
						if (sendStatus == DataTransferStatusView.SendStatus.RE_SEND
								&& info.isTransferTarget()) {
							info.setErrorCode(null);
							sendPhotoData = true;
						}
						// A fresh entry (READY or null) sends photos only when some contact has a
						// photo. Otherwise destExtNum becomes "000000". Example: two READY
						// handsets and no contact photos give destExtNum "000000" and
						// sendPhotoData false, unless another entry is a RE_SEND target.
						if (sendStatus == DataTransferStatusView.SendStatus.READY
								|| sendStatus == null) {
							if (ViewManager.getInstance()
									.hasAnyContactPhoto())
								sendPhotoData = true;
							else
								destExtNum = "000000";
						}
					} else {// phonebook
						// The phonebook entry sends phone data when it is a RE_SEND target, or
						// when its status is READY or null.
						if (sendStatus == DataTransferStatusView.SendStatus.RE_SEND
								&& info.isTransferTarget()) {
							info.setErrorCode(null);
							sendPhoneData = true;
						}

						if (sendStatus == DataTransferStatusView.SendStatus.READY
								|| sendStatus == null) {
							sendPhoneData = true;
						}
					}

				}

				// If phone data is to be sent, the state starts at TS_PHONEBOOK_START. For photos
				// alone, the photo-transferred flags are reset and the state jumps to
				// TS_PHONEBOOK_END, so the phonebook-data phase counts as finished.
				mModelInterface.transferPhoneBookStart(destExtNum,sendPhoneData, sendPhotoData);
				if (sendPhoneData) {
					setFileTransferState(FILE_TRANSFER_STATE.TS_PHONEBOOK_START);
				} else {
					resetPhotoFileTransferdFlag();
					setFileTransferState(FILE_TRANSFER_STATE.TS_PHONEBOOK_END);
				}

				break;
			case RINGTONE: // 着信音
				mCallInterface.clearAlTransferInfo();
				// The handset number recorded with setCurrentTransferPsNumber is the one
				// eventMessageStateChange later marks as SENDING when the music data starts.
				mModelInterface.transferMusicStart(destExtNum);
				setFileTransferState(FILE_TRANSFER_STATE.TS_RINGTONE_START);
				String extNumRingtone = mCallInterface.getPsString1st();
				mCallInterface.setCurrentTransferPsNumber(extNumRingtone);
				break;
			case WALLPAPER: // 壁紙
				mCallInterface.clearAlTransferInfo();
				// Same sequence as the ringtone branch. The recorded handset number is later
				// marked SENDING when the wallpaper data starts.
				mModelInterface.transferWallPaperStart(destExtNum);
				setFileTransferState(FILE_TRANSFER_STATE.TS_WALLPAPER_START);
				String extNumWallpaper = mCallInterface.getPsString1st();
				mCallInterface.setCurrentTransferPsNumber(extNumWallpaper);
				break;
			default:
				// An unexpected transfer type is only logged. No transfer starts and the
				// file-transfer state is left unchanged.
				DebugLog.w(new Throwable(), new Object[] { "eventUiTabKey() SEND_PROGRESS dataTransfarType="
								+ dataTransfarType });

			}
			break;
		case TRANSFER_CANCEL:
			/*
			 * 転送をキャンセルする
			 */
			mModelInterface.transferCancel();
			break;
		default:
			break;
		}
		return STATE_KEY.NOT_CHANGE;
	}

	/**
	 * If the telephone is already in use, nothing happens. Otherwise a number in the dial buffer
	 * is called through the phone app, or the phone app is started when the buffer is empty. The
	 * buffer is then cleared so the number is not dialled again on the handset line. Both paths
	 * return NOT_CHANGE.
	 */
	@Override
	public STATE_KEY eventUiMobilePhone() {
		STATE_KEY state_key;
		if (isUsedTelephone()) {
			state_key = STATE_KEY.NOT_CHANGE;
		} else {
			if (mModelInterface.isDial())
				mModelInterface.callTelephone();
			else
				mModelInterface.startTelephone();
			mModelInterface.clearDial();
			mViewManager.refleshView();
			state_key = STATE_KEY.NOT_CHANGE;
		}
		return state_key;
	}

	/**
	 * Chooses the talk-key action from the PSTN line state, whether this handset owns the line
	 * (isOwner), and whether the dial buffer holds digits (isDial). lineCall starts a new call
	 * with the buffer; bargeIn and unHold join or resume the existing one.
	 */
	@Override
	public STATE_KEY eventUiTalk() {
		STATE_KEY state_key;
		DebugLog.d(new Throwable(), new Object[] { "@@@PSTNSTATE:"+mCallInterface.getPstnState() });
		DebugLog.d(new Throwable(), new Object[] { "@@@isDial:"+mModelInterface.isDial() });
		switch (mCallInterface.getPstnState()) {
		case OUS: // fall through
		case IDLE:
			// With no digits entered on an idle line, the previous number is loaded into the
			// buffer and the screen refreshed instead of calling. A further talk press then takes
			// the isDial branch.
			if (mModelInterface.isDial()) {
				state_key = lineCall();
			} else {
				mModelInterface.setPreviousDial();
				mViewManager.refleshView();
				state_key = STATE_KEY.NOT_CHANGE;
			}
			break;
		// While the line is ringing and another handset owns it, digits start a new call and an
		// empty buffer barges in. When this handset owns it, the key is ignored.
		case RINGING:
			if (!isOwner()) {
				state_key = mModelInterface.isDial()
						? lineCall() : bargeIn();
			} else {
				// 本機での通話中は何もしない.
				state_key = STATE_KEY.NOT_CHANGE;
			}
			break;
		// An incoming notification has no owner check: digits dial, otherwise this handset barges
		// in.
		case INCOMING_NTC:
			state_key = mModelInterface.isDial()
					? lineCall() : bargeIn();
			break;
		// For the owner, an empty buffer resumes the held call and digits are ignored. For a
		// non-owner, digits dial and an empty buffer unholds, the same as a call held on another
		// handset.
		case CALLING:
			if (isOwner()) {
				if (!mModelInterface.isDial()) {
					// 本機, 入力値なし.（保留中）
					state_key = unHold();
				} else {
					state_key = STATE_KEY.NOT_CHANGE;
				}
			} else {
				state_key = mModelInterface.isDial()
						? lineCall() : unHold();
				// 他機で保留した時と同じ扱い
				break;
			}
			break;
		// A held line behaves like the incoming-notification case: digits start a new call,
		// otherwise this handset barges in.
		case HOLD: {
			state_key = mModelInterface.isDial()
					? lineCall() : bargeIn();
		}
			break;
		// Any other PSTN state, for example an out-of-service line, leaves the talk key without
		// effect.
		default:
			state_key = STATE_KEY.NOT_CHANGE;
			// 何もしない
			break;
		}
		return state_key;
	}

	/**
	 * While the terminal is out of service (OUS), the intercom key is ignored. Otherwise the
	 * intercom selection screen opens and the controller moves to SELECTING, one of the few
	 * transitions out of idle.
	 */
	@Override
	public STATE_KEY eventUiIntercom() {
		STATE_KEY state_key;
		TERMINAL_STATE state = mCallInterface.getTerminalState();
		if (state == TERMINAL_STATE.OUS) {
			Log.d(TAG, "eventUiIntercom() during OUS. ignore.");
			state_key = STATE_KEY.NOT_CHANGE;
		} else {
			mViewManager.setView(VIEW_KEY.SELECT_INTERCOM);
			state_key = STATE_KEY.SELECTING;
		}
		return state_key;
	}

	/**
	 * Converts the pressed key with viewItemToDial and adds it to the dial buffer, using the idle
	 * dial-tone destination.
	 */
	@Override
	public STATE_KEY eventUi12Key(VIEW_ITEM viewItem) {
		mModelInterface.clickDialButton(viewItemToDial(viewItem),IF_AndroidSystem.DialToneDestination.FOR_IDLE);
		return STATE_KEY.NOT_CHANGE;
	}

	/**
	 * Same path as the 12 keys, with the fixed RECALL_FLASH item.
	 */
	@Override
	public STATE_KEY eventUiRecallFlash() {
		mModelInterface.clickDialButton(viewItemToDial(VIEW_ITEM.RECALL_FLASH),IF_AndroidSystem.DialToneDestination.FOR_IDLE);
		return STATE_KEY.NOT_CHANGE;
	}

	/**
	 * Loads the selected call-log number into the dial buffer and opens the dial screen. Rejected
	 * numbers either return without change or, on the incoming tab, open an empty dial screen.
	 */
	@Override
	public STATE_KEY eventUiListCallLog() {
		CallLogModelInterface mCallLogModelInterface;
		String dial;
		// Removes every character except digits, comma, p, P, +, R, F, # and *. Example: "03-1234
		// 5678" becomes "0312345678".
		final String dialAvailableChars = "[^0-9,pP+RF#*]";
		// Removes only one leading digit. The result is used just to test length; the number that
		// is dialled keeps that digit.
		final String dialAvailableTopChars = "^[0-9]";
		// The incoming tab takes its selection from CallLogModelInterface and needs both the
		// number and the name to pass isDial. If either fails, the buffer is emptied and the dial
		// screen opens blank.
		if (mViewManager.getSelectCallLogTab() == VIEW_ITEM.TAB_INCOMING) {
			mCallLogModelInterface = CallLogModelInterface.getInstance();

			if (isDial(mCallLogModelInterface.getCallLogSelectNumber())
					&& isDial(mCallLogModelInterface.getCallLogSelectName())) {
				dial = mCallLogModelInterface.getCallLogSelectNumber()
						.replaceAll(dialAvailableChars, "");
			} else {
				// dial番号をクリアし、Dial表示に遷移
				mModelInterface.setDial("");
				mViewManager.setView(VIEW_KEY.START_DIAL);
				return STATE_KEY.NOT_CHANGE;
			}
		} else {
			// Other tabs use the CallLogData held by the view manager. A null entry is ignored.
			// The entry is marked as checked before the dialability test, so an entry that cannot
			// be dialled is still marked.
			CallLogData data = mViewManager.getCallLogData();
			if (data == null) {
				return STATE_KEY.NOT_CHANGE;
			} else {
				mModelInterface.setCallLogChecked(data);
				if (!isDial(data.getDialNumber())) {
					return STATE_KEY.NOT_CHANGE;
				}
				dial = data.getDialNumber().replaceAll(dialAvailableChars, "");
			}
		}

		// 先頭の数字1文字を除いて何も残らなければ何もしない
		String callLogNumber = dial.replaceAll(dialAvailableTopChars, "");

		// Example: "5" leaves "" and nothing happens; "15" leaves "5", so the full "15" is
		// dialled. An empty filtered number also stops here.
		if (callLogNumber.length() == 0) {
			return STATE_KEY.NOT_CHANGE;
		}

		// The whole filtered number replaces the buffer. It is not appended, unlike
		// eventUiSelectContacts.
		mModelInterface.setDial(dial);
		mViewManager.setView(VIEW_KEY.START_DIAL);
		return STATE_KEY.NOT_CHANGE;
	}

	/**
	 * Marks the chosen entry as checked and refreshes the screen so its new state shows. A null
	 * entry changes nothing.
	 */
	@Override
	public STATE_KEY eventUiCallLogDetail() {
		CallLogData data = mViewManager.getCallLogData();
		if (data == null) {
			return STATE_KEY.NOT_CHANGE;
		} else {
			mModelInterface.setCallLogChecked(data);
			mViewManager.refleshView();
			return STATE_KEY.NOT_CHANGE;
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public STATE_KEY eventCallPrivileged(String number) {
		// 発呈：データ転送中は発呈しない
		if (isDataTransfer()) {
			// 画面は遷移しない
			mViewManager.toastShow(R.string.cannot_call);
			return STATE_KEY.NOT_CHANGE;
		}

		// Dialling is allowed on an idle line, or while another handset owns a call. It is refused
		// with a toast when this handset owns the call or the line is in any other state. A
		// running data transfer has already been refused above.
		switch (mCallInterface.getPstnState()) {
		case IDLE:
			break;
		case CALLING:
			if (isOwner()) {
				mViewManager.toastShow(R.string.cannot_call);
				return STATE_KEY.NOT_CHANGE;
			}
			break;
		default:
			// 発呈不可
			mViewManager.toastShow(R.string.cannot_call);
			return STATE_KEY.NOT_CHANGE;
		}

		// A null or empty number returns silently. This check runs after the busy checks, so a
		// busy line shows the toast even when the number is empty.
		if (number == null || number.equals("")) {
			return STATE_KEY.NOT_CHANGE;
		}

		final String dialAvailableChars = "[^0-9,pP+RF#*]";
		String searchedNumber = number.replaceAll(dialAvailableChars, "");

		/*
		 * 番号長が規定以上かチェック。48字制限を行う。
		 * RECALLやFLASHなどには考慮せず、単純に数でチェックする。
		 */
		final int MAX_DIAL_CHAR = 48;
		// The length is counted after filtering. Example: 52 characters with four dashes leave 48
		// and are accepted; 49 dial characters are refused.
		if (searchedNumber.length() > MAX_DIAL_CHAR) {
			mViewManager.toastShow(R.string.cannot_call);
			return STATE_KEY.NOT_CHANGE;
		}

		// Replaces the buffer with the filtered number and hands off to lineCall, whose STATE_KEY
		// becomes this method's result.
		mModelInterface.setDial(searchedNumber);
		return lineCall();
	}

	/**
	 * Closes any firmware update dialog first. The image is refused with a busy toast when the
	 * line is OUS, a data transfer is running, or handset data transfer is unavailable. Otherwise
	 * the picker activity is closed and the wallpaper send starts with the URI.
	 */
	@Override
	public STATE_KEY eventSendImage(Uri fileUri) {
		mViewManager.closeFirmwareUpdateDialog();
		if (mCallInterface.getPstnState() == PSTN_STATE.OUS) {
			mViewManager.toastShow(R.string.system_busy);
			return STATE_KEY.NOT_CHANGE;
		}
		if (isDataTransfer()) {
			mViewManager.toastShow(R.string.system_busy);
			return STATE_KEY.NOT_CHANGE;
		}
		if (!mCallInterface.isPsDataTransferAvailable()) {
			mViewManager.toastShow(R.string.system_busy);
			return STATE_KEY.NOT_CHANGE;
		}

		mViewManager.closeActivityForResult();
		mViewManager.startWallPaperSend(fileUri);
		return STATE_KEY.NOT_CHANGE;
	}

	/**
	 * Only the TAM item starts tamCall; every other item is ignored.
	 */
	@Override
	public STATE_KEY eventUiTam(VIEW_ITEM viewItem) {
		if (viewItem != VIEW_ITEM.TAM) {
			return STATE_KEY.NOT_CHANGE;
		}
		return tamCall();
	}

	/**
	 * Releases the data-transfer wake lock before showing the exit screen and stopping the system,
	 * so the lock is not left held after exit.
	 */
	@Override
	public STATE_KEY eventUiExit() {
		mViewManager.dataTransferWakeLockOff();

		mViewManager.setView(VIEW_KEY.EXIT);
		mModelInterface.exitSystem();
		return STATE_KEY.NOT_CHANGE;
	}

	/**
	 * Shows S1_05 and stores the currently connected base as the base to connect, so reconnection
	 * after the firmware transfer targets it. The handset is then marked out of service, the
	 * registration retry is stopped and registration disabled. Finally the FWDL_START timer
	 * starts; it leads to eventTimerFwdlStart.
	 */
	@Override
	public STATE_KEY eventRemoteStateTransferFirmwarestart() {
		ViewManager.getInstance().startErrorView(ERROR_CODE.S1_05, null);

		int baseNumber = SecurityModelInterface.getInstance()
				.getCurrentConnectedBaseNumberWrapper();
		mModelInterface.setBaseNumberToConnect(baseNumber);

		changeOus(false, false);

		mCallInterface.cancelRegisterTimer(); // cancel register method
		mCallInterface.disableRegister();
		mModelInterface.startTimer(TIMER_TYPE.FWDL_START);

		return STATE_KEY.NOT_CHANGE;
	}

	/**
	 * Runs when the FWDL_START timer set in eventRemoteStateTransferFirmwarestart expires, and
	 * starts base reselection and registration again.
	 */
	@Override
	public STATE_KEY eventTimerFwdlStart() {
		Log.d(TAG, "eventTimerFwdlStart() SIP Regist start");
		mModelInterface.changeSelectBase();
		return STATE_KEY.NOT_CHANGE;
	}

	/**
	 * Deletion depends on the screen being shown. Call logs are deleted per tab, and access point
	 * entries are cleared by the selected id. Every path returns NOT_CHANGE.
	 */
	@Override
	public STATE_KEY eventUiDelete() {
		Log.d(TAG, "eventUiDelete() mViewKey=" + mViewManager.getView());
		STATE_KEY state_key;
		int index;
		switch (mViewManager.getView()) {
		case START_CALL_LOG:
			
			// The outgoing tab deletes local entries and refreshes. The incoming tab sends an HTTP
			// request with the fixed argument 803 and leaves the refresh to its response.
			switch (mViewManager.getSelectCallLogTab()) {
			case TAB_OUTGOING: // the tabs are selected as TAB_OUTGOING/TAB_INCOMING (DialActivity.selectCallTab); nothing selects the two below
			case TAB_MISSED_CALL:
				mModelInterface.deleteCallLog(CALL_LOG_STATUS.OUTGOING_CALL);
				mViewManager.refleshView();
				break;
			case TAB_INCOMING:
			case TAB_SKYPE:
				CallLogModelInterface.getInstance().eventHttpRequestDeteleCallLog(
						803);
				break;
			default:
				break;
			}
			state_key = STATE_KEY.NOT_CHANGE;
			break;
		// Clears the selected access point and returns to the settings screen.
		case CONNECTED_LAN:
			//删除
			index = mViewManager.getSelectWirelessApId();
			mModelInterface.clearWirelessApInfo(index);
			mViewManager.setView(VIEW_KEY.START_SETTING);
			state_key = STATE_KEY.NOT_CHANGE;
			break;
		case WIRELESS_AP:
		case DEREGISTRATION:
		case SETTING_SELECT_STARTING_WIRELESS: // the home menu's access point list deletes the same way
			// Clears the selected access point and sets the same screen again, so the list is
			// redrawn without that entry.
			index = mViewManager.getSelectWirelessApId();
			mModelInterface.clearWirelessApInfo(index);
			mViewManager.setView(mViewManager.getView());
			state_key = STATE_KEY.NOT_CHANGE;
			break;
		default:
			state_key = STATE_KEY.NOT_CHANGE;
			break;
		}

		return state_key;
	}

	/**
	 * Deletes just the entry held by the view manager and refreshes the list.
	 */
	@Override
	public STATE_KEY eventUiDelete1ShotCallLog() {
		mModelInterface.deleteCallLog(mViewManager.getCallLogData());
		mViewManager.refleshView();
		return STATE_KEY.NOT_CHANGE;
	}

	/**
	 * Adds the filtered number of the chosen log entry to the end of the current dial buffer.
	 * Example: 40 buffered characters plus a 10-character number give 50, which is over 48, so a
	 * toast shows and the buffer stays the same. The screen refreshes in both cases.
	 */
	@Override
	public STATE_KEY eventUiSelectContacts() {
		CallLogData data = mViewManager.getCallLogData();
		if (data == null) {
			return STATE_KEY.NOT_CHANGE;
		}

		final String availableNumberChar = "[^0-9,pP+RF#*]";
		String number = data.getDialNumber()
				.replaceAll(availableNumberChar, "");
		// 番号文字数が48を超えたら処理拒否
		if ((number.length() + mModelInterface.getDial().length()) > 48) {
			mViewManager.toastShow(R.string.cannot_call);
		} else {
			mModelInterface.setDial(mModelInterface.getDial() + number);
			mViewManager.tabPress(VIEW_ITEM.TAB_PHONE);
		}
		mViewManager.refleshView();

		return STATE_KEY.NOT_CHANGE;
	}

	/**
	 * Redraws the current screen after contact insertion.
	 */
	@Override
	public STATE_KEY eventUiInsertContacts() {
		mViewManager.refleshView();
		return STATE_KEY.NOT_CHANGE;
	}

	/**
	 * Passes the picked contact URI and the current call-log entry to updateContactsAdd, then
	 * redraws.
	 */
	@Override
	public STATE_KEY eventUiAddContacts() {
		mModelInterface.updateContactsAdd(mViewManager.getContactsUri(),
				mViewManager.getCallLogData());
		mViewManager.refleshView();
		return STATE_KEY.NOT_CHANGE;
	}

    // Lookup tables mapping enum ordinals to the case numbers used in the switches below
	// Lazily built ordinal lookup tables used by the enum switches
    private static int[] fileTransferStateSwitchTable;
    /**
     * Null until transactionStateSwitchTable() first builds it. Case n in the transaction switches
     * matches the TRANSACTION_STATE constant with ordinal n-1.
     */
    private static int[] transactionStateSwitchTable;
    /**
     * Filled from VIEW_KEY.switchTable() on first use, so its case numbers follow that method
     * rather than the ordinal-plus-one rule of the other tables.
     */
    private static int[] viewKeySwitchTable;

    /**
     * Handles OK by screen: it registers a selected base (cases 19 and 39) or deletes one (cases
     * 24 and 223). INITIAL is returned only when a deletion leaves the handset in initial mode;
     * every other path returns NOT_CHANGE.
     */
    @Override
    public STATE_KEY eventUiOK() {

    	STATE_KEY searchState = STATE_KEY.NOT_CHANGE;
    	TRANSACTION_STATE transactionState = mCallInterface.getTransactionState();
        Log.d(TAG, "eventUiOK() mViewKey=" + mViewManager.getView() + " TransactionState=" + transactionState);
        switch (viewKeySwitchTable()[mViewManager.getView().ordinal()]) {
            case 19:
            	// Register the selected base unit if it can be selected
            	if (TRANSACTION_STATE.IDLE != transactionState) {
            		mViewManager.refleshView();
            		mViewManager.toastShow(R.string.system_busy);
					break;
            	}
                // Registration needs an idle transaction, checked above, and a base that exists,
                // is available and is selectable. A failed check ends the handler without any
                // message.
                BaseUnitData baseUnit = mViewManager.getBaseUnitData();
                if (null == baseUnit
                 || !baseUnit.isAvailable()
                 || !baseUnit.isSelectable()) {
                    break;
                }

                mViewManager.startErrorView(ERROR_CODE.S1_02, null);
                // The slot number is stored before the request, because the later registration
                // response builds its BaseInfoData from getBaseNumberToRegist().
                mModelInterface.setBaseNumberToRegist((int) mViewManager.getSelectBaseId());
                mCallInterface.registBaseUnit(baseUnit.getIpAddress(), mViewManager.getMobileName());
                break;

            case 24:
            case 223:
            {
                // Three numbers decide the delete: the base picked on screen, the base currently
                // connected, and the base the user selected as preferred.
                int selectedBaseNumber = (int) mViewManager.getSelectBaseId();
                int registeredBaseNumber = mModelInterface.getCurrentConnectedBaseNumber();
                int userSelectedBaseNumber = mModelInterface.getUserSelectedBaseNumber();
                // Deleting the connected base needs network deregistration, shown with a progress
                // dialog, and its result arrives later. Any other base is removed locally,
                // together with its wireless access point entries.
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
                        // A deleted preferred base resets the preference to the parsed default. If
                        // the default string is not a number, 0 is used instead.
                        try {
                            int defaultNumber = Integer.parseInt(DataManager.Settings.GeneralSettings.USER_SELECTED_BASE_NUMBER_DEFAULT_VALUE);
                            mModelInterface.setUserSelectedBaseNumber(defaultNumber);
                        }
                        catch (NumberFormatException e) {
                            Log.w(TAG, "eventUiOK() Invalid parameter : GeneralSettings.USER_SELECTED_BASE_NUMBER_DEFAULT_VALUE="
                            			+ DataManager.Settings.GeneralSettings.USER_SELECTED_BASE_NUMBER_DEFAULT_VALUE);
                            mModelInterface.setUserSelectedBaseNumber(0);
                        }
                    }

                    // Zero base units registered?
                    if (0 >= mModelInterface.getBaseInfoCount(true)
                    		&& !SecurityModelInterface.getInstance().isRegisteredHdcamExists()) {
                        // Transition to initialization state
                        mModelInterface.setInitial(true);
                    }


                    // Initial mode is set just above when no registered base remains and
                    // isRegisteredHdcamExists() is false. It may also have been set before this
                    // call. In either case the handset goes out of service, the security
                    // controller gets INITIAL, and INITIAL is returned.
                    if (mModelInterface.isInitial()) {

                        changeOus(true, false);

                        SecurityControlManager securityControlManager = SecurityControlManager.getInstance();
                        securityControlManager.uiEventSend(VIEW_ITEM.INITIAL);

                        searchState = STATE_KEY.INITIAL;
                        break;
                    }

                    // Otherwise, with no registered camera, the settings screen opens with a
                    // toast. With one, the current screen stays.
                    if (!SecurityModelInterface.getInstance().isRegisteredHdcamExists()) {
                        mViewManager.setView(VIEW_KEY.START_SETTING);
                        ViewManager.getInstance().setToast();
                    }
                }
                break;
            }

            // Same request as case 19, but only a null base is rejected; availability and
            // selectability are not checked.
            case 39:
            	// Register the selected base unit
            	if (TRANSACTION_STATE.IDLE != transactionState) {
            		mViewManager.refleshView();
            		mViewManager.toastShow(R.string.system_busy);
					break;
            	}
                BaseUnitData iBaseUnit = mViewManager.getBaseUnitData();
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

    /**
     * Case 19 shows the E1_04 error only when no transaction is running, then opens settings.
     * Cases 20, 21, 23 and 24 go straight to settings, and other screens ignore Cancel.
     */
    @Override
    public STATE_KEY eventUiCancel() {
    	TRANSACTION_STATE transactionState = mCallInterface.getTransactionState();
        Log.d(TAG, "eventUiCancel() mViewKey=" + mViewManager.getView() + " TransactionState=" + transactionState);
        switch (viewKeySwitchTable()[mViewManager.getView().ordinal()]) {
            case 19:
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
	 * Stops the registration retry and clears the change-base variables before marking the handset
	 * out of service. The init and searched flags are reset so the search screen starts fresh.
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

    /**
     * A null call is ignored. Otherwise the ended call is removed; if a pooled call remains it is
     * retried, else the line is disconnected, and that result is returned.
     */
    @Override
    public STATE_KEY eventCallStateIdle(CallInfo callInfo) {
        DebugLog.d(new Throwable(), "eventCallStateIdle() called.");
        if (null == callInfo) {
            return STATE_KEY.NOT_CHANGE;
        }
        removeCallInfo(callInfo);
        if (isCallPool()) {
            return callPoolRetry();

        }
        return disconnect();
    }

	/**
	 * An incoming call is handled normally only when no transaction is running. During a transfer
	 * or registration the call is stored and logged; later handlers call startReIncoming when
	 * getCountCallInfo() is above zero. If storing fails, the call is dropped with no log entry.
	 */
	@Override
	public STATE_KEY eventCallStateIncomingReceived(CallInfo callInfo) {

		STATE_KEY searchState = STATE_KEY.NOT_CHANGE;
		if (null == callInfo) {
			return searchState;
		}

		TRANSACTION_STATE transactionState = mCallInterface.getTransactionState();
		Log.d(TAG, "eventCallStateIncomingReceived() mViewKey=" + mViewManager.getView() + " TransactionState=" + transactionState);
		if (TRANSACTION_STATE.IDLE == transactionState) {
			searchState = incoming(callInfo);

		} else {
			try {
				mCallInterface.setCallInfo(callInfo);

			} catch (ModelException e) {
				return STATE_KEY.NOT_CHANGE;
			}
			incomingCallLogSave(callInfo);
		}
		return searchState;
	}

	/**
	 * Only the More screen shows registration status, so only that screen is refreshed.
	 */
	@Override
	public STATE_KEY eventRemoteStateRegister() {
		if (mViewManager.getView() == VIEW_KEY.START_MORE) {
    		mViewManager.refleshView();
    	}

		return STATE_KEY.NOT_CHANGE;
	}

	/**
	 * Case 15 is the TRANSACTION_STATE with ordinal 14. It acts only while the RECV_UNREGIST timer
	 * started by eventMessageStateChange is running. Stopping the timer first keeps
	 * eventTimerRecvUnregist from reporting the same deregistration again. Other transaction
	 * states go to recvUnregistBase.
	 */
	@Override
	public STATE_KEY eventRemoteStateUnregister() {
    	TRANSACTION_STATE transactionState = mCallInterface.getTransactionState();
        Log.d(TAG, "eventRemoteStateUnregister() mViewKey=" + mViewManager.getView() + " TransactionState=" + transactionState);
        switch (transactionStateSwitchTable()[transactionState.ordinal()]) {
        case 15:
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
			recvUnregistBase();
			break;
		}

		return STATE_KEY.NOT_CHANGE;
	}

	/**
	 * The call notification is refreshed first. The lock-holding screen is left, with its wake
	 * lock released, once the line is no longer held by this handset. The dial screen is refreshed
	 * so its hold key matches the line.
	 */
	@Override
	public STATE_KEY eventRemoteStatePstnstate() {
		viewCallNotification();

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

    /**
     * Saves the received caller ID to the call log; no screen or state changes here.
     */
    @Override
    public STATE_KEY eventRemoteStateCallerid() {
        callerIdCallLogSave();
        return STATE_KEY.NOT_CHANGE;
    }

	/**
	 * The bell notice has no effect in the idle state.
	 */
	@Override
	public STATE_KEY eventRemoteStateBell() {

        STATE_KEY ret = STATE_KEY.NOT_CHANGE;
		return ret;
	}



	/**
	 * In transaction cases 12 and 14 with a positive base to connect, a search result means the
	 * saved base was found again. Its new IP address is copied into the stored base info before
	 * registering. A zero or negative base number falls through to the default refresh.
	 */
	@Override
	public STATE_KEY eventBaseStateChange() {

		STATE_KEY searchState = STATE_KEY.NOT_CHANGE;
    	TRANSACTION_STATE transactionState = mCallInterface.getTransactionState();
        Log.d(TAG, "eventBaseStateChange() mViewKey=" + mViewManager.getView() + " TransactionState=" + transactionState);
		switch (transactionStateSwitchTable()[transactionState.ordinal()]) {
		case 12:
		case 14:
			int baseNumberToConnect = mModelInterface.getBaseNumberToConnect();
			if (0 < baseNumberToConnect) {
				mModelInterface.stopTimer(TIMER_TYPE.SCAN);
				mModelInterface.stopBaseSerch();

				// Reads the first entry of getBaseUnitList(), so this branch expects the search to
				// have produced at least one base.
				BaseUnitData receivedBaseData = mCallInterface.getBaseUnitList().get(0);

				DataManager.Settings.BaseInfo.BaseInfoData savedBaseData = mModelInterface.getBaseInfo(baseNumberToConnect);
				savedBaseData.mIpAddress = receivedBaseData.getIpAddress();
				mModelInterface.setBaseInfo(savedBaseData, savedBaseData.mIndex);

				// When the search was made by MAC address and the base name starts with
				// "Updatefail", a firmware version transfer is requested instead of registration.
				// The listener runs later: true starts the firmware transfer through the security
				// controller, and false restarts the long retry timer.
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

				// Registers with the stored IP and own name. The base number is recorded only if
				// the transaction is still REG_INIT after the call.
				mCallInterface.registBaseUnit(savedBaseData.mIpAddress, savedBaseData.mOwnName);

			    if (TRANSACTION_STATE.REG_INIT == mCallInterface.getTransactionState()) {
			        mModelInterface.setBaseNumberToRegist(baseNumberToConnect);
			    }
			    break;
			}

		default:
			// Outside those cases, or with no base to connect, the screens with case numbers 19
			// and 43 are refreshed.
			switch (viewKeySwitchTable()[mViewManager.getView().ordinal()]) {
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

	/**
	 * Runs the shared firmware-update check when the base reports its firmware version.
	 */
	@Override
	public STATE_KEY eventRemoteStateFirmwareVersion() {
		checkFirmwareUpdateCheck();
		return STATE_KEY.NOT_CHANGE;
	}

    /**
     * Records that the configuration arrived; eventRegistrationStateOK reads this to choose
     * between the S1_03 error and the call notification. During REG_LOCATE only the firmware-check
     * timing moves from APP_STARTUP to REGISTERED. Otherwise screens are updated, the firmware
     * check runs, and the base handler gives the result.
     */
    @Override
    public STATE_KEY eventRemoteStateAllInfo() {

        Log.d(TAG, "eventRemoteStateAllInfo() mViewKey=" + mViewManager.getView() + " TransactionState=" + mCallInterface.getTransactionState());

        mCallInterface.setConfigRecieved(true);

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

        return super.eventRemoteStateAllInfo();
    }

    /**
     * Transfer cases 6, 8 and 11 (ordinals 5, 7 and 10) record SEND_PROGRESS so the progress
     * screen follows the transfer. Other states are only logged.
     */
    @Override
    public STATE_KEY eventRemoteStateTransferStart() {

        FILE_TRANSFER_STATE fileTransferState = getFileTransferState();
        switch (fileTransferStateSwitchTable()[fileTransferState.ordinal()]) {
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

    /**
     * Null until errorCodeSwitchTable() builds it. Case n matches the ERROR_CODE constant with
     * ordinal n-1.
     */
    private static int[] errorCodeSwitchTable;

    /**
     * Finishes or advances a transfer when the remote side reports its end. A missing end info is
     * logged and ignored. A forced end stops the transfer and closes the current phase. A normal
     * end uses the end-kind string to finish, move to photos, or just update progress.
     */
    @Override
    public STATE_KEY eventRemoteStateTransferEnd() {
        FILE_TRANSFER_STATE fileTransferState = getFileTransferState();
        CallInterface.RemoteStateTransferEndInfo info = mCallInterface.getRemoteStateTransferEndInfo();
        if (info == null) {
            Log.w(TAG, "eventRemoteStateTransferEnd() invalid parameter. no data");
            return STATE_KEY.NOT_CHANGE;
        }
        String endKind = info.mTransferEndKind;
        boolean transferForceEndFlag = info.mTransferForceEndFlag;
        Log.d(TAG, "eventRemoteStateTransferEnd()" + " fileTransferState="
                + fileTransferState + " endKind=" + endKind
                + " transferForceEndFlag=" + transferForceEndFlag);

        if (transferForceEndFlag) {
            mModelInterface.forceStopDataTransfer();
            switch (fileTransferStateSwitchTable()[fileTransferState.ordinal()]) {
                // Cases 2 to 6 are grouped by the phonebook end call, 7 to 9 by the wallpaper end
                // call, and 10 to 12 by the music end call. Each group records its own END state.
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
                    break;
                case 10:
                case 11:
                case 12:
                    // In a ringtone phase, error case 16 (ordinal 15) shows the error and sends
                    // the user back to the More top only when no calls are stored. With stored
                    // calls the screen is left for the re-ring.
                    ERROR_CODE error = mCallInterface.getDataTransferError();
                    if (error != null) {
                        switch (errorCodeSwitchTable()[error.ordinal()]) {
                            case 16:
                                if (mCallInterface.getCountCallInfo() <= 0) {
                                    mViewManager.startErrorView(error, null);
                                    mViewManager.setTopOfMoreRequired(true);
                                    mViewManager.recordViewKey(VIEW_KEY.START_MORE);
                                }
                                break;
                            default:
                                break;
                        }
                    }
                    mModelInterface.transferMusicEnd();
                    setFileTransferState(FILE_TRANSFER_STATE.TS_RINGTONE_END);
                    break;
                default:
                    break;
            }
            mViewManager.recordViewKey(VIEW_KEY.SEND_PROGRESS);
        } else {
            switch (fileTransferStateSwitchTable()[fileTransferState.ordinal()]) {
                // Case 4 moves on to photos when any contact in the transfer list has one. The
                // transaction becomes TRANSFER_PICTURE_DATA so later events treat it as a picture
                // transfer. Without photos the phonebook transfer ends at once.
                case 4:
                    List<IF_Contacts.Contact> transferContactList = getTransferContactList();
                    if (hasAnyTransferPhoto(transferContactList)) {
                        mModelInterface.transferPhoneBookPicture(transferContactList);
                        setFileTransferState(FILE_TRANSFER_STATE.TS_PHONEBOOK_PICTURE);
                        mCallInterface.setTransactionState(TRANSACTION_STATE.TRANSFER_PICTURE_DATA);
                        mViewManager.recordViewKey(VIEW_KEY.SEND_PROGRESS);
                        break;
                    }
                    Log.d(TAG, "eventRemoteStateTransferEnd() no picture send");
                    mModelInterface.transferPhoneBookEnd();
                    setFileTransferState(FILE_TRANSFER_STATE.TS_PHONEBOOK_PICTURE_END);
                    mViewManager.recordViewKey(VIEW_KEY.SEND_PROGRESS);
                    break;
                case 6:
                    // A null or empty kind ends the whole phonebook transfer: the end screen is
                    // recorded and the transaction and file state return to idle. "PhoneBook=ALL"
                    // calls the end request without changing state here, and
                    // "PhoneBook=Photo_data" only updates progress.
                    if (null == endKind || endKind.equals("")) {
                        mViewManager.recordViewKey(VIEW_KEY.DATA_TRANSFER_PHONEBOOK_END);
                        mCallInterface.setTransactionState(TRANSACTION_STATE.IDLE);
                        setFileTransferState(FILE_TRANSFER_STATE.TS_IDLE);
                    } else if (endKind.equals("PhoneBook=ALL")) {
                        mModelInterface.transferPhoneBookEnd();
                    } else if (endKind.equals("PhoneBook=Photo_data")) {
                        mViewManager.recordViewKey(VIEW_KEY.SEND_PROGRESS);
                    } else {
                        Log.w(TAG, "eventRemoteStateTransferEnd()"
                                + " invalid parameter fileTransferState=" + fileTransferState
                                + " endKind=" + endKind);
                    }
                    break;
                case 12:
                    // Ringtone ends follow the same pattern with "Music=ALL" and "Music". An empty
                    // kind records the progress screen instead of a phonebook end screen.
                    if (null == endKind || endKind.equals("")) {
                        mViewManager.recordViewKey(VIEW_KEY.SEND_PROGRESS);
                        mCallInterface.setTransactionState(TRANSACTION_STATE.IDLE);
                        setFileTransferState(FILE_TRANSFER_STATE.TS_IDLE);
                    } else if (endKind.equals("Music=ALL")) {
                        mModelInterface.transferMusicEnd();
                    } else if (endKind.equals("Music")) {
                        mViewManager.recordViewKey(VIEW_KEY.SEND_PROGRESS);
                    } else {
                        Log.w(TAG, "eventRemoteStateTransferEnd()"
                                + " invalid parameter fileTransferState=" + fileTransferState
                                + " endKind=" + endKind);
                    }
                    break;
                case 9:
                    // Wallpaper ends use "Wallpaper=ALL" and "Wallpaper", with the same empty-kind
                    // reset as the ringtone case.
                    if (null == endKind || endKind.equals("")) {
                        mViewManager.recordViewKey(VIEW_KEY.SEND_PROGRESS);
                        mCallInterface.setTransactionState(TRANSACTION_STATE.IDLE);
                        setFileTransferState(FILE_TRANSFER_STATE.TS_IDLE);
                    } else if (endKind.equals("Wallpaper=ALL")) {
                        mModelInterface.transferWallPaperEnd();
                    } else if (endKind.equals("Wallpaper")) {
                        mViewManager.recordViewKey(VIEW_KEY.SEND_PROGRESS);
                    } else {
                        Log.w(TAG, "eventRemoteStateTransferEnd()"
                                + " invalid parameter fileTransferState=" + fileTransferState
                                + " endKind=" + endKind);
                    }
                    break;
                default:
                    Log.w(TAG, "eventRemoteStateTransferEnd()"
                            + " invalid status fileTransferState=" + fileTransferState);
                    break;
            }

            // The deferred dialogs appear only while a transfer screen is current. A flag stays
            // set until a later end event on such a screen, or the next SEND_PROGRESS start,
            // clears it.
            if (isNoSdCardDialog && ((mViewManager.getView() == VIEW_KEY.SEND_PROGRESS)
                    || (mViewManager
                            .getView() == VIEW_KEY.DATA_TRANSFER_PHONEBOOK_END))) {
                Log.w(TAG, "showNoSdCardDialog call");
                mViewManager.showNoSdCardDialog();
                isNoSdCardDialog = false;
            }
            if (isNoFileDialog && ((mViewManager.getView() == VIEW_KEY.SEND_PROGRESS)
                    || (mViewManager
                            .getView() == VIEW_KEY.DATA_TRANSFER_PHONEBOOK_END))) {
                Log.w(TAG, "showNoFileDialog call");
                mViewManager.showNoFileDialog();
                isNoFileDialog = false;
            }

            // When this event leaves the transfer fully idle and calls were stored during it, they
            // ring now with STEP_UP_RINGER, and that result is returned.
            if (FILE_TRANSFER_STATE.TS_IDLE == getFileTransferState()
                    && mCallInterface.getCountCallInfo() > 0) {
                Log.d(TAG, "eventRemoteStateTransferEnd() startReIncoming");
                return startReIncoming(RING_PATTERN.STEP_UP_RINGER);
            }
        }
        return STATE_KEY.NOT_CHANGE;
    }

    /**
     * Only the active data phases (cases 4, 6, 9 and 12) update the progress screen; other states
     * are logged.
     */
    @Override
    public STATE_KEY eventRemoteStateTransferProgress() {
        FILE_TRANSFER_STATE fileTransferState = getFileTransferState();
        switch (fileTransferStateSwitchTable()[fileTransferState.ordinal()]) {
            case 4:
            case 6:
            case 9:
            case 12:
                mViewManager.recordViewKey(VIEW_KEY.SEND_PROGRESS);
                break;
            default:
                Log.w(TAG, "eventRemoteStateTransferProgress()"
                        + " invalid status fileTransferState=" + fileTransferState);
                break;
        }
        return STATE_KEY.NOT_CHANGE;
    }

    /**
     * Any transfer state from case 2 to 12 records the progress screen. Error case 16 also shows
     * the error and returns to the More top. The transfer is not stopped here and stored calls are
     * not checked.
     */
    @Override
    public STATE_KEY eventRemoteStateTransferError() {
        FILE_TRANSFER_STATE fileTransferState = getFileTransferState();
        switch (fileTransferStateSwitchTable()[fileTransferState.ordinal()]) {
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            {
                mViewManager.recordViewKey(VIEW_KEY.SEND_PROGRESS);
                // Read without a null check, unlike the forced-end path in
                // eventRemoteStateTransferEnd.
                ERROR_CODE error = mCallInterface.getDataTransferError();
                switch (errorCodeSwitchTable()[error.ordinal()]) {
                    case 16:
                        mViewManager.startErrorView(error, null);
                        mViewManager.setTopOfMoreRequired(true);
                        mViewManager.recordViewKey(VIEW_KEY.START_MORE);
                        break;
                    default:
                        break;
                }
                break;
            }
            default:
                Log.w(TAG, "eventRemoteStateTransferError()"
                        + " fileTransferState=" + fileTransferState);
                break;
        }
        return STATE_KEY.NOT_CHANGE;
    }

    /**
     * Stops the transfer first, then finds the file the current phase used. fileAccessErrorDialog
     * sets the matching dialog flag, and eventRemoteStateTransferEnd shows the dialog later. Each
     * phase then ends with its END state.
     */
    @Override
    public STATE_KEY eventRemoteStateTransferErrorFileAccess() {
        FILE_TRANSFER_STATE fileTransferState = getFileTransferState();
        mModelInterface.forceStopDataTransfer();

        String filePath;
        switch (fileTransferStateSwitchTable()[fileTransferState.ordinal()]) {
            case 2:
            case 3:
            case 4:
                mViewManager.recordViewKey(VIEW_KEY.SEND_PROGRESS);
                filePath = ModelInterface.getInstance().getTransferContactsFile();
                fileAccessErrorDialog(filePath);
                mModelInterface.transferPhoneBookEnd();
                setFileTransferState(FILE_TRANSFER_STATE.TS_PHONEBOOK_PICTURE_END);
                break;
            case 5:
            case 6:
                // Checks only contacts whose photo is selected and not yet sent. The loop stops at
                // the first missing SD card or missing file, so one flag is set. If every file
                // exists no flag is set. This branch does not record the progress screen.
                List<IF_Contacts.Contact> contactList = mViewManager.getContactList();
                for (IF_Contacts.Contact newContact : contactList) {
                    if (newContact.isPhotoChecked() == false) {
                        continue;
                    }
                    if (newContact.isPhotoFileTransferdFlag() == true) {
                        continue;
                    }

                    filePath = IF_Contacts.getRootDir() + "/" + newContact.getPhotoFileName();
                    if (fileAccessErrorDialog(filePath)) {
                        break;
                    }
                }
                mModelInterface.transferPhoneBookEnd();
                setFileTransferState(FILE_TRANSFER_STATE.TS_PHONEBOOK_PICTURE_END);
                break;
            case 7:
            case 8:
            case 9:
                mViewManager.recordViewKey(VIEW_KEY.SEND_PROGRESS);
                filePath = ModelInterface.getInstance().getTransferWallPaperFile();
                // The temporary wallpaper file is erased only when the card is present and the
                // file exists, that is when fileAccessErrorDialog returns false.
                if (!fileAccessErrorDialog(filePath)) {
                    ModelInterface.getInstance().eraseTransferWallPaperFile();
                }
                mModelInterface.transferWallPaperEnd();
                setFileTransferState(FILE_TRANSFER_STATE.TS_WALLPAPER_END);
                break;
            case 10:
            case 11:
            case 12:
                mViewManager.recordViewKey(VIEW_KEY.SEND_PROGRESS);
                filePath = ModelInterface.getInstance().getTransferRingtoneFile();
                fileAccessErrorDialog(filePath);
                mModelInterface.transferMusicEnd();
                setFileTransferState(FILE_TRANSFER_STATE.TS_RINGTONE_END);
                break;
            default:
                Log.w(TAG, "eventRemoteStateTransferErrorFileAccess()"
                        + " fileTransferState=" + fileTransferState);
                break;
        }
        return STATE_KEY.NOT_CHANGE;
    }

    /**
     * Screens 19, 38, 39 and 43 search again with no filter, and 19 also refreshes. Screen 40
     * searches by the MAC address of the base to connect, falling back to an open search when no
     * base info is stored.
     */
    @Override
    public STATE_KEY eventUiRescan() {
        Log.d(TAG, "eventUiRescan() mViewKey=" + mViewManager.getView());
        switch (viewKeySwitchTable()[mViewManager.getView().ordinal()]) {
            case 19:
                mCallInterface.searchBaseUnit(null, null);
                mViewManager.refleshView();
                break;
            case 39:
                mCallInterface.searchBaseUnit(null, null);
                break;
            case 38:
            case 43:
                mCallInterface.searchBaseUnit(null, null);
                break;
            case 40:
                DataManager.Settings.BaseInfo.BaseInfoData baseInfoData = mModelInterface
                        .getBaseInfo(mModelInterface.getBaseNumberToConnect());
                if (baseInfoData != null) {
                    mModelInterface.startBaseSearch(null, baseInfoData.mMacAddress);
                } else {
                    mCallInterface.searchBaseUnit(null, null);
                }
                break;
            default:
                break;
        }
        return STATE_KEY.NOT_CHANGE;
    }

    /**
     * In transaction case 15, OK ends the deregistration dialog: it returns INITIAL in initial
     * mode, otherwise shows E4_02. In other states a pending firmware-update error dialog takes
     * the first OK and only clears its flag; otherwise the action depends on the screen.
     */
    @Override
    public STATE_KEY eventUiDialogOK() {
        TRANSACTION_STATE stateTransaction = mCallInterface.getTransactionState();
        Log.d(TAG, "eventUiDialogOK()"
                + " mViewKey=" + mViewManager.getView()
                + " TransactionState=" + stateTransaction);

        switch (transactionStateSwitchTable()[stateTransaction.ordinal()]) {
            case 15:
                mCallInterface.setTransactionState(TRANSACTION_STATE.IDLE);
                if (mModelInterface.isInitial()) {
                    SecurityControlManager.getInstance().uiEventSend(VIEW_ITEM.INITIAL);
                    return STATE_KEY.INITIAL;
                } else {
                    ViewManager.getInstance().startErrorView(ERROR_CODE.E4_02, null);
                }
                return STATE_KEY.NOT_CHANGE;

            default:

                if (mModelInterface.isFirmwareUpdateErrorDialog) {
                    mModelInterface.isFirmwareUpdateErrorDialog = false;
                    return STATE_KEY.NOT_CHANGE;
                }
                switch (viewKeySwitchTable()[mViewManager.getView().ordinal()]) {
                    case 1:
                    case 19:
                        mViewManager.setView(VIEW_KEY.START_SETTING);
                        break;
                    case 4:
                        ViewManager.getInstance().startErrorView(ERROR_CODE.E1_04, null);
                        break;
                    case 25:
                    case 26:
                    case 27:
                    case 28:
                    case 29:
                    case 30:
                    case 31:
                    case 32:
                    case 33:
                    case 34:
                    case 35:
                        mViewManager.setView(VIEW_KEY.START_MORE);
                        break;
                    // Leaving screen 39 stops both scan timers and the search. The stored soft AP
                    // info is deleted before BACK is sent to the security controller.
                    case 39:
                        if (mModelInterface.isTimerStart(TIMER_TYPE.SCAN)) {
                            mModelInterface.stopTimer(TIMER_TYPE.SCAN);
                        }
                        mModelInterface.stopTimer(TIMER_TYPE.SCAN_TIMEOUT_LONG);
                        mModelInterface.stopBaseSerch();
                        SecurityNetworkInterface securityNetworkInterface = SecurityNetworkInterface
                                .getInstance();
                        securityNetworkInterface.deleteSoftAPInfo();
                        SecurityControlManager.getInstance().uiEventSend(VIEW_ITEM.BACK);
                        break;
                    default:
                        break;
                }
                return STATE_KEY.NOT_CHANGE;
        }
    }

    /**
     * Needs the expansion file. With it, the progress dialog and wake lock come on before the
     * transfer starts, and the controller moves to FW_DOWNLOADING. Without it the dialog closes,
     * E6_01 shows, and the state stays idle.
     */
    @Override
    public STATE_KEY eventUiDialogFwUpdate() {
        STATE_KEY fwUpdateState;
        if (mModelInterface.expansionFileExists()) {
            mViewManager.showFirmwareUpdatingProgressDialog(BaseActivity.UpdatingDialogType.SENDING);

            mViewManager.dataTransferWakeLockOn();
            mModelInterface.transferFirmwareStart();
            mCallInterface.setTransactionState(TRANSACTION_STATE.TRANSFER_FW_START);
            fwUpdateState = STATE_KEY.FW_DOWNLOADING;
        } else {
            mViewManager.closeFirmwareUpdatingProgressDialog();
            mViewManager.startErrorView(ERROR_CODE.E6_01, null);
            fwUpdateState = STATE_KEY.NOT_CHANGE;
        }
        return fwUpdateState;
    }

    /**
     * The search stops on every timeout, but further steps run only when a positive base number is
     * waiting to connect. The MAC-search flag is reset so the next failure may search by MAC
     * again.
     */
    @Override
    public STATE_KEY eventTimerScan() {
        Log.d(TAG, "eventTimerScan() mViewKey=" + mViewManager.getView());
        mModelInterface.stopBaseSerch();
        int baseUnitNumber = mModelInterface.getBaseNumberToConnect();
        if (0 < baseUnitNumber) {
            mModelInterface.setExecutedSearchFromMacAddr(false);
            // During REG_INIT the long retry timer is armed. Otherwise auto-selection runs.
            // CHANGE_OUS stops and disables registration, and any other result shows E1_04. The
            // transaction then returns to IDLE.
            if (mCallInterface.getTransactionState() == TRANSACTION_STATE.REG_INIT) {
                mCallInterface.setLongRetryTimer();
            } else {
                if (mModelInterface.autoSelectBase() == mModelInterface.CHANGE_OUS) {
                    mCallInterface.cancelRegisterTimer();
                    mCallInterface.disableRegister();

                } else {
                    ViewManager.getInstance().startErrorView(ERROR_CODE.E1_04, null);
                }
                mCallInterface.setTransactionState(TRANSACTION_STATE.IDLE);
                Log.d(TAG, "eventTimerScan() Base Search Timeout!");
            }
        }
        return STATE_KEY.NOT_CHANGE;
    }

    /**
     * After the phone app's call ends, stored handset calls ring again with the telephone ringer
     * pattern, unless the transaction is DISCONNECT. In that case, a line held by this handset
     * while locked brings back the lock-holding screen.
     */
    @Override
    public STATE_KEY eventTelephoneStateIdle() {
        if (mCallInterface.getCountCallInfo() > 0) {
            if (mCallInterface.getTransactionState() != TRANSACTION_STATE.DISCONNECT) {
                return startReIncoming(RING_PATTERN.STEP_UP_RINGER_TEL);
            } else {
                if ((mCallInterface.getPstnState() == PSTN_STATE.HOLD) && (isOwner())
                        && (mModelInterface.isLocked())) {
                    mViewManager.setView(VIEW_KEY.PHONE_LOCK_HOLDING);
                }
            }
        }
        return STATE_KEY.NOT_CHANGE;
    }

    /**
     * Clears the dial buffer before tamCall, so typed digits are not used for the answering
     * machine call.
     */
    @Override
    public STATE_KEY eventNotifyTam() {
        mModelInterface.clearDial();
        return tamCall();
    }

    /**
     * Runs when the RECV_UNREGIST timer expires before eventRemoteStateUnregister stopped it. In
     * case 15 the deregistration is treated as finished: a result event, E2_04, out of service,
     * and the UNREGIST transaction. Unlike the remote handler, it never returns INITIAL.
     */
    @Override
    public STATE_KEY eventTimerRecvUnregist() {
        TRANSACTION_STATE transactionState = mCallInterface.getTransactionState();
        Log.d(TAG, "eventTimerRecvUnregist() mViewKey=" + mViewManager.getView() + " TransactionState=" + transactionState);
        STATE_KEY ret = STATE_KEY.NOT_CHANGE;
        switch (transactionStateSwitchTable()[transactionState.ordinal()]) {
            case 15:
                if (mModelInterface.getBaseInfoCount(true) <= 1 &&
                        !SecurityModelInterface.getInstance().isRegisteredHdcamExists()) {
                    SecurityControlManager.getInstance().uiEventSend(VIEW_ITEM.DEREGISTRATION_MYDEVICE_END_INITIALIZED);
                } else {
                    SecurityControlManager.getInstance().uiEventSend(VIEW_ITEM.DEREGISTRATION_MYDEVICE_END_SUCCESS);
                }
                ViewManager.getInstance().startErrorView(ERROR_CODE.E2_04, null);
                changeOus(true, true);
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

    /**
     * Clears the dial buffer and the new-entry marks, then forces the incoming tab. The list is
     * reloaded only when the dial activity is running, so an already open log shows the missed
     * call.
     */
    @Override
    public STATE_KEY eventNotifyMissedCall() {
        Log.d(TAG, "eventNotifyMissedCall() mViewKey=" + mViewManager.getView());

        mModelInterface.clearDial();
        mModelInterface.updateAllNewOff();
        mViewManager.closeFirmwareUpdateDialog();

        // CallLog Start & Incoming Tab force start
        mViewManager.setSelectCallLogTab(VIEW_ITEM.TAB_INCOMING);

        // If CallLog Screen is alive, get the latest list.
        if (mViewManager.isDialActivity()) {
            CallLogModelInterface.getInstance().eventHttpRequestGetResourceAndCallLog();
        }
        mViewManager.setView(VIEW_KEY.START_CALL_LOG);

        return STATE_KEY.NOT_CHANGE;
    }

    /**
     * Switching hubs is allowed only in transaction cases 1, 12, 13, 14 and 16. In any other state
     * the screen selection goes back to the user's selected base, a busy toast shows, and the
     * change-base UI ends.
     */
    @Override
    public STATE_KEY eventUiChangeBase() {
        if (mModelInterface.isUiChangeBase()) {
            mModelInterface.setUiChangeBase(false);
        }
        TRANSACTION_STATE transactionState = mCallInterface.getTransactionState();
        Log.d(TAG, "eventUiChangeBase() mViewKey=" + mViewManager.getView() + " TransactionState=" + transactionState);

        SecurityModelInterface securityModelInterface = SecurityModelInterface.getInstance();
        STATE_KEY ret;
        switch (transactionStateSwitchTable()[transactionState.ordinal()]) {
            case 1:
            case 12:
            case 13:
            case 14:
            case 16:
                // Clear Flag
                mModelInterface.clearChangeBaseVariable();

                int nextActiveBaseId = (int) mViewManager.getSelectBaseId();
                int userSelectedBase = securityModelInterface.getUserSelectedBaseNumberWrapper();
                int currentConnBase = mModelInterface.getCurrentConnectedBaseNumber();

                // Is Nothing to select Hub (out of service)
                if (nextActiveBaseId <= 0) {
                    // Any non-positive selection is treated as "no hub" and stored as 0. Example:
                    // -1 becomes 0 before it is compared with the selected base.
                    nextActiveBaseId = 0;
                    // Is the same hub that is already selected?
                    if (nextActiveBaseId != userSelectedBase) {
                        // Change the hub
                        mModelInterface.setUserSelectedBaseNumber(nextActiveBaseId);
                        // If nothing is connected, auto-selection picks the next step. CHANGE_BASE
                        // shows connecting and starts base reselection; CHANGE_OUS stops
                        // registration and shows out of service. Other results change nothing.
                        if (currentConnBase == 0) {
                            // If there is other hub has been found, select the hub.
                            int result = mModelInterface.autoSelectBase();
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
                    // Both no-hub paths end the change-base UI here, whatever auto-selection
                    // decided.
                    mViewManager.eventChangeBaseStarted(false);
                } else {
                    // Is the same hub that is already selected?
                    if (userSelectedBase == 0 && currentConnBase == nextActiveBaseId ||
                            userSelectedBase == currentConnBase && currentConnBase == nextActiveBaseId) {
                        // Return to Home Screen
                        mViewManager.setView(VIEW_KEY.START_HOME);
                        mViewManager.eventChangeBaseStarted(false);
                    } else {
                        // Reached when the chosen hub is not already the active choice. Example:
                        // preferred 0, connected 2, chosen 2 stays home, and preferred 3,
                        // connected 3, chosen 3 stays home. Preferred 2, connected 3, chosen 3
                        // comes here.
                        SecurityNetworkInterface securityNetworkInterface =
                                SecurityNetworkInterface.getInstance();
                        mModelInterface.setUiChangeBase(true);

                        int baseConnect = securityModelInterface.getBaseConnect();
                        // getBaseConnect() values 5, 2 and 3 count as a connection in progress,
                        // the same set eventWifiStateConnected uses.
                        boolean inConnect = baseConnect == 5 ||
                                baseConnect == 2 ||
                                baseConnect == 3;
                        boolean bBaseUpdating = securityModelInterface.isFirmwareUpdating();
                        boolean bVianaConnected = securityNetworkInterface.getVianaConnected();

                        // A connection in progress is broken off, by disconnecting or by aborting
                        // the HTTP request. Otherwise a running hub firmware update has its dialog
                        // closed, or the connection-wait thread is paused.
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

                        // DISCONNECT_ON_CHANGE_BASE is sent in every case except a connection in
                        // progress with bVianaConnected true.
                        if (!(inConnect && bVianaConnected)) {
                            // UI thread --(ev)--> Security Controller
                            SecurityControlManager.getInstance().uiEventSend(
                                    VIEW_ITEM.DISCONNECT_ON_CHANGE_BASE);
                        }
                    }
                }
                mViewManager.refleshView();

                ret = STATE_KEY.NOT_CHANGE;
                break;
            default:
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

    /**
     * In transaction case 12 an error detail ends the attempt with an error and IDLE. Detail 0
     * continues: to a saved base through a MAC search or SIP registration, or without one by
     * registering to a base by name. Other transaction states only handle error details.
     */
    @Override
    public STATE_KEY eventRegistrationStateInitialized(int detail) {
        TRANSACTION_STATE transactionState = mCallInterface.getTransactionState();
        Log.d(TAG, "eventRegistrationStateInitialized() mViewKey=" + mViewManager.getView() + " TransactionState=" + transactionState);
        STATE_KEY ret = STATE_KEY.NOT_CHANGE;
        switch (transactionStateSwitchTable()[transactionState.ordinal()]) {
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
                if (baseNumber > 0) {
                    DataManager.Settings.BaseInfo.BaseInfoData base = mModelInterface.getBaseInfo(baseNumber);
                    // A MAC search runs once, and only when getRegisterableMaxHubCount() returns
                    // 99. The method returns at once and the search result continues the
                    // registration.
                    if (!mModelInterface.isExecutedSearchFromMacAddr() &&
                            SecurityModelInterface.getInstance().getRegisterableMaxHubCount() == 99) {
                        // If Mac Search option is not executed, execute.
                        Log.d(TAG, "eventRegistrationStateInitialized() MAC search start");
                        mModelInterface.startSearchBaseUnitFromMacaddress(base);
                        return ret;
                    } else {
                        // Otherwise execute SIP Regist.
                        Log.d(TAG, "eventRegistrationStateInitialized() SIP Regist start");
                        mCallInterface.enableRegister(base.mOwnExtensionNumber);
                    }
                } else {
                    // if there is no information of Hub
                    mViewManager.startErrorView(ERROR_CODE.S1_02, null);
                    // Any exception from the name registration ends the attempt with E1_04 and an
                    // idle transaction instead of leaving it pending.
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
                // Outside case 12, a port-in-use detail also throws away a base that was half
                // registered. The preferred base is reset if it pointed at that slot. Other
                // non-zero details just show E1_04, and detail 0 changes nothing.
                if (35701 == detail) {
                    ViewManager.getInstance().startErrorView(ERROR_CODE.E1_05, null);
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

    /**
     * Every successful registration marks the terminal in service and clears the change-base and
     * registering flags, whatever the transaction. Only transaction case 14 goes on to record the
     * connected base and update the screens.
     */
    @Override
    public STATE_KEY eventRegistrationStateOK() {

        TRANSACTION_STATE transactionState = mCallInterface.getTransactionState();
        Log.d(TAG, "eventRegistrationStateOK() mViewKey=" + mViewManager.getView() + " TransactionState=" + transactionState);

        mCallInterface.setTerminalState(TERMINAL_STATE.INS);
        mModelInterface.setUiChangeBase(false);
        mModelInterface.setBaseInfoOnRegistering(false);

        switch (transactionStateSwitchTable()[transactionState.ordinal()]) {
            case 14:
                if (mModelInterface.isTimerStart(TIMER_TYPE.SCAN)){
                    mModelInterface.stopTimer(TIMER_TYPE.SCAN);
                    mModelInterface.stopBaseSerch();
                }

                // A positive base to connect becomes the connected base. Without one, a newly
                // registered base becomes connected and preferred, and the password screen opens.
                // This happens only when its number is non-zero and getInitialSettingState() does
                // not return 2.
                int baseNumber = mModelInterface.getBaseNumberToConnect();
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
                mCallInterface.setTransactionState(TRANSACTION_STATE.IDLE);
                // The configuration flag set in eventRemoteStateAllInfo chooses between the
                // unsupported-device error and the idle call notification.
                if (!mCallInterface.isConfigRecieved()) {
                    // if could not receive config response, display not supported OA-Device error.
                    mViewManager.startErrorView(ERROR_CODE.S1_03, null);
                } else {
                    // send Call Notification
                    PhoneNotification.startCallNotification(CALL_STATE.IDLE);
                }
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

    /**
     * The registering flag is cleared first for every failure. Cases 1 and 22 to 33 show E2_03_2
     * and abort any picture transfer on screen. Case 14 retries or reports and returns early.
     * Other cases show the error, and all but case 14 end with the base class result.
     */
    @Override
    public STATE_KEY eventRegistrationStateFailed(CALL_RET_VAL retVal) {
        TRANSACTION_STATE transactionState = mCallInterface.getTransactionState();
        Log.d(TAG, "eventRegistrationStateFailed() mViewKey=" + mViewManager.getView() + " TransactionState=" + transactionState);
        mModelInterface.setBaseInfoOnRegistering(false);
        switch (transactionStateSwitchTable()[transactionState.ordinal()]) {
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
                    // Marks all picture targets with E5_06, then resets transfer state through
                    // eventMessageStateChangeError so the progress screen shows the failure.
                    mCallInterface.setPictureTransferError("ALL", ERROR_CODE.E5_06);
                    mCallInterface.setTransactionState(TRANSACTION_STATE.IDLE);
                    eventMessageStateChangeError();
                }
                break;
            case 14:
                SecurityNetworkInterface sni = SecurityNetworkInterface.getInstance();
                // getVianaConnectState() values 0 and 4 end the change-base UI before the retry
                // logic runs.
                int connectState = sni.getVianaConnectState();
                if (connectState == 0 ||
                        connectState == 4) {
                    // No hub connection: back to normal mode
                    mModelInterface.setUiChangeBase(false);
                    mViewManager.eventHubConnectionFailed();
                }

                int baseNumber = mModelInterface.getBaseNumberToConnect();
                // With a saved base, the first failure starts one MAC search under the SCAN timer.
                // A failure after that search returns with no message.
                if (baseNumber > 0) {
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
                    // Without a saved base, a user-started change shows E2_03 and restores the
                    // currently connected base as the target. Otherwise the error depends on
                    // whether a MAC search was made, and the flag is reset. Both paths end idle
                    // with the configuration flag cleared.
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
                    mCallInterface.setConfigRecieved(false);
                    return STATE_KEY.NOT_CHANGE;
                }
            default:
                // display error message
                ViewManager.getInstance().startErrorView(ERROR_CODE.E2_03_2, null);
                break;
        }
        return super.eventRegistrationStateFailed(retVal);
    }

    /**
     * Same grouping as eventRegistrationStateFailed, but connection states 0 and 4 end the
     * change-base UI for every transaction. Case 14 does its own retry or error handling; other
     * cases use the base class result.
     */
    @Override
    public STATE_KEY eventRegistrationStateTimeouted() {
        TRANSACTION_STATE transactionState = mCallInterface.getTransactionState();
        Log.d(TAG, "eventRegistrationStateTimeouted() mViewKey=" + mViewManager.getView() + " TransactionState=" + transactionState);

        SecurityNetworkInterface sni = SecurityNetworkInterface.getInstance();
        int connectState = sni.getVianaConnectState();
        if (connectState == 0 ||
                connectState == 4) {
            // No hub connection: back to normal mode
            mModelInterface.setUiChangeBase(false);
            mViewManager.eventHubConnectionFailed();
        }

        STATE_KEY ret;
        switch (transactionStateSwitchTable()[transactionState.ordinal()]) {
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
                // Transaction case 14 always reports a failed hub connection, even when a MAC
                // search follows.
                mViewManager.eventHubConnectionFailed();
                int baseNumber = mModelInterface.getBaseNumberToConnect();
                if (baseNumber > 0) {
                    // One MAC search is tried unless the first base-search screen is showing. A
                    // second timeout, or that screen, shows E1_04, resets the flag and returns to
                    // IDLE.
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
                    // Without a saved base, the base being registered becomes the base to connect,
                    // so a later retry targets it.
                    mModelInterface.setBaseNumberToConnect(mModelInterface.getBaseNumberToRegist());
                    mCallInterface.setTransactionState(TRANSACTION_STATE.IDLE);
                }
                mCallInterface.setConfigRecieved(false);
                ret = STATE_KEY.NOT_CHANGE;
                break;
            default:
                ret = super.eventRegistrationStateTimeouted();
                break;
        }
        return ret;
    }

	/**
	 * Null until callRetValSwitchTable() builds it. Case n matches the CALL_RET_VAL constant with
	 * ordinal n-1, so case 1 is the first constant.
	 */
	private static int[] callRetValSwitchTable;


	/**
	 * Only transaction case 1 reacts: it shows S1_02 and moves to REG_LOCATE. In that state
	 * eventRemoteStateAllInfo only records firmware-check timing.
	 */
	@Override
	public STATE_KEY eventRegistrationStateLongRetry() {
		STATE_KEY ret = STATE_KEY.NOT_CHANGE;
		TRANSACTION_STATE transaction_state = mCallInterface.getTransactionState();
		Log.d(TAG, "eventRegistrationStateLongRetry() mViewKey=" + mViewManager.getView() + " TransactionState=" + transaction_state);
		switch (transactionStateSwitchTable()[transaction_state.ordinal()]) {
		case 1:
			ViewManager.getInstance().startErrorView(ERROR_CODE.S1_02, null);
			mCallInterface.setTransactionState(TRANSACTION_STATE.REG_LOCATE);
			break;
		default:
			break;
		}
		return ret;
	}

	/**
	 * A new own IP address runs base auto-selection. CHANGE_BASE reconnects, CHANGE_OUS stops
	 * registration and shows out of service, and any other result changes nothing.
	 */
	@Override
	public STATE_KEY eventOwnIpAddressChanged() {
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

	/**
	 * Same auto-selection handling as eventOwnIpAddressChanged, run when the monitor times out.
	 */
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

	/**
	 * Handles the reply to a request this controller sent, chosen by the transaction that is
	 * waiting: base registration (13), deregistration (15), own-name registration (16), transfer
	 * starts (22, 28, 31 and 24, 25, 27, 30, 33) and case 34. The return is NOT_CHANGE unless a
	 * stored call is rung again.
	 */
	@Override
	public STATE_KEY eventMessageStateChange(CALL_RET_VAL retVal, String detail) {
		TRANSACTION_STATE stateTransaction = mCallInterface.getTransactionState();

		Log.d(TAG, "eventMessageStateChange() mViewKey=" + mViewManager.getView() + " TransactionState=" + stateTransaction);

		switch (transactionStateSwitchTable()[stateTransaction.ordinal()]) {
		case 13: {
			if (CALL_RET_VAL.OK == retVal) {
				// If detail is not a number, the stack trace is printed, the extension stays 0,
				// and registration still continues with 0.
				int nOwnExtNumber = 0;
				try {
					nOwnExtNumber = Integer.parseInt(detail);
				} catch (NumberFormatException e) {
					Log.w(TAG, "eventMessageStateChange() Invalid parameter : detail=" + detail);
					e.printStackTrace();
				}

				// The new base becomes the preferred one. Its stored record is built from the
				// base-unit data still held by the view manager, which is cleared only after these
				// reads.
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

				// The access point record uses id 0 and the current SSID and MAC address. It is
				// added only when nothing is stored for that base.
				WirelessApData wirelessApData = new WirelessApData(0, mModelInterface.getWirelessSsid(), mModelInterface.getWirelessMacAddress(), baseInfo.mIndex);

				mModelInterface.addWirelessApInfoIfNothingForSecurity(wirelessApData);


				mViewManager.clearBaseUnitData();

				mCallInterface.setOwnNameRegistered(true);
				Log.d(TAG, "eventMessageStateChange() SIP Regist start");
				mCallInterface.enableRegister(nOwnExtNumber);

			} else {
				mViewManager.clearBaseUnitData();
				mCallInterface.setTransactionState(TRANSACTION_STATE.IDLE);
				// A failed registration clears the selected base and returns to idle. Result cases
				// 4 and 6 show their own errors on the settings screen, case 5 only toasts busy,
				// and every other result shows E1_04.
				switch (callRetValSwitchTable()[retVal.ordinal()]) {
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
				// An accepted deregistration request starts the RECV_UNREGIST timer. The final
				// result comes from eventRemoteStateUnregister, or from eventTimerRecvUnregist if
				// the timer expires first.
				mModelInterface.startTimer(TIMER_TYPE.RECV_UNREGIST);
			} else {
				switch (callRetValSwitchTable()[retVal.ordinal()]) {
					case 4:
					{
						// Result case 4 is handled like a completed deregistration: with at most
						// one base and no hub-less devices the end state is initialized, otherwise
						// success. Both show E2_04 and set UNREGIST.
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
						// A busy reply returns to idle. A call stored during the request closes
						// the progress dialog and rings again. Otherwise the security controller
						// is told deregistration failed.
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
			// The own name is marked registered only on OK, but the transaction goes idle either
			// way, and stored calls ring again.
			mCallInterface.setTransactionState(TRANSACTION_STATE.IDLE);
			if (mCallInterface.getCountCallInfo() > 0) {
				return startReIncoming(RING_PATTERN.STEP_UP_RINGER);
			}
			break;
		}

		case 22:
		case 28:
		case 31: {
			mCallInterface.setTransactionState(TRANSACTION_STATE.IDLE);
			switch (callRetValSwitchTable()[retVal.ordinal()]) {
				case 1:
					// Result case 1 moves the transfer from its start state into the data phase
					// chosen by the file-transfer case, marking the handset entry as SENDING.
					// Other results reset the transfer through eventMessageStateChangeError.
					mViewManager.recordViewKey(VIEW_KEY.SEND_PROGRESS);

					FILE_TRANSFER_STATE fileTransferState = getFileTransferState();
					switch (fileTransferStateSwitchTable()[fileTransferState.ordinal()]) {
						case 2:
							mModelInterface.transferPhoneBookData();
							setFileTransferState(FILE_TRANSFER_STATE.TS_PHONEBOOK);
							mCallInterface.setPictureTransferStatus("-1", DataTransferStatusView.SendStatus.SENDING);
							break;
						case 4:
							// Builds an end info with empty kind and no force flag and handles it
							// at once. The case 4 branch of eventRemoteStateTransferEnd then
							// starts the photo transfer or ends the phonebook transfer.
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
		// For these transfer transactions, result case 1 only refreshes progress; any other result
		// resets the transfer state.
		case 24:
		case 25:
		case 27:
		case 30:
		case 33: {
			mCallInterface.setTransactionState(TRANSACTION_STATE.IDLE);

			switch (callRetValSwitchTable()[retVal.ordinal()]) {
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
		// Returns to idle, clears the recorded view item and presses the More soft key, so the
		// More screen is rebuilt.
		case 34: {
			mCallInterface.setTransactionState(TRANSACTION_STATE.IDLE);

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

	/**
	 * A finished data phase (cases 3, 5, 8 and 11) ends its request and moves to the matching END
	 * state, and the remote end notice then completes the transfer. The wallpaper file is erased
	 * before its end request. An unexpected state releases the transfer wake lock.
	 */
	@Override
	public STATE_KEY eventTransferStateTransferEnd() {
		STATE_KEY ret = STATE_KEY.NOT_CHANGE;

		FILE_TRANSFER_STATE fileTransferState = getFileTransferState();
		Log.d(TAG, "eventTransferStateTransferEnd() fileTransferState=" + fileTransferState);
		switch(fileTransferStateSwitchTable()[fileTransferState.ordinal()])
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
		// Transaction cases 17 to 21 only reset the transaction and file state. Any other
		// transaction force-stops the transfer, ends its phase like a forced remote end, and
		// records the progress screen.
		switch(transactionStateSwitchTable()[transactionState.ordinal()]) {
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
				switch(fileTransferStateSwitchTable()[fileTransferState.ordinal()]) {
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
						// The temporary wallpaper file is erased after the end request here,
						// whereas eventTransferStateTransferEnd erases it before.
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
				mViewManager.recordViewKey(VIEW_KEY.SEND_PROGRESS);
				break;
		}

		return ret;
	}

	/**
	 * A new Wi-Fi connection is ignored while a hub connection is in progress (getBaseConnect() 5,
	 * 2 or 3), during a user base change, while the security controller is in INITIAL, or on the
	 * first base-search screen. Otherwise base auto-selection runs as in eventOwnIpAddressChanged.
	 */
	@Override
	public STATE_KEY eventWifiStateConnected() {
		SecurityModelInterface secModel = SecurityModelInterface.getInstance();
		int hubConnectingState = secModel.getBaseConnect();
		boolean connect = (hubConnectingState == 5 ||
				hubConnectingState == 2 ||
				hubConnectingState == 3 ? true : false);
		if (connect || (mModelInterface.isUiChangeBase())) {
			return STATE_KEY.NOT_CHANGE;
		} else {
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

	/**
	 * Does nothing without the expansion file. Otherwise the dialog and wake lock come on, the
	 * handset goes out of service and registration is disabled before the upload starts. The
	 * firmware check is marked done and the controller moves to FW_DOWNLOADING.
	 */
	@Override
	public STATE_KEY eventTransferStateTransferFirmwareStart() {
		STATE_KEY ret = STATE_KEY.NOT_CHANGE;

		if (!mModelInterface.expansionFileExists()) {
			return ret;
		}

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
	 * A null path gives false. Otherwise File.exists() decides, which is true for a file as well
	 * as a directory.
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
	 * Returns true when a problem was found and sets exactly one flag, with the SD-card check
	 * first. Example: no card and a missing file set only isNoSdCardDialog. When the file exists
	 * it returns false and leaves both flags unchanged.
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

	/**
	 * Records the progress screen and, for phonebook transfers, the phonebook end screen. The
	 * phonebook state must be read before the reset to TS_IDLE, or that screen would never be
	 * recorded.
	 */
	private void eventMessageStateChangeError() {
			mViewManager.recordViewKey(VIEW_KEY.SEND_PROGRESS);
		if (isFileTransferPhonebookState()) {
			mViewManager.recordViewKey(VIEW_KEY.DATA_TRANSFER_PHONEBOOK_END);
		}
			setFileTransferState(FILE_TRANSFER_STATE.TS_IDLE);
	}

    /**
     * Builds the table on the first call and caches it in the static field. Each entry is ordinal
     * plus one, so FILE_TRANSFER_STATE ordinal 0 maps to case 1 and ordinal 11 to case 12.
     */
    static int[] fileTransferStateSwitchTable() {
        if (fileTransferStateSwitchTable != null) {
            return fileTransferStateSwitchTable;
        }
        int[] table = new int[FILE_TRANSFER_STATE.values().length];
        for (FILE_TRANSFER_STATE e : FILE_TRANSFER_STATE.values()) {
            table[e.ordinal()] = e.ordinal() + 1;
        }
        fileTransferStateSwitchTable = table;
        return fileTransferStateSwitchTable;
    }

    /**
     * Same lazy ordinal-plus-one table for TRANSACTION_STATE. For example, case 15 in the
     * unregistration handlers is the constant with ordinal 14.
     */
    static int[] transactionStateSwitchTable() {
        if (transactionStateSwitchTable != null) {
            return transactionStateSwitchTable;
        }
        int[] table = new int[TRANSACTION_STATE.values().length];
        for (TRANSACTION_STATE e : TRANSACTION_STATE.values()) {
            table[e.ordinal()] = e.ordinal() + 1;
        }
        transactionStateSwitchTable = table;
        return transactionStateSwitchTable;
    }

    /**
     * Caches the array returned by VIEW_KEY.switchTable() on first use, so view case numbers come
     * from that method rather than from ordinal plus one.
     */
    static int[] viewKeySwitchTable() {
        if (viewKeySwitchTable != null) {
            return viewKeySwitchTable;
        }
        viewKeySwitchTable = VIEW_KEY.switchTable();
        return viewKeySwitchTable;
    }

    /**
     * Same lazy ordinal-plus-one table for ERROR_CODE. Case 16 in the transfer error handlers is
     * the constant with ordinal 15.
     */
    static int[] errorCodeSwitchTable() {
        if (errorCodeSwitchTable != null) {
            return errorCodeSwitchTable;
        }
        int[] table = new int[ERROR_CODE.values().length];
        for (ERROR_CODE e : ERROR_CODE.values()) {
            table[e.ordinal()] = e.ordinal() + 1;
        }
        errorCodeSwitchTable = table;
        return errorCodeSwitchTable;
    }

    /**
     * Same lazy ordinal-plus-one table for CALL_RET_VAL. Case 1 in eventMessageStateChange is the
     * constant with ordinal 0.
     */
    static int[] callRetValSwitchTable() {
        if (callRetValSwitchTable != null) {
            return callRetValSwitchTable;
        }
        int[] table = new int[CALL_RET_VAL.values().length];
        for (CALL_RET_VAL e : CALL_RET_VAL.values()) {
            table[e.ordinal()] = e.ordinal() + 1;
        }
        callRetValSwitchTable = table;
        return callRetValSwitchTable;
    }

}
