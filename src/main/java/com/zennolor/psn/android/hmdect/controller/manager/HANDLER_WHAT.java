/*
 * Gives each handler message kind an int code and maps codes back to constants. Codes are grouped
 * by hundreds: each group has a base constant (UI_EVENT 0, TELEPHONE_STATE_CHANGED_EVENT 100,
 * TIMER_EVENT 200, up to EXPANSION_FILE_DOWNLOAD_EVENT 1700). Each member is built as its base's
 * getIntValue() plus an offset. getIntValue reads a code out, and valueOf(int) scans all constants
 * to turn a code back into its constant.
 */
package com.zennolor.psn.android.hmdect.controller.manager;

/**
 * ハンドラメッセージ種別定義.<br>
 * 
 */
public enum HANDLER_WHAT {
	// View側に対するイベント
	UI_EVENT(0),		
	/**
	 * This works because enum constants are constructed in declaration order, so UI_EVENT already
	 * holds 0 here; a base must be declared above every member that uses it. UI_INITIAL is 0 + 1 =
	 * 1. Codes come from this argument, not from ordinal(), so moving a line leaves its code
	 * unchanged.
	 */
	UI_INITIAL(UI_EVENT.getIntValue() + 1),		
	UI_SEARCH_BASE(UI_EVENT.getIntValue() + 2),	
	UI_TAB(UI_EVENT.getIntValue() + 3),
	UI_DISCONNECT(UI_EVENT.getIntValue() + 4),
	UI_CANCEL(UI_EVENT.getIntValue() + 5),
	UI_CLOSE(UI_EVENT.getIntValue() + 6),
	UI_SELECT_INTERCOM(UI_EVENT.getIntValue() + 7),
	UI_MOBILE_PHONE(UI_EVENT.getIntValue() + 8),
	UI_KEYPAD(UI_EVENT.getIntValue() + 9),
	UI_SPEAKER(UI_EVENT.getIntValue() + 10),
	UI_TALK(UI_EVENT.getIntValue() + 11),
	UI_MUTE(UI_EVENT.getIntValue() + 12),
	UI_HOLD(UI_EVENT.getIntValue() + 13),
	UI_RECALL_FLASH(UI_EVENT.getIntValue() + 14),
	UI_INTERCOM(UI_EVENT.getIntValue() + 15),
	UI_BLUETOOTH(UI_EVENT.getIntValue() + 16),
	/**
	 * Offset 17 is skipped, so UI_CONFERENCE is 18 and valueOf(17) returns null.
	 */
	UI_CONFERENCE(UI_EVENT.getIntValue() + 18),
	UI_STOP_CONFERENCE(UI_EVENT.getIntValue() + 19),
	/**
	 * From here on the offsets no longer match the position in the list, because of the gap at 17;
	 * UI_KEY is 20.
	 */
	UI_KEY(UI_EVENT.getIntValue() + 20),
	UI_BS(UI_EVENT.getIntValue() + 21),
	UI_ANSWER(UI_EVENT.getIntValue() + 22),
	UI_REJECT(UI_EVENT.getIntValue() + 23),
	UI_DIAL_AREA(UI_EVENT.getIntValue() + 24),	
	UI_BACK(UI_EVENT.getIntValue() + 25),
	UI_VOLUME_UP(UI_EVENT.getIntValue() + 26),
	UI_VOLUME_DOWN(UI_EVENT.getIntValue() + 27),
	UI_TAM(UI_EVENT.getIntValue() + 28),
	UI_LIST_CALL_LOG(UI_EVENT.getIntValue() + 29),
	UI_EXIT(UI_EVENT.getIntValue() + 30),
	UI_DELETE(UI_EVENT.getIntValue() + 31),
	UI_OK(UI_EVENT.getIntValue() + 32),
	UI_RESCAN(UI_EVENT.getIntValue() + 33),
	UI_SELECT_BASE_ITEM(UI_EVENT.getIntValue() + 34),	
	UI_DIALOG_OK(UI_EVENT.getIntValue() + 35),	
	UI_DIALOG_CANCEL(UI_EVENT.getIntValue() + 36),	

