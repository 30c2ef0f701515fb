package com.zennolor.psn.android.hmdect.model;

import android.text.format.DateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>CallLog data set class<br>
 * 履歴データセットクラス<br>
 * </p>
 * 
 *
 */
public class CallLogData {
	/** Non caller ID<br>無し着信ID */
	public static final String NON_CALLER_ID = "";
	/** Non ID<br>無しID */
	public static final int NON_ID = -1;

    /** Addressbook data saved flag<br>電話帳保存データフラグ<br>true is saved data<br>trueは保存済みデータ */
    private boolean mIsLastCallLogSave = true;
    /** Addressbook contacts ID<br>電話帳コンタクトID */
    private long  mContactsId;
    /** Addressbook data display name<br>電話帳保存表示名 */
    private String mName;
    /** Addressbook data phone number<br>電話帳保存電話番号 */
    private String mDialNumber;
    /** Addressbook data phone number type<br>電話帳保存電話番号タイプ */
    private int mNumberType;
    /** Addressbook data phone number type label<br>電話帳保存電話番号タイプラベル */
    private String mNumberLabel;
    /** Addressbook data picture<br>電話帳保存写真 */
    private long mPhotoId;
    /** Addressbook lookup URI<br>電話帳参照URI */
    private String mLookupUri;

    /** Addressbook data matched number<br>電話帳保存マッチしたナンバー */
    private String mMatchedNumber;

    /** Addressbook data normalized number<br>電話帳保存normalized番号 */
    private String mNormalizedNumber;
	/**	 Addressbook data formatted number<br>        電話帳保存フォーマットナンバー */
    private String mFormattedNumber;
    /** Call log status<br>履歴状態 */
	private List<CALL_LOG_STATUS> mStatus;
	/** Call log ID<br>履歴ID */
	private List<Long> mIds;
	/** Call log caller ID<br>履歴発信元ID<br>Non caller ID is non data<br>無し発信元IDは無しデータ */
	private List<String> mCallerIds;
	/** Call log date<br>履歴時間 */
	private List<Long> mDates;
	/** Call log time<br>履歴通話時間 */
	private List<Integer> mTimes;
    /** Update flag<br>更新フラグ<br>true is update data set<br>trueは履歴セットに更新あり */
    private boolean mIsUpdate;

    /**
     * <p>Constructor<br>
     * コンストラクタ<br>
     * </p>
     * 
     * @param id Call log ID<br>履歴ID
     * @param dial Update history dial number<br>更新する履歴の番号
     * @param status Call status of call history<br>履歴のコール状態
     * @param date call history date<br>履歴の日付
     * @param time calling time of history<br>履歴の通話時間
     * @param caller_id Call history caller ID<br>履歴の発信元ID
     *
     */
	public CallLogData(long id, String dial, CALL_LOG_STATUS status, long date, int time, String caller_id) {
		this.mName = "";
		this.mMatchedNumber= "";
        this.mNormalizedNumber= "";
        this.mFormattedNumber= "";
        this.mNumberType = 0;
        this.mNumberLabel= "";
		this.mDialNumber = dial;
        this.mPhotoId = 0;
        this.mLookupUri = "";
		// The five lists mStatus, mIds, mCallerIds, mDates and mTimes are parallel: index i in
		// each describes the same call. getCount takes its size from mStatus, so any code that
		// adds to one list must add to all five in the same step.
		this.mStatus = new ArrayList<CALL_LOG_STATUS>();
		this.mIds = new ArrayList<Long>();
		this.mCallerIds = new ArrayList<String>();
		this.mDates = new ArrayList<Long>();
		this.mTimes = new ArrayList<Integer>();
		this.mIsUpdate = false;
		// Stays -1, the same value as NON_ID, until setContactsId is called.
		this.mContactsId = -1;

		// Each object starts with exactly one entry, so index 0 is always present in every list.
		// getTimeAgo relies on this.
		this.mDates.add(date);
		this.mTimes.add(time);
		this.mStatus.add(status);
		this.mIds.add(id);
		// A null caller ID is stored as NON_CALLER_ID, so stored caller IDs are never null.
		// setAppendData applies the same rule.
		if (caller_id == null) {
			caller_id = NON_CALLER_ID;
		}
		this.mCallerIds.add(caller_id);
	}

