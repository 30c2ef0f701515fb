package com.zennolor.psn.android.hmdect.notify;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.RemoteViews;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.datamanager.utility.GeneralSettingsUtility;
import com.zennolor.psn.android.hmdect.model.ModelInterface;
import com.zennolor.psn.android.hmdect.model.MyApplication;
import com.zennolor.psn.android.hmdect.model.ifmiddle.CALL_STATE;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.model.SecurityModelInterface;
import com.zennolor.psn.android.hmdect.view.manager.ERROR_CODE;
import com.zennolor.psn.android.hmdect.view.manager.ViewManager;

import java.util.EnumMap;

/**
 * Singleton that posts status-bar notifications for call state, TAM messages, voice mail and
 * missed calls. The per-type state is kept in static fields.
 */
public class PhoneNotification {
	// ----------------------------------------------------------------
	// Class and Instance
	// ----------------------------------------------------------------

	/**
	 * This class holds the display information of a call state notification.
	 */
	private static class StateNotify {

		public StateNotify(int message, int icon, int icon2) {
			mMessage = message;
			mSmallIcon = icon;
			mLargeIcon = icon2;
		}

		public int getMessage() {
			return mMessage;
		}

		public int getSmallIcon() {
			return mSmallIcon;
		}

		/*********************************************************************************************************
		 * Method : getLargeIcon
		 * Description :
		 *********************************************************************************************************/
		public int getLargeIcon() {
			return mLargeIcon;
		}

		private int mMessage;
		private int mSmallIcon;
		private int mLargeIcon;
	}

	/**
	 * Return the instance to manage the notification.
	 * @return Instance.
	 */
	public static PhoneNotification getInstance() {
		if (mInstance == null) {
			// Built lazily on first use, with the application instance as its context.
			mInstance = new PhoneNotification(MyApplication.getInstance());
		}
		return mInstance;
	}

	/**
	 * This is a constructor for the call state to notify.
	 * @param context Context.
	 */
	private PhoneNotification(Context context) {
		mContext = context;
	}

	/**
	 * This is a method that display the notification of the offer.
	 * @param id notification id.
	 * @param tickerText Ticker text.
	 * @param icon Icon.
	 * @param largeIcon Large icon.
	 * @param contentTitle Message title.
	 * @param contentText Message.
	 * @param defaults Default notification options.
	 * @param autoCancel Be automatically deleted when you select the notification or not.
	 * @param intent Pending Intent.
	 */
	public void startNotification(int id, CharSequence tickerText, int icon, int largeIcon, CharSequence contentTitle,
			CharSequence contentText, int defaults, boolean autoCancel, PendingIntent intent) {
		Log.d(TAG, "startNotification() id=" + id + " tickerText=" + tickerText + " icon=" + icon + " contentTitle="
				+ contentTitle + " contentText=" + contentText + " defaults=" + defaults + " autoCancel=" + autoCancel
				+ " intent=" + intent);
		// Nothing is posted while no base unit is counted.
		if (ModelInterface.getInstance().getBaseInfoCount(true) == 0) {
			// Write Log
			Log.i(TAG, "startNotification() Cancel the notification. Base Unit = 0");
			return;
		}
		if (id == IF_NotifyListener.NOTIFY_NO_NOTIFY) {
			//Call the SecurityModelInterface
			SecurityModelInterface smi = SecurityModelInterface.getInstance();
			//Get the flag state of the connection status icon display
			final boolean isShow = smi.isConnectionStatusIconEnabled();

			// With the connection status icon turned off, a call notification using the login or
			// logout icon is removed instead of shown.
			if (!isShow && (icon == R.drawable.status_login || icon == R.drawable.status_logout)) {
				resetNotification(IF_NotifyListener.NOTIFY_NO_NOTIFY);
				return;
			}
		}
		// Zero or null arguments leave the corresponding Notification and view fields at their
		// defaults; only the rest are applied.
		Notification notification = new Notification();
		RemoteViews notificationView = new RemoteViews(mContext.getPackageName(), R.layout.notification);
		// Set default values
		if (intent != null) {
			Log.d(TAG, "startNotification() set intent");
			notification.contentIntent = intent;
		}
		if (tickerText != null) {
			Log.d(TAG, "startNotification() set tickerText");
			notification.tickerText = tickerText;
		}
		if (icon != 0) {
			Log.d(TAG, "startNotification() set icon");
			notification.icon = icon;
		}
		if (largeIcon != 0) {
			Log.d(TAG, "startNotification() set large icon");
			notificationView.setImageViewResource(R.id.notification_icon, largeIcon);
		}
		if (contentTitle != null) {
			Log.d(TAG, "startNotification() set contentTitle");
			notificationView.setTextViewText(R.id.notification_title, contentTitle);
		}
		if (contentText != null) {
			Log.d(TAG, "startNotification() set contentText");
			notificationView.setTextViewText(R.id.notification_text, contentText);
		}
		if (defaults != 0) {
			Log.d(TAG, "startNotification() set defaults");
			notification.defaults = defaults;
		}
		if (autoCancel) {
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
		}
		// The call-state notification is marked ongoing, so the user cannot swipe it away.
		if (id == IF_NotifyListener.NOTIFY_NO_NOTIFY) {
			notification.flags |= Notification.FLAG_ONGOING_EVENT;
		}
		// Calls setTime(long) on the layout's time view, which must offer that method for
		// RemoteViews.
		notificationView.setLong(R.id.notification_time, "setTime", System.currentTimeMillis());
		// Set View
		notification.contentView = notificationView;
		// notify
		NotificationManager nm = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
		// Posting under an id already shown replaces that notification.
		nm.notify(id, notification);
		Log.d(TAG, "notify state");
	}