	/**
	 * Offsets 37 and 38 are skipped; this member is 39.
	 */
	UI_DIALOG_FW_UPDATE(UI_EVENT.getIntValue() + 39),	
	UI_CLEAR(UI_EVENT.getIntValue() + 40),	
	UI_DELETE_1RECORD_CALLLOG(UI_EVENT.getIntValue() + 41),
	UI_INSERT_CONTACTS(UI_EVENT.getIntValue() + 42),
	UI_SELECT_CONTACTS(UI_EVENT.getIntValue() + 43),
	UI_ADD_CONTACTS(UI_EVENT.getIntValue() + 44),
	UI_RECEIVER(UI_EVENT.getIntValue() + 45),
	/**
	 * Offset 46 is skipped, so UI_CALL_LOG_DETAIL is 47 and 46 maps to no constant.
	 */
	UI_CALL_LOG_DETAIL(UI_EVENT.getIntValue() + 47),
	
	/**
	 * Highest UI code, 48. A UI offset of 100 or more would equal a telephone code, and valueOf
	 * would then return whichever constant is declared first.
	 */
	UI_START_HOME_ON_SETTING_RESET_DONE(UI_EVENT.getIntValue() + 48),

	// 電話のフック状態イベント
	TELEPHONE_STATE_CHANGED_EVENT(100),
	/**
	 * Telephone hook states run from 101 to 103, e.g. TELEPHONE_STATE_OFFHOOK = 100 + 3 = 103.
	 */
	TELEPHONE_STATE_IDLE(TELEPHONE_STATE_CHANGED_EVENT.getIntValue() + 1),
	TELEPHONE_STATE_RINGING(TELEPHONE_STATE_CHANGED_EVENT.getIntValue() + 2),
	TELEPHONE_STATE_OFFHOOK(TELEPHONE_STATE_CHANGED_EVENT.getIntValue() + 3),

	// タイマーイベント
	TIMER_EVENT(200),
	/**
	 * Timer codes run from 201 to 211 with no gaps.
	 */
	TIMER_CLOSE(TIMER_EVENT.getIntValue() + 1), //ファイル転送後処理用に
	TIMER_CW_CLOSE(TIMER_EVENT.getIntValue() + 2),
	TIMER_SCAN(TIMER_EVENT.getIntValue() + 3),
	TIMER_FWDL_START(TIMER_EVENT.getIntValue() + 4),
	TIMER_FWDL_RESTART(TIMER_EVENT.getIntValue() + 5),
	TIMER_FWDL_WAIT_TO_START(TIMER_EVENT.getIntValue() + 6),
	TIMER_RECV_UNREGIST(TIMER_EVENT.getIntValue() + 7),
	TIMER_DTMF_WAIT_END(TIMER_EVENT.getIntValue() + 8),
	TIMER_VOICE_QUALITY_ALARM(TIMER_EVENT.getIntValue() + 9),
	TIMER_TAM_DISCONNECT(TIMER_EVENT.getIntValue() + 10),
	/**
	 * TIMER_WAIT_CALL_CONNECT is the last timer code, 200 + 11 = 211.
	 */
	TIMER_WAIT_CALL_CONNECT(TIMER_EVENT.getIntValue() + 11),
	
	// 通知イベント
	NOTIFY_EVENT(300),
	/**
	 * Notification codes run from 301 to 304.
	 */
	NOTIFY_MISSED_CALL(NOTIFY_EVENT.getIntValue() + 1),
	NOTIFY_TAM(NOTIFY_EVENT.getIntValue() + 2),
	NOTIFY_CALL(NOTIFY_EVENT.getIntValue() + 3),
	/**
	 * NOTIFY_VM is 304, the last notification code before the call-state group starting at 400.
	 */
	NOTIFY_VM(NOTIFY_EVENT.getIntValue() + 4),
	
