/*
 * Handles broadcast security notifications that carry a DeviceActionInfoData in the "NotifyData"
 * extra and stores that payload in the security model. It then uses the notification's base index,
 * the current security state and view, and whether the app is in the foreground to switch base,
 * rewrite the intent to another action, or drop it. Any notification not dropped goes to
 * callListener, which picks the entry in the static listenerList whose action matches the
 * broadcast's original action. Delivery may launch BrankActivity, calls Factory.startSystem, then
 * waits on a background thread until an Activity exists and posts sendNotify through mHandler.
 */
package com.zennolor.psn.android.hmdect.security.notification;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.zennolor.psn.android.hmdect.Factory;
import com.zennolor.psn.android.hmdect.datamanager.utility.DataManager;
import com.zennolor.psn.android.hmdect.model.ModelInterface;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.controller.manager.SecurityControlManager;
import com.zennolor.psn.android.hmdect.security.controller.state.SECURITY_STATE_KEY;
import com.zennolor.psn.android.hmdect.security.controller.state.SecurityBaseController;
import com.zennolor.psn.android.hmdect.security.database.SecurityDeviceActionInfoUtility;
import com.zennolor.psn.android.hmdect.security.model.DeviceActionInfoData;
import com.zennolor.psn.android.hmdect.security.model.SecurityModelInterface;
import com.zennolor.psn.android.hmdect.view.activity.BrankActivity;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;
import com.zennolor.psn.android.hmdect.view.manager.ViewManager;

import java.util.ArrayList;
import java.util.List;

public class SecurityNotificationReceiver extends BroadcastReceiver {
    
	/**
	 * Built with the no-argument constructor, so it is bound to the looper of the thread that
	 * constructs the receiver; the polling thread in callListener posts sendNotify through it so
	 * listeners do not run on that polling thread.
	 */
	private Handler mHandler = new Handler(); 
	
	/**
	 * Static, so registrations made through addListener are seen by every receiver instance;
	 * entries are searched in registration order.
	 */
	public static List<SecurityNotificationReceiverBase> listenerList = new ArrayList<SecurityNotificationReceiverBase>();
	private SecurityNotification mSecurityNotification = SecurityNotification.getInstance();
	private SecurityModelInterface mSecurityModelInterface = SecurityModelInterface.getInstance();
	private ViewManager mViewManager = ViewManager.getInstance();
	
