/*
 * Describes how a remote-state notification is read. The State enum maps an event name and a
 * status line to one constant, grouping each state under the event constant that carries it; the
 * getters each take the body text of such a notification and return one field from it.
 */
package com.zennolor.psn.android.hmdect.middle;

import com.zennolor.psn.android.hmdect.model.ifmiddle.PsInfo;

import java.util.List;

public interface HdvcmRemoteState {
	/**
	 * Each constant holds an integer code equal to its position, the event name it arrives under
	 * and the status name that fromString compares against.
	 */
	enum State {
		REGISTER(0, WIFI_TERMINAL_EVENT_REG, "Register"),
		UNREGISTER(1, WIFI_TERMINAL_EVENT_REG, "UnRegister"),
		PSTNSTATE(2, WIFI_TERMINAL_EVENT_LINE, "PSTNstate"),
		TSTATE_KIND(3,WIFI_TERMINAL_EVENT_LINE, "Tstate_kind"),
		CALLERID(4, WIFI_TERMINAL_EVENT_LINE,"CallerID"),
		ALREADYREADCID(5, WIFI_TERMINAL_EVENT_LINE,"AlreadyReadCID"),
		CIDRETRIEVE(6, WIFI_TERMINAL_EVENT_LINE,"CidRetrieve"),
		OUTGOINGNUM(7, WIFI_TERMINAL_EVENT_LINE,"OutgoingNum"),
		ENDDIALING(8,WIFI_TERMINAL_EVENT_LINE, "EndDialing"),
		CALLWAITING(9, WIFI_TERMINAL_EVENT_LINE,"CallWaiting"),
		TRANSFER_START(10, WIFI_TERMINAL_EVENT_DATA, "TransferStart"),
		TRANSFER_PROGRESS(11, WIFI_TERMINAL_EVENT_DATA, "TransferProgress"),
		TRANSFER_ERROR(12, WIFI_TERMINAL_EVENT_DATA, "TransferError"),
		TRANSFER_ERROR_FILE_ACCESS(13, WIFI_TERMINAL_EVENT_DATA, "TransferErrorFileAccess"),
		TRANSFER_SENTCOUNT(14, WIFI_TERMINAL_EVENT_DATA, "TransferSendCount"),
		TRANSFER_END(15, WIFI_TERMINAL_EVENT_DATA, "TransferEnd"),
		TRANSFER_FIRMWARESTART(16, WIFI_TERMINAL_EVENT_DATA, "TransferFirmwareStart"),
		TAM_MESSAGES_WAITING(17, MESSAGE_SUMMARY,"TAM-Messages-Waiting"),
		TAM_MESSAGE_NUM(18,WIFI_TERMINAL_EVENT_TAM, "TAM-Message-Num"),
		TAM_MESSAGE_END(19, WIFI_TERMINAL_EVENT_TAM,"TAM-Message-End"),
		TAM_MESSAGE_RES(20, WIFI_TERMINAL_EVENT_TAM,"TAM-Message-Res"),
		TAM_MESSAGE_MEMORY_FULL(21, WIFI_TERMINAL_EVENT_TAM,"TAM-Message-MemoryFull"),
		MESSAGES_WAITING(22,MESSAGE_SUMMARY,"Messages-Waiting"),
		FIRMWARE_VERSION(23, WIFI_TERMINAL_EVENT_UNIT,"FirmwareVersion"),
		/**
		 * Shares the status name "Register" with REGISTER; fromString tells them apart only by the
		 * event name, here the notify event.
		 */
		ALL_INFO(24, WIFI_TERMINAL_EVENT_NOTIFY,"Register"),
		BELL(25, WIFI_TERMINAL_EVENT_LINE,"Bell"),
		MISSED_CALL(26, MESSAGE_SUMMARY,"Missed-Call"),

		/**
		 * Has an empty event and status name, so fromString returns it only when both the event
		 * and the status part of eventre are empty.
		 */
		INVALID(27,"","");

		private final int mValue;
		private final String mEvent;
		private final String mStringValue;

		private State(int value, String event, String stringValue) {
			mValue = value;
			mEvent = event;
			mStringValue = stringValue;
		}

