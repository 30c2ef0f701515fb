/*
 * Holds the state of one row on the telephone screen: a title string that may be loaded from a
 * string resource, a second title, title data, text-box text, and flags for radio, switch, enabled
 * and selectable. A new row starts with status -1, enabled, not selectable and with a null title
 * unless one is given. A static phone-number string is shared by every instance and holds the
 * number used when registering or editing a call-block entry. The class also gathers int constants
 * for phone-number setting kinds, call-block events and positions, country codes, AOH setting
 * ranges and greeting dialog states.
 */
package com.zennolor.psn.android.hmdect.security.model;

import android.content.Context;

/**
 * テレフォン画面アイテムデータ<br>
 * 
 */
public class TelephoneData {

    /**
     * -1 until an id is stored; the Context constructor stores the string resource id it loads the
     * title from.
     */
    private int mId = -1;
    private int mStatus = -1;
    /**
     * Both block counts stay -1 until their setters run, and clear() does not reset them, so a
     * cleared row keeps its old counts.
     */
    private int mNumBlockSingle = -1;
    private int mNumBlockRange = -1;
    
    private String mTitle = null;
    private String mTitle2 = null;
    private String mTitleData = null;
    private String mTextBox = null;
    private boolean mRadio = false;
    private boolean mSw = false;
    /**
     * Items start enabled; setAvailableOff() is the only way to disable one, and clear() is the
     * only way to enable it again.
     */
    private boolean mAvailable = true;
    private boolean mSelectable = false;
    /**
     * Static, so one value is seen by every TelephoneData and is untouched by clear(); it keeps
     * the last number stored until setCallBlockEditData is called again.
     */
    private static String mCallBlockEditData = null;
    /**
     * Phone-number setting kinds run 0 to 2, with -1 kept apart as the error value.
     */
    public static final int PHONE_NO_SETTINGS_INTERNATIONAL_CODE = 0;
    public static final int PHONE_NO_SETTINGS_COUNTRY_CODE = 1;
    public static final int PHONE_NO_SETTINGS_TRUNK_PREFIX = 2;
    public static final int PHONE_NO_SETTINGS_ERROR = -1;

    /*
     * 着信拒否
     */
    public static final int CALL_BLOCK_ERASE_EVENT = 1;
    /**
     * Call-block positions 0 to 3 pick the single, range, CID and first-ring entries; NONE (-1)
     * and ERROR (-2) are both negative, so they fall outside that range.
     */
    public static final int CALL_BLOCK_EDIT_EVENT = 2;
    public static final int CALL_BLOCK_POSITION_SINGLE = 0;
    public static final int CALL_BLOCK_POSITION_RANGE = 1;
    public static final int CALL_BLOCK_POSITION_CID = 2;
    public static final int CALL_BLOCK_POSITION_FIRSTRING = 3;
    public static final int CALL_BLOCK_POSITION_NONE = -1;
    public static final int CALL_BLOCK_POSITION_ERROR = -2;

    /**
     * Constructor<br>
     * デフォルトはステータス-1
     */
    public TelephoneData() {
    }
    