	/**
     * <p>Constructor<br>
     * コンストラクタ<br>
     * </p>
     *
	 * @param id Call log ID<br>履歴ID
	 * @param dial Update history dial number<br>更新する履歴の番号
	 * @param status Call status of call history<br>履歴のコール状態
	 * @param date call history date<br>履歴の日付
	 * @param time calling time of history<br>履歴の通話時間
	 * @param caller_id Call history caller ID<br>履歴の発信元ID
	 * @param isSaved Addressbook data saved flag<br>電話帳保存データフラグ<br>true is saved data<br>trueは保存済みデータ*
	 */
	public CallLogData(long id, String dial, CALL_LOG_STATUS status, long date, int time, String caller_id, boolean isSaved) {
        this.mName = "";
        this.mMatchedNumber= "";
        this.mNormalizedNumber= "";
        this.mFormattedNumber= "";
        this.mNumberType = 0;
        this.mNumberLabel= "";
        this.mDialNumber = dial;
        this.mPhotoId = 0;
        this.mLookupUri = "";
        this.mStatus = new ArrayList<CALL_LOG_STATUS>();
        this.mIds = new ArrayList<Long>();
        this.mCallerIds = new ArrayList<String>();
        this.mDates = new ArrayList<Long>();
        this.mTimes = new ArrayList<Integer>();
        this.mIsUpdate = false;
        this.mContactsId = -1;

        this.mDates.add(date);
        this.mTimes.add(time);
        this.mStatus.add(status);
        this.mIds.add(id);
        if (caller_id == null) {
            caller_id = NON_CALLER_ID;
        }
        this.mCallerIds.add(caller_id);
        // This is the only difference from the other constructor, which leaves the saved flag at
        // its initial value of true.
        this.mIsLastCallLogSave = isSaved;
	}

	/**
	 * <p>Get saved data flag<br>
	 * 保存データフラグの取得<br>
     * </p>
     *
	 * @return Addressbook saved data flag<br>(true is saved)<br>電話帳保存データフラグ<br>(trueは保存済み)
	 */
	public boolean isLastCallLogSave() {
        return this.mIsLastCallLogSave;
	}

	/**
	 * <p>Set addressbook data saved flag<br>
   	 * 電話帳データ保存フラグ設定<br>
   	 * </p>
	 * 
	 * @param isSaved Addressbook data saved flag<br>電話帳保存データフラグ<br>(true is saved)<br>trueは保存済み
	 *
	 */
	public void setLastCallLogSave(boolean isSaved) {
        this.mIsLastCallLogSave = isSaved;
	}

    /**
     * <p>Set call history ID<br>
    * 履歴IDのセット<br>
    * </p>
    *
     * @param index Call history data index<br>履歴データのindex
     * @param id Call history ID<br>履歴ID
     *
     */
	public void setId(int index, long id) {
		// Unlike the index getters, this has no fallback. An index outside 0..getCount()-1 makes
		// List.set throw IndexOutOfBoundsException.
		this.mIds.set(index, id);
	}

	/**
	 * <p>Set display name<br>
	 * 表示名のセット<br>
	 * </p>
	 * 
	 * @param name Display name<br>表示名
	 *
	 */
	public void setName(String name) {
		// Null becomes an empty string, so getName never returns null. setNumberLabel,
		// setLookupUri and the matched, normalized and formatted number setters follow the same
		// rule.
		if (name == null) {
			this.mName = "";
		} else {
			this.mName = name;
		}
	}

	/**
	 * <p>Set call time<br>
	 * 通話時間のセット<br>
	 * </p>
	 * 
	 * @param time Call time<br>通話時間
	 * 
	 */
	public void setTime(int time) {
		this.mTimes.set(0, time);
	}

	/**
	 * <p>Set dial number<br>
	 * ダイヤル番号のセット<br>
	 * </p>
	 * 
	 * @param dial Call dial numebr<br>発信番号
	 * 
	 *
	 */
	public void setDialNumber(String dial) {
		// Stored as given with no null check, unlike the name and label setters. getDialNumber
		// returns null if null is passed here or to a constructor.
		this.mDialNumber = dial;
	}

    /**
     * <p>Set dial number type<br>
     * ダイヤル番号タイプのセット<br>
     * </p>
     *
     * @param numberType Call dial number type<br>発信番号タイプ
     *
     */
	public void setNumberType(int numberType) {
        this.mNumberType = numberType;
	}

    /**
     * <p>Set dial number label<br>
     * ダイヤル番号ラベルのセット<br>
     * </p>
     *
     * @param numberLabel Call dial number label<br>発信番号ラベル
     *
     */
	public void setNumberLabel(String numberLabel) {
		if (numberLabel == null) {
            this.mNumberLabel = "";
		} else {
            this.mNumberLabel = numberLabel;
		}
	}

    /**
     * <p>Set addressbook picture<br>
     * 電話帳顔写真のセット<br>
     * </p>
     *
     * @param photoId Addressbook picture<br>電話帳顔写真
     *
     */
	public void setPhotoId(long photoId) {
        this.mPhotoId = photoId;
	}

