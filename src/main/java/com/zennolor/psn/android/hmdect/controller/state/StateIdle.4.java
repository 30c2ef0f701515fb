package com.zennolor.psn.android.hmdect.controller.state;

import android.net.Uri;
import android.util.Log;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.controller.manager.FILE_TRANSFER_STATE;
import com.zennolor.psn.android.hmdect.middle.DebugLog;
import com.zennolor.psn.android.hmdect.model.CALL_LOG_STATUS;
import com.zennolor.psn.android.hmdect.model.CallLogData;
import com.zennolor.psn.android.hmdect.model.ModelInterface;
import com.zennolor.psn.android.hmdect.model.MyApplication;
import com.zennolor.psn.android.hmdect.model.calllog.CallLogModelInterface;
import com.zennolor.psn.android.hmdect.model.ifandroid.IF_AndroidSystem;
import com.zennolor.psn.android.hmdect.model.ifandroid.TIMER_TYPE;
import com.zennolor.psn.android.hmdect.model.ifmiddle.PSTN_STATE;
import com.zennolor.psn.android.hmdect.model.ifmiddle.PsInfoForTransfer;
import com.zennolor.psn.android.hmdect.model.ifmiddle.TERMINAL_STATE;
import com.zennolor.psn.android.hmdect.security.model.SecurityModelInterface;
import com.zennolor.psn.android.hmdect.view.DataTransferStatusView;
import com.zennolor.psn.android.hmdect.view.manager.DataTransfarType;
import com.zennolor.psn.android.hmdect.view.manager.ERROR_CODE;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;
import com.zennolor.psn.android.hmdect.view.manager.ViewManager;
import java.util.List;

/**
 * Controller state for the idle screen. Most handlers return NOT_CHANGE. Only eventUiIntercom
 * moves to SELECTING, and the calls to lineCall, bargeIn, unHold and tamCall return whatever state
 * those give.
 */
public class StateIdle extends BaseController {
	private String TAG = "StateIdle";
	boolean isNoSdCardDialog = false;
	boolean isNoFileDialog = false;

	@Override
	public STATE_KEY getState() {
		return STATE_KEY.IDLE;
	}

