/*
 * Builds the JSON messages the app exchanges with the base unit and with fourth-generation
 * cameras, and holds the integer request numbers, result codes and timer keys those messages use.
 * A caller first builds a payload with one of the makeJObj… or time helpers, which read current
 * values from the SecurityModelInterface and SecurityNetworkInterface singletons. It then wraps
 * that payload with makeRequestData or makeHdcamRequestData, which add the request number and an
 * inHouse flag; the HDCam wrapper also records that flag in the model's settings map. The static
 * helpers convert detection-area settings between boolean lists and packed bytes or a 32-bit long,
 * sort JSON arrays by a string key, and report whether a request number carries a password. The
 * class keeps no state of its own beyond its singleton reference.
 */
package com.zennolor.psn.android.hmdect.security.network;

import android.text.format.Time;

import com.zennolor.psn.android.hmdect.security.model.SecurityModelInterface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request numbers, result codes and timer keys are all plain ints in one value space, and several
 * names below hold equal values, so a number's meaning depends on whether it is compared as a
 * request or as a result.
 */
public class SecurityJsonInterface {
	/************************************************************
	 * URL公通
	 ************************************************************/
	public static final int SECURITY_COMMON = 0;			// 共通
	/**
	 * These values go into the "request" field written by makeRequestData and makeHdcamRequestData
	 * and read back by getRequestNo; each area below takes its own block of hundreds.
	 * SECURITY_REQ_LOGIN is one of the seven numbers isContainingPassword flags.
	 */
	public static final int SECURITY_REQ_LOGIN = 1;			// ログイン要求
	public static final int SECURITY_REQ_LOGOUT = 2;		// ログアウト要求
	public static final int SECURITY_PUSH_ID_SET = 3;		// プッシュ通知用IDセット
	public static final int SECURITY_NON_OPERATION_TIMER_UPDATE = 4;	// 非操作タイマー更新
	public static final int SECURITY_RESOURCE_GET = 5;	// リソース取得
	public static final int SECURITY_RESOURCE_RELEASE = 6;	// リソース解放
	public static final int CALL_LOG_RESOURCE_RELEASE = 8;	// 通話履歴リソース解放
	public static final int SECURITY_RESET_PUSH = 9;		// プッシュ通知リセット
	public static final int SECURITY_REBOOT_HUB = 10;		// 再起動

	/***************************************************
	 * 赤外線センサー
	 ***************************************************/
	public static final int SENSOR_BASE = 400;
	/**
	 * Sensor and watch-log requests take 401 to 410 in the 400 block.
	 */
	public static final int SENSOR_GET_ALERTLOGS_INFO = 401;			// 履歴取得センサ
	public static final int SENSOR_GET_INFO = 402;						// センサ情報取得
	public static final int SENSOR_GET_RECORD_INFO = 403;				// 録画情報取得
	public static final int SENSOR_GET_PSTN_INFO = 404;					// 配置情報取得
	public static final int SENSOR_GET_REPORT_INFO = 405;				// 発報情報取得
	public static final int SENSOR_STOP_REPORT_INFO = 406;				// 発報情報取得停止
	public static final int MIMAMORI_LOG_GET = 407;						// みまもりログ取得
	public static final int SENSOR_DEL_ALL_SENSOR_ALERT_LOG = 408;		// センサログ全削除
	public static final int SENSOR_DEL_ALL_SENSOR_EVENT_LOG = 409;		// センサイベントログ全削除

	public static final int SENSOR_DEL_ALL_MIMAMORI_LOG = 410;			// みまもりログ全削除

	/****************************************************
	 *　みまもリカメラ
	 ****************************************************/
	public static final int CAMERA_BASE = 300;
	public static final int CAMERA_GET_LIB_IMG = 301;			// ライブ画像取得
	public static final int CAMERA_START_LIB = 302;				// ライブ受信開始
	public static final int CAMERA_STOP_LIB = 303;				// ライブ受信停止
	public static final int CAMERA_GET_REC_TIME = 304;			// みまもり記録時間取得
	public static final int CAMERA_GET_BABY_SPEAKER = 305;		// ベビーソング取得
	public static final int CAMERA_SET_BABY_SPEAKER = 306;		// ベビーソング設定
	public static final int CAMERA_START_SPEAK = 307;			// 音声送信開始
	public static final int CAMERA_STOP_SPEAK = 308;			// 音声送信停止
	public static final int CAMERA_START_MANUAL_REC = 309;		// 手動記録開始
	public static final int CAMERA_STOP_MANUAL_REC = 310;		// 手動記録停止
	public static final int CAMERA_GET_CAMERA_STATE = 311;		// カメラ状態取得
	public static final int CAMERA_DL_REC_FILE = 315;			// 記録データダウンロード要求
	public static final int CAMERA_DEL_REC_FILE = 316;			// 記録データ削除
	public static final int CAMERA_ALLDEL_REC_FILE = 317;		// 全記録データ削除
	public static final int CAMERA_GET_OUTDOOR_INFO = 318;		// カメラ基本情報取得
	public static final int CAMERA_SET_OUTDOOR_INFO = 319;		// カメラ基本情報設定
	public static final int CAMERA_START_BABY_SONG = 322;		// ベビーソング開始
	public static final int CAMERA_STOP_BABY_SONG = 323;		// ベビーソング停止
	public static final int CAMERA_GET_BABY_SENSOR_LIST = 324;	// センサと紐づくベビーソング情報一覧取得
	public static final int CAMERA_GET_COMMON_SETTING = 326;	// センサと紐づく動感、温度センサ状態情報取得
	public static final int CAMERA_SET_COMMON_SETTING = 327;	// センサと紐づく動感、温度センサ状態情報設定
	public static final int CAMERA_GET_BABY_INFO = 328;			// 共通ベビー見守り赤ちゃん情報取得
	public static final int CAMERA_SET_BABY_INFO = 329;			// 共通ベビー見守り赤ちゃん情報設定
	public static final int CAMERA_RECORDING_LIST_START = 330; // 録画リスト取得開始
	public static final int CAMERA_RECORDING_LIST_END = 331; // 録画リスト取得終了
	public static final int CAMERA_GET_REC_DATE_LIST = 332;	// 記録データ日付一覧取得の作成
	public static final int CAMERA_GET_REC_LIST_AT_DATE = 333;	// 記録日指定で一覧取得
	public static final int CAMERA_DEL_REC_DATE = 334;	// 記録データ削除
	public static final int CAMERA_DEL_REC_DATE_ALL = 335;	// 記録データ全削除
	public static final int CAMERA_DEL_REC_DATE_CONF = 336;	// 記録データ削除確定要求
	public static final int CAMERA_DEL_REC_DATE_CANCEL = 337;	// 記録データ削除取消
	public static final int CAMERA_GET_REC_DATE_CANCEL = 338;	// 記録データ取得要求のキャンセル
	public static final int CAMERA_DL_REC_FILE_COMP = 339;	// 記録データ取得完了通知

	public static final int CAMERA_DL_REC_FILE_CONFIRM = 355;	// 記録データダウンロード確認要求

	public static final int CAMERA_GET_ALL_DEVICE_LIST = 356;	// 子機一覧読み取り

	public static final int CAMERA_SET_AUDIO_RECORDING = 364;	// 環境音記録
	
