/*
 * Keeps the latest wired headset plug broadcast in one shared instance. onReceive copies the
 * broadcast's state, name and microphone extras into fields that the getters return.
 * getIntentFilter lazily builds a single filter for that action, and onReceive ignores any other
 * action.
 */
package com.zennolor.psn.android.hmdect.model.ifandroid;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

public class HeadsetStateReceiver extends BroadcastReceiver {

	private boolean isPlugged;// 接続状態が格納されます
	private String headsetType;//有線・無線の種類
	private boolean isMicrophone;//マイク有無
	private static HeadsetStateReceiver mInstance;
	private static IntentFilter mIntentFilter;
		
	private HeadsetStateReceiver() {
		isPlugged = false;
		headsetType = null;
		isMicrophone = false;
		mInstance = null;
	}
	
	/**
	 * Lazily creates the one shared receiver; later calls return the same object with its last
	 * stored state.
	 */
	public static HeadsetStateReceiver getInstance(){
		if(mInstance == null){
			mInstance =new HeadsetStateReceiver();
		}
		return mInstance;
	}
	
	public static IntentFilter getIntentFilter(){
		if (mIntentFilter == null) {
			// インテントフィルタを作成
			mIntentFilter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
		}
		return mIntentFilter;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d("HandsetStateReceiver", "onReceive start");
		if (Intent.ACTION_HEADSET_PLUG.equals(intent.getAction())) {
			// A state above zero counts as plugged; a missing extra reads as 0, unplugged.
			int state = intent.getIntExtra("state", 0);
			setPlugged(state > 0);
			// headsetType becomes null when the broadcast carries no name.
			String name = intent.getStringExtra("name");
			setHeadsetType(name);
			// Only exactly 1 counts as having a microphone; a missing extra reads as 0.
			int microphone = intent.getIntExtra("microphone", 0);
			setMicrophone(microphone == 1);		
			Log.d("HandsetStateReceiver", "onReceive state = " + state +" name = " +name+ " microphone = "+microphone);
		}
		Log.d("HandsetStateReceiver", "onReceive end");
	}

	/**
	 * 有線ヘッドホンの接続状態を返します。
	 * 
	 * @return 接続されている場合はtrue
	 */
	public boolean isPlugged() {
		return isPlugged;
	}

	/**
	 * 有線ヘッドホンの接続状態を設定します。
	 * 
	 * @param isPlugged 接続されている場合はtrue
	 */
	public void setPlugged(boolean isPlugged) {
		this.isPlugged = isPlugged;
		Log.d("HandsetStateReceiver", "Handset Plugged = "+isPlugged);
	}

	/**
	 * 有線or無線の種類を返す
	 * @return 有線or無線の種類
	 */
	public String getHeadsetType() {
		return headsetType;
	}

	/**
	 * 有線or無線の種類を設定します。
	 */
	public void setHeadsetType(String headsetType) {
		this.headsetType = headsetType;
	}

	/**
	 * マイク有無を返す
	 * @return マイクがある場合はtrue
	 */
	public boolean isMicrophone() {
		return isMicrophone;
	}

	/**
	 * マイク有無を設定します。
	 */
	public void setMicrophone(boolean isMicrophone) {
		this.isMicrophone = isMicrophone;
	}	
}