	/**
	 * Reset the notification.
	 * @param id Notification ID
	 */
	public void resetNotification(int id) {
		HmdectLog.d("resetNotification id=" + id);

		//Reset NotificationManager
		NotificationManager nm = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
		final Notification notification = new Notification();
		RemoteViews notificationView = new RemoteViews(mContext.getPackageName(), R.layout.notification);
		notification.contentView = notificationView;
		// Any current content under this id is replaced with an empty view, then the id is
		// cancelled.
		nm.notify(id, notification);
		nm.cancel(id);
	}

	/**
	 * Reset the call notification.
	 */
	public static void resetCallNotification() {
		//Reset NotificationCall
		PhoneNotification.getInstance().resetNotification(IF_NotifyListener.NOTIFY_NO_NOTIFY);
	}

	/**
	 * A method that terminates the notification.
	 */
	public void stopNotification(int id) {
		NotificationManager nm = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.cancel(id);
	}

	/**
	 * This is a method that have a notification of the call state.
	 * @param newState the call state
	 */
	public static void startCallNotification(CALL_STATE newState) {

		Log.d(TAG, "startNotification() id=" + newState);
		// Ignore if you have the same state
		if (mState == null || mState != newState || newState == CALL_STATE.IDLE) {
			startCallNotificationNoStateCheck(newState);
		}
	}

	/**
	 * This is a method that have a notification of the call state.
	 * @param newState the call state
	 */
	public static void startCallNotificationNoStateCheck(CALL_STATE newState) {

		Log.d(TAG, "startNotification() id=" + newState);

		// The state is stored before display, so even a state without a map entry counts as
		// current for the next duplicate check.
		mState = newState;

		// Show the error view if the call state is OUS.
		if (mState == CALL_STATE.OUS) {
			// OUS opens error view E1_04 instead of posting a notification.
			ViewManager.getInstance().startErrorView(ERROR_CODE.E1_04, null);
			// Otherwise show the notification of the call state.
		} else {
			Intent intent = new Intent(IF_NotifyListener.NOTIFY_NO_NOTIFY_INTENT_ACTION);
			// Set the intent to return when the push notification
			PendingIntent contentIntent = PendingIntent.getBroadcast(MyApplication.getInstance(), 0, intent,
					Intent.FLAG_ACTIVITY_NEW_TASK);
			// Look up the display information for the state
			StateNotify s = mMap.get(newState);
			// A state without display info posts nothing and leaves any existing call notification
			// unchanged.
			if (s != null) {
				// Sending notification to the status bar.
				PhoneNotification.getInstance().startNotification(IF_NotifyListener.NOTIFY_NO_NOTIFY, null,
						s.getSmallIcon(), s.getLargeIcon(),
						MyApplication.getInstance().getString(R.string.app_name),
						MyApplication.getInstance().getString(s.getMessage()), 0, false, contentIntent);
				Log.d(TAG, "notify state");
			}
		}
	}

