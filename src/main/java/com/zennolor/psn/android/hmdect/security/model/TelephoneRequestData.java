/*
 * Holds the JSON bodies for outgoing telephone requests, with one public JSONObject per operation,
 * mostly as Get/Set pairs plus a Del body for the single and range call-block lists. One instance
 * is created when the class loads and getInstance() returns it, so callers that use getInstance()
 * read and write the same objects. The fields are public, so any code can put keys into them
 * directly. Each DataClear method resets one field and allDataClear() resets them all, in each
 * case by assigning a new empty JSONObject rather than emptying the old one, so a reference taken
 * earlier still holds the old keys.
 */
package com.zennolor.psn.android.hmdect.security.model;

import org.json.JSONObject;

/**
 * テレフォン要求パラメータ<br>
 * 
 */
public class TelephoneRequestData {
    /**
     * Built eagerly during class initialisation, so getInstance() returns this object; the public
     * constructor can still create separate instances whose fields are not shared with this one.
     */
    private static TelephoneRequestData instance = new TelephoneRequestData();
    /***留守番電話の有効/無効 を取得する*/
    public JSONObject mVmToneGet;
    /***留守番電話の有効/無効 を設定する*/
    public JSONObject mVmToneSet;
    
    /***指定リストの着信拒否一括取得*/
    public JSONObject mCallBlockGet;
    /***全リストの着信拒否一括取得*/
    public JSONObject mCallBlockSet;
    
    /***単体リスト登録/編集*/
    public JSONObject mCallBlockSingleGet;
    /***単体リスト検索*/
    public JSONObject mCallBlockSingleSet;
    /***単体リスト削除*/
    public JSONObject mCallBlockSingleDel;
    /***範囲リスト登録/編集*/
    public JSONObject mCallBlockRangeGet;
    /***範囲リスト取得*/
    public JSONObject mCallBlockRangeSet;
    /***範囲リスト削除*/
    public JSONObject mCallBlockRangeDel;
    
    /***電話番号設定を取得する*/
    public JSONObject mTelSetLineGet;
    
    /***電話番号設定を設定する*/
    public JSONObject mTelSetLineSet;
    
    /** 固定内らんタイマーを取得する */
    public JSONObject mFirstRingGet;
    
    /** 固定内らんタイマーを設定する */
    public JSONObject mFirstRingSet;
    
    /** 市外局番(必須項目)を取得する */
    public JSONObject mAreaCodeGet;
    
    /** 市外局番(必須項目)を設定する */
    public JSONObject mAreaCodeSet;
    
    /** AOH設定を取得する */
    public JSONObject mAohGet;
    
    /** AOH設定を設定する */
    public JSONObject mAohSet;
    
    /** 子機端末のPIN取得 */
    public JSONObject mBaseUnitPinGet;
    
	/** 子機登録時のPIN設定 */
	public JSONObject mBaseUnitPinSet;
	
	/** 電話番号区分を取得する */
    public JSONObject mTelephoneNoSettingGet;
    
    /** 電話番号区分を設定する */
    public JSONObject mTelephoneNoSettingSet;
    
    /***国設定の一括取得*/
    public JSONObject mCountryGet;
    
    /***国設定の一括設定（保存）*/
    public JSONObject mCountrySet;
    
    /***親機設定の一括取得*/
    public JSONObject mSettingsGet;
    
    /***親機設定の一括設定（保存）*/
    public JSONObject mSettingsSet;
    
    /***留守番電話の応答メッセージ記録可否の取得*/
    public JSONObject mAnswerOnOffAnsweringDeviceGet;
    
    /***留守番電話の応答メッセージ記録 可/否の設定*/
    public JSONObject mAnswerOnOffAnsweringDeviceSet;
    
    /***発信規制の取得*/
    public JSONObject mOutgoingCallGet;
	
    /***発信規制 可/否の設定*/
    public JSONObject mOutgoingCallSet;
    
