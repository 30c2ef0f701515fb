/*
 * Dispatches broadcast intents to listeners that are registered by action in a static list shared
 * by all receiver instances. On a matching intent it may launch BrankActivity as a new task and
 * then starts the system through Factory. A worker thread then waits until ViewManager reports an
 * activity, and posts the listener's sendNotify through a Handler. Listeners must be registered
 * through addListener before the broadcast arrives, or the intent is dropped.
 */
package com.zennolor.psn.android.hmdect.notify;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.zennolor.psn.android.hmdect.Factory;
import com.zennolor.psn.android.hmdect.security.notification.SecurityNotification;
import com.zennolor.psn.android.hmdect.view.activity.BrankActivity;
import com.zennolor.psn.android.hmdect.view.manager.ViewManager;

import java.util.ArrayList;
import java.util.List;

public class NotificationReceiver extends BroadcastReceiver {

	/*********************************************************************************************************
	 * Method : onReceive
	 * Description :
	 *********************************************************************************************************/
	@Override
	public void onReceive(final Context context, final Intent intent) {

		// actionName is dereferenced directly in the loop, so an intent with no action throws
		// there instead of being ignored.
		final String actionName = intent.getAction();
		// Write log
		Log.d(TAG, "onReceive() Intent:" + "action=" + actionName + " flag=" + Integer.toHexString(intent.getFlags()));
		// Checking the ContentResolver
		if (context.getContentResolver() == null) {
			// Returns quietly when no ContentResolver is available, and no listener is notified.
			return;
		}
		for (NotificationReceiverBase listener : listenerList) {
			// Only the first registered entry with a matching action is handled, because the
			// return below ends the loop.
			if (actionName.equals(listener.actionName)) {
				try {
					boolean isForeGround = SecurityNotification.getInstance().checkRunningAppProcess();
					// The activity is deleted in the foreground when Check in the background.
					if (!isForeGround || !(ViewManager.getInstance().isDestroy())) {
						// The blank activity starts in every case except when the app is in the
						// foreground and ViewManager reports it destroyed. FLAG_ACTIVITY_NEW_TASK
						// is needed because the receiver's Context is not an activity.
						Intent bIntent = new Intent(context, BrankActivity.class);
						bIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(bIntent);
					}
					Factory.startSystem(context, intent);
					// The polling runs off the receiving thread so that onReceive can return. It
					// checks every 100 ms until an activity exists, and an interrupted sleep just
					// resumes the loop.
					new Thread(new Runnable() {
						@Override
						public void run() {
							// Activity's confirm
							while (!ViewManager.getInstance().isActivityExist()) {
								try {
									Log.d(TAG, "wait for Activity start");
									Thread.sleep(100);
								} catch (Exception e) {
									continue;
								}
							}
							Log.d(TAG, "Activity is running");
							// mHandler was created together with the receiver, so the listener is
							// called on that Handler's thread. An entry whose listener is null is
							// skipped silently.
							mHandler.post(new Runnable() {
								// Processing of moves to the UI thread
								@Override
								public void run() {
									if (listener.listener != null) {
										listener.listener.sendNotify(intent);
										Log.d(TAG, "sendNotify");
									}
								}
							});
						}
					}).start();
				} catch (Exception e) {
					// Any exception from the foreground check, the activity start or the Factory
					// call is only logged, and the method still returns.
					Log.e(TAG, "Exception", e);
				}
				return;
			}
		}
	}

	/*********************************************************************************************************
	 * Method : addListener
	 * Description :
	 *********************************************************************************************************/
	public static void addListener(String actionName, IF_NotifyListener listner) {
		Log.d(TAG, "addListener() intentAction=" + actionName);
		// Entries are appended without checking for an existing action, so the same action can be
		// registered more than once.
		NotificationReceiverBase base = new NotificationReceiverBase(actionName, listner);
		listenerList.add(base);
	}

	/*********************************************************************************************************
	 * Method : removeListener
	 * Description :
	 *********************************************************************************************************/
	public static void removeListener(String actionName) {
		Log.d(TAG, "removeListener() intentAction=" + actionName);
		for (NotificationReceiverBase base : listenerList) {
			if (actionName.equals(base.actionName)) {
				// The break right after remove is required, because continuing the for-each over
				// the modified ArrayList would throw ConcurrentModificationException. Each call
				// removes only the first matching entry.
				listenerList.remove(base);
				Log.d(TAG, "removeListener() remove success");
				break;
			}
		}
	}

	// Basic Information Class
	private static class NotificationReceiverBase {
		NotificationReceiverBase(String actionName, IF_NotifyListener listner) {
			Log.d("NotificationReceiverBase", "NotificationReceiverBase() add NotifyListener" + " intentAction="
					+ actionName);
			this.actionName = actionName;
			this.listener = listner;
		}

		String actionName;
		IF_NotifyListener listener;
	}

	/*********************************************************************************************************
	 * Variable Members & Constant
	 *********************************************************************************************************/
	private static final String TAG = "NotificationReceiver";
	/**
	 * The list is static and shared, so registrations survive the fresh receiver instance the
	 * system may create for each broadcast.
	 */
	public static List<NotificationReceiverBase> listenerList = new ArrayList<NotificationReceiverBase>();
	// Handler
	private Handler mHandler;

	/*********************************************************************************************************
	 * Initialize Variable
	 *********************************************************************************************************/
	{
		// new Handler() binds to the Looper of the thread that constructs this receiver.
		mHandler = new Handler();
	}
}