    /*
     * 国コード
     */
    public static final int COUNTRY_NORMAL 			= 0;
    /**
     * Declaration order and value order differ here, for example Poland is 3 and Czech is 4, so
     * match countries by constant and not by their position in this list.
     */
    public static final int COUNTRY_GERMANY			= 1;
    public static final int COUNTRY_CZECH 			= 4;
    public static final int COUNTRY_POLAND 			= 3;
    public static final int COUNTRY_SLOVAKIA 		= 5;
    public static final int COUNTRY_EASTERN_EUROPE 	= 6;
    public static final int COUNTRY_WESTERN_EUROPE 	= 7;
    public static final int COUNTRY_SPAIN 			= 8;
    public static final int COUNTRY_FRANCE 			= 9;
    public static final int COUNTRY_ITALY 			= 10;
    public static final int COUNTRY_HOLLAND 		= 11;
    public static final int COUNTRY_GREECE 			= 12;
    public static final int COUNTRY_TURKEY 			= 13;
    public static final int COUNTRY_HUNGARY 		= 14;
    public static final int COUNTRY_NORTHERN_EUROPE = 15;
    public static final int COUNTRY_BALTIC 			= 16;
    public static final int COUNTRY_AUSTRALIA 		= 17;
    public static final int COUNTRY_NEW_ZEALAND 	= 18;
    public static final int COUNTRY_BELGIUM 		= 19;
    public static final int COUNTRY_ENGLAND 		= 20;
    public static final int COUNTRY_HONG_KONG 		= 21;
    public static final int COUNTRY_MALAYSIA 		= 22;
    public static final int COUNTRY_SINGAPORE 		= 23;
    public static final int COUNTRY_UKRAINE 		= 24;
    public static final int COUNTRY_RUSSIA 			= 25;
    
    
    /**
     * The ranges are inclusive: each delay steps by 50 from 100 to 900, giving (900 - 100) / 50 +
     * 1 = 17 choices, and signal length steps by 10 from 100 to 300, giving (300 - 100) / 10 + 1 =
     * 21 choices.
     */
    public static final int AOH_SETTING_NUMBER_OF_RINGS_MIN = 1;
    public static final int AOH_SETTING_NUMBER_OF_RINGS_MAX = 9;
    public static final int AOH_SETTING_1ST_SIGNAL_DELAY_MIN = 100;
    public static final int AOH_SETTING_1ST_SIGNAL_DELAY_MAX = 900;
    public static final int AOH_SETTING_1ST_SIGNAL_DELAY_STEP = 50;
    public static final int AOH_SETTING_NUMBER_OF_SIGNALS_MIN = 1;
    public static final int AOH_SETTING_NUMBER_OF_SIGNALS_MAX = 5;
    public static final int AOH_SETTING_SIGNAL_DELAY_MIN = 100;
    public static final int AOH_SETTING_SIGNAL_DELAY_MAX = 900;
    public static final int AOH_SETTING_SIGNAL_DELAY_STEP = 50;
    public static final int AOH_SETTING_SIGNAL_LENGTH_MIN = 100;
    public static final int AOH_SETTING_SIGNAL_LENGTH_MAX = 300;
    public static final int AOH_SETTING_SIGNAL_LENGTH_STEP = 10;
    
    /*
    	グリーティングダイアログ
    */
    public static final int GREETING_DAIALOG_PRE 		= 4;
    /**
     * Dialog states take values 1 to 5 out of declaration order, with PRE as 4 and MEMORY as 5,
     * and -1 for an error.
     */
    public static final int GREETING_DAIALOG_PRE_FINISH = 3;
    public static final int GREETING_DAIALOG_RECORD = 2;
    public static final int GREETING_DAIALOG_INVALID = 1;
    public static final int GREETING_DAIALOG_MEMORY = 5;
    
    public static final int GREETING_DAIALOG_ERROR = -1;

    /**
     * Constructor<br>
     * 
     * @param status ステータス
     */
    public TelephoneData(int status) {
        // Only the status is set; id stays -1 and the title stays null until setId or setTitle are
        // called.
        mStatus = status;
    }

    /**
     * Constructor<br>
     * 
     * @param context コンテキスト
     * @param id      ID（タイトルの文字列リソース）
     */
    public TelephoneData(Context context, int id) {
        mId = id;
        // The title is resolved once, here; Context.getString throws Resources.NotFoundException
        // if the id is not a string resource, and a later setId does not reload the title.
        mTitle = context.getString(mId);
    }
    
    
    /**
     * クリア用
     */
    public void clear() {

        // Resets status, title, switch, enabled and selectable to their field defaults; mId,
        // mTitle2, mTitleData, mTextBox, mRadio and both block counts keep their values.
        mStatus = -1;
        mTitle = null;
        mSw = false;
        mAvailable = true;
        mSelectable = false;
    }

    /**
     * 着信拒否の登録・編集用の番号設定<br>
     * 
     * @param strNum 電話番号
     */
    public static void setCallBlockEditData( String strNum) {
        // Overwrites the single static value, so every instance and every later
        // getCallBlockEditData call sees the new number.
        mCallBlockEditData = strNum;
    }
    
    /**
     * 着信拒否の登録・編集用の番号取得<br>
     * 
     * @return String 電話番号
     */
    public static String getCallBlockEditData( ) {
        // Returns null until setCallBlockEditData has stored a value.
        return mCallBlockEditData;
    }

    
    /**
     * プロパティ：単体着信拒否数設定<br>
     * @param intMove 単体着信拒否数
     * 
     */
    public void setNumBlockSingle(int intMove) {
        mNumBlockSingle = intMove;
    }