		/**
		 * Convert a string to a state.
		 * @param event event name
		 * @param eventre State name, optionally followed by ":" and a value
		 * @return corresponding State
		 */
		public static State fromString(String event, String eventre) {
			// Constants are tried in declaration order, and the first whose event and status name
			// both match without regard to case wins; a null event, or a null eventre once an
			// event matches, throws NullPointerException.
			for (State state : State.values()) {
				if (state.mEvent.compareToIgnoreCase(event) == 0) {
					String type;
					// Only the text before the first colon, trimmed, is the status name: for event
					// "wifi-terminal-event-line" and eventre "CallerID : 123" the type is
					// "CallerID", which matches CALLERID; with no colon the whole trimmed string
					// is used.
					int anUtilityUint32 = eventre.indexOf(":");
					if (anUtilityUint32 == -1) {
						type = eventre.trim();
					} else {
						type = eventre.substring(0, anUtilityUint32).trim();
					}
					// A match on event alone is not enough; a failed status comparison moves on to
					// the next constant.
					if ( state.mStringValue.compareToIgnoreCase(type) == 0 ) {
						return state;
					}
				}
			}
			// Reached when no constant matches, so callers get IllegalArgumentException rather
			// than a null or INVALID result.
			throw new IllegalArgumentException("state not found [" + event + ", " + eventre + "]");
		}

		/**
		 * @return String representation of the state
		 */
		public String toString() {
			// Returns the status name, not the constant name, so ALL_INFO prints as "Register".
			return mStringValue;
		}

		/**
		 * @return Integer representation of the state
		 */
		public int toInt() {
			return mValue;
		}
	};
	/**
	 * Each getter receives the notification body text and extracts one value from it; parsing is
	 * left to implementations.
	 */
	public List<PsInfo> getRegisterPsList(String body);
	public String getUnRegisterExtNumber(String body);
	public String getPSTNstate(String body);
	public String getTstate_kind(String body);
	public String getTstate_owner(String body);
	public List<String> getTstate_intnum(String body);
	public String getTstate_hold(String body);
	public String getCallerIdNumber(String body);
	public String getCallerIdName(String body);
	public Boolean isCallerIdBlocked(String body);
	public Boolean isCallerIdReminder(String body);
	public String getAlreadyReadCidNumber(String body);
	public String getCidRetrieveNumber(String body);
	public String getCidRetrieveName(String body);
	public int getAreaCode(String body);
	public String getOutGoingNum(String body);
	public int getRedialNumMax19(String body);
	public String getCallWaitingNumber(String body);
	public String getCallWaitingName(String body);
	public Boolean isCallWaitingBlocked(String body);
	public String getTransferStartKind(String body);
	public String getTransferStartExtNumber(String body);
	public String getTransferProgressTotal(String body);
	public String getTransferProgressComplete(String body);
	public String getTransferEndKind(String body);
	public String getTransferEndExtNumber(String body);
	public String getTransferErrorCode(String body);
	public String getTransferErrorExtNumber(String body);
	public String getTAM_Message_Waiting(String body);
	public int getTAM_Message_New(String body);
	public int getTAM_Message_Total(String body);
	public String getTAM_Message_Num(String body);
	public String getTAM_Message_Res(String body);
	public String getMessage_Waiting(String body);
	public int getVoice_Message_New(String body);
	public int getVoice_Message_NewOnly(String body);
	public int getVoice_Message_Old(String body);
	public int getTAMfunction(String body);
	public String getFirmwareVersion(String body);

	public String getEventType();
	public String getBodyMsg();
	public String getOwnerNum(String body);
	public String getCallerIdBell(String body);
	public String getMissed_Call(String body);
	/**
	 * Event names that fromString matches against each constant's event, compared without regard
	 * to case.
	 */
	final static String WIFI_TERMINAL_EVENT_REG = "wifi-terminal-event-reg";
	final static String WIFI_TERMINAL_EVENT_LINE = "wifi-terminal-event-line";
	final static String WIFI_TERMINAL_EVENT_DATA = "wifi-terminal-event-data";
	final static String WIFI_TERMINAL_EVENT_TAM = "wifi-terminal-event-tam";
	final static String WIFI_TERMINAL_EVENT_UNIT = "wifi-terminal-event-unit";
	final static String MESSAGE_SUMMARY = "message-summary";
	final static String WIFI_TERMINAL_EVENT_NOTIFY = "wifi-terminal-event-notify";
	final static String LINEFEED = "\n";
	final static String SPLIT_KEY   = ":";

	final static int MAX_EXT_NUM = 10;

}