    @Override
    public void onReceive(Context context, Intent intent) {
    	
        String action = intent.getAction();
        
        HmdectLog.d("onReceive() Intent:action=" + action
                + " flag=" + Integer.toHexString(intent.getFlags()));
        
        ContentResolver contentResolver = context.getContentResolver();

        // A broadcast with no DeviceActionInfoData under "NotifyData" changes no state and reaches
        // no listener.
        if (null != contentResolver) {
		    DeviceActionInfoData info = null;
		    if(null != intent.getSerializableExtra("NotifyData") ) {
		    	info = (DeviceActionInfoData)intent.getSerializableExtra("NotifyData");
		    }
		    
		    if(info != null) {

		    	// The original action and payload are recorded before any routing, so they stay
		    	// available even when the intent handed to the listener is replaced below.
		    	mSecurityModelInterface.setNotifyListener(intent.getAction());
			    mSecurityModelInterface.setNotifyDataForListener(info);
			    
			    SecurityControlManager mSecurityControlManager = SecurityControlManager.getInstance();
	    		SecurityBaseController securityCurrent = mSecurityControlManager.getSecurityCurrentState();
	    		SECURITY_STATE_KEY currentState = securityCurrent.getState();
	    		VIEW_KEY currentView = mViewManager.getView();
	    		HmdectLog.d("[onReceive] SECURITY_STATE_KEY : " + currentState + ", VIEW_KEY : " + currentView);
	    		
		    	/* Home画面判定（Notification からの処理を行なっていい状態か？を判断） */
	    		boolean isDispHome = false;
	    		// Here only the HOME state showing START_HOME or HOME_ARM_MODE_SETTING counts as
	    		// the home screen; the HDCAM camera list screen is accepted further down.
	    		if(currentState == SECURITY_STATE_KEY.HOME 
	    		&& ((currentView == VIEW_KEY.START_HOME) 
	    		 || (currentView == VIEW_KEY.HOME_ARM_MODE_SETTING))) {
	    			// フラグをtrue変更
	    			isDispHome = true;
	    		}
	    		
	    		/* アプリが前面か後ろか判断 */
	    		boolean isForeGround = mSecurityNotification.checkRunningAppProcess();
	    		
			    int currentBaseNumber = mSecurityModelInterface.getUserSelectedBaseNumberWrapper();
			    int nextBaseNuber = info.getBaseIndex();
			    // HDCAM notifications never take the base-switch path, even when their base index
			    // differs from the selected base.
			    boolean isHdcam = info.isHdcam();
			    
			    /* Home画面切り替え（異なるベースからのNotificationか否か判断） */
			    if( !isHdcam && (currentBaseNumber != nextBaseNuber)) {
			    	// 切り替える（別ベースの場合）
	    			boolean isRegisteredHub = false;
	    			DataManager.Settings.BaseInfo.BaseInfoData baseInfo = ModelInterface.getInstance().getBaseInfo(nextBaseNuber);
	    			// The target base counts as registered only when its base info has a non-empty
	    			// MAC address; if not, the intent still becomes the home action and the notify
	    			// flags are set, but neither the base switch nor the reset runs.
	    			if(baseInfo != null && baseInfo.mMacAddress != null && baseInfo.mMacAddress.length() > 0 ){ // MAC ADDRESS で判断
	    				isRegisteredHub = true;
	    			}
	    			
	    			intent = new Intent(IF_SecurityNotifyListener.NOTIFY_HOME_INTENT_ACTION);
	    			mSecurityModelInterface.setIsFromNotify(true);
	    			mSecurityModelInterface.setIsNotifyScreenOffDuring(false);
		    		if(isRegisteredHub) {
		    			ViewManager viewManager = ViewManager.getInstance();
						
		    			// In the foreground on the home screen the switch is driven like a user
		    			// choice: progress dialog, target base id, then a simulated
		    			// SELECT_BASE_ITEM key press; in any other case the view state machine is
		    			// reset and executed with 4.
		    			if(isForeGround && isDispHome){
			    			viewManager.showProgressDialog();
			    			viewManager.setSelectBaseId(nextBaseNuber);
			    			viewManager.softKeyPress(VIEW_ITEM.SELECT_BASE_ITEM);
		    			}else{
		    				viewManager.setResetStateMachine();
			    			viewManager.getResetStateMachine().execute(4);
		    			}
		    		}
			    	
			    }else{
			    	
			    	// HDCAM or CTT のリスト画面判定
	    			if (isHdcam && (currentState == SECURITY_STATE_KEY.CAMERA_LIST)
    				&&((currentView == VIEW_KEY.START_CAMERA_SELECT_HOME) || (currentView == VIEW_KEY.CAMERA_SELECT))
    				) {
	    						// フラグをtrue変更
	    						isDispHome = true;
	    			}
	    			
	    			if(isForeGround) {
					    
					    // A foreground notification arriving on any screen other than home or the
					    // HDCAM camera list ends here, without reaching callListener.
					    if(!isDispHome){
					    	// Home画面以外 の場合
					    	return ;
					    }
					    
					    String intentAction = intent.getAction();
					    
					    if (intentAction.equals(IF_SecurityNotifyListener.NOTIFY_CAMERA_INTENT_ACTION)){

							int multipleNotifyValue = 0;
							// When checkStateCameraRec accepts the state and this base's camera
							// MULTIPLE_NOTIFY value is 1, the listener gets the camera list
							// action; otherwise the camera action is kept, the view is set to
							// HOME_CAMERA_LIST_GETINFO and the device number is stored.
							multipleNotifyValue = SecurityDeviceActionInfoUtility.getInt(contentResolver, info.getBaseIndex(), "camera","MULTIPLE_NOTIFY");
							if(mSecurityNotification.checkStateCameraRec(info.getState()) && multipleNotifyValue == 1){
								intent = new Intent(IF_SecurityNotifyListener.NOTIFY_CAMERA_LIST_INTENT_ACTION);
							}else{
								mViewManager.setView(VIEW_KEY.HOME_CAMERA_LIST_GETINFO);
								mSecurityModelInterface.setCameraDeviceNo(info.getDeviceNo());
							}
						    
					    } else if(intentAction.equals(IF_SecurityNotifyListener.NOTIFY_HDCAM_INTENT_ACTION)){
					    	mSecurityModelInterface.setIsFromNotify(true);
					    }
						
					}else{
					    // In the background the intent becomes the home action unless the
					    // notification keeps its own action: every HDCAM one, a sensor one in
					    // state 29, or a camera one keyed "camera" in state -7 or 7 through 11.
					    // Example: camera state 8 keeps NOTIFY_CAMERA_INTENT_ACTION, while state
					    // 12 becomes NOTIFY_HOME_INTENT_ACTION.
					    boolean isHomeStart = true;
					    
					    // HDCAM の場合は先頭まで戻れない
					    if(intent.getAction().equals(IF_SecurityNotifyListener.NOTIFY_HDCAM_INTENT_ACTION)){
					    	isHomeStart = false;
					    }else{
					    	if(intent.getAction().equals(IF_SecurityNotifyListener.NOTIFY_SENSOR_INTENT_ACTION)){
							    if(info != null){
								    switch(info.getState()) {
										case 29 : isHomeStart = false; break; // 先頭に戻らない
								    }
								}
					    	
						    }else if(intent.getAction().equals(IF_SecurityNotifyListener.NOTIFY_CAMERA_INTENT_ACTION)){
							    // これらの状態では先頭に戻らない
							    if (info.getKey().equals("camera")) {
							    	switch(info.getState()) {
										case -7 :
										case 7 :
										case 8 :
										case 9 :
										case 10:
										case 11:
											isHomeStart = false;
											break;
										default:
											break;
									}
							    }
						    }
						}
						
					    
					    if(isHomeStart){
					    	intent = new Intent(IF_SecurityNotifyListener.NOTIFY_HOME_INTENT_ACTION);
					    }
					    

					    
					    // The from-notify flags are set here only when the home or HDCAM list
					    // screen was showing; otherwise they keep whatever values they had.
					    if(isDispHome){

					    	mSecurityModelInterface.setIsFromNotify(true);
					    	mSecurityModelInterface.setIsNotifyScreenOffDuring(false);
					    	
					    }				    
					    
					    
					}
    				
    			}

			    
			    // The listener is chosen by the action read at the start of onReceive, while the
			    // intent passed on is the possibly rewritten one.
			    callListener(context, intent, action, isForeGround); 
		    }
        } 
        
    }