    /**
     * プロパティ：単体着信拒否数獲得<br>
     * @return 単体着信拒否数
     * 
     */
    public int getNumBlockSingle() {
        return mNumBlockSingle;
    }
    
    /**
     * プロパティ：範囲着信拒否数設定<br>
     * @param intMove 範囲着信拒否数
     * 
     */
    public void setNumBlockRange(int intMove) {
        mNumBlockRange = intMove;
    }

    /**
     * プロパティ：範囲着信拒否数獲得<br>
     * @return 範囲着信拒否数
     * 
     */
    public int getNumBlockRange() {
        return mNumBlockRange;
    }
    
    /**
     * プロパティ：ステータス設定<br>
     * 
     * @param status ステータス
     */
    public void setStatus(int status) {
        // Any int is accepted; -1 is the value left by the no-argument constructor and by clear().
        mStatus = status;
    }

    /**
     * プロパティ：ステータス獲得<br>
     * 
     * @return ステータス
     */
    public int getStatus() {
        return mStatus;
    }

    /**
     * プロパティ：ID設定<br>
     * 
     * @param id ID
     */
    public void setId(int id) {
        // Changing the id does not change mTitle, which keeps whatever the Context constructor or
        // setTitle stored.
        mId = id;
    }

    /**
     * プロパティ：ID取得<br>
     * 
     * @return ID
     */
    public int getId() {
        return mId;
    }
    
    /**
     * プロパティ：タイトル設定<br>
     * 
     * @param title タイトル
     */
    public void setTitle(String title) {
        mTitle = title;
    }
    
    /**
     * プロパティ：タイトル取得<br>
     * 
     * @return タイトル
     */
    public String getTitle() {
        return mTitle;
    } 
    
    /**
     * プロパティ：タイトル2設定<br>
     * 
     * @param title タイトル2
     */
    public void setTitle2(String title) {
        mTitle2 = title;
    }
    
    /**
     * プロパティ：タイトル2取得<br>
     * 
     * @return タイトル2
     */
    public String getTitle2() {
        return mTitle2;
    }
    
    /**
     * プロパティ：タイトルデータ設定<br>
     * 
     * @param titleData タイトルデータ
     */
    public void setTitleData(String titleData) {
        mTitleData = titleData;
    }
    
    /**
     * プロパティ：タイトルデータ取得<br>
     * 
     * @return タイトルデータ
     */
    public String getTitleData() {
        return mTitleData;
    }
    
    /**
     * プロパティ：テキストボックス設定<br>
     * 
     * @param textbox テキストボックス
     */
    public void setTextBox(String textbox) {
        mTextBox = textbox;
    }
    
    /**
     * プロパティ：テキストボックス取得<br>
     * 
     * @return テキストボックス
     */
    public String getTextBox() {
        return mTextBox;
    }
    
    /**
     * プロパティ：ラジオボタン設定<br>
     * 
     * @param radio ラジオボタン
     */
    public void setRadio(boolean radio){
    	mRadio = radio;
    }
    
    /**
     * プロパティ：ラジオボタン取得<br>
     * 
     * @return ラジオボタン
     */
    public boolean getRadio(){
    	return mRadio;
    }
    
    /**
     * プロパティ：スイッチ設定<br>
     * 
     * @param sw スイッチ
     */
    public void setSwitch(boolean sw){
    	mSw = sw;
    }
    
    /**
     * プロパティ：スイッチ取得<br>
     * 
     * @return スイッチ
     */
    public boolean getSwitch(){
    	return mSw;
    } 
    
    /**
     * プロパティ：TRUE アイテムが有効<br>
     *            FALSE アイテムが無効<br>
     * @return 有効状態
     */
    public boolean isAvailable() {
        return mAvailable;
    }

    /**
     * プロパティ：TRUE アイテムが選択可能<br>
     *            FALSE アイテムが選択不可<br>
     * @return 選択可否
     */
    public boolean isSelectable() {
        return mSelectable;
    }
    
    /**
     * プロパティ：無効化<br>
     * 無効にする
     */
    public void setAvailableOff() {
        // There is no setter that takes true, so once disabled an item stays disabled until
        // clear() runs.
        mAvailable = false;
    }    
    
    /**
     * プロパティ：選択可否設定<br>
     */
    public void setSelectable(boolean flg) {
        // Unlike availability this flag can be set either way; it starts false and clear() sets it
        // back to false.
        mSelectable = flg;
    }    
    
}
