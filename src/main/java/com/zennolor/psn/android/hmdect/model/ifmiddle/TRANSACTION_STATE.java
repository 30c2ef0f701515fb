package com.zennolor.psn.android.hmdect.model.ifmiddle;

/**
 * Step of the sequence currently running. Each transfer kind has data and end steps. Picture has
 * no start step, and phone book has an extra overall end step.
 */
public enum TRANSACTION_STATE {

	/**
	 * No transaction is running.
	 */
	IDLE,
	// IDLE

	NORMAL,
	// Not call turmination (Theck CALL_STATE)
	DISCONNECT,
	// Call Termination
	HOLD,
	// Call Hold
	TRANSCANCEL,
	// Transfer Cancel
	CONF_START,
	// Conference Start
	BARGEIN_START,
	// BargeIn Start

	SENDDTMF,
	// Send DTMF
	CONF_STOP,
	// Conference Stop

	TAM_CONTROL,
	// TAM Control
	BASE_SEARCH,
	// REGIST:Search
	REG_INIT,
	// REGIST:Registrastion Start
	REG_NAME,
	// REGIST:Set Name Sequence Start
	REG_LOCATE,
	// REGIST:Locate Start
	UNREGIST,
	// Destroy
	CHANGE_MOBILEPHONE_NAME,
	// Change extension name

	TRANSFER_FW_START,
	// Firmware Download Start
	TRANSFER_FW_START_READY,
	// Firmware Download Start Ready
	TRANSFER_FW_VERSION,
	// Firmware Version Manage Sequence
	TRANSFER_FW,
	// Firmware Download
	TRANSFER_FW_END,
	// Firmware Download End

	TRANSFER_PHONEBOOK_DATA_START,
	// Phone Book Data Start
	TRANSFER_PHONEBOOK_DATA,
	// Phone Book Data
	TRANSFER_PHONEBOOK_DATA_END,
	// Phone Book Data End
	TRANSFER_PHONEBOOK_END,
	// Phone Book End

	TRANSFER_PICTURE_DATA,
	// Picture Data
	TRANSFER_PICTURE_DATA_END,
	// Picture Data End

	TRANSFER_WALLPAPER_DATA_START,
	// Wall Paper Data Start
	TRANSFER_WALLPAPER_DATA,
	// Wall Paper Data
	TRANSFER_WALLPAPER_DATA_END,
	// Wall Paper Data End

	TRANSFER_RINGTONE_DATA_START,
	// Ring Tone Data Start
	TRANSFER_RINGTONE_DATA,
	// Ring Tone Data
	TRANSFER_RINGTONE_DATA_END,
	// Ring Tone Data End

	TRANSFER_CANCEL,
	// Data Sennding Cancel
}