	/****************************************************
	 *　コネクト機器
	 ****************************************************/
	public static final int CONNECT_BASE = 700;					//開発用：device api
	/**
	 * In this block SET is usually one below its GET, but the glass-break pair (723 GET, 724 SET)
	 * and the fan common settings (738 GET, 739 SET) put GET first, and some pairs are declared in
	 * the reverse order of their values, so read each literal rather than inferring it from
	 * neighbours.
	 */
	public static final int CONNECT_START_PAIRING = 702;		// ペアリング開始
	public static final int CONNECT_GET_PAIRING_RESULT = 703;	// ペアリング結果取得
	public static final int CONNECT_SET_DELETE_DEVICE = 705;	// 子機削除
	public static final int CONNECT_GET_SIGNAL = 706;			// 電波強度取得
	public static final int CONNECT_SET_DEVICE_INFO = 707;			// ディバイス情報設定
	public static final int CONNECT_GET_DEVICE_CACHE_LIST = 708;	// ディバイス一覧取得
	public static final int CONNECT_GET_DEVICE_INFO = 709;			// ディバイス情報取得
	public static final int CONNECT_STOP_PAIRING = 710;			// ペアリング停止
	public static final int CONNECT_SOUND_PLAY_SIREN = 711;		// サイレン再生
	public static final int CONNECT_SOUND_STOP_SIREN = 712;		// サイレン停止
	public static final int CONNECT_SET_SIREN_INFO = 713;		// サイレン設定
	public static final int CONNECT_GET_SIREN_INFO = 714;		// サイレン設定取得
	public static final int CONNECT_GET_KEYPAD_INFO = 716;		// キーパッド情報取得
	public static final int CONNECT_SET_KEYPAD_INFO = 715;		// キーパッド情報設定
	public static final int CONNECT_SET_WATERLEAK_COMMON = 717;		// 漏水センサ共通設定設定
	public static final int CONNECT_GET_WATERLEAK_COMMON = 718;	// 漏水センサ共通設定取得
	public static final int CONNECT_SET_BUB_NOTIFICATION = 719;	// 漏水センサ停電検知設定
	public static final int CONNECT_GET_BUB_NOTIFICATION = 720;	// 漏水センサ停電検知取得
	public static final int CONNECT_SET_BUB_INFO = 721;					// 動感センサ単独設定
	public static final int CONNECT_GET_BUB_INFO = 722;					// 動感センサ単独設定
	public static final int CONNECT_GET_KCR_INFO = 723;					// ガラス破壊センサ単独設定
	public static final int CONNECT_SET_KCR_INFO = 724;					// ガラス破壊センサ単独設定
	public static final int CONNECT_SET_GARAGE_OTHERDOOR_INFO = 725;				// ガレージドア単独設定
	public static final int CONNECT_GET_GARAGE_OTHERDOOR_INFO = 726;				// ガレージドア単独設定
	public static final int CONNECT_SET_MOTIONLIGHT_INFO = 727;				// 動体センサライト単独設定
	public static final int CONNECT_GET_MOTIONLIGHT_INFO = 728;				// 動体センサライト単独設定
	public static final int CONNECT_GET_SMARTSWITCH_INFO = 731;				// スマートスイッチ単独設定
	public static final int CONNECT_SET_SMARTSWITCH_INFO = 730;				// スマートスイッチ単独設定
	public static final int HDCAM_DEREGISTRATION_BY_WIFI = 733;		// Wi-Fiからのhdcam登録解除

	public static final int CONNECT_GET_ANTENNA_INFO = 737;				// 指向性アンテナ単独設定
	public static final int CONNECT_SET_ANTENNA_INFO = 736;				// 指向性アンテナ単独設定

	public static final int CONNECT_GET_FAN_COMMON_SETTING = 738;		// fan共通設定取得
	public static final int CONNECT_SET_FAN_COMMON_SETTING = 739;		// fan共通設定設定
	public static final int CONNECT_GET_FAN_CONDITION_LIST = 740;		// fan自動換気取得
	public static final int CONNECT_GET_FAN_ABILITY_LIST  = 741;		// fan機器能力一覧取得
	public static final int CONNECT_GET_FAN_VENTILATION_VOLUME = 742;	// fan換気量データを取得
	public static final int CONNECT_SET_FAN_INDIVISUAL_BASIC_SETTING = 744;
	public static final int CONNECT_SET_FAN_INDIVISUAL_STATUS = 745;	// fan単独状態設定
	public static final int CONNECT_SET_ALL_FAN_STATUS = 746;			// fan一括状態設定
	public static final int CONNECT_CANCEL_ALL_FAN_STATUS = 747;		// fan一括状態更新キャンセル
	public static final int CONNECT_START_FAN_LED_BLINK = 748;			// fanLEDブリンク開始
	public static final int CONNECT_STOP_FAN_LED_BLINK = 749;			// fanLEDブリンク停止
	public static final int CONNECT_SET_GROUPING_FAN = 750;				// fanグループ設定
	public static final int CONNECT_GET_FAN_DUMPER_LIST = 751;			// fanダンパー一覧取得
	public static final int CONNECT_SET_FAN_DUMPERS_SETTING = 752;		// fan循環設定
	public static final int CONNECT_CONFIRM_FAN_STATUS = 753;			// fan更新結果確認
	public static final int CONNECT_UPDATE_ASHRAE_FAN = 754;			// fan状態更新
	public static final int CONNECT_GET_FAN_STATUS_LIST = 755;			// fan状態取得
	
	/**
	 * Device requests use the 600 block; DEVICE_SET_LOGIN_PASS and DEVICE_PINNO are flagged by
	 * isContainingPassword. Several of these values reappear as error codes further down: 602 as
	 * ERR_NO_STATIC, 610 as ERR_FW_UPDATE, 620 as ERR_MULTITRIGGER_PROCESSING and 630 to 632 as
	 * the overwrite-delete errors.
	 */
	public static final int DEVICE_SET_LOGIN_PASS = 602;		 		// ログインパスワード設定
	public static final int DEVICE_SET_HOMEARM_INFO = 604;				// 在宅モード設定機器情報設定
	public static final int DEVICE_GET_HOMEARM_INFO = 603;				// 在宅モード設定機器情報取得
	public static final int DEVICE_GET_OUTARM_INFO = 605;				// 外出設定機器情報取得
	public static final int DEVICE_SET_OUTARM_INFO = 606;				// 外出設定機器情報設定
	public static final int DEVICE_LISTEN_ALERT = 607;					// 応答者呼び出し、表示
	public static final int DEVICE_GET_SENSOR_LIST = 608;				// 通知先一覧取得
	public static final int DEVICE_SET_SENSOR_LIST = 609;				// 通知先一覧設定
	public static final int DEVICE_GET_PSTN_LIST = 610;		   			// 電話一覧情報取得
	public static final int DEVICE_SET_PSTN_LIST = 611;		   			// 電話設定情報設定
	public static final int DEVICE_GET_REPORT_INFO = 614;				// 発報情報取得
	public static final int DEVICE_SET_REPORT_INFO = 615;				// 発報情報設定
	public static final int DEVICE_GET_SETTINGS = 616;					// すべての設定項目の取得
	public static final int DEVICE_SET_SETTINGS = 617;					// 各種設定設定用
	public static final int DEVICE_START_UPDATE = 618;					// ファームウェア更新開始
	public static final int DEVICE_GET_UPDATE_INFO = 619;				// ファームウェア更新情報取得
	public static final int DEVICE_RESET = 620;			 				// 登録解除
	public static final int DEVICE_SET_IP_SETTING = 621;				// 固定IPアドレス設定
	public static final int DEVICE_GET_TIME = 622;						// 時刻情報取得
	public static final int DEVICE_SET_TIME = 623;						// 時刻情報設定
	public static final int DEVICE_GET_PORT_FORWARDING = 624;			// ポート変換機能状態を取得
	public static final int DEVICE_SET_PORT_FORWARDING = 625;			// ポート変換機能状態を設定	
	public static final int DEVICE_GET_MTU = 626;						// MTUサイズ取得
	public static final int DEVICE_SET_MTU = 627;						// MTUサイズ設定
	public static final int DEVICE_PINNO = 628;							// PIN番号設定	
	public static final int DEVICE_GET_ACTIVE_NODE_LIST = 629;			// RF親機一覧データを取得
	public static final int DEVICE_GET_SCENARIO_LIST = 630;				// シナリオデータ一覧を取得	
	public static final int DEVICE_UPDATE_SCENARIO = 632;				// シナリオデータを更新
	public static final int DEVICE_DELETE_SCENARIO = 633;				// シナリオデータを削除
	public static final int DEVICE_DELETE_ACTIVE_NODE = 631;			// RF親機情報を初期化
	public static final int DEVICE_GET_IP_SETTING = 636;				// 固定IPアドレス設定取得
	public static final int DEVICE_GET_CONTRACT_NUMBER = 643;
	public static final int DEVICE_SET_CONTRACT_NUMBER = 644;
	public static final int MIMAMORI_GET = 645;
	public static final int MIMAMORI_SET = 646;
	public static final int MIMAMORI_DEL = 647;
	public static final int DEVICE_RESET_RELAY_SERVICE = 648;
	public static final int DEVICE_GET_RELAY_REMAINING_TIME = 649;		// リレーサービス残り時間を取得
	public static final int DEVICE_START_NODE_UPDATE = 650;				// ノードファームウェア更新開始
	public static final int DEVICE_GET_NODE_UPDATE_RESULT = 651;		// ノードファームウェア更新結果確認
	public static final int DEVICE_END_NODE_UPDATE = 652;				// ノードファームウェア更新完了
	public static final int PRICE_PLAN_GET = 655;
	