    /** 子機ビープの取得 */
	public JSONObject mBaseUnitBeepGet;
	
  	/*
  	子機ビープの設定
  	*/
  	public JSONObject mBaseUnitBeepSet;
		
    
    /**
     * Constructor.
     */
    public TelephoneRequestData() {
        // Every field starts as an empty JSONObject, so callers can put keys into any of them
        // without a null check.
        mVmToneGet = new JSONObject();
        mVmToneSet = new JSONObject();
        
        mCallBlockGet = new JSONObject();
        mCallBlockSet = new JSONObject();
        
        mCallBlockSingleGet = new JSONObject();
        mCallBlockSingleSet = new JSONObject();
        mCallBlockSingleDel = new JSONObject();
        mCallBlockRangeGet = new JSONObject();
        mCallBlockRangeSet = new JSONObject();
        mCallBlockRangeDel = new JSONObject();
        mTelSetLineGet = new JSONObject();
        mTelSetLineSet = new JSONObject();
        mTelephoneNoSettingGet = new JSONObject();
        mTelephoneNoSettingSet = new JSONObject();
        mFirstRingGet = new JSONObject();
        mFirstRingSet = new JSONObject();
        mAreaCodeGet = new JSONObject();
        mAreaCodeSet = new JSONObject();
        mAohGet = new JSONObject();
        mAohSet = new JSONObject();
        mBaseUnitPinGet = new JSONObject();
        mBaseUnitPinSet = new JSONObject();
        mCountryGet = new JSONObject();
        mCountrySet = new JSONObject();
        mSettingsGet = new JSONObject();
        mSettingsSet = new JSONObject();
        mAnswerOnOffAnsweringDeviceGet = new JSONObject();
        mAnswerOnOffAnsweringDeviceSet = new JSONObject();
        mOutgoingCallGet = new JSONObject();
        mOutgoingCallSet = new JSONObject();
        mBaseUnitBeepGet = new JSONObject();
        mBaseUnitBeepSet = new JSONObject();
        
    }

    /**
     * Instance method.
     * 
     * @return Instance of the Class <br>
     */
    public static TelephoneRequestData getInstance() {
        // This branch builds an instance only when the field is null; because of the eager
        // initialiser above, a call normally finds the existing object and returns it.
        if (instance == null) {
            instance = new TelephoneRequestData();
        }
        return instance;
    }

    /**
     * データのクリア
     */
    void allDataClear() {
    	 // Assigns the same set of fresh objects as the constructor, so afterwards the shared
    	 // instance looks newly built; package access means only code in this package can call it.
    	 mVmToneGet = new JSONObject();
         mVmToneSet = new JSONObject();
         
         mCallBlockGet = new JSONObject();
         mCallBlockSet = new JSONObject();
         
         mCallBlockSingleGet = new JSONObject();
         mCallBlockSingleSet = new JSONObject();
         mCallBlockSingleDel = new JSONObject();
         mCallBlockRangeGet = new JSONObject();
         mCallBlockRangeSet = new JSONObject();
         mCallBlockRangeDel = new JSONObject();
         mTelSetLineGet = new JSONObject();
         mTelSetLineSet = new JSONObject();
         mTelephoneNoSettingGet = new JSONObject();
         mTelephoneNoSettingSet = new JSONObject();
         mFirstRingGet = new JSONObject();
         mFirstRingSet = new JSONObject();
         mAreaCodeGet = new JSONObject();
         mAreaCodeSet = new JSONObject();
         mAohGet = new JSONObject();
         mAohSet = new JSONObject();
         mBaseUnitPinGet = new JSONObject();
         mBaseUnitPinSet = new JSONObject();
         mCountryGet = new JSONObject();
         mCountrySet = new JSONObject();
         mSettingsGet = new JSONObject();
         mSettingsSet = new JSONObject();
         // The two AnswerOnOffAnsweringDevice messages are reset by this method too. Their own
         // DataClear methods also reset them.
         mAnswerOnOffAnsweringDeviceGet = new JSONObject();
         mAnswerOnOffAnsweringDeviceSet = new JSONObject();
         mOutgoingCallGet = new JSONObject();
         mOutgoingCallSet = new JSONObject();
         mBaseUnitBeepGet = new JSONObject();
         mBaseUnitBeepSet = new JSONObject();
         
    }    