	/// コール状態変化通知イベント.
	CALL_STATE_CHANGED_EVENT(400),
	/// 着信なし状態.
	CALL_STATE_IDLE(CALL_STATE_CHANGED_EVENT.getIntValue() + 1),
	/// 着信がある状態.
	CALL_STATE_INCOMING_RECEIVED(CALL_STATE_CHANGED_EVENT.getIntValue() + 2),
	/// 発信初期状態.
	CALL_STATE_OUTGOING_INIT(CALL_STATE_CHANGED_EVENT.getIntValue() + 3),
	/// 発信が開始された状態.
	CALL_STATE_OUTGOING_PROGRESS(CALL_STATE_CHANGED_EVENT.getIntValue() + 4),
	/// 着信相手の呼び出し中状態.
	CALL_STATE_OUTGOING_RINGING(CALL_STATE_CHANGED_EVENT.getIntValue() + 5),
	/// 通話が開始されたが、まだ被呼端末からの応答待ち状態.
	CALL_STATE_CONNECTED(CALL_STATE_CHANGED_EVENT.getIntValue() + 6),
	/// ストリームが開始された状態.
	CALL_STATE_STREAMS_RUNNING(CALL_STATE_CHANGED_EVENT.getIntValue() + 7),
	/// ネットワーク層のエラーにより通話失敗状態.
	CALL_STATE_ERROR(CALL_STATE_CHANGED_EVENT.getIntValue() + 8),
	/// 通話終了状態.
	CALL_STATE_CALL_END(CALL_STATE_CHANGED_EVENT.getIntValue() + 9),
	////コール更新状態
	CALL_STATE_CALL_UPDATED(CALL_STATE_CHANGED_EVENT.getIntValue() + 10),
	