	public static final int FIRMUPDATE_FORCE_CONFIRM = 660;		// ファーム更新強制実行
	
	/************************************************************
	 * Homeモード
	 ************************************************************/
	public static final int HOME_BASE = 200;
	public static final int HOME_GET_INFO = 201;				// HOME情報
	public static final int HOME_SET_MODE = 202;				// HOME情報設定
	
	/****************************************************
	 *　プラグ　リレー
	 ****************************************************/
	public static final int PLUG_BASE = 500;
	public static final int PLUG_GET_INFO = 501;
	public static final int PLUG_SET_UPLOAD_INFO = 502;
	public static final int PLUG_GET_ALERTLOGS_INFO = 503;
	public static final int PLUG_GET_USAGE_INFO = 504;
	public static final int PLUG_SET_AREA_SETTING = 505;
	public static final int PLUG_SET_AREA_SETTING_CANCEL = 506;

	/************************************************************
	 * スイッチ
	 ************************************************************/
	public static final int SWITCH_GET_INFO = 508;
	public static final int SWITCH_SET_UPLOAD_ONOFF_INFO = 509;
	public static final int SWITCH_GET_DIMMER_INFO = 510;
	public static final int SWITCH_SET_UPLOAD_DIMMER_INFO = 511;
	public static final int SWITCH_SET_AREA_SETTING = 512;
	public static final int SWITCH_SET_AREA_SETTING_CANCEL = 513;
	
	/************************************************************
	 * デバイス　ソフトAP
	 ************************************************************/
	public static final int SOFTAP_BASE = 100;
	/**
	 * SOFTAP_SET_AP_SSID, SOFTAP_CHK_LOGIN and SOFTAP_GET_VIANA_INFO from this block are flagged
	 * by isContainingPassword; the other soft-AP numbers are not.
	 */
	public static final int SOFTAP_APSCAN = 101;
	public static final int SOFTAP_APLIST = 102;
	public static final int SOFTAP_GET_AP_SSID = 103;
	public static final int SOFTAP_SET_AP_SSID = 104;
	public static final int SOFTAP_GET_INITIAL = 105;
	public static final int SOFTAP_CHK_LOGIN = 107;
	public static final int SOFTAP_GET_VIANA_INFO = 108;
	public static final int SOFTAP_GET_TI_VERSION = 109;
	public static final int SOFTAP_RETURN_HOME = 111;
	public static final int SOFTAP_GET_MULTI_HUB_AVAILABILITY = 112; // multi-hub availability
	public static final int SOFTAP_GET_MAINTENANCE_INFO = 113;	// get maintain info.(EX) version
	public static final int SOFTAP_START_MAINTENANCE = 114;		// set start maintenance
	public static final int SOFTAP_EXIT_MAINTENANCE = 115;		// set exit maintenance
	public static final int SOFTAP_UPDATE_MAINTENANCE_TIMER = 116;	// set update maintenance timer
	
	/************************************************************
	 * 着信履歴
	 ************************************************************/
	public static final int CALLER_BASE = 800;
	public static final int CALLER_SET_READ = 801;
	public static final int CALLER_DEL_LIST = 802;
	public static final int CALLER_DEL_ALLLIST = 803;
	
	/************************************************************
	 * 電話機能設定
	 ************************************************************/
	public static final int TEL_SETUP_BASE = 900;
	/**
	 * TEL_SETUP_BASE_UNIT_PIN_SET (929) is the only telephone request flagged by
	 * isContainingPassword; its GET counterpart at 928 is not.
	 */
	public static final int TEL_SETUP_VM_TONE_DETECT_GET = 901;					// 留守電ピー音検出 取得
	public static final int TEL_SETUP_VM_TONE_DETECT_SET = 902;					// 留守電ピー音検出 設定
	public static final int TEL_SETUP_BASE_UNIT_BEEP_GET = 904;					// ベースユニット呼び出し音 取得
	public static final int TEL_SETUP_BASE_UNIT_BEEP_SET = 905;					// ベースユニット呼び出し音 設定
	public static final int TEL_SETUP_OUT_GOING_CALL_GET = 906;					// 外部発信 取得
	public static final int TEL_SETUP_OUT_GOING_CALL_SET = 907;					// 外部発信 設定
	public static final int TEL_SETUP_SETTINGS_GET = 908;						// その他設定 取得
	public static final int TEL_SETUP_SETTINGS_SET = 909;						// その他設定 設定
	public static final int TEL_SETUP_CALL_BLOCK_GET = 910;						// 着信拒否 取得
	public static final int TEL_SETUP_CALL_BLOCK_SET = 911;						// 着信拒否 設定
	public static final int TEL_SETUP_CALL_BLOCK_SINGLE_GET = 912;				// 着信拒否登録(単体) 取得
	public static final int TEL_SETUP_CALL_BLOCK_SINGLE_SET = 913;				// 着信拒否登録(単体) 設定
	public static final int TEL_SETUP_CALL_BLOCK_SINGLE_DEL = 914;				// 着信拒否登録(単体) 削除
	public static final int TEL_SETUP_CALL_BLOCK_RANGE_GET = 915;				// 着信拒否登録(範囲) 取得
	public static final int TEL_SETUP_CALL_BLOCK_RANGE_SET = 916;				// 着信拒否登録(範囲) 設定
	public static final int TEL_SETUP_CALL_BLOCK_RANGE_DEL = 917;				// 着信拒否登録(範囲) 削除
	public static final int TEL_SETUP_TEL_SET_LINE_GET = 918;					// 電話機の電話回線 取得
	public static final int TEL_SETUP_TEL_SET_LINE_SET = 919;					// 電話機の電話回線 設定
	public static final int TEL_SETUP_PHONE_NO_SETTING_GET = 920;				// 電話番号初期設定 取得
	public static final int TEL_SETUP_PHONE_NO_SETTING_SET = 921;				// 電話番号初期設定 設定
	public static final int TEL_SETUP_FIRST_RING_GET = 922;						// 先着通知 取得
	public static final int TEL_SETUP_FIRST_RING_SET = 923;						// 先着通知 設定
	public static final int TEL_SETUP_AREA_CODE_GET = 924;						// 市外局番 取得
	public static final int TEL_SETUP_AREA_CODE_SET = 925;						// 市外局番 設定
	public static final int TEL_SETUP_AOH_GET = 926;							// Answer On Hold 取得
	public static final int TEL_SETUP_AOH_SET = 927;							// Answer On Hold 設定
	public static final int TEL_SETUP_BASE_UNIT_PIN_GET = 928;					// PIN番号 取得
	public static final int TEL_SETUP_BASE_UNIT_PIN_SET = 929;					// PIN番号 設定
	public static final int TEL_SETUP_COUNTRY_GET = 930;						// 国 取得
	public static final int TEL_SETUP_COUNTRY_SET = 931;						// 国 設定
	public static final int TEL_SETUP_ANSWER_ON_OFF_GET = 932;					// AnswerOnOff設定 取得
	public static final int TEL_SETUP_ANSWER_ON_OFF_SET = 933;					// AnswerOnOff設定 設定

	// 固定レート側VM状態初期化
	public static final int TEL_SETUP_CLEAR_VM_STATUS = 934;
	
	/************************************************************
	 * サーモスタット
	 ************************************************************/
	public static final int THERMOSTAT_BASE = 1200;
	/**
	 * Thermostat requests take 1201 to 1208; the Alexa numbers below continue in the same 1200
	 * block from 1209.
	 */
	public static final int THERMOSTAT_ACCOUNT_INFO_GET = 1201;
	public static final int THERMOSTAT_ACCOUNT_INFO_REG = 1202;
	public static final int THERMOSTAT_ACCOUNT_INFO_DEL = 1203;
	public static final int THERMOSTAT_DEVICE_LIST_SET = 1204;
	public static final int THERMOSTAT_LOCATION_SET = 1205;
	public static final int THERMOSTAT_SCENARIO_LIST_GET = 1206;
	public static final int THERMOSTAT_SCENARIO_SET = 1207;
	public static final int THERMOSTAT_SCENARIO_DEL = 1208;
	