	/**
	 * This is a method that stops the call state notification.
	 */
	public static void stopCallNotification() {
		PhoneNotification.getInstance().stopNotification(IF_NotifyListener.NOTIFY_NO_NOTIFY);
	}

	/**
	 * This is a method that starts the TAM Message notification.
	 * @param tam TAM new message count
	 * @param tammax TAM message max count
	 */
	public static void startTamNotification(int tam, int tammax) {
		int flg = GeneralSettingsUtility.getInt(MyApplication.getInstance().getContentResolver(),
				"tamdisplayenabled");
		// With "tamdisplayenabled" at zero or the phone unavailable, nothing happens and the
		// stored counts stay as they were.
		if (flg != 0
				&& ModelInterface.getInstance().isAvailablePhone()) {
			// Zero new messages removes the notification. Otherwise it is reposted only when a
			// count changed. For example, (2,10) twice posts once, and then (3,10) posts again.
			if (tam == 0) {
				stopTamNotification(tam, tammax);
				mTamNewCount = tam;
				mTamMaxCount = tammax;
			} else if (mTamNewCount != tam || mTamMaxCount != tammax) {
				mTamNewCount = tam;
				mTamMaxCount = tammax;
				Intent intent = new Intent(IF_NotifyListener.NOTIFY_NO_TAM_INTENT_ACTION);
				// Set the intent to return when the push notification
				PendingIntent contentIntent = PendingIntent.getBroadcast(MyApplication.getInstance(), 0, intent,
						Intent.FLAG_ACTIVITY_NEW_TASK);
				// Determine the display text according to the number of Tam Message
				String message;
				// One message uses the singular text; any other count uses the plural text
				// formatted with the count.
				if (tam == 1) {
					message = MyApplication.getInstance().getString(R.string.notify_tam_message);
				} else {
					message = MyApplication.getInstance().getString(R.string.notify_tam_messages, tam);
				}
				// Sending notification to the status bar.
				PhoneNotification.getInstance().startNotification(IF_NotifyListener.NOTIFY_NO_TAM,
						MyApplication.getInstance().getString(R.string.notify_tam_title),
						R.drawable.draw_01_007_1, R.drawable.draw_01_007_2,
						MyApplication.getInstance().getString(R.string.notify_tam_title),
						message, 0, true, contentIntent);
				Log.d(TAG, "notify tam");
			}
		}
	}

	/**
	 * This is a method that stops the TAM Message notification.
	 * @param tam TAM new message Count
	 * @param tammax TAM message max count
	 */
	public static void stopTamNotification(int tam, int tammax) {
		mTamNewCount = tam;
		mTamMaxCount = tammax;
		PhoneNotification.getInstance().stopNotification(IF_NotifyListener.NOTIFY_NO_TAM);
	}

	/**
	 * This is a method that starts the VM notification.
	 * @param vm VM new message Count
	 * @param vmmax VM message max count
	 */
	public static void startVMNotification(int vm, int vmmax) {
		int flg = GeneralSettingsUtility.getInt(MyApplication.getInstance().getContentResolver(),
				"voicemaildisplay");
		if (flg != 0
				&& !mVMView) {
			Intent intent = new Intent(IF_NotifyListener.NOTIFY_VM_MESSAGE_INTENT_ACTION);
			// Set the Intent for return in getting the new VM.
			PendingIntent contentIntent = PendingIntent.getBroadcast(MyApplication.getInstance(), 0, intent,
					Intent.FLAG_ACTIVITY_NEW_TASK);
			// Sending notification to the status bar.
			PhoneNotification.getInstance().startNotification(IF_NotifyListener.NOTIFY_VM_MESSAGE,
					MyApplication.getInstance().getString(R.string.notify_voice_mail_title),
					R.drawable.draw_01_008_1, R.drawable.draw_01_008_2,
					MyApplication.getInstance().getString(R.string.notify_voice_mail_title),
					"", 0, true, contentIntent);
			mVMView = true;
			Log.d(TAG, "notify vm");
		}
	}