	////リモート状態
	REMOTE_STATE_CHANGED_EVENT(500),
	///登録端末一覧・解除済み端末一覧取得結果. 
	REMOTE_STATE_REGISTER(REMOTE_STATE_CHANGED_EVENT.getIntValue() + 1),
	///登録解除結果.
	REMOTE_STATE_UNREGISTER(REMOTE_STATE_CHANGED_EVENT.getIntValue() + 2),
	///本体のPSTNの状態に変化が発生した通知.
	REMOTE_STATE_PSTNSTATE(REMOTE_STATE_CHANGED_EVENT.getIntValue() + 3),
	///受話器のT-STATE種別に変化が発生した通知.
	REMOTE_STATE_TSTATE_KIND(REMOTE_STATE_CHANGED_EVENT.getIntValue() + 4),
	///発信元番号通知イベント.
	REMOTE_STATE_CALLERID(REMOTE_STATE_CHANGED_EVENT.getIntValue() + 5),
	///発信元番号通知(シーケンス済み)イベント.
	REMOTE_STATE_ALREADYREADCID(REMOTE_STATE_CHANGED_EVENT.getIntValue() + 6),
	///個人名・発信元番号通知イベント.
	REMOTE_STATE_CIDRETRIEVE(REMOTE_STATE_CHANGED_EVENT.getIntValue() + 7),
	///受話器発信イベント.
	REMOTE_STATE_OUTGOINGNUM(REMOTE_STATE_CHANGED_EVENT.getIntValue() + 8),
	///#キーの入力（発信完了）通知イベント.
	REMOTE_STATE_ENDDIALING(REMOTE_STATE_CHANGED_EVENT.getIntValue() + 9),
	///通話中着信イベント.
	REMOTE_STATE_CALLWAITING(REMOTE_STATE_CHANGED_EVENT.getIntValue() + 10),
	///ファイル転送開始.
	REMOTE_STATE_TRANSFER_START(REMOTE_STATE_CHANGED_EVENT.getIntValue() + 11),
	///ファイル転送中.
	REMOTE_STATE_TRANSFER_PROGRESS(REMOTE_STATE_CHANGED_EVENT.getIntValue() + 12),
	///ファイル転送エラー発生.
	REMOTE_STATE_TRANSFER_ERROR(REMOTE_STATE_CHANGED_EVENT.getIntValue() + 13),
	///ファイル転送中間.
	REMOTE_STATE_TRANSFER_SENTCOUNT(REMOTE_STATE_CHANGED_EVENT.getIntValue() + 14),
	///ファイル転送終了.
	REMOTE_STATE_TRANSFER_END(REMOTE_STATE_CHANGED_EVENT.getIntValue() + 15),
	///ファームアップ中通知.
	REMOTE_STATE_TRANSFER_FIRMWARESTART(REMOTE_STATE_CHANGED_EVENT.getIntValue() + 16),
	///留守番電話蓄積メッセージの通知イベント.
	REMOTE_STATE_TAM_MESSAGES_WAITING(REMOTE_STATE_CHANGED_EVENT.getIntValue() + 17),
	///留守番電話蓄積メッセージ件数の検索結果.
	REMOTE_STATE_TAM_MESSAGE_NUM(REMOTE_STATE_CHANGED_EVENT.getIntValue() + 18),
	///留守番電話蓄積メッセージ終了イベント.
	REMOTE_STATE_TAM_MESSAGE_END(REMOTE_STATE_CHANGED_EVENT.getIntValue() + 19),
	///留守番応答モード通知（TAMオン／オフ）イベント.
	REMOTE_STATE_TAM_MESSAGE_RES(REMOTE_STATE_CHANGED_EVENT.getIntValue() + 20),
	///データメモリーフル.
	REMOTE_STATE_TAM_MESSAGE_MEMORY_FULL(REMOTE_STATE_CHANGED_EVENT.getIntValue() + 21),
	///未読留守メッセージ件数通知イベント.
	REMOTE_STATE_MESSAGES_WAITING(REMOTE_STATE_CHANGED_EVENT.getIntValue() + 22),	
	///ファームウェアバージョン通知.
	REMOTE_STATE_FIRMWARE_VERSION(REMOTE_STATE_CHANGED_EVENT.getIntValue() + 23),
	///基本操作以外で変化する本体の情報をまとめて取得. 
	REMOTE_STATE_ALL_INFO(REMOTE_STATE_CHANGED_EVENT.getIntValue() + 24),
	///ベル鳴動設定通知イベント.
	REMOTE_STATE_BELL(REMOTE_STATE_CHANGED_EVENT.getIntValue() + 25),
	///未読不在着信件数通知イベント.
	REMOTE_STATE_MISSED_CALL(REMOTE_STATE_CHANGED_EVENT.getIntValue() + 26),
	///不正STATE通知イベント. 
	REMOTE_STATE_INVALID(REMOTE_STATE_CHANGED_EVENT.getIntValue() + 27),
	
	// 基本機状態通知系
	BASE_STATE_CHANGED_EVENT(600),
	
	/// SIP登録状態.
	REGISTRATION_STATE_CHANGED_EVENT(700),
	///SIP登録状態なし.
	REGISTRATION_STATE_REGISTRATION_NONE(REGISTRATION_STATE_CHANGED_EVENT.getIntValue() + 1),
	///SIP登録要求開始.
	REGISTRATION_STATE_REGISTRATION_PROGRESS(REGISTRATION_STATE_CHANGED_EVENT.getIntValue() + 2),
	///SIP登録完了.
	REGISTRATION_STATE_REGISTRATION_OK(REGISTRATION_STATE_CHANGED_EVENT.getIntValue() + 3),
	///Standby状態.
	REGISTRATION_STATE_REGISTRATION_INITIALIZED(REGISTRATION_STATE_CHANGED_EVENT.getIntValue() + 4),
	///SIP登録要求解除.
	REGISTRATION_STATE_REGISTRATION_CLEARED(REGISTRATION_STATE_CHANGED_EVENT.getIntValue() + 5),
	///SIP登録失敗.
	REGISTRATION_STATE_REGISTRATION_FAILED(REGISTRATION_STATE_CHANGED_EVENT.getIntValue() + 6),
	///SIP登録要求タイムアウト.
	REGISTRATION_STATE_REGISTRATION_TO(REGISTRATION_STATE_CHANGED_EVENT.getIntValue() + 7),
	///SIP登録要求拒否.
	REGISTRATION_STATE_REGISTRATION_FORBIDDEN(REGISTRATION_STATE_CHANGED_EVENT.getIntValue() + 8),
	///長期登録抑制状態.
	REGISTRATION_STATE_REGISTRATION_LONG_RETRY(REGISTRATION_STATE_CHANGED_EVENT.getIntValue() + 9),
	