	/************************************************************
	 * Amazon Alexa
	 ************************************************************/
	public static final int AMAZON_ALEXA_BASE = 1200;
	/**
	 * AMAZON_ALEXA_BASE has the same value as THERMOSTAT_BASE, so the two base names cannot both
	 * appear as case labels in one switch.
	 */
	public static final int AMAZON_ALEXA_GET_ACCOUNT_STATUS = 1209;
	public static final int AMAZON_ALEXA_UNLINK_ACCOUNT = 1210;
	public static final int AMAZON_ALEXA_GET_LOGIN_URL = 1211;
	public static final int AMAZON_ALEXA_SET_AUTHCODE = 1212;
	public static final int AMAZON_ALEXA_SET_ACCOUNT = 1215;
	public static final int AMAZON_ALEXA_GET_SCENE_LIST = 1216;
	public static final int AMAZON_ALEXA_DEL_SCENE = 1217;
	public static final int AMAZON_ALEXA_SET_SCENE = 1218;
	public static final int AMAZON_ALEXA_GET_DISARM = 1219;
	public static final int AMAZON_ALEXA_SET_DISARM = 1220;
	public static final int AMAZON_ALEXA_GET_USERID = 1221;
	
	
	/************************************************************
	 * センサ登録用　仮
	 ************************************************************/
	public static final int ERR_SETTING_PLUG = 500;
	
	/************************************************************
	 * スマホ
	 ************************************************************/
	public static final int ERR_SETTING_ARM_MODE = 800;
	
	
	/************************************************************
	 * デバイス　Base
	 ***********************************************************/
	public static final int DEVICE_BASE = 600;
	/**
	 * DEVICE_BASE and ERR_SET_AP_MISSING are both 600. Error codes in this and later blocks reuse
	 * values of request constants, so compare them only against result values; against a request
	 * field, 602 would match DEVICE_SET_LOGIN_PASS.
	 */
	public static final int ERR_SET_AP_MISSING = 600;
	public static final int ERR_IP_DUPLICATTING = 601;
	public static final int ERR_NO_STATIC = 602;
	
	/************************************************************
	 * カメラ
	 ***********************************************************/
	public static final int ERR_CAMERA_MAX = 301;
	/**
	 * These camera error codes share 300 to 310 with camera requests: ERR_CAMERA_MAX at 301 equals
	 * CAMERA_GET_LIB_IMG, and ERR_DEVICE_SETTING at 310 equals CAMERA_STOP_MANUAL_REC.
	 */
	public static final int ERR_DEVICE_MAX = 302;
	public static final int ERR_HANDSET_MAX = 303;
	public static final int ERR_PEARING = 300;
	public static final int ERR_REGISTER_WAIT = 304;
	public static final int ERR_DEVICE_SETTING = 310;
	public static final int ERR_BUTTOM_WAIT = 305; // button push
	public static final int ERR_NOT_PAIRING = 306; // not pairing yet
	public static final int ERR_CAMERA_MAX_REGISTATED = 308;
	
	// SYSTEM BUSY
	public static final int ERR_SYSTEM_BUSY = 320;
	
	public static final int ERR_FW_UPDATE = 610;
	public static final int ERR_CAMERA_OPE_NG = 701;

	// 4世代対応
	public static final int ERR_MULTITRIGGER_PROCESSING = 620;	// コントロールの登録可能数オーバー
	public static final int ERR_MULTITRIGGER_MAX_OVER = 621;	// コントロールのマルチトリガーの最大数オーバー
	public static final int ERR_MULTITRIGGER_TIME_OVERLAP = 622;// コントロールのマルチトリガーの時刻重複（時間的ズレ不足）

	// デバイスの上書き削除　エラーコード
	public static final int ERR_DEVICE_UPDATING = 630;			// コントロール削除が完了せず残ったままでコントロールの削除に失敗
	public static final int ERR_DEVICE_NOT_FOUND = 631;			// 指定したコントロールがデバイスから見つからない
	public static final int ERR_DEVICE_UPDATE_FAILD = 632;		// コントロール削除を行なうが端末は応答OK(0)を返す


	/************************************************************
	 * 共通エラーコード
	 ***********************************************************/
	public static final int SUCCESS = 0;
	/**
	 * ERR_SEQUENCE, ERR_DATA and ERR_FATAL sit at 10000 and above, clear of every request number
	 * and area-specific code declared in this class.
	 */
	public static final int ERR_BUSY = 1;
	public static final int ERR_FAILUER = 2;
	public static final int ERR_SEQUENCE = 10000;
	public static final int ERR_DATA = 10002;
	public static final int ERR_FATAL = 10003;

	//--------------------------------
	// 外部サービス連携エラー
	//--------------------------------
	public static final int NO_ACCOUNT_REG = 8000;
	public static final int ERR_USER_OPERATION = 8001;
	public static final int ERR_BBIC_COOPERATION = 8002;
	public static final int ERR_MIDDLE_SERVER = 8010;
	/**
	 * ERR_AMAZON_ALEXA_COMPETITOR_SERVER and ERR_MIDDLE_SERVER are both 8010, so a result of 8010
	 * matches both names.
	 */
	public static final int ERR_AMAZON_ALEXA_COMPETITOR_SERVER = 8010;
	public static final int ERR_AMAZON_ALEXA_NO_ACCOUNT_REG = 8401;
	public static final int ERR_AMAZON_ALEXA_MIDDLE_SERVER = 8402;

	//--------------------------------
	// ＬＭＳ　エラーコード
	//--------------------------------
	// ＬＭＳエラー
	public static final int ERR_LMS_SYSTEM_ERROR	 = 9000;	// サーバ内部エラー
	public static final int ERR_LMS_DISCONNECTED	 = 9001;	// ＬＭＳ接続解除
	public static final int ERR_LMS_CONNECT_ERROR	 = 9002;	// ＬＭＳ接続エラー
	public static final int ERR_LMS_IS_IN_USE		 = 9003;	// サービス提供中
	public static final int ERR_LMS_PAYMENT_OVERDUE  = 9004;	// 支払い期間超
	public static final int ERR_LMS_SERVICE_OUTAGE	 = 9005;	// サービス提供中止
	public static final int ERR_LMS_NO_DOWNLOAD		 = 9006;	// ダウンロード不許可

	//--------------------------------
	// ログインエラー
	//--------------------------------
	public static final int ERR_LOGIN = 400;
	public static final int ERR_ACCOUNT_LOCK = 402;
	public static final int ERR_NOT_LOGIN = 401;
	public static final int ERR_OTHER_USE = 100;
	public static final int ERR_RESOURCES_FREED = 110;
	
	//--------------------------------
	// リソースエラー
	//--------------------------------
	public static final int ERR_SD_FULL = 200;
	public static final int ERR_SD_NOTING = 201;
	public static final int ERR_SD_WRITE = 202;
	public static final int ERR_SD_READ = 203;
	public static final int ERR_SD_NG = 204;
	public static final int ERR_REG_PHONE = 900;
	
	//--------------------------------------------------------------------------
	// 録画エラーコード
	//--------------------------------------------------------------------------
	public static final int ERR_RECORDING_DL = 700;
	public static final int ERR_REC_DELETING = 703;
	public static final int ERR_REC_GET_WAIT = 704;
	public static final int ERR_REC_DELETE_FAIL_RECORDING = 705;	// 録画一覧削除失敗:録画中
	public static final int ERR_REC_DELETE_FAIL_OTHERFILES = 706;	 	// 録画一覧削除失敗:その他
	
	// PIN NON MATCH
	public static final int ERR_PIN = 1100;
	
	/************************************************************
	 * タイマのキー
	 ************************************************************/
	public static final int KEEPALIVE_SET		= 1001; //!< キープアライブ(Timer)
	/**
	 * KEEPALIVE_SET and FAST_RECONNECT are timer keys, not request numbers; 1001 and 1002 fall
	 * outside every request block defined here.
	 */
	public static final int FAST_RECONNECT		= 1002; //!< 高速接続
	
	//-------------------------------------------
	// 定数値
	//-------------------------------------------
	public static final int ERR_LIVE_START		= 1000;
	/**
	 * Bit width of the fourth-generation camera's detection-area mask. convLongToBoolForHdcam pads
	 * to this length and convBoolToLongForHdcam derives bit positions from it, so changing it
	 * changes both the list length and the bit mapping.
	 */
	public static final int HDCAM_ENABLE_DETECTION_AREA_NUM = 32; // 4世代カメラの検知範囲の設定数

	
	//-------------------------------------------
	// シングルトンインスタンス
	//-------------------------------------------
	private static SecurityJsonInterface instance = new SecurityJsonInterface();
	
	/************************************************************
	 * インスタンス取得
	 ************************************************************/
	public static SecurityJsonInterface getInstance(){
		
		// The static field is filled eagerly when the class loads, so this branch creates an
		// instance only if the field has since become null.
		if(instance == null){
			instance = new SecurityJsonInterface();
		}
		return instance;
	}
	