    private void callListener(Context context, Intent intent ,String action, boolean isForeGround){

    	// Only the first listener whose action matches is used; later entries registered for the
    	// same action never receive the notification.
    	for(SecurityNotificationReceiverBase listener : listenerList) {
			if(action.equals(listener.actionName)) {
				try {
					// BrankActivity is skipped only when the app is in the foreground and
					// ViewManager reports it destroyed; FLAG_ACTIVITY_NEW_TASK is needed because
					// the receiver's context is not an Activity.
					if(!isForeGround || !ViewManager.getInstance().isDestroy()) {
	    				Intent i = new Intent(context, BrankActivity.class);
						i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(i);
				    }
					
					Factory.startSystem(context, intent);
					
					// Wait until the Activity exists, then deliver the notification on the main thread
					new Thread(new Runnable() {
						@Override
						public void run() {
							// Polls every 100 ms with no upper bound on the wait; an exception
							// from sleep is only printed and the loop keeps checking.
							while(ViewManager.getInstance().isActivityExist() == false) {
								try {
									HmdectLog.d("wait for Activity start");
									Thread.sleep(100);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							HmdectLog.d("Activity is running");
							mHandler.post(new Runnable() {
								@Override
								public void run() {
									// An entry registered with a null callback still triggers the
									// activity launch and startSystem above, but no sendNotify.
									if(listener.listener != null) {
										listener.listener.sendNotify(intent);
										HmdectLog.d("sendNotify");
									}
								}
								
							});
						}
					}).start();
				} catch (Exception e) {
					// Only exceptions thrown while launching the activity, starting the system or
					// starting the thread are logged here; those raised later inside the thread or
					// the posted runnable are not caught by this block.
					HmdectLog.e(e.getMessage());
				}
				break;
			}
		}
    }

    /**
     * Appends without checking for an existing entry, so registering the same action twice leaves
     * two entries and only the earlier one is notified.
     */
    public static void addListener(String intentAction,IF_SecurityNotifyListener notifyListener){
        HmdectLog.d("addListener() intentAction=" + intentAction);
        
        SecurityNotificationReceiverBase listener = new SecurityNotificationReceiverBase(intentAction,notifyListener);
        
        listenerList.add(listener);
      
    }
    
    public static void removeListener(String intentAction){
    	HmdectLog.d("removeListener() intentAction=" + intentAction);
    	
		// Removes only the first entry for the action; the break right after the removal keeps the
		// for-each from taking another step over a list it has just changed, which would throw
		// ConcurrentModificationException.
		for(SecurityNotificationReceiverBase listener : listenerList) {
			if(intentAction.equals(listener.actionName)) {
				listenerList.remove(listener);
				HmdectLog.d("removeListener() remove success");
				break;
			}
		}
    }
    
    /**
     * Pairs an action string with its callback; callListener and removeListener read both fields
     * directly.
     */
    private static class SecurityNotificationReceiverBase {
    	String actionName;
    	IF_SecurityNotifyListener listener;
    	SecurityNotificationReceiverBase(String intentAction,IF_SecurityNotifyListener notifyListener){
        	
            HmdectLog.d("SecurityNotificationReceiverBase() add NotifyListener intentAction=" +intentAction);
            
            actionName = intentAction;
            listener = notifyListener;
            
        }
    	
    }

}