    /**
     * <p>Set addressbook looup URI<br>
     * 電話帳参照URIのセット<br>
     * </p>
     *
     * @param lookupUri Addressbook lookup uri<br>電話帳参照URI
     *
     */
	public void setLookupUri(String lookupUri) {
		if (lookupUri == null) {
            this.mLookupUri = "";
		} else {
            this.mLookupUri = lookupUri;
		}
	}

    /**
     * <p>Set matched phone number of addressbook<br>
     * 電話帳のマッチしたナンバーのセット<br>
     * </p>
     *
     * @param matchedNumber Addressbook matched phone number<br>電話帳のマッチしたナンバー
     *
     */
	public void setMatchedNumber(String matchedNumber) {
        this.mMatchedNumber = (matchedNumber == null ? "" : matchedNumber);
	}

    /**
     * <p>Set normalized phone number of addressbook<br>
     * 電話帳の「normalized電話番号」のセット<br>
     * </p>
     *
     * @param normalizedNumber Addressbook normalized phone number<br>電話帳の「normalized電話番号」
     *
     */
	public void setNormalizedNumber(String normalizedNumber) {
        this.mNormalizedNumber = (normalizedNumber == null ? "" : normalizedNumber);
	}

    /**
     * <p>Set formatted data<br>
     * フォーマット済みデータのセット<br>
     * </p>
     *
     * @param formattedNumber Formatted normalized number<br>フォーマット済Normalized ナンバー
     *
     */
	public void setFormattedNumber(String formattedNumber) {
        this.mFormattedNumber = (formattedNumber == null ? "" : formattedNumber);
	}

    /**
     * <p>Set CallLog data set append data<br>
     * CallLogデータセットの追加セットデータ<br>
     * </p>
     *
     * @param id Call history ID<br>履歴ID
     * @param status Call status of call history<br>履歴のコール状態
     * @param date Call histroy date<br>履歴の日付
     * @param time Call history call time<br>履歴の通話時間
     * @param caller_id Call histroy caller ID<br>履歴の発信元ID
     *
     */
	public void setAppendData(long id, CALL_LOG_STATUS status, long date, int time, String caller_id) {
		// Appends one value to each parallel list in a single step, so all five keep the same
		// length and the new call sits at index getCount()-1. Entries keep the order in which they
		// were added and are not sorted by date.
		this.mStatus.add(status);
		this.mIds.add(id);
		this.mDates.add(date);
		this.mTimes.add(time);
		if (caller_id == null) {
			caller_id = NON_CALLER_ID;
		}
		this.mCallerIds.add(caller_id);
	}

	/**
	 * <p>Update flag ON<br>
	 * フラグをON<br>
	 * </p>
	 * 
	 *
	 */
	public void setUpdateFlgOn() {
		// Only the constructors set this flag to false. Nothing in this class clears it once it is
		// set.
		this.mIsUpdate = true;
	}

	/**
	 * <p>Get Addressbook contacts ID<br>
   	 * 電話帳コンタクトIDの取得<br>
   	 * </p>
   	 * 
	 * @return Addressbook contacts ID<br>電話帳のコンタクトID
	 */
    public long getContactsId() {
        return this.mContactsId;
    }

	/**
	 * <p>Set Addressbook contacts ID<br>
   * 	 電話帳コンタクトIDのセット<br>
   * 	 </p>
   		 * 
	 * @param contactsId Addressbook contacts ID<br>電話帳のコンタクトID
	 */
    public void setContactsId(long contactsId) {
        this.mContactsId = contactsId;
    }
    
    /**
     * <p>Get addressbook picture<br>
     * 電話帳顔写真の取得<br>
     * </p>
     *
     * @return Addressbook picture<br>電話帳顔写真
     *
     */
    public long getPhotoId() {
        return this.mPhotoId;
    }

    /**
     * <p>Get display name<br>
     * 表示名の取得<br>
     * </p>
     * 
     * @return Display name<br>表示名
     *
     */
	public String getName() {
		return this.mName;
	}

    /**
     * <p>Get dial number<br>
     * ダイヤル番号の取得<br>
     * </p>
     * 
     * @return Dial number<br>ダイヤル番号
     *
     */
	public String getDialNumber() {
		return this.mDialNumber;
	}

    /**
     * <p>Get dial number type<br>
     * ダイヤル番号タイプの取得<br>
     * </p>
     * 
     * @return Dial number type<br>ダイヤル番号タイプ
     *
     */
	public int getNumberType() {
		return this.mNumberType;
	}

    /**
     * <p>Get dial number label<br>
     * ダイヤル番号ラベルの取得<br>
     * </p>
     * 
     * @return Dial number label<br>ダイヤル番号ラベル
     *
     */
	public String getNumberLabel() {
		return this.mNumberLabel;
	}