	/************************************************************
	 * リクエストの取得
	 */
	public int getRequestNo(JSONObject jsonObj) throws JSONException{
		// Reads the number from the outer message's "request" field; if that field is absent or
		// cannot be read as an int, getInt throws JSONException to the caller.
		int nRequest = jsonObj.getInt("request");
		return nRequest;
	}
	
	/************************************************************
	 * ベースとやり取りするJSONテーブルの作成
	 * @param req
	 * @param jObj
	 * @return
	 * @throws JSONException
	 */
    public JSONObject makeRequestData(int req, JSONObject jObj) throws JSONException{

    	// Wraps an optional payload in the envelope sent to the base. For example, req 402 with
    	// payload {"deviceKind":1,"deviceNo":2} becomes
    	// {"request":402,"inHouse":true,"data":{...}} when getInsideHome returns true at the
    	// moment of the call.
    	JSONObject jsonObj = new JSONObject();

    	jsonObj.put("request", req);
    	boolean bInHomeMode = SecurityNetworkInterface.getInstance().getInsideHome();
		jsonObj.put("inHouse", bInHomeMode);

        // A null payload leaves the "data" key out entirely rather than sending a null value.
        if(jObj != null){
        	jsonObj.put("data", jObj);
        }
    	return jsonObj;
    }
    
    /************************************************************************
     * 接続情報の設定値 JSON 作成
     * @return
     * @throws JSONException
     */
    public JSONObject makeJObjSetApInfo() throws JSONException{
    	// Every value comes from what SecurityModelInterface holds at call time, so the model must
    	// be filled before this is called.
    	SecurityModelInterface smi = SecurityModelInterface.getInstance();
    	JSONObject sendObj = new JSONObject();
    	sendObj.put("SSID", smi.getSSID());
    	sendObj.put("Encryption", smi.getEncryption());
    	// A null password is sent as an empty string, so the "password" key is always present.
    	String password = smi.getPassword();
    	if(password == null){
        	sendObj.put("password", "");
    	}else{
    		sendObj.put("password", password);
    	}
    	// Static addressing fields are added only when DHCP is off; with DHCP on, the object
    	// carries just SSID, Encryption, password and isBaseUnitDhcp.
    	boolean bDHCP = smi.getBaseInfoDHCP();
    	sendObj.put("isBaseUnitDhcp", bDHCP);
    	
    	if(bDHCP == false){

        	String ipAddr = smi.getIPAddr();
        	// Each static field is skipped when the model returns null, so a partly filled static
        	// setup sends only the fields it has.
        	if(ipAddr != null)
        	    sendObj.put("ipAddress", ipAddr);

        	String gateway = smi.getGateway();
        	if(gateway != null)
            	sendObj.put("gateway", gateway);

        	String subnetMask = smi.getSubnetMask();
        	if(subnetMask != null)
            	sendObj.put("subnetMask", subnetMask);
        	
        	String dns1 = smi.getDNS1();
        	if(dns1 != null)
            	sendObj.put("dnsServer1", dns1);
        	
        	String dns2 = smi.getDNS2();
        	if(dns2 != null)
            	sendObj.put("dnsServer2", dns2);
    	}
    	return sendObj;
    }
    /************************************************************************
     * hdcam用 接続情報の設定値 JSON 作成
     * 必要情報一部変更
     * @return
     * @throws JSONException
     */
    public JSONObject makeJObjSetApInfoForHDCam() throws JSONException{
    	// Same content and the same DHCP and null handling as makeJObjSetApInfo, but with
    	// different key spellings: "encryption" instead of "Encryption", and
    	// "dnsserver1"/"dnsserver2" instead of "dnsServer1"/"dnsServer2"; all other keys match.
    	SecurityModelInterface smi = SecurityModelInterface.getInstance();
    	JSONObject sendObj = new JSONObject();
    	sendObj.put("SSID", smi.getSSID());
    	sendObj.put("encryption", smi.getEncryption());
    	String password = smi.getPassword();
    	if(password == null){
        	sendObj.put("password", "");
    	}else{
    		sendObj.put("password", password);
    	}
    	boolean isDhcp = smi.getBaseInfoDHCP();
    	sendObj.put("isBaseUnitDhcp", isDhcp);
    	
    	if(isDhcp == false){

        	String ipAddr = smi.getIPAddr();
        	if(ipAddr != null)
        	    sendObj.put("ipAddress", ipAddr);

        	String gateway = smi.getGateway();
        	if(gateway != null)
            	sendObj.put("gateway", gateway);

        	String subnetMask = smi.getSubnetMask();
        	if(subnetMask != null)
            	sendObj.put("subnetMask", subnetMask);
        	
        	String dns1 = smi.getDNS1();
        	if(dns1 != null)
            	sendObj.put("dnsserver1", dns1);
        	
        	String dns2 = smi.getDNS2();
        	if(dns2 != null)
            	sendObj.put("dnsserver2", dns2);
    	}
    	return sendObj;
    }
    
    /**************************************************
     * 在宅モード設定設定
     ***************************************************/
    public JSONObject makeJObjSetHomeMode(int armMode) throws JSONException{
    	// The arm mode is passed through as given; no range check is made here.
    	JSONObject sendObj = new JSONObject();
    	sendObj.put("armMode", armMode);
    	return sendObj;
    }
    
    /**************************************************
     * ライブ開始再接続用JSONテーブルの作成
     ***************************************************/
    public JSONObject makeJObjLibStreamItem(boolean bFourDisp) throws JSONException{
    	// Stream target for live view: the IP address and the video and sound ports currently held
    	// by SecurityNetworkInterface, plus whether several cameras are shown at once.
    	JSONObject sendObj = new JSONObject();
    	SecurityNetworkInterface sni = SecurityNetworkInterface.getInstance();
		sendObj.put("IPAddress", sni.getIPAddress());
		sendObj.put("videoPort", sni.getDeviceVideoPort());
		sendObj.put("soundPort", sni.getDeviceAudioPort());
		sendObj.put("isMultiCamera", bFourDisp);
		
		// In single-camera mode a fixed camera selector is added with deviceKind and deviceNo both
		// as the string "1", not the ints makeJObjDeviceInfo sends; in multi-camera mode no camera
		// object is sent.
		if(bFourDisp == false){
	    	JSONObject cameraData = new JSONObject();
	    	cameraData.put("deviceKind", "1");
			cameraData.put("deviceNo", "1");
			sendObj.put("camera", cameraData);
		}
    	return sendObj;
    }
    
    /**************************************************
     * デバイス情報JSONテーブルの作成
     ***************************************************/
    public JSONObject makeJObjDeviceInfo(int deviceKind, int deviceNo) throws JSONException{
    	// Both selector values are sent as JSON numbers, unchecked.
    	JSONObject sendObj = new JSONObject();
    	sendObj.put("deviceKind", deviceKind);
		sendObj.put("deviceNo", deviceNo);
    	return sendObj;
    }
    
    /**************************************************
     * デバイス情報＆スピーカー設定JSONテーブルの作成
     ***************************************************/
    public JSONObject makeJObjDeviceSpeaker(int deviceKind, int deviceNo, int speakerVolume) throws JSONException{
    	// Same selector as makeJObjDeviceInfo with speakerVolume added; the volume is not
    	// range-checked here.
    	JSONObject sendObj = new JSONObject();
    	sendObj.put("deviceKind", deviceKind);
		sendObj.put("deviceNo", deviceNo);
		sendObj.put("speakerVolume", speakerVolume);
    	return sendObj;
    }
    
    /**************************************************
     * ファイル名とロック状態のJSONテーブルを作成
     ***************************************************/
    public JSONObject makeJObjReNewRECFile(String filename, boolean lockStatus) throws JSONException{
    	// Pairs a recording file name, sent unchanged, with its boolean lockStatus.
    	JSONObject sendObj = new JSONObject();
    	sendObj.put("filename", filename);
    	sendObj.put("lockStatus", lockStatus);
    	return sendObj;
    }

    /**************************************************
     * 再生するファイル名のJSONテーブルを作成
     ***************************************************/
    public JSONObject makeJObjRECFile(String filename) throws JSONException{
    	JSONObject sendObj = new JSONObject();
    	
    	sendObj.put("filename", filename);
    	return sendObj;
    }
    