	/// メッセージ登録状態.
	MESSAGE_STATE_CHANGED_EVENT(800),
	///メッセージ送信完了.
	MESSAGE_STATE_MESSAGE_OK(MESSAGE_STATE_CHANGED_EVENT.getIntValue() + 1),
	///メッセージ送信失敗.
	MESSAGE_STATE_MESSAGE_NG(MESSAGE_STATE_CHANGED_EVENT.getIntValue() + 2),
	///メッセージ送信タイムアウト.
	MESSAGE_STATE_MESSAGE_TO(MESSAGE_STATE_CHANGED_EVENT.getIntValue() + 3),
	///メッセージ相手ビジー.
	MESSAGE_STATE_MESSAGE_BUSY(MESSAGE_STATE_CHANGED_EVENT.getIntValue() + 4),
	///メッセージ禁止.
	MESSAGE_STATE_MESSAGE_FORBIDDEN(MESSAGE_STATE_CHANGED_EVENT.getIntValue() + 5),
	

	/// 転送状態.
	TRANSFER_STATE_CHANGED_EVENT(900),
	///イベント受信：転送終了メッセージ受信.
	TRANSFER_STATE_TRANSFER_END(TRANSFER_STATE_CHANGED_EVENT.getIntValue() + 1),	
	///イベント受信：転送エラー.
	TRANSFER_STATE_TRANSFER_ERROR(TRANSFER_STATE_CHANGED_EVENT.getIntValue() + 2),
	///転送先ファイルアクセスエラー.
	TRANSFER_STATE_TRANSFER_ERROR_FILE_ACCESS(TRANSFER_STATE_CHANGED_EVENT.getIntValue() + 3),
	///イベント受信：ファームアップ転送指示メッセージ受信.
	TRANSFER_STATE_TRANSFER_FIRMWARE_START(TRANSFER_STATE_CHANGED_EVENT.getIntValue() + 4),	
	///イベント受信：転送中.
	TRANSFER_STATE_TRANSFER_PROGRESS(TRANSFER_STATE_CHANGED_EVENT.getIntValue() + 5),
	///イベント受信：転送中間値.
	TRANSFER_STATE_TRANSFER_SEND_COUNT(TRANSFER_STATE_CHANGED_EVENT.getIntValue() + 6),
	
	// RSSIレベル通知
	RSSI_NOTIFIED_EVENT(1000),

	/// Wi-Fi状態.
	WIFI_STATE_CHANGED_EVENT(1100),
	/// Wi-Fi接続.
	WIFI_STATE_CONNECTED_EVENT(WIFI_STATE_CHANGED_EVENT.getIntValue() + 1),
	/// Wi-Fi切断.
	WIFI_STATE_DISCONNECTED_EVENT(WIFI_STATE_CHANGED_EVENT.getIntValue() + 2),
	
	/// Bluetooth Sco状態.
	BLUETOOTH_SCO_STATE_CHANGED_EVENT(1200),
	/// Bluetooth Sco接続.
	BLUETOOTH_SCO_STATE_CONNECTED_EVENT(BLUETOOTH_SCO_STATE_CHANGED_EVENT.getIntValue() + 1),
	/// Bluetooth Sco切断.
	BLUETOOTH_SCO_STATE_DISCONNECTED_EVENT(BLUETOOTH_SCO_STATE_CHANGED_EVENT.getIntValue() + 2),