    /**
     * <p>Get addressbook lookup URI<br>
     * 電話帳参照URIの取得<br>
     * </p>
     * 
     * @return Addressbook lookup URI<br>電話帳参照URI
     *
     */
	public String getLookupUri() {
		return this.mLookupUri;
	}

    /**
     * <p>Get matched number<br>
     * マッチ済みナンバーの取得<br>
     * </p>
     * 
     * @return Matched number<br>マッチ済みナンバー
     *
     */
	public String getMatchedNumber() {
		return this.mMatchedNumber;
	}

    /**
     * <p>Get normalized number<br>
     * 正規化済みナンバーの取得<br>
     * </p>
     * 
     * @return Normalized number<br>正規化済みナンバー
     *
     */
    public String getNormalizedNumber() {
        return this.mNormalizedNumber;
    }

    /**
     * <p>Get formatted number<br>
     * フォーマット済みナンバーの取得<br>
     * </p>
     * 
     * @return Formatted number<br>フォーマット済みナンバー
     *
     */
	public String getFormattedNumber() {
		return this.mFormattedNumber;
	}

    /**
     * <p>Get call history count<br>
     * 履歴カウントの取得<br>
     * </p>
     * 
     * @return Call histroy hit<br>(0 is non Data)<br>電話履歴ヒット<br>(0は無しデータ)
     *
     */
	public int getCount() {
		// Counts entries in mStatus. Because the lists grow together, this is also the number of
		// IDs, dates and caller IDs.
		return this.mStatus.size();
	}

    /**
     * <p>Get history statuc key<br>
     * 履歴ステータスキーの取得<br>
     * </p>
     * 
     * @param index Call histroy data index<br>履歴データのindex
     * @return CALL_LOG_STATUS key
     * 
     *
     */
	public CALL_LOG_STATUS getStatus(int index) {
		// An index at or past getCount() returns NON instead of throwing. The ID, caller ID, date
		// and time getters use the same check and return -1, NON_CALLER_ID and 0.
		if (this.getCount() <= index) {
			return CALL_LOG_STATUS.NON;
		}

		return this.mStatus.get(index);
	}

    /**
     * <p>Get Call histroy ID<br>
     * 履歴IDの取得<br>
     * </p>
     * 
     * @param index Call history data index<br>履歴データのindex
     * @return Call ID<br>履歴ID<br>(-1 is non Data)<br>-1は無しデータ
     * 
     *
     */
	public long getId(int index) {
		if (this.getCount() <= index) {
			return -1;
		}

		return this.mIds.get(index);
	}

    /**
     * <p>Get call history caller ID<br>
     * 電話履歴発信元IDの取得<br>
     * </p>
     * 
     * @param index Call history data index<br>履歴データのindex
     * @return Call history caller ID<br>電話履歴発信元ID<br>(non is NON_CALLER_ID)<br>無しは無し発信元IDのデータ
     * 
     *
     */
	public String getCallerId(int index) {
		if (this.getCount() <= index) {
			return NON_CALLER_ID;
		}

		return this.mCallerIds.get(index);
	}

    /**
     * <p>Get date Call history<br>
     * 履歴の日付の取得<br>
     * </p>
     * 
     * @param index Call history data index<br>履歴データのindex
     * @return Call history date (msec), 0 if there is no data<br>
     * 履歴の日付(msec)。データ無しは0<br>
     * 
     *
     */
	public long getDate(int index) {
		if (this.getCount() <= index) {
			return 0;
		}

		return this.mDates.get(index);
	}
    /**
     * <p>Get Call history time<br>
     * 履歴の通話時間の取得<br>
    * </p>
    *
     * @param index Call history data index<br>履歴データのindex
     * @return Call time, 0 if there is no data<br>
     * 通話時間。データ無しは0<br>
     *
     */

	public int getTime(int index) {
		if (this.getCount() <= index) {
			return 0;
		}

		return this.mTimes.get(index);
	}

    /**
     * <p>Get update flag<br>
    * 更新フラグの取得<br>
    * </p>
    *
    * @return Update flag<br>(true is update data)<br>更新フラグ<br>(trueはデータ更新)
    *
     */
	public boolean isUpdate() {
		return this.mIsUpdate;
	}

	public String getTimeAgo(){
		  // Uses only the date of the first entry, measured against the current clock, so the text
		  // goes stale and must be rebuilt at display time. With MINUTE_IN_MILLIS as the minimum
		  // resolution, seconds are never shown.
		  String timeAgo = (String)DateUtils.getRelativeTimeSpanString(this.mDates.get(0), System.currentTimeMillis(),
				                 DateUtils.MINUTE_IN_MILLIS, DateUtils.FORMAT_ABBREV_RELATIVE);
		  return timeAgo;
	}
}