    /**************************************************
     * 削除するファイル名のJSONテーブルを作成
     ***************************************************/
    public JSONObject makeJObjSetApInfo(String[] filename) throws JSONException{
    	// Although it shares its name with the access-point builder, this overload builds a delete
    	// list in which each name becomes its own object, in array order. For ["a.mp4","b.mp4"]
    	// the result is {"deleteList":[{"filename":"a.mp4"},{"filename":"b.mp4"}]}. An empty array
    	// gives an empty list, and a null array throws NullPointerException in the loop.
    	JSONObject sendObj = new JSONObject();
    	JSONObject obj;

    	JSONArray objList = new JSONArray();
		
		for(String file: filename){

			obj = new JSONObject();
			obj.put("filename", file);
			objList.put(obj);
		}
		sendObj.put("deleteList", objList);
    	
    	return sendObj;
    }
    
    /**************************************************
     * カメラ初期化テーブル
     ***************************************************/
    public JSONObject makeJObjLibCameraInfo(int deviceNo, int deviceKind, int PIRSensitivity, int imageSensitivity, boolean[] isCheck, int brightness) throws JSONException{
		
    	// This overload takes deviceNo before deviceKind, while the three-argument overload below
    	// takes deviceKind first, so check the argument order at each call site.
    	JSONObject sendObj = new JSONObject();
    	sendObj.put("deviceNo", deviceNo);
    	sendObj.put("deviceKind", deviceKind);
    	sendObj.put("PIRSensitivity", PIRSensitivity);
    	sendObj.put("imageSensitivity", imageSensitivity);

    	JSONObject obj;
    	JSONArray isCheckList = new JSONArray();		
		// Each flag becomes one {"isCheck": flag} object in "imageArea", so the array length
		// equals isCheck.length; {true,false} gives [{"isCheck":true},{"isCheck":false}]. A null
		// isCheck throws NullPointerException.
		for(boolean file: isCheck){

			obj = new JSONObject();
			obj.put("isCheck", file);
			isCheckList.put(obj);
		}
		
		sendObj.put("imageArea", isCheckList);
    	sendObj.put("brightness", brightness);

    	return sendObj;
    }
    
    /**
     * Lullaby selection for one camera, with deviceKind first; lullabyNo is passed through
     * unchecked.
     */
    public JSONObject makeJObjLibCameraInfo(int deviceKind, int deviceNo, int lullabyNo) throws JSONException{
		// lullabyNo  ベビーソング番号
    	
    	JSONObject sendObj = new JSONObject();
    	sendObj.put("deviceKind", deviceKind);
		sendObj.put("deviceNo", deviceNo);
		sendObj.put("lullabyNo", lullabyNo);
    	
    	return sendObj;
    }

    /**************************************************
     * REC再生初期化テーブル
     ***************************************************/
    public JSONObject makeJObjRECFileRenew(int deviceKind, int deviceNo, int isOverWrite) throws JSONException{
    	// In this three-field form isOverWrite is an int, not a boolean, and is sent as given.
    	JSONObject sendObj = new JSONObject();

    	sendObj.put("deviceKind", deviceKind);
    	sendObj.put("deviceNo", deviceNo);
    	sendObj.put("isOverWrite", isOverWrite);
    	
    	return sendObj;
    }
    

    /**
     * Builds the image-area list exactly as makeJObjLibCameraInfo does, then appends brightness,
     * the four temperature-alert fields and soundSensitivity. No value is range-checked, and
     * temperatureUnit is a boolean flag rather than a unit name.
     */
    public JSONObject makeJObjRECFileRenew(int deviceKind, int deviceNo,
    		int imageSensitivity, boolean[] isCheck, int brightness,
    		boolean temperatureAlert, boolean temperatureUnit,
    		int temperatureLowerLimit, int temperatureUpperLimit,
    		int soundSensitivity) throws JSONException{
		
    	JSONObject sendObj = new JSONObject();
    	sendObj.put("deviceKind", deviceKind);
    	sendObj.put("deviceNo", deviceNo);
    	sendObj.put("imageSensitivity", imageSensitivity);
    	
    	JSONObject obj;
    	JSONArray isCheckList = new JSONArray();		
		for(boolean file: isCheck){

			obj = new JSONObject();
			obj.put("isCheck", file);
			isCheckList.put(obj);
		}
		
		sendObj.put("imageArea", isCheckList);
    	sendObj.put("brightness", brightness);
    	
    	// 温度アラート
    	sendObj.put("temperatureAlert", temperatureAlert);
    	sendObj.put("temperatureUnit", temperatureUnit);
    	sendObj.put("temperatureLowerLimit", temperatureLowerLimit);
    	sendObj.put("temperatureUpperLimit", temperatureUpperLimit);
    	
    	// ベビー見守り
    	sendObj.put("soundSensitivity", soundSensitivity);
    	
    	return sendObj;
    }


    /**************************************************
     * 現在時刻取得⇒テーブル作成
     ***************************************************/
    public JSONObject getNowTime() throws JSONException{
    	
    	// Builds a set-time payload from the phone clock: setType 0, the local wall-clock time as
    	// text, and the UTC offset in minutes.
    	JSONObject sendObj = new JSONObject();
        Time time = new Time();
        time.setToNow(); // 取得系統時間。
        // Time.gmtoff is the local offset from UTC in seconds, including any daylight saving in
        // effect when setToNow ran.
        long sendTimeSecond = time.gmtoff;
        
        // Time.month is 0-based, hence the +1. This format pins Locale.US, as
        // makeJObjHdcamGetDeviceInfo does.
        String nowTime = String.format(Locale.US, "%04d-%02d-%02d %02d:%02d:%02d", 
        		time.year, time.month + 1, time.monthDay, 
        		time.hour, time.minute, time.second);
    	
        // Integer division turns seconds into minutes: a gmtoff of 32400 gives 540, and -18000
        // gives -300.
        int SendMin = (int) (sendTimeSecond / 60);
		sendObj.put("setType", 0);
    	sendObj.put("time", nowTime);
    	sendObj.put("offsetUTC", SendMin);
    	
    	return sendObj;
    }
    
    /**************************************************
     * 現在時刻取得⇒テーブル作成
     ***************************************************/
    public JSONObject getTimeRequest(int setType, int syncronizedPhone) throws JSONException{
    	// Chooses between two payload shapes. setType 1 sends only setType and syncronizedPhone;
    	// any other value is replaced by the getNowTime payload, whose setType is always 0. For
    	// example, getTimeRequest(2, 1) returns setType 0 with the current time, and
    	// syncronizedPhone is dropped.
    	JSONObject sendObj = new JSONObject();
		if(setType == 1){
			sendObj.put("setType", setType);
			sendObj.put("syncronizedPhone", syncronizedPhone);
		} else {
			// The object created above is discarded in favour of the one getNowTime returns.
			sendObj = getNowTime();
		}
    	return sendObj;
    }
    
    /**************************************************
     * キープアライブ送信
     ***************************************************/
    public JSONObject makeJObjKeepAliveData() throws JSONException{
		
    	JSONObject sendObj = new JSONObject();
    	
		// Starting from an empty object means the keep-alive carries only time and offsetUTC.
		return makeJObjKeepAliveData(sendObj);
    }
    
    /**************************************************
     * キープアライブ送信
     ***************************************************/
    public JSONObject makeJObjKeepAliveData(JSONObject sendObj) throws JSONException{
 
        // Adds the current time to a caller-supplied object, changing it in place and returning
        // the same reference; any existing "time" or "offsetUTC" entries are overwritten, because
        // JSONObject.put replaces keys.
        Time time = new Time();
        time.setToNow(); // 取得系統時間。
        
        String nowTime = String.format(Locale.US, "%04d-%02d-%02d %02d:%02d:%02d", 
        		time.year, time.month + 1, time.monthDay, 
        		time.hour, time.minute, time.second);
        
        // gmtoff / 60 is long division, so 3600 seconds becomes 60; the value goes out as a long,
        // where getNowTime sends an int.
        sendObj.put("offsetUTC", time.gmtoff / 60);
    	sendObj.put("time", nowTime);
    	
    	return sendObj;
    }
    
	/**************************************************
     * LED設定
     ***************************************************/
	public JSONObject makeJObjLEDUnitBase(boolean bUnit) throws JSONException{
		
		JSONObject sendObj = new JSONObject();
		sendObj.put("LEDbaseUnit", bUnit);
		
		return sendObj;
	}
	
	// ---------------------------------
	// 4世代カメラ関連
	// ---------------------------------
	