	/**
	 * This is a method that stops the VM notification.
	 */
	public static void stopVMNotification() {
		PhoneNotification.getInstance().stopNotification(IF_NotifyListener.NOTIFY_VM_MESSAGE);
		mVMView = false;
	}

	/**
	 * This is a method that be notified on new missing incoming call.
	 * @param count Number of Calls
	 * @param name View name
	 */
	public static void startMissedCallNotification(int count, String name) {
		int flg = GeneralSettingsUtility.getInt(MyApplication.getInstance().getContentResolver(),
				"missedcalldisplayenabled");
		if (flg != 0
				&& ModelInterface.getInstance().isAvailablePhone() && !mMCView) {
			String text = "";
			String title = MyApplication.getInstance().getString(R.string.missed_call);
			String ticker = MyApplication.getInstance().getString(R.string.missed_call);
			Intent intent = new Intent(IF_NotifyListener.NOTIFY_MISSED_CALLS_INTENT_ACTION);
			// Set the intent to return when the push notification
			PendingIntent contentIntent = PendingIntent.getBroadcast(MyApplication.getInstance(), 0, intent,
					Intent.FLAG_ACTIVITY_NEW_TASK);
			// Sending notification to the status bar.
			PhoneNotification.getInstance().startNotification(IF_NotifyListener.NOTIFY_MISSED_CALLS, ticker,
					R.drawable.draw_01_006_1, R.drawable.draw_01_006_2, title, text, 0, true, contentIntent);
			mMCView = true;
			Log.d(TAG, "notify missedcall");
		}
	}

	/**
	 * Stop the Missed Call notification.
	 */
	public static void stopMissedCallNotification() {
		PhoneNotification.getInstance().stopNotification(IF_NotifyListener.NOTIFY_MISSED_CALLS);
		mMCView = false;
	}

	/*********************************************************************************************************
	 * Variable Members & Constant
	 *********************************************************************************************************/
	private static final String TAG = "PhoneNotification";

	// Shared object
	private static PhoneNotification mInstance = null;

	private Context mContext;

	private static EnumMap<CALL_STATE, StateNotify> mMap;

	private static CALL_STATE mState;

	/**
	 * Counts from the last update, compared in startTamNotification to skip unchanged ones.
	 */
	private static int mTamNewCount;
	private static int mTamMaxCount;

	private static boolean mVMView;
	private static boolean mMCView;

	/*********************************************************************************************************
	 * Initialize Variable
	 *********************************************************************************************************/
	static {
		// Only these call states have display info. Any other state posts no call notification.
		mMap = new EnumMap<CALL_STATE, StateNotify>(CALL_STATE.class);
		mMap.put(CALL_STATE.IDLE, new StateNotify(R.string.ready, R.drawable.status_login, R.drawable.status_login));
		mMap.put(CALL_STATE.INCOMING_OWN, new StateNotify(R.string.message_incoming, R.drawable.draw_01_003_1,
				R.drawable.draw_01_003_2));
		mMap.put(CALL_STATE.TALKING_OWN, new StateNotify(R.string.line_in_use, R.drawable.draw_01_004_1,
				R.drawable.draw_01_004_2));
		mMap.put(CALL_STATE.HOLDING_OWN, new StateNotify(R.string.line_on_hold, R.drawable.draw_01_004_1,
				R.drawable.draw_01_004_2));
		mMap.put(CALL_STATE.TALKING_OTHER, new StateNotify(R.string.line_in_use, R.drawable.draw_01_002_1,
				R.drawable.draw_01_002_2));
		mMap.put(CALL_STATE.HOLDING_OTHER, new StateNotify(R.string.line_in_use, R.drawable.draw_01_002_1,
				R.drawable.draw_01_002_2));
		mMap.put(CALL_STATE.OUTHOME_LOGIN,
				new StateNotify(R.string.ready, R.drawable.status_login, R.drawable.status_login));

		mState = CALL_STATE.OUS;

		mTamNewCount = 0;
		mTamMaxCount = 0;

		mVMView = false;
		mMCView = false;
	}

}
