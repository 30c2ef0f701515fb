/*
 * Holds the JSON bodies of telephone responses, with one public JSONObject per operation, named to
 * match the request fields in TelephoneRequestData. A single instance is built when the class
 * loads and getInstance() returns it, so callers that use getInstance() share the same objects.
 * Clearing assigns a new empty JSONObject, either to one field through a DataClear method or to
 * every field through allDataClear(), so a reference taken earlier keeps the old keys. Many
 * per-field clears here have package access, and the AnswerOnOffAnsweringDevice pair has no
 * per-field clear at all.
 */
package com.zennolor.psn.android.hmdect.security.model;

import org.json.JSONObject;

/**
 * テレフォン応答パラメータ<br>
 * 
 */
public class TelephoneResponseData {

    /**
     * Built eagerly during class initialisation; the public constructor can still create separate
     * instances that do not share these fields.
     */
    private static TelephoneResponseData instance = new TelephoneResponseData();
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
    
    /** 電話番号区分を取得する */
    public JSONObject mTelephoneNoSettingGet;
    
    /** 電話番号区分を設定する */
    public JSONObject mTelephoneNoSettingSet;
    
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
	
    /***国設定の一括取得*/
    public JSONObject mCountryGet;
    
    /***国設定の一括設定（保存）*/
    public JSONObject mCountrySet;
    
	/** 子機ビープの取得 */
	public JSONObject mBaseUnitBeepGet;
	
  	/*
  	子機ビープの設定
  	*/
  	public JSONObject mBaseUnitBeepSet;
  	
  	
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
  	
	/**
	 * Constructor.
	 */
	public TelephoneResponseData() {
        // Every field starts empty; with org.json, a getX call on a missing key throws
        // JSONException, while optX returns a default, so reading before a response is stored
        // depends on which call is used.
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
        mBaseUnitBeepGet = new JSONObject();
        mBaseUnitBeepSet = new JSONObject();
        mSettingsGet = new JSONObject();
        mSettingsSet = new JSONObject();
        mAnswerOnOffAnsweringDeviceGet = new JSONObject();
        mAnswerOnOffAnsweringDeviceSet = new JSONObject();
        mOutgoingCallGet = new JSONObject();
        mOutgoingCallSet = new JSONObject();
        
	}

	/**
	 * Instance method.
	 * 
	 * @return Instance of the TelephoneResponseData Class <br>
	 */
	public static TelephoneResponseData getInstance() {
		// Creates an instance only when the field is null; with the eager initialiser above, a
		// call normally returns the existing object.
		if (instance == null) {
			instance = new TelephoneResponseData();
		}
		return instance;
	}
    
    /**
     * データのクリア
     */
    void allDataClear() {
    	 // Resets every field, including the AnswerOnOffAnsweringDevice pair, which has no
    	 // single-field clear in this class; package access limits callers to this package.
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
         mAnswerOnOffAnsweringDeviceGet = new JSONObject();
         mAnswerOnOffAnsweringDeviceSet = new JSONObject();
         mOutgoingCallGet = new JSONObject();
         mOutgoingCallSet = new JSONObject();
         mSettingsGet = new JSONObject();
         mSettingsSet = new JSONObject();
         mBaseUnitBeepGet = new JSONObject();
         mBaseUnitBeepSet = new JSONObject();
    }    

    
	 /** 
	  * 留守番電話の有効/無効 を取得する応答電文のクリア
	  */
     void DataClearVmToneGet(){
    	// Package access here, while the request class's DataClearVmToneGet is public.
    	mVmToneGet = new JSONObject();
    }
	 
	/** 
	 * 留守番電話の有効/無効 を設定する応答電文のクリア
	 */
   void DataClearVmToneSet(){
    	mVmToneSet = new JSONObject();
    }
     
	/** 
	 * 指定リストの着信拒否一括取得する応答電文のクリア
	 */
    public void DataClearCallBlockGet(){
    	// Public, unlike the CallBlock set clear below, so only the get body can be reset by name
    	// from another package.
    	mCallBlockGet = new JSONObject();
    }

	/** 
	 * 全リストの着信拒否一括登録・編集する応答電文のクリア
	 */
   void DataClearCallBlockSet(){
    	mCallBlockSet = new JSONObject();
    }
    
	/** 
	 * 単体リスト登録・編集する応答電文のクリア
	 */
    void DataClearCallBlockSingleGet(){
    	// All six single-list and range-list clears in this class have package access, so outside
    	// this package those bodies are reset only by assigning the public fields.
    	mCallBlockSingleGet = new JSONObject();
    }
    
	/** 
	 * 単体リスト検索する応答電文のクリア
	 */
    void DataClearCallBlockSingleSet(){
    	mCallBlockSingleSet = new JSONObject();
    }
    
	/** 
	 * 単体リスト削除する応答電文のクリア
	 */
    void DataClearCallBlockSingleDel(){
    	mCallBlockSingleDel = new JSONObject();
    }
    
