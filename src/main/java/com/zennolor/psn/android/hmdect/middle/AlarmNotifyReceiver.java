/*
 * Handles two alarm broadcasts for registration. The expire action only takes the wake lock. The
 * long-retry action re-registers on a background thread. That path first checks Wi-Fi, cancelling
 * the long-retry timer and stopping if it is down. On the thread it checks the retry timer is
 * still on, puts the manager into long retry, and enables registration with a number taken from
 * the model or from base info. When the maximum hub count is 99 and no MAC-address search has run
 * yet, it starts that search in place of registering.
 */
package com.zennolor.psn.android.hmdect.middle;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.zennolor.psn.android.hmdect.datamanager.utility.DataManager;
import com.zennolor.psn.android.hmdect.model.ModelInterface;
import com.zennolor.psn.android.hmdect.model.ifandroid.TIMER_TYPE;
import com.zennolor.psn.android.hmdect.security.model.SecurityModelInterface;

public class AlarmNotifyReceiver extends BroadcastReceiver {
	private static final String TAG = "AlarmNotifyReceiver";
	
	public static final String NOTIFY_REGISTER_EXPIRE_INTENT_ACTION = "com.zennolor.psn.android.hmdect.middle.NOTIFY_REGISTER_EXPIRE_INTENT_ACTION";
	public static final String NOTIFY_REGISTER_LONG_RETRY_INTENT_ACTION = "com.zennolor.psn.android.hmdect.middle.NOTIFY_REGISTER_LONG_RETRY_INTENT_ACTION";
	
	public AlarmNotifyReceiver() {
		Log.d(TAG, "constractor");
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d(TAG, "onReceive start");		
		String action = intent.getAction();
		
		if(NOTIFY_REGISTER_EXPIRE_INTENT_ACTION.equals(action)) {
			try{
				// Any exception from taking the wake lock is swallowed so onReceive still
				// completes.
				HdvcmAlarm.acquireWakeLock();
			}catch(Exception e){}
		}else if(NOTIFY_REGISTER_LONG_RETRY_INTENT_ACTION.equals(action)) {
			// Without Wi-Fi the long-retry timer is cancelled rather than retried, and no wake
			// lock is taken.
			if( !ModelInterface.getInstance().isWifiConnected() ) {
				HdvcmAlarm.cancelRegisterTimer(NOTIFY_REGISTER_LONG_RETRY_INTENT_ACTION);
				return;
			}
			try{
				HdvcmAlarm.acquireWakeLock();
			}catch(Exception e){}
			// Registration work runs on its own thread so onReceive returns without waiting; the
			// wake lock is released on the early-exit and failure paths.
			Thread th = new Thread(new Runnable() {
				public void run() {
					Log.d(TAG, "Thread start");
					// The timer may have been switched off between the alarm firing and this
					// thread starting; in that case the lock is released and nothing is done.
					if( !HdvcmAlarm.getInstance().isLongRetryTimerOn() ){
						Log.w(TAG, "LongRetryTimer is off. ignore.");
						HdvcmAlarm.releaseWakeLock();
						return;
					}
					try {
						Log.d(TAG, "call enableRegister.");
						HdvcmManager.getInstance().registrationStateLongRetry();
						HdvcmAlarm.getInstance().setRegisterUpdated();
						ModelInterface mif = ModelInterface.getInstance();
							int base_max = SecurityModelInterface.getInstance().getRegisterableMaxHubCount();
							// With a count of 99 and no MAC search done yet, the search for the
							// base to connect starts and this pass ends without registering.
							if( base_max == 99 ){
								if( !mif.isExecutedSearchFromMacAddr() ){
									DataManager.Settings.BaseInfo.BaseInfoData searchBase = mif.getBaseInfo(mif.getBaseNumberToConnect());
									Log.d(TAG, "MAC search start");
									mif.startSearchBaseUnitFromMacaddress(searchBase);
									return;
								}
							}

							int RegNum = 0;
							// Integer.parseInt("0") is 0, so a non-zero connected base uses the
							// model's own number, and otherwise the extension number comes from
							// the base chosen to connect.
							if ( mif.getCurrentConnectedBaseNumber() != Integer.parseInt("0") ) {
								RegNum = mif.getOwnNumber();
							} else {
								DataManager.Settings.BaseInfo.BaseInfoData baseinfo = mif.getBaseInfo(mif.getBaseNumberToConnect());
								// Without base info there is no number to register, so the lock is
								// released and the thread ends.
								if(baseinfo == null) {
									Log.e(TAG, "could not get OwnExtensionNumber. Thread end");
									HdvcmAlarm.releaseWakeLock();
									return;
								}
								RegNum = baseinfo.mOwnExtensionNumber;
							}
							HdvcmManager.getInstance().enableRegister( Integer.toString(RegNum) );
						
						// The FWDL_START timer is stopped only after enableRegister returns
						// without throwing.
						mif.stopTimer(TIMER_TYPE.FWDL_START);
					}catch(Exception e){
						// Any failure in the steps above is logged and the wake lock released.
						Log.e(TAG, "long retry register failed.", e);
						HdvcmAlarm.releaseWakeLock();
					}
					Log.d(TAG, "Thread end");
				}
			});
			th.start();
		}
		Log.d(TAG, "onReceive end");
	}
}