	/* 4世代デバイス対応 start >>> */
	public JSONObject makeJObjHdcamLiveStart() throws JSONException{
		
		// Same address and ports as makeJObjLibStreamItem, but without isMultiCamera or a camera
		// selector.
		JSONObject dataObj = new JSONObject();
		
		SecurityNetworkInterface sni = SecurityNetworkInterface.getInstance();
		
		dataObj.put("IPAddress", sni.getIPAddress());
		dataObj.put("videoPort", sni.getDeviceVideoPort());
		dataObj.put("soundPort", sni.getDeviceAudioPort());
		
		return dataObj;
	}
	/* 4世代デバイス対応 <<< end */
	
	/* 4世代デバイス対応 start >>> */
	public JSONObject makeJObjHdcamGetDeviceInfo() throws JSONException{
		
		// Device-info request for the fourth-generation camera: a fixed interface version of 100,
		// the phone's local time and UTC offset in minutes, and a timeStampFormat string that
		// spells out the layout used for "time".
		JSONObject jObj = new JSONObject();
		jObj.put("dataInterfaceVer", 100);
		
        Time time = new Time();
        time.setToNow();
        
        String nowTime = String.format(Locale.US,
        		"%04d-%02d-%02d %02d:%02d:%02d", 
        		time.year, time.month + 1, time.monthDay, 
        		time.hour, time.minute, time.second);
        
        jObj.put("offsetUTC", time.gmtoff / 60);
    	jObj.put("time", nowTime);
    	jObj.put("timeStampFormat", "YYYY-MM-DD HH:mm:ss");
 
    	return jObj;
	}
	/* 4世代デバイス対応 <<< end */
	
	/* 4世代デバイス対応 start >>> */
	public JSONObject makeJObjHdcamLogin(String decryptLoginPassword) throws JSONException{
		
		// A null password returns null instead of a payload, so callers must check the result;
		// passed on to makeHdcamRequestData, that null would produce a request with no "data" key.
		if(decryptLoginPassword == null){
			return null;
		}
		JSONObject jObj = new JSONObject();

		jObj.put("loginPassword", decryptLoginPassword);
		jObj.put("dataInterfaceVer", 100);

		Time time = new Time();
		time.setToNow();
		// Here the time goes out as separate numeric fields rather than a formatted string;
		// Time.month is 0-based, so March is sent as 3.
		jObj.put("timeYear", time.year );
		jObj.put("timeMonth", time.month + 1);
		jObj.put("timeDay", time.monthDay);
		jObj.put("timeHour", time.hour);
		jObj.put("timeMinute", time.minute);
		jObj.put("timeSecond", time.second);
		
		// This offset comes from the default TimeZone rather than Time.gmtoff; getOffset includes
		// daylight saving at the current instant and returns milliseconds.
		Date now = new Date();
		TimeZone timeZone = TimeZone.getDefault();	// timezone
		int offset = timeZone.getOffset(now.getTime());
		// Milliseconds to minutes: 32400000 / 1000 / 60 gives 540, and -18000000 gives -300.
		offset = offset / 1000 / 60;
		
		jObj.put("timezone",offset);	// timezone <- 分単位で送ること
        
    	return jObj;
	}
	/* 4世代デバイス対応 <<< end */
	
	// sortする
	public static JSONArray sortString(JSONArray array, String key) throws JSONException{
	    
		// Copies the objects into a list and orders them by the string under key, largest first.
		// For each position i, any later entry with a greater key is swapped in, and position i is
		// re-read after each swap, so keys ["b","a","c"] become ["c","b","a"]. String.compareTo is
		// case-sensitive; a non-object element or a missing key throws JSONException.
		List<JSONObject> jsonValues = new ArrayList<JSONObject>();

	    for (int i = 0; i < array.length(); i++) {
	        jsonValues.add(array.getJSONObject(i));
	    }
	    
	    // With an empty or one-element array the outer loop does not run and the copy is returned
	    // as is; otherwise the work grows with the square of the length.
	    for (int i = 0; i < array.length()-1; i++) {
	        for (int j = i + 1; j < array.length(); j++) {
	        	String a = jsonValues.get(i).getString(key);
	        	String b = jsonValues.get(j).getString(key);
	            
	            if (a.compareTo(b) < 0) {
	            	Collections.swap(jsonValues, i, j);
	            }
	        }
	    }
	    return new JSONArray(jsonValues);
	    
	}

	
	// sortする
	public static JSONArray sortStringReserve(JSONArray array, String key) throws JSONException{
	    
		// Same swap sort as sortString with the comparison reversed, giving ascending order:
		// ["b","a","c"] becomes ["a","b","c"]. Equal keys are never compared as smaller, but swaps
		// can still carry one past another: [b1,b2,a] ends as [a,b2,b1], so ties keep no fixed
		// order.
		List<JSONObject> jsonValues = new ArrayList<JSONObject>();

	    for (int i = 0; i < array.length(); i++) {
	        jsonValues.add(array.getJSONObject(i));
	    }
	    
	    for (int i = 0; i < array.length()-1; i++) {
	        for (int j = i + 1; j < array.length(); j++) {
	        	String a = jsonValues.get(i).getString(key);
	        	String b = jsonValues.get(j).getString(key);
	            
	            if (b.compareTo(a) < 0) {
	            	Collections.swap(jsonValues, i,j);
	            }
	        }
	    }
	    return new JSONArray(jsonValues);
	    
	}
	
	/**
	 * リクエストNoを元に、暗号化を行なうか否かを判定する
	 * @param requestNo
	 * @return
	 */
	public static boolean isContainingPassword(int requestNo){
		
		// Returns true for exactly seven request numbers (login, soft-AP SSID setting, soft-AP
		// login check, SOFTAP_GET_VIANA_INFO, login-password setting and the two PIN settings);
		// every other number, including unknown ones, gives false.
		boolean isContain = false;
		
		// A new request that carries a password must be added to this condition, or this method
		// returns false for it.
		if(requestNo == 	SecurityJsonInterface.SECURITY_REQ_LOGIN ||		// ログイン要求
		   requestNo == 	SecurityJsonInterface.SOFTAP_SET_AP_SSID ||		// APSSID設定
		   requestNo == 	SecurityJsonInterface.SOFTAP_CHK_LOGIN ||		// ユーザログイン確認
		   requestNo == 	SecurityJsonInterface.SOFTAP_GET_VIANA_INFO ||	// VIANA情報要求
		   requestNo == 	SecurityJsonInterface.DEVICE_SET_LOGIN_PASS ||	// ログインパスワード設定
		   requestNo ==	    SecurityJsonInterface.DEVICE_PINNO ||			// PIN番号設定
		   requestNo ==     SecurityJsonInterface.TEL_SETUP_BASE_UNIT_PIN_SET // PIN番号 設定
		   ){
				isContain = true;
		}
		
		
		return isContain;
	}
	
	/**
	 * Unpacks each array element into eight booleans, lowest bit first, so the result has eight
	 * entries per element. For [5, 128], the first eight are true,false,true followed by five
	 * false, and the next eight are seven false followed by true.
	 */
	public static List<Boolean> convJarrayToBool(JSONArray array)
	{
		List<Boolean> retList = new ArrayList<Boolean>();
		int value = 0;
		byte bit;
		
		try
		{
			// 各要素の下位8bitを1bitずつboolに展開する
			int len = array.length();
			for (int i = 0; i < len; i++) {
				// The byte cast keeps only the low 8 bits, so 300 is read as 44; a negative value
				// also yields its low byte, since only bits 0 to 7 are tested.
				bit = (byte) array.getInt(i);
				for (int j = 0; j < 8; ++j) {
					value = 1 << j;
					if ((value & bit) != 0) {
						retList.add(true);
					} else {
						retList.add(false);
					}
					
				}
			}
		} catch (JSONException e) {
			// On an element that cannot be read as an int, the error is printed and the list built
			// so far is returned, so the result can be shorter than eight times the array length.
			e.printStackTrace();
		}
		
		return retList;
	}
	