	/// Wired Headset状態.
	WIRED_HEADSET_STATE_CHANGED_EVENT(1300),
	/// WiredHeadset接続.
	WIRED_HEADSET_STATE_CONNECTED_EVENT(WIRED_HEADSET_STATE_CHANGED_EVENT.getIntValue() + 1),
	/// WiredHeadset切断.
	WIRED_HEADSET_STATE_DISCONNECTED_EVENT(WIRED_HEADSET_STATE_CHANGED_EVENT.getIntValue() + 2),
	
	/// ネットワーク接続状態監視イベント.
	STATE_MONITORING_EVENT(1400),	
	///端末IP取得・変更通知イベント.
	OWN_IP_ADDRESS_CHANGED_EVENT(STATE_MONITORING_EVENT.getIntValue() + 1),
	/// 送信シーケンスタイムアウト通知イベント.
	NOTIFY_MONITOR_TIMEOUTED_EVENT(STATE_MONITORING_EVENT.getIntValue() + 2),

	///サービス連携コール関連イベント
	OTHER_INTENT_EVENT(1500),
	///電話発信対象電話番号が入ったインテント受信
	CALL_PRIVILEGED_EVENT(OTHER_INTENT_EVENT.getIntValue() + 1),
	///画像共有アプリからのImage転送リクエスト
	SEND_IMAGE_EVENT(OTHER_INTENT_EVENT.getIntValue() + 2),

	///近接センサ関連イベント
	PROXIMITY_CHANGED_EVENT(1600),
	///近接センサ遠距離
	PROXIMITY_SENSOR_FAR_EVENT(PROXIMITY_CHANGED_EVENT.getIntValue() + 1),
	///近接センサ近距離
	PROXIMITY_SENSOR_NEAR_EVENT(PROXIMITY_CHANGED_EVENT.getIntValue() + 2),

	///拡張ファイルダウンロード関連イベント
	EXPANSION_FILE_DOWNLOAD_EVENT(1700),
	///拡張ファイルダウンロード完了
	EXPANSION_FILE_DOWNLOAD_COMPLETED(EXPANSION_FILE_DOWNLOAD_EVENT.getIntValue() + 1),
	///拡張ファイルダウンロード失敗
	EXPANSION_FILE_DOWNLOAD_FAILED(EXPANSION_FILE_DOWNLOAD_EVENT.getIntValue() + 2);

	// Valueを保持する変数
	private int mValue;

	/**
	 * コンストラクタ.<br>
	 * 
	 * @param value イベント値
	 */
	HANDLER_WHAT(int value){
		// Stores the code without any check; nothing here stops two constants from sharing a
		// value, so uniqueness rests on the offsets chosen above. As declared, the remaining
		// groups run 400–410, 500–527, 600, 700–709, 800–805, 900–906, 1000, 1100–1102, 1200–1202,
		// 1300–1302, 1400–1402, 1500–1502, 1600–1602 and 1700–1702, and no code is used twice.
		mValue = value;
	}

	/**
	 * Integer値取得.<br>
	 * 
	 * @return value イベント値
	 */
	public int getIntValue(){
		// Returns the code fixed at construction; the group bases call this while later constants
		// are still being built.
		return mValue;
	}

	/**
	 * int値から該当する標準型値を検索.<br>
	 * 
	 * @param value イベント値
	 * @return 標準型値（該当するものが無い場合、null）
	 */
	public static HANDLER_WHAT valueOf(int value){
		// values() returns a fresh copy of the constants in declaration order, so each lookup
		// allocates an array and scans it linearly.
		HANDLER_WHAT[] ary = values();
		for (HANDLER_WHAT i : ary) {
			// Since no two constants share a code, the first match is the only one; e.g. 527 finds
			// REMOTE_STATE_INVALID.
			if(i.getIntValue() == value) {
				return i;
			}
		}
		// Codes in no group or in a gap, for example 17, 46, 49 or 2000, give null, so callers
		// must check the result before using it. This int overload sits beside the enum's implicit
		// valueOf(String).
		return null;
	}
}