	/** 
	 * 範囲リスト登録・編集する応答電文のクリア
	 */
    void DataClearCallBlockRangeGet(){
    	mCallBlockRangeGet = new JSONObject();
    }
    
	/** 
	 * 範囲リスト取得する応答電文のクリア
	 */
    void DataClearCallBlockRangeSet(){
    	mCallBlockRangeSet = new JSONObject();
    }
    
	/** 
	 * 範囲リスト削除する応答電文のクリア
	 */
    void DataClearCallBlockRangeDel(){
    	// Resets only the range delete body; the range get and set bodies keep their keys.
    	mCallBlockRangeDel = new JSONObject();
    }
	/** 
	 * 電話番号設定取得する応答電文のクリア
	 */    
    public void DataClearTelSetLineGet(){
    	// The get clear is public, but the TelSetLine set clear below has package access.
    	mTelSetLineGet = new JSONObject();
    }
	/** 
	 * 電話番号設定を設定する応答電文のクリア
	 */
    void DataClearTelSetLineSet(){
    	mTelSetLineSet = new JSONObject();
    }    
    
	/** 
	 * 電話番号区分取得する応答電文のクリア
	 */    
    public void DataClearTelephoneNoSettingGet(){
    	// Public, while the TelephoneNoSetting set clear below has package access.
    	mTelephoneNoSettingGet = new JSONObject();
    }
	/** 
	 * 電話番号区分を設定する応答電文のクリア
	 */
    void DataClearTelephoneNoSettingSet(){
    	mTelephoneNoSettingSet = new JSONObject();
    }
    
	 /** 
	  * 固定内ランタイマーを取得する応答電文のクリア
	  */
    void DataClearFirstRingGet(){
    	// Both FirstRing clears have package access, as they do in the request class.
    	mFirstRingGet = new JSONObject();
    }
    
	/** 
	 * 固定内ランタイマーを設定する応答電文のクリア
	 */
    void DataClearFirstRingSet(){
    	mFirstRingSet = new JSONObject();
    }
    
	 /** 
	  * 市外局番(必須項目)を取得する応答電文のクリア
	  */
    public void DataClearAreaCodeGet(){
    	// Both AreaCode clears are public.
    	mAreaCodeGet = new JSONObject();
    }
    
	/** 
	 * 市外局番(必須項目)を設定する応答電文のクリア
	 */
    public void DataClearAreaCodeSet(){
    	mAreaCodeSet = new JSONObject();
    }
    
	 /** 
	  * AOH設定を取得する応答電文のクリア
	  */
    public void DataClearAohGet(){
    	// The AOH get clear is public, but the AOH set clear below has package access.
    	mAohGet = new JSONObject();
    }
    
	/** 
	 * AOH設定を設定する応答電文のクリア
	 */
    void DataClearAohSet(){
    	mAohSet = new JSONObject();
    }
    
	 /** 
	  * 子機端末のPINを取得する応答電文のクリア
	  */
    void DataClearBaseUnitPinGet(){
    	// Package access for the PIN get clear, while the PIN set clear below is public.
    	mBaseUnitPinGet = new JSONObject();
    }
    
	/** 
	 * 子機端末のPINを設定する応答電文のクリア
	 */
    public void DataClearBaseUnitPinSet(){
    	mBaseUnitPinSet = new JSONObject();
    }

	 /** 
	  * 国設定を取得する応答電文のクリア
	  */
    public void DataClearCountryGet(){
    	// The Country get clear is public, but the Country set clear below has package access.
    	mCountryGet= new JSONObject();
    }
    
	/** 
	 * 国設定を設定する応答電文のクリア
	 */
    void DataClearCountrySet(){
    	mCountrySet= new JSONObject();
    }

	 /** 
	  * 親機設定の一括取得のクリア
	  * 
	  */
    public void DataClearSettingsGet(){
    	// The Settings get clear is public, but the Settings set clear below has package access.
    	mSettingsGet= new JSONObject();
    }
    
	/** 
	 * 親機設定の一括設定のクリア
	 */
    void DataClearSettingsSet(){
    	mSettingsSet= new JSONObject();
    }
	
	/** 
	* 子機ビープの取得のクリア
	* 
	*/
   public void DataClearBaseUnitBeepGet(){
   	// Public, while the BaseUnitBeep set clear below has package access.
   	mBaseUnitBeepGet = new JSONObject();
   }
   
	/** 
	 * 子機ビープの設定のクリア
	 */
  void DataClearBaseUnitBeepSet(){
  	mBaseUnitBeepSet = new JSONObject();
  }
	 /** 
	  * 発信規制の設定のクリア
	  */
  public void DataClearOutgoingCallSet(){
  	// The OutgoingCall clears are public, so callers in any package can reset them. Both are
  	// also covered by allDataClear().
  	mOutgoingCallSet= new JSONObject();
  }
  
	/** 
	 * 発信規制の取得のクリア
	 */
  public void DataClearOutgoingCallGet(){
  	// Each OutgoingCall clear touches only its own field, so resetting both bodies by name takes
  	// two calls.
  	mOutgoingCallGet= new JSONObject();
  }

}