	 /** 
	  * 留守番電話の有効/無効 を取得する要求電文のクリア
	  */
    public void DataClearVmToneGet(){
    	// Public here, while the matching DataClearVmToneGet in the response class has package
    	// access.
    	mVmToneGet = new JSONObject();
    }
	 
	/** 
	 * 留守番電話の有効/無効 を設定する要求電文のクリア
	 */
   void DataClearVmToneSet(){
    	// Package access, unlike the Get clear above, so code outside this package resets the
    	// VmTone set body only by assigning the public field.
    	mVmToneSet = new JSONObject();
    }
     
	/** 
	 * 指定リストの着信拒否一括取得する要求電文のクリア
	 */
    public void DataClearCallBlockGet(){
    	// Public, but the matching CallBlock set clear below has package access.
    	mCallBlockGet = new JSONObject();
    }

	/** 
	 * 全リストの着信拒否一括登録・編集する要求電文のクリア
	 */
   void DataClearCallBlockSet(){
    	mCallBlockSet = new JSONObject();
    }
    
	/** 
	 * 単体リスト登録・編集する要求電文のクリア
	 */
    public void DataClearCallBlockSingleGet(){
    	// The three single-list clears are all public, so any package can reset the get, set and
    	// delete bodies one at a time.
    	mCallBlockSingleGet = new JSONObject();
    }
    
	/** 
	 * 単体リスト検索する要求電文のクリア
	 */
    public void DataClearCallBlockSingleSet(){
    	mCallBlockSingleSet = new JSONObject();
    }
    
	/** 
	 * 単体リスト削除する要求電文のクリア
	 */
    public void DataClearCallBlockSingleDel(){
    	mCallBlockSingleDel = new JSONObject();
    }
    
	/** 
	 * 範囲リスト登録・編集する要求電文のクリア
	 */
   void DataClearCallBlockRangeGet(){
    	// Package access, while the other range-list clears, set and delete, are public.
    	mCallBlockRangeGet = new JSONObject();
    }
    
	/** 
	 * 範囲リスト取得する要求電文のクリア
	 */
    public void DataClearCallBlockRangeSet(){
    	mCallBlockRangeSet = new JSONObject();
    }
    
	/** 
	 * 範囲リスト削除する要求電文のクリア
	 */
    public void DataClearCallBlockRangeDel(){    
    	// Resets only the delete body; the range get and set bodies keep their keys.
    	mCallBlockRangeDel = new JSONObject();
    }
	/** 
	 * 電話番号設定取得する要求電文のクリア
	 */    
    public void DataClearTelSetLineGet(){
    	// The TelSetLine and TelephoneNoSetting clears are all public here, so any package can
    	// reset these four bodies separately.
    	mTelSetLineGet = new JSONObject();
    }
	/** 
	 * 電話番号設定を設定する要求電文のクリア
	 */
    public void DataClearTelSetLineSet(){
    	mTelSetLineSet = new JSONObject();
    }    
    
	/** 
	 * 電話番号区分取得する要求電文のクリア
	 */    
    public void DataClearTelephoneNoSettingGet(){
    	mTelephoneNoSettingGet = new JSONObject();
    }
	/** 
	 * 電話番号区分を設定する要求電文のクリア
	 */
    public void DataClearTelephoneNoSettingSet(){
    	mTelephoneNoSettingSet = new JSONObject();
    }
    
	 /** 
	  * 固定内ランタイマーを取得する要求電文のクリア
	  */
    void DataClearFirstRingGet(){
    	// Both FirstRing clears have package access, so outside this package the FirstRing bodies
    	// are reset only through the public fields.
    	mFirstRingGet = new JSONObject();
    }
    