	/**
	 * Inverse of convJarrayToBool: each run of eight booleans is packed into one int, with the
	 * first flag in bit 0, so true,false,true plus five false is written as 5.
	 */
	public static JSONArray convBoolToJarray(List<Boolean> list)
	{
		JSONArray imageAreaArray = new JSONArray();
		int value = 0;
		int arrayCount = 0;
		int pos = 0;
		
		try {
			for (int i = 0; i < list.size(); ++i) {
				
				if (list.get(i) == true) {
					value |= 1 << arrayCount;
				}
				
				++arrayCount;
				// An element is written only when a group of eight fills, so flags after the last
				// full group are not written; a list of 10 flags yields one element.
				if (arrayCount == 8) {
					// pos starts at 0 and rises by one after each write, so it always equals the
					// array's length and elements are appended in order.
					imageAreaArray.put(pos, value);
					value = 0;
					arrayCount = 0;
					pos++;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return imageAreaArray;
	}
	
	/**
	 * 4世代カメラ 指定エリアの32ビットのLongを１０進数から２進数の文字列に変換して、それぞれをboolに変換して返す
	 * @param enDetectionArea
	 * @return
	 */
	public static List<Boolean> convLongToBoolForHdcam(long enDetectionArea){
		
		// Turns the detection-area mask into one boolean per bit, with index 0 being the lowest
		// bit.
		List<Boolean> retList = new ArrayList<Boolean>();
		
		String binaryStr = Long.toBinaryString(enDetectionArea);
				
		int i;
		// Long.toBinaryString drops leading zeros, so the string is left-padded with '0' to 32
		// characters; 5 gives "101", which is padded to 29 zeros followed by "101".
		if(binaryStr.length() < HDCAM_ENABLE_DETECTION_AREA_NUM){
			
			// 4バイトになるまで0で足りない分を補充する。(先頭に0を挿入する)
			int length = HDCAM_ENABLE_DETECTION_AREA_NUM - binaryStr.length();
			for(i=0;i<length;++i){
				
				// Adding the int 0 to a String prepends the character '0', one per pass.
				binaryStr = 0 + binaryStr;
			}
		}

		//各桁にそれぞれの検知範囲設定を入れるため、当面u即値と保存しているデータを付属しやすいように上下逆にする
		//つまり、最下位bitに0番目の検知範囲の設定を入れる
		StringBuilder strBuilder = new StringBuilder(binaryStr);
		// Reversing puts the lowest bit first, so for 5 the list starts true,false,true and the
		// remaining 29 entries are false.
		binaryStr = strBuilder.reverse().toString();
		
		// The list length follows the string length: 32 for values below 2^32, more for larger
		// values, and 64 for a negative value, which prints as 64 two's-complement digits.
		for (i = 0; i < binaryStr.length(); ++i){
			char binaryNum = binaryStr.charAt(i);
			if (binaryNum == '0') {
				retList.add(false);
			}else{
				retList.add(true);
			}
			
		}
		
		return retList;
	}
	
	/**
	 * 4世代カメラ 検知範囲の設定を１０進数の数値に変換して返す
	* @param enDetectionAreas
	* @return
	*/
	public static long convBoolToLongForHdcam(List<Boolean> enDetectionAreas){
	
		// Inverse of convLongToBoolForHdcam for a 32-entry list: entry k becomes bit k, so a list
		// with entries 0 and 2 set gives 5. A null list gives 0.
		if(enDetectionAreas != null){
			
			String binaryStr = "";
			
			// 2進数列を作成(1,0,1,0,0,1,1,1,...)みたいな2進数列になるが、先頭のbitが#0の検知範囲設定となる
			// 逆に最下位bitが#31の検知範囲設定となる
			for(Boolean item : enDetectionAreas){
				
				if(item){
					binaryStr = binaryStr + "1";
				}else{
					binaryStr = binaryStr + "0";
				}
			}
			
	        //各桁にそれぞれの検知範囲設定を入れるため、当面u即値と保存しているデータを付属しやすいように上下逆にする
			//つまり、最下位bitに0番目の検知範囲の設定を入れる
			StringBuilder strBuilder = new StringBuilder(binaryStr);
			// After the reversal, character i holds entry n-1-i of an n-entry list.
			binaryStr = strBuilder.reverse().toString();
			
			double resultDouble = 0;
			
			int i;
			for(i = 0 ; i < binaryStr.length(); ++i){
				
				//2進数を１０進数に変換
				char binaryNum = binaryStr.charAt(i);
				if(binaryNum == '1'){
					// Character i adds 2^(31-i), so entry k lands at bit 32-n+k. With 32 entries
					// that is bit k. With fewer entries the bits shift upward: a 3-entry list with
					// only entry 0 set gives 2^29. With more than 32 entries, the earliest ones
					// map below bit 0, add fractions, and are cut off when the sum is truncated.
					double baseNum = (double)((HDCAM_ENABLE_DETECTION_AREA_NUM - i) - 1);
					resultDouble += Math.pow(2, baseNum);
					
				}
			}
			//Longに変換して返す
			Long resultLong = Double.valueOf(resultDouble).longValue();
			return resultLong;
		}
		else{
			Long resultLong = Long.valueOf(0);
			return resultLong;
		}
	}
	
	/*******************************************
	 * 4世代カメラ 
	 * デバイス登録開始
	 * *****************************************/
	public JSONObject makeJObjSetRegistStartHDCam(String macAddr, boolean forceReg) throws JSONException{
		
		// Registration-start payload: the MAC in compact lower-case form, the phone name from
		// SecurityModelInterface, and the forcedReg flag.
		JSONObject sendObj = new JSONObject();
		
		//MACの":"を抜き、さらに小文字で返す
		String str = macAddr.replaceAll(":", "");
		// Colons are removed and letters lower-cased with Locale.US, so "0A:1B:2C:3D:4E:5F"
		// becomes "0a1b2c3d4e5f" whatever the device language. Other separators such as '-' are
		// kept, and a null macAddr throws NullPointerException at replaceAll.
		macAddr = str.toLowerCase(Locale.US);
		
		sendObj.put("Mac", macAddr);
		
		//スマホの名前
		String smartphoneName = SecurityModelInterface.getInstance().getSmartPhoneNameByHdcam();
		sendObj.put("Name", smartphoneName);
		
		// 強制的にデバイス登録する場合にtrueを設定する
		sendObj.put("forcedReg", forceReg);
    	return sendObj;
	}
	
	/*******************************************
	 * 4世代カメラ 
	 * デバイス登録の認証
	 * *****************************************/
	public JSONObject makeJObjSetRegistComparingHDCam(String realm,String nonce,String method,String algorithm,String uri,int username) throws JSONException{
		
		//DigestAuthParameter生成
		SecurityModelInterface.DigestAuthParameters param = new SecurityModelInterface.DigestAuthParameters();
		
		// The digest parameters hold the user name as text, so the int 123 becomes "123";
		// algorithm is not copied into the parameters, though it is sent below.
		param.userName = String.valueOf(username);	// ユーザーネームはint
		param.realm = realm;
		param.nonce = nonce;
		param.method = method;
		param.uri = uri;
		
		//responseの取得
		String response = SecurityModelInterface.getDigestResponse(param);	//レスポンス
		
		// The reply echoes realm, nonce, algorithm and uri together with the computed response;
		// method feeds only the response and is not sent, and username goes out as a number.
		JSONObject sendObj = new JSONObject();
		sendObj.put("realm", realm);								//レルム
		sendObj.put("nonce", nonce);								//ノンス
		sendObj.put("algorithm", algorithm);						//アルゴリズム
		sendObj.put("uri", uri);									//uri
		sendObj.put("username", username);							//ユーザー名
		sendObj.put("response", response);							//レスポンス
		
    	return sendObj;
	}
	
	/*******************************************
	 * 4世代カメラ 
	 * リクエスト送信用JSON
	 * *****************************************/
    public JSONObject makeHdcamRequestData(int req, JSONObject jObj) throws JSONException{

    	// Envelope for fourth-generation camera requests, shaped like makeRequestData, except that
    	// the inHouse flag comes from isHdcamInsideHome.
    	JSONObject jsonObj = new JSONObject();

    	jsonObj.put("request", req);
    	
		// The flag defaults to true, so when no camera is connected the exception is printed and
		// the request still goes out marked as in-house.
		boolean inHomeMode = true;
		try {
			inHomeMode = SecurityNetworkInterface.getInstance().isHdcamInsideHome();
		} catch (ExtDeviceNetworkInterface.ExtDeviceNotConnectedException e) {
			e.printStackTrace();
		}
		jsonObj.put("inHouse", inHomeMode);
		// The flag that is sent is also stored in the model's settings map under "inHouse",
		// overwriting the stored value on each call.
		SecurityModelInterface.getInstance().setSettingMap("inHouse", inHomeMode);

        // As in makeRequestData, a null payload leaves out the "data" key.
        if(jObj != null){
        	jsonObj.put("data", jObj);
        }
    	return jsonObj;
    }
}