	@Override
	public STATE_KEY eventUiTabKey(VIEW_ITEM viewItem) {

		switch (viewItem) {
		case TAB_PHONE:
			mViewManager.setView(VIEW_KEY.START_DIAL);
			break;
		case TAB_RECALL:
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
			String destExtNum = "000000"; // 宛先の内線番号
			isNoSdCardDialog = false;
			isNoFileDialog = false;
			DataTransfarType dataTransfarType = mViewManager
					.getCurrentDataTransferType();
			switch (dataTransfarType) {
			case PHONEBOOK:
				mCallInterface.clearAlTransferInfo();
				List<PsInfoForTransfer> psInfoForTransferList = mCallInterface
						.getPsInfoForTransferList();
				// 先頭に電話帳の項目 ("-1") が無ければ追加する
				if (psInfoForTransferList.size() > 0) {
					PsInfoForTransfer check = psInfoForTransferList.get(0);
					// Only the first entry is examined. A list that already starts with the "-1"
					// phonebook entry is left as is, so repeated sends do not stack extra entries.
					if (check.getPsNumberInt() >= 0) {
						psInfoForTransferList
								.add(0, new PsInfoForTransfer(
										"-1",
										MyApplication.getInstance().getString(
												R.string.contacts), 3));
					}
				} else {
					psInfoForTransferList.add(0, new PsInfoForTransfer(
							"-1", MyApplication
									.getInstance().getString(R.string.contacts),
							3));
				}

				// Writes the list back so that the inserted "-1" entry is kept for the status
				// view.
				mCallInterface.setPsInfoForTransferList(psInfoForTransferList);
				boolean sendPhoneData = false;
				boolean sendPhotoData = false;
				DataTransferStatusView.SendStatus sendStatus;
				// The "-1" entry decides sendPhoneData and every other entry decides
				// sendPhotoData. A RE_SEND entry counts only if it is a transfer target, and its
				// old error code is cleared first. A READY or null status always counts for the
				// phonebook, but for photos only when some contact has a photo.
				for (PsInfoForTransfer info : psInfoForTransferList) {
					sendStatus = info.getSendStatus();
					if (info.getPsNumberInt() != -1)
					{
						if (sendStatus == DataTransferStatusView.SendStatus.RE_SEND
								&& info.isTransferTarget()) {
							info.setErrorCode(null);
							sendPhotoData = true;
						}
						if (sendStatus == DataTransferStatusView.SendStatus.READY
								|| sendStatus == null) {
							if (ViewManager.getInstance()
									.hasAnyContactPhoto())
								sendPhotoData = true;
							else
								destExtNum = "000000";
						}
					} else {// phonebook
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

				mModelInterface.transferPhoneBookStart(destExtNum,sendPhoneData, sendPhotoData);
				// With no phonebook data to send, the state goes straight to TS_PHONEBOOK_END and
				// the photo-transferred flag is reset.
				if (sendPhoneData) {
					setFileTransferState(FILE_TRANSFER_STATE.TS_PHONEBOOK_START);
				} else {
					resetPhotoFileTransferdFlag();
					setFileTransferState(FILE_TRANSFER_STATE.TS_PHONEBOOK_END);
				}

				break;
			case RINGTONE: // 着信音
				mCallInterface.clearAlTransferInfo();
				mModelInterface.transferMusicStart(destExtNum);
				setFileTransferState(FILE_TRANSFER_STATE.TS_RINGTONE_START);
				// The first PS number is recorded as the current target only after the transfer
				// has started.
				String extNumRingtone = mCallInterface.getPsString1st();
				mCallInterface.setCurrentTransferPsNumber(extNumRingtone);
				break;
			case WALLPAPER: // 壁紙
				mCallInterface.clearAlTransferInfo();
				mModelInterface.transferWallPaperStart(destExtNum);
				setFileTransferState(FILE_TRANSFER_STATE.TS_WALLPAPER_START);
				String extNumWallpaper = mCallInterface.getPsString1st();
				mCallInterface.setCurrentTransferPsNumber(extNumWallpaper);
				break;
			default:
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

	@Override
	public STATE_KEY eventUiMobilePhone() {
		STATE_KEY state_key;
		if (isUsedTelephone()) {
			state_key = STATE_KEY.NOT_CHANGE;
		} else {
			// Calls the typed number if there is one, otherwise just opens the phone app. The dial
			// buffer is cleared in both cases.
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

	@Override
	public STATE_KEY eventUiTalk() {
		STATE_KEY state_key;
		DebugLog.d(new Throwable(), new Object[] { "@@@PSTNSTATE:"+mCallInterface.getPstnState() });
		DebugLog.d(new Throwable(), new Object[] { "@@@isDial:"+mModelInterface.isDial() });
		// The handling depends on the PSTN line state. With digits entered, most states place a
		// line call. With nothing entered, IDLE/OUS recall the previous dial and the other states
		// barge in or unhold.
		switch (mCallInterface.getPstnState()) {
		case OUS: // fall through
		case IDLE:
			if (mModelInterface.isDial()) {
				state_key = lineCall();
			} else {
				mModelInterface.setPreviousDial();
				mViewManager.refleshView();
				state_key = STATE_KEY.NOT_CHANGE;
			}
			break;
		case RINGING:
			if (!isOwner()) {
				state_key = mModelInterface.isDial()
						? lineCall() : bargeIn();
			} else {
				// 本機での通話中は何もしない.
				state_key = STATE_KEY.NOT_CHANGE;
			}
			break;
		case INCOMING_NTC:
			state_key = mModelInterface.isDial()
					? lineCall() : bargeIn();
			break;
		case CALLING:
			if (isOwner()) {
				if (!mModelInterface.isDial()) {
					// 本機, 入力値なし.（保留中）
					state_key = unHold();
				} else {
					state_key = STATE_KEY.NOT_CHANGE;
				}
			} else {
				// This break leaves the switch just as the one after the else does.
				state_key = mModelInterface.isDial()
						? lineCall() : unHold();
				// 他機で保留した時と同じ扱い
				break;
			}
			break;
		case HOLD: {
			state_key = mModelInterface.isDial()
					? lineCall() : bargeIn();
		}
			break;
		default:
			state_key = STATE_KEY.NOT_CHANGE;
			// 何もしない
			break;
		}
		return state_key;
	}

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

	@Override
	public STATE_KEY eventUi12Key(VIEW_ITEM viewItem) {
		mModelInterface.clickDialButton(viewItemToDial(viewItem),IF_AndroidSystem.DialToneDestination.FOR_IDLE);
		return STATE_KEY.NOT_CHANGE;
	}

	@Override
	public STATE_KEY eventUiRecallFlash() {
		mModelInterface.clickDialButton(viewItemToDial(VIEW_ITEM.RECALL_FLASH),IF_AndroidSystem.DialToneDestination.FOR_IDLE);
		return STATE_KEY.NOT_CHANGE;
	}

	@Override
	public STATE_KEY eventUiListCallLog() {
		CallLogModelInterface mCallLogModelInterface;
		String dial;
		// Strips every character except digits, ',', 'p', 'P', '+', 'R', 'F', '#' and '*'.
		final String dialAvailableChars = "[^0-9,pP+RF#*]";
		final String dialAvailableTopChars = "^[0-9]";
		if (mViewManager.getSelectCallLogTab() == VIEW_ITEM.TAB_INCOMING) {
			mCallLogModelInterface = CallLogModelInterface.getInstance();

			// For the incoming tab, both the selected number and the name must pass isDial.
			// Otherwise the dial buffer is cleared and the empty dial view is shown.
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
			CallLogData data = mViewManager.getCallLogData();
			if (data == null) {
				return STATE_KEY.NOT_CHANGE;
			} else {
				// The entry is marked as checked even when its number turns out not to be
				// dialable.
				mModelInterface.setCallLogChecked(data);
				if (!isDial(data.getDialNumber())) {
					return STATE_KEY.NOT_CHANGE;
				}
				dial = data.getDialNumber().replaceAll(dialAvailableChars, "");
			}
		}

		// 先頭の数字1文字を除いて何も残らなければ何もしない
		String callLogNumber = dial.replaceAll(dialAvailableTopChars, "");

		if (callLogNumber.length() == 0) {
			return STATE_KEY.NOT_CHANGE;
		}

		mModelInterface.setDial(dial);
		mViewManager.setView(VIEW_KEY.START_DIAL);
		return STATE_KEY.NOT_CHANGE;
	}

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

		if (number == null || number.equals("")) {
			return STATE_KEY.NOT_CHANGE;
		}

		final String dialAvailableChars = "[^0-9,pP+RF#*]";
		// Length is counted after filtering. For example, "(03) 1234-5678" becomes "0312345678",
		// which is 10 characters.
		String searchedNumber = number.replaceAll(dialAvailableChars, "");

		/*
		 * 番号長が規定以上かチェック。48字制限を行う。
		 * RECALLやFLASHなどには考慮せず、単純に数でチェックする。
		 */
		final int MAX_DIAL_CHAR = 48;
		if (searchedNumber.length() > MAX_DIAL_CHAR) {
			mViewManager.toastShow(R.string.cannot_call);
			return STATE_KEY.NOT_CHANGE;
		}

		mModelInterface.setDial(searchedNumber);
		return lineCall();
	}

	@Override
	public STATE_KEY eventSendImage(Uri fileUri) {
		// The firmware dialog is closed before the busy checks, so it closes even when the send is
		// rejected.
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

	@Override
	public STATE_KEY eventUiTam(VIEW_ITEM viewItem) {
		if (viewItem != VIEW_ITEM.TAM) {
			return STATE_KEY.NOT_CHANGE;
		}
		return tamCall();
	}

	@Override
	public STATE_KEY eventUiExit() {
		// The data transfer wake lock is released before the exit view and system exit.
		mViewManager.dataTransferWakeLockOff();

		mViewManager.setView(VIEW_KEY.EXIT);
		mModelInterface.exitSystem();
		return STATE_KEY.NOT_CHANGE;
	}

	@Override
	public STATE_KEY eventRemoteStateTransferFirmwarestart() {
		// The connected base number is saved before changeOus. Registration is stopped before the
		// FWDL_START timer starts, and eventTimerFwdlStart then calls changeSelectBase.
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

	@Override
	public STATE_KEY eventTimerFwdlStart() {
		Log.d(TAG, "eventTimerFwdlStart() SIP Regist start");
		mModelInterface.changeSelectBase();
		return STATE_KEY.NOT_CHANGE;
	}

	@Override
	public STATE_KEY eventUiDelete() {
		Log.d(TAG, "eventUiDelete() mViewKey=" + mViewManager.getView());
		STATE_KEY state_key;
		int index;
		switch (mViewManager.getView()) {
		case START_CALL_LOG:
			
			switch (mViewManager.getSelectCallLogTab()) {
			case TAB_MISSED_CALL:
				mModelInterface.deleteCallLog(CALL_LOG_STATUS.OUTGOING_CALL);
				mViewManager.refleshView();
				break;
			case TAB_SKYPE:
				CallLogModelInterface.getInstance().eventHttpRequestDeteleCallLog(
						803);
				break;
			default:
				break;
			}
			state_key = STATE_KEY.NOT_CHANGE;
			break;
		case CONNECTED_LAN:
			//删除
			index = mViewManager.getSelectWirelessApId();
			mModelInterface.clearWirelessApInfo(index);
			mViewManager.setView(VIEW_KEY.START_SETTING);
			state_key = STATE_KEY.NOT_CHANGE;
			break;
		case WIRELESS_AP:
		case DEREGISTRATION:
			index = mViewManager.getSelectWirelessApId();
			mModelInterface.clearWirelessApInfo(index);
			// Setting the current view again redraws it after the entry is cleared.
			mViewManager.setView(mViewManager.getView());
			state_key = STATE_KEY.NOT_CHANGE;
			break;
		default:
			state_key = STATE_KEY.NOT_CHANGE;
			break;
		}

		return state_key;
	}

	@Override
	public STATE_KEY eventUiDelete1ShotCallLog() {
		mModelInterface.deleteCallLog(mViewManager.getCallLogData());
		mViewManager.refleshView();
		return STATE_KEY.NOT_CHANGE;
	}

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

	@Override
	public STATE_KEY eventUiInsertContacts() {
		mViewManager.refleshView();
		return STATE_KEY.NOT_CHANGE;
	}

	@Override
	public STATE_KEY eventUiAddContacts() {
		mModelInterface.updateContactsAdd(mViewManager.getContactsUri(),
				mViewManager.getCallLogData());
		mViewManager.refleshView();
		return STATE_KEY.NOT_CHANGE;
	}
}
