/*
 * Starts the application. createSystem builds the model, view and security singletons, wires the
 * security controller between them and settles the initial-setup state. startSystem launches the
 * stored or default activity when none exists, and startReceiver registers the headset broadcast
 * receiver. The static queries just forward to the ViewManager singleton.
 */
package com.zennolor.psn.android.hmdect;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.zennolor.psn.android.hmdect.model.ModelInterface;
import com.zennolor.psn.android.hmdect.model.ifandroid.HeadsetStateReceiver;
import com.zennolor.psn.android.hmdect.model.ifmiddle.CallInterface;
import com.zennolor.psn.android.hmdect.security.controller.manager.SecurityControlManager;
import com.zennolor.psn.android.hmdect.security.model.SecurityModelInterface;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;
import com.zennolor.psn.android.hmdect.view.manager.ViewManager;

/**
 * 起動処理クラス.<br>
 */
public class Factory {

	/**
	 * システムを初期化.<br>
	 * 
	 */
	public static void createSystem(){
		
		// Model側シングルトン生成
		ModelInterface modelinc = ModelInterface.getInstance();
		CallInterface callmodelinc = modelinc.getCallInterface();
		
		// View側シングルトンを生成
		ViewManager viewmanager = ViewManager.getInstance();
		
		// SecurityModel側シングルトンを生成
		SecurityModelInterface securitymodel = SecurityModelInterface.getInstance();
		// This one SecurityControlManager instance is then registered as listener on the view
		// manager, the call model, the model's other events and the security model, so events from
		// every side reach it.
		SecurityControlManager securityeventman = SecurityControlManager.getInstance();
		
		// Controlに渡し、設定
		viewmanager.addListener( securityeventman ); // Controller->View
		callmodelinc.addCallEventListener( securityeventman ); // Model->Controller
		modelinc.addOtherEventListener( securityeventman ); // Model->Controller
		securitymodel.setSecurityOtherEventListener( securityeventman );	

		// 自端末のMACアドレスを作成する
		modelinc.createOwnMacAddress();
		//Initial状態チェック
		if(!modelinc.isInitial()){
			// A non-initial system with no base info and no registered hdcam falls back to the
			// initial state; with bases present but no user-selected base (0), a preferred base is
			// chosen automatically.
			if(modelinc.getBaseInfoCount(true) == 0 && !securitymodel.isRegisteredHdcamExists()){
				modelinc.setInitial(true);
			}else if(modelinc.getBaseInfoCount(true) > 0 && securitymodel.getUserSelectedBaseNumberWrapper() == 0){
				securitymodel.setAutoPreferredUserSelectedBaseNumber();
			}
		}else{
			// An initial system leaves that state as soon as any base info or any registered hdcam
			// exists.
			if(modelinc.getBaseInfoCount(true) > 0 || securitymodel.isRegisteredHdcamExists()){
				modelinc.setInitial(false);
			}
		}
		//登録処理を開始していない場合
		if(!securitymodel.isStartToRegister()){
			// Only when registration has not started: in the initial state, unless the base search
			// screen is showing, all base info is cleared and the INITIAL screen event is sent.
			if(modelinc.isInitial() && viewmanager.getView() != VIEW_KEY.BASE_SEARCH) {
				//初期状態 & 親機検索以外の画面
				modelinc.clearAllBaseInfo();
				securitymodel.initDataBaseSecurityBaseInfo();
				securityeventman.uiEventSend( VIEW_ITEM.INITIAL );
			}else{
				//基本ソフトが暗証番号入力画面を表示中である場合と本体が暗証番号を入力中である場合、暗証番号入力画面を表示する
				int inputPassword = securitymodel.getInitialSettingState();
				int hdcamInputPw = securitymodel.getHdcamInitialSettingState();
				// Otherwise a setting state of 1 on either the app or the hdcam side also sends
				// INITIAL, to show the password entry screen.
				if(1 == inputPassword || 1 == hdcamInputPw){
					securityeventman.uiEventSend( VIEW_ITEM.INITIAL );
				}
			}
		}
		return;
	}

	/**
	 * UI起動.<br>
	 * 
	 */
	public static void startSystem(Context context, Intent intent){
		
		// View側シングルトンを取得
		if(!ViewManager.getInstance().isActivityExist()) {
			Class<?> actclass = ViewManager.getInstance().getActivity();
			if(actclass == null)
			{
				actclass = com.zennolor.psn.android.hmdect.view.activity.StartActivity.class;
			}
			Log.d("Factory", "startSystem:" + actclass.getClass());
			intent.setClass(context, actclass);
			
			// setFlags replaces any flags already on the intent; FLAG_ACTIVITY_NEW_TASK is
			// required to start an activity from a context that is not an Activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
		return;
	}
	
	/**
	 * Receiver起動.<br>
	 *
	 */
	public static void startReceiver(Context context){
		// Receiverを登録する（インスタンスは自身が保持）
		context.registerReceiver(HeadsetStateReceiver.getInstance(), HeadsetStateReceiver.getIntentFilter());
	}
	
	/**
	 * UI起動状態を返す.<br>
	 *
	 * @return 起動状態
	 */
	public static boolean isStartSystem(){
		return ViewManager.getInstance().isStartActivity();
	}
	/**
	 * 処理中か否かを返す.<br>
	 * @return true:処理中<br>
	 *         false:処理中でない
	 */
	public static boolean isStartProcessing(){
		return ViewManager.getInstance().isStartProcessingActivity();
	}
}