	/** 
	 * 固定内ランタイマーを設定する要求電文のクリア
	 */
    void DataClearFirstRingSet(){
    	mFirstRingSet = new JSONObject();
    }
    
	 /** 
	  * 市外局番(必須項目)を取得する要求電文のクリア
	  */
    public void DataClearAreaCodeGet(){
    	// The AreaCode and AOH clears are all public and each resets only its own field.
    	mAreaCodeGet = new JSONObject();
    }
    
	/** 
	 * 市外局番(必須項目)を設定する要求電文のクリア
	 */
    public void DataClearAreaCodeSet(){
    	mAreaCodeSet = new JSONObject();
    }
    
	 /** 
	  * AOH設定を取得する要求電文のクリア
	  */
    public void DataClearAohGet(){
    	mAohGet = new JSONObject();
    }
    
	/** 
	 * AOH設定を設定する要求電文のクリア
	 */
    public void DataClearAohSet(){
    	mAohSet = new JSONObject();
    }
    
	 /** 
	  * 子機端末のPINを取得する要求電文のクリア
	  */
    void DataClearBaseUnitPinGet(){
    	// Package access for the PIN get clear, while the PIN set clear below is public.
    	mBaseUnitPinGet = new JSONObject();
    }
    
	/** 
	 * 子機端末のPINを設定する要求電文のクリア
	 */
    public void DataClearBaseUnitPinSet(){
    	mBaseUnitPinSet = new JSONObject();
    }
    
	 /** 
	  * 国設定を取得する要求電文のクリア
	  */
    public void DataClearCountryGet(){
    	// The Country and Settings clears are public; each replaces only its own body and leaves
    	// its paired get or set field as it was.
    	mCountryGet = new JSONObject();
    }
    
	/** 
	 * 国設定を設定する要求電文のクリア
	 */
    public void DataClearCountrySet(){
    	mCountrySet = new JSONObject();
    }
    
	 /** 
	  * 親機設定を取得する要求電文のクリア
	  */
    public void DataClearSettingsGet(){
    	mSettingsGet = new JSONObject();
    }
    
	/** 
	 * 親機設定を設定する要求電文のクリア
	 */
    public void DataClearSettingsSet(){
    	mSettingsSet = new JSONObject();
    }
    
	 /** 
	  * 応答メッセージ記録可否の取得する要求電文のクリア
	  */
    public void DataClearAnswerOnOffAnsweringDeviceGet(){
    	// Resets only the get body; the set body needs its own call below.
    	mAnswerOnOffAnsweringDeviceGet = new JSONObject();
    }
    
	/** 
	 * 応答メッセージ記録可否の設定する要求電文のクリア
	 */
    public void DataClearAnswerOnOffAnsweringDeviceSet(){
    	mAnswerOnOffAnsweringDeviceSet = new JSONObject();
    }
	
	 /** 
	  * 発信規制の取得する要求電文のクリア
	  */
    public void DataClearOutgoingCallGet(){
    	// Public like its OutgoingCall set counterpart; the two are reset independently.
    	mOutgoingCallGet = new JSONObject();
    }
    
	/** 
	 * 発信規制の設定する要求電文のクリア
	 */
    public void DataClearOutgoingCallSet(){
    	mOutgoingCallSet = new JSONObject();
    }
    
	/** 
	* 子機ビープの取得のクリア
	* 
	*/
    public void DataClearBaseUnitBeepGet(){
    	mBaseUnitBeepGet = new JSONObject();
    }
    
	/** 
	 * 子機ビープの設定のクリア
	 */
   public void DataClearBaseUnitBeepSet(){
   	// Like every per-field clear in this class, it replaces only its own field and leaves all
   	// others intact.
   	mBaseUnitBeepSet = new JSONObject();
   } 
}
