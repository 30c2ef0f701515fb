/*
 * Runs a demo flow inside one activity by swapping fragments in a single container in response to
 * DEMO_VIEW_ITEM events sent to uiEventSend, and restyles a custom action bar for each screen. Two
 * pieces of state are shared by every event: mModeId (0 trial, 1 display), passed to each fragment
 * factory, and mCurrentFragment, which receives back, menu-key and touch handling. isInitial, read
 * from ModelInterface in onCreate, decides whether leaving the demo goes to StartUpGetIdActivity
 * or CountryRegionSelectActivity. A broadcast receiver registered in onCreate and unregistered in
 * onDestroy can also leave the demo on screen-off, deregistration, phone-state or notification
 * broadcasts.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.demo;

import android.app.ActionBar;
import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.model.ModelInterface;
import com.zennolor.psn.android.hmdect.security.view.activity.StartUpGetIdActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.setup.CountryRegionSelectActivity;
import com.zennolor.psn.android.hmdect.view.manager.ViewManager;

public class DemoActivity extends Activity {

	/* mode id: 0 = trial mode, 1 = display mode */
	public static final String	EXTRA_MODE_ID					= "mode_id";

	/**
	 * Set from EXTRA_MODE_ID in onCreate or by the DEMO_MENU_TRIAL and DEMO_MENU_DISPLAY events;
	 * with no extra it keeps the int default 0, so the demo starts in trial mode.
	 */
	private int					mModeId;
	/**
	 * Overwritten from ModelInterface in onCreate; when false, MODE_SELECT and phone-state or
	 * SHOW_NOTIFICATION broadcasts go to StartUpGetIdActivity, when true MODE_SELECT opens region
	 * selection.
	 */
	private boolean				isInitial						= true;

	/**
	 * Open the demo menu directly
	 */
	public static final String	EXTRA_MENU_SELECT_ID			= "menu_select_id";

	public static String		DEMO_DISPLAY_MODE				= "Demo Display Mode";

	/**
	 * Last used fragment name
	 */
	public static final String	EXTRA_LAST_FRAGMENT				= "last_fragment";

	public static final String	EXTRA_IS_INITIAL_ID				= "is_initial_id";

	/**
	 * Assigned only in setFragment, so back, menu-key and touch handling always reach the fragment
	 * most recently placed in the container.
	 */
	private BaseDemoFragment	mCurrentFragment;

	/**
	 * Set by every onPause and cleared in onResume after it has triggered MODE_SELECT, so
	 * returning from the background leaves the demo instead of resuming it.
	 */
	private boolean				mBackgroundFrg					= false;

	private TextView			mActionBarTitle;
	private ImageView			mActionBarIcon;

	private static final int	NOTIFICATION_ID_DEMO			= 1000;

	protected Handler			mHandler;

	public enum DEMO_VIEW_ITEM {
		EXIT,
		BACK,
		START_UP_GET_ID,
		MODE_SELECT,
		DEMO_MENU,
		DEMO_MENU_TRIAL,
		DEMO_MENU_DISPLAY,
		DEMO_CAMERA_LIST,
		DEMO_OUTDOOR_CAMERA,
		DEMO_RECORDING_DATE_LIST,
		DEMO_RECORDING_LIST,
		DEMO_RECORDING_PLAY,
		DEMO_HOME,
		DEMO_SENSOR_ALERT,
		DEMO_HOMEPAGE
	};

	/**
	 * When the overflow menu opens, it may show the trial toast and then closes the menu again;
	 * closing is posted to mHandler so it runs after this visibility callback has returned.
	 */
	private ActionBar.OnMenuVisibilityListener mMenuListener = new ActionBar.OnMenuVisibilityListener() {
		@Override
		public void onMenuVisibilityChanged(boolean isVisible) {
			if (isVisible) {
				// Overflow icon showing when trial_version, popup toast
				if (mCurrentFragment.showToastWhenMenuKeyPressed()) {
					toastNotAvailable();
				}
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						closeOptionsMenu();
					}
				});
			}
		}
	};

	/**
	 * This function is for displaying demo activity.
	 * 
	 * @param modeId
	 *            : Trial or demo
	 * @param fragment
	 *            : current fragment
	 * @return none
	 */
	protected void startDemoActivity(int modeId, BaseDemoFragment fragment) {
		// Relaunches this activity with the mode and the class name of the given fragment;
		// onCreate reads EXTRA_MODE_ID and EXTRA_LAST_FRAGMENT back from these extras.
		Intent intent = new Intent(this, DemoActivity.class);
		intent.putExtra(EXTRA_MODE_ID, modeId);
		intent.putExtra(EXTRA_LAST_FRAGMENT, fragment != null ? fragment
		        .getClass().getName() : null);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
		        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mHandler = new Handler();

		// Action Bar
		getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
		// The action bar feature is requested above before setContentView, as
		// Window.requestFeature must precede adding content; getActionBar can still return null,
		// so every action bar use is null-checked.
		ActionBar abar = getActionBar();

		if (abar != null) {
			abar.setDisplayShowCustomEnabled(true);
			abar.setDisplayHomeAsUpEnabled(false);
			abar.setDisplayShowHomeEnabled(false);
			abar.setDisplayShowTitleEnabled(false);
			abar.setDisplayUseLogoEnabled(false);

			abar.setCustomView(R.layout.title_hmdect);

			// Removing before adding keeps the listener from being registered twice on the same
			// action bar.
			abar.removeOnMenuVisibilityListener(mMenuListener);
			abar.addOnMenuVisibilityListener(mMenuListener);
		}

		setContentView(R.layout.demo_activity);
		// The title and icon views come from the custom action bar layout set above; the
		// setActionBar helpers null-check them in case the action bar was unavailable.
		mActionBarTitle = (TextView) findViewById(R.id.textTitle);
		mActionBarIcon = (ImageView) findViewById(R.id.imageIcon);

		Intent intent = getIntent();
		Bundle extras = null;
		if (intent != null) {
			extras = intent.getExtras();
		}
		// Check register or not
		ModelInterface modelInterface = ModelInterface.getInstance();
		// The model is given this context before isInitial is queried.
		modelInterface.setContext(this);
		isInitial = modelInterface.isInitial();

		// Whichever extras arrive, the first screen is the demo menu; the only difference is that
		// EXTRA_MODE_ID, when present, sets mModeId first, so the menu is built for that mode.
		if (extras != null && extras.containsKey(EXTRA_MENU_SELECT_ID)) {
			uiEventSend(DEMO_VIEW_ITEM.DEMO_MENU);

		} else {
			if (extras != null && extras.containsKey(EXTRA_MODE_ID)) {
				mModeId = extras.getInt(EXTRA_MODE_ID);
				String fragmentName = extras.getString(EXTRA_LAST_FRAGMENT);

				// mode 1: display mode
				if (mModeId == 1
				        && !ModeSelectFragment.class.getName()
				                .equals(fragmentName)) {
					uiEventSend(DEMO_VIEW_ITEM.DEMO_MENU);
				} else {
					uiEventSend(DEMO_VIEW_ITEM.DEMO_MENU);
				}

			} else {
				uiEventSend(DEMO_VIEW_ITEM.DEMO_MENU);
			}
		}
		// Registered here and unregistered in onDestroy; the two calls must stay paired with the
		// same receiver.
		IntentFilter inFilterIncomingCall = new IntentFilter();
		inFilterIncomingCall.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
		inFilterIncomingCall.addAction(Intent.ACTION_SCREEN_OFF);
		inFilterIncomingCall.addAction("DEREGISTEREDBYOTHER");
		inFilterIncomingCall.addAction("SHOW_NOTIFICATION");
		registerReceiver(mScreenListener, inFilterIncomingCall);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// The first onResume after onCreate sees false and does nothing; only a resume after a
		// pause sends MODE_SELECT, which leaves the demo.
		if (mBackgroundFrg) {
			// mode 1: display mode
			if (mModeId == 1
			        && !(mCurrentFragment instanceof ModeSelectFragment)) {
				uiEventSend(DEMO_VIEW_ITEM.MODE_SELECT);
			} else {
				uiEventSend(DEMO_VIEW_ITEM.MODE_SELECT);
			}

			mBackgroundFrg = false;
		}
		boolean isModeSelectShown = mCurrentFragment instanceof ModeSelectFragment;
	}

	@Override
	protected void onPause() {
		super.onPause();
		mBackgroundFrg = true;
	}

	@Override
	public void onUserLeaveHint() {
		// The demo notification is cancelled whenever the user leaves by the home key or a similar
		// action.
		stopNotivication();
		super.onUserLeaveHint();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mScreenListener);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is routed through uiEventSend so the current fragment chooses the next screen;
		// returning true stops the default back handling from finishing the activity. Menu is
		// consumed too, with only a possible toast.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			uiEventSend(DEMO_VIEW_ITEM.BACK);
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_MENU) {
			if (!(mCurrentFragment instanceof ModeSelectFragment)
			        && mCurrentFragment.hasOptionsMenu()) {
				// Overflow icon showing when trial_version, popup toast
				if (mCurrentFragment.showToastWhenMenuKeyPressed()) {
					toastNotAvailable();
				}
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 
	 * @param uiItem
	 *            The item coming from Demo Ui control
	 */
	public void uiEventSend(DEMO_VIEW_ITEM uiItem) {
		DEMO_VIEW_ITEM itemOnBack;
		switch (uiItem) {
			case EXIT:
				// Exit cancels the notification, finishes, then tells ViewManager that start
				// processing is over.
				stopNotivication();
				finish();
				ViewManager.getInstance().setStartProcessingActivity(false);
				break;
			case BACK:
				// The fragment returns the item to go to; null or BACK means it handled back
				// itself, which also keeps BACK from recursing into this case forever.
				itemOnBack = mCurrentFragment.onBackPressed();
				if (itemOnBack != null && itemOnBack != DEMO_VIEW_ITEM.BACK) {
					uiEventSend(itemOnBack);
				}
				break;
			case START_UP_GET_ID:
				startUpGetId();
				stopNotivication();
				finish();
				break;
			case MODE_SELECT:
				// Not yet initial goes to StartUpGetIdActivity without finishing here; initial
				// opens region selection and finishes this activity.
				if (!isInitial) {
					startUpGetId();
				} else {
					Intent homeMenu = new Intent(DemoActivity.this,
					        CountryRegionSelectActivity.class);
					// NO_HISTORY keeps the region screen off the back stack once the user moves on
					// from it.
					homeMenu.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
					startActivity(homeMenu);
					finish();
				}
				stopNotivication();
				break;
			case DEMO_MENU:
				showDemoMenuFragment();
				break;
			case DEMO_MENU_TRIAL:
				// trial mode
				mModeId = 0;
				uiEventSend(DEMO_VIEW_ITEM.DEMO_MENU);
				break;
			case DEMO_MENU_DISPLAY:
				// display mode
				mModeId = 1;
				uiEventSend(DEMO_VIEW_ITEM.DEMO_MENU);
				break;
			case DEMO_CAMERA_LIST:
				setActionBarCameraList();
				setFragment(DemoCameraListFragment.newInstance(mModeId));
				break;
			case DEMO_OUTDOOR_CAMERA:
				// The home check reads mCurrentFragment before setFragment replaces it, so this
				// argument must be computed before the new fragment is set.
				setActionBarOutdoorCamera();

				// view mode: 1 when opened from home, 0 otherwise
				setFragment(DemoOutdoorCameraFragment.newInstance(
				        mModeId,
				        mCurrentFragment instanceof DemoHomeFragment ? 1
				                : 0));
				break;
			case DEMO_RECORDING_DATE_LIST:
				// Opened from the recording list the date list gets 1, from anywhere else 2; like
				// the outdoor camera case, this test must run before setFragment updates
				// mCurrentFragment.
				if (mCurrentFragment instanceof DemoRecordingListFragment) {
					setFragment(DemoRecordingDateListFragment.newInstance(
					        mModeId, 1));
				} else {
					setFragment(DemoRecordingDateListFragment.newInstance(
					        mModeId,
					        2));
				}
				setActionBarRecordingList();
				break;
			case DEMO_RECORDING_LIST:
				setFragment(DemoRecordingListFragment.newInstance(mModeId));
				setActionBarRecordingList();
				break;
			case DEMO_RECORDING_PLAY:
				setFragment(DemoRecordingPlayFragment.newInstance(mModeId));
				setActionBarRecordingPlay();
				break;
			case DEMO_HOME:
				setFragment(DemoHomeFragment.newInstance(mModeId));
				setActionBarHome();
				break;
			case DEMO_SENSOR_ALERT:
				setFragment(DemoSensorAlertFragment.newInstance(mModeId));
				setActionBarSensorAlert();
				break;
			case DEMO_HOMEPAGE:
				setFragment(DemoHomepageFragment.newInstance());
				break;
			default:
				break;
		}

	}

	/**
	 * Go to demo menu, according to mode id.
	 * 
	 * @param none
	 */
	private void showDemoMenuFragment() {
		// In trial mode the title comes from a string resource; a mode other than 0 or 1 leaves
		// the previous title and styling in place but still shows the menu.
		if (mModeId == 0) {
			setActionBarDemo(R.string.demo_trial_mode);
		} else if (mModeId == 1) {
			setActionBarDemo(Integer.parseInt(DEMO_DISPLAY_MODE));
		}
		setFragment(DemoMenuFragment.newInstance(mModeId));
	}

	/**
	 * Responsible for set fragment which will be shown at next, and set the
	 * action bar disappear when the fragment is homepage.
	 * 
	 * @param fragment
	 *            : Fragment which will be shown.
	 * @return none
	 */
	private void setFragment(BaseDemoFragment fragment) {
		// The replace is committed without a back stack entry, so the system never pops fragments
		// itself; all back navigation goes through BACK and the fragment's answer.
		FragmentManager fragmentManager = getFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager
		        .beginTransaction();
		fragmentTransaction.replace(R.id.demo_container, fragment);
		fragmentTransaction.commit();
		// The field is updated right after commit, before the transaction has run, so later
		// instanceof checks already see the new fragment.
		mCurrentFragment = fragment;

		ActionBar abar = getActionBar();
		if (abar != null) {
			// Only the homepage fragment hides the action bar; every other fragment makes it
			// visible again, so leaving the homepage restores it.
			if (mCurrentFragment instanceof DemoHomepageFragment) {
				if (abar.isShowing()) {
					abar.hide();
				}
			} else {
				if (!abar.isShowing()) {
					abar.show();
				}
			}
		}

	}

	/**
	 * Set Action Bar for demo.
	 * 
	 * @param tittle
	 *            : Text which shows at Action Bar.
	 */
	private void setActionBarDemo(int tittle) {
		// Passing 0 clears any background left by setActionBarHome; the icon is hidden, so its
		// resource is 0.
		setActionBarBackground(0);
		setActionBarTextColor(getResources().getColor(
		        R.color.hmdect_text_setup));
		setActionBarIcon(View.GONE, 0);
		setActionBarTitle(tittle);
	}

	/**
	 * Set Action Bar for recording list.
	 * 
	 * @param none
	 */
	private void setActionBarRecordingList() {
		setActionBarBackground(0);
		setActionBarTextColor(getResources().getColor(
		        R.color.hmdect_text_camera));
		setActionBarIcon(View.VISIBLE, R.drawable.title_recordinglist);
		setActionBarTitle(R.string.recording_list);
	}

	/**
	 * Set Action Bar for recording palying.
	 * 
	 * @param none
	 */
	private void setActionBarRecordingPlay() {
		setActionBarBackground(0);
		setActionBarTextColor(getResources().getColor(
		        R.color.hmdect_text_camera));
		setActionBarIcon(View.VISIBLE, R.drawable.rl_cameraalert);
		setActionBarTitle(R.string.movie);
	}

	/**
	 * Set Action Bar for Home.
	 * 
	 */
	private void setActionBarHome() {
		// Home is the only screen with a drawable background and white text; the other helpers
		// pass 0 to remove it again.
		setActionBarBackground(R.drawable.login_haikei);
		setActionBarTextColor(getResources().getColor(R.color.white));
		setActionBarIcon(View.VISIBLE, R.drawable.login_check);
		setActionBarTitle(R.string.top_title_wifi_connected);
	}

	/**
	 * Set Action Bar for Sensor alert.
	 * 
	 * @param none
	 */
	private void setActionBarSensorAlert() {
		setActionBarBackground(0);
		setActionBarTextColor(getResources().getColor(
		        R.color.hmdect_text_sensor));
		setActionBarIcon(View.GONE, 0);
		setActionBarTitle(R.string.sensor_alert);
	}

	/**
	 * Set Action Bar for camera list.
	 * 
	 * @param none
	 */
	private void setActionBarCameraList() {
		setActionBarBackground(0);
		setActionBarTextColor(getResources().getColor(
		        R.color.hmdect_text_camera));
		setActionBarIcon(View.VISIBLE, R.drawable.title_camera);
		setActionBarTitle(R.string.camera);
	}

	/**
	 * Set Action Bar for Outdoor camera.
	 * 
	 * @param none
	 */
	private void setActionBarOutdoorCamera() {
		setActionBarBackground(0);
		setActionBarTextColor(getResources().getColor(
		        R.color.hmdect_text_camera));
		setActionBarIcon(View.VISIBLE, R.drawable.title_camera);
		setActionBarTitle(R.string.camera);
	}

	/** private methods for ActionBar **/

	/** set background for action bar **/
	private void setActionBarBackground(int backgroundResId) {
		ActionBar abar = getActionBar();
		if (abar != null) {
			View view = abar.getCustomView();
			if (view != null) {
				// setBackgroundResource(0) removes the background instead of loading a resource.
				view.setBackgroundResource(backgroundResId);
			}
		}
	}

	/** set text color for action bar title **/
	private void setActionBarTextColor(int color) {
		if (mActionBarTitle != null) {
			mActionBarTitle.setTextColor(color);
		}
	}

	/** set action bar icon visibility and image **/
	private void setActionBarIcon(int visibility, int resId) {
		if (mActionBarIcon != null) {
			mActionBarIcon.setVisibility(visibility);
			// The image is only loaded when visible, which is why callers hiding the icon pass 0
			// as resId.
			if (visibility == View.VISIBLE) {
				mActionBarIcon.setImageResource(resId);
			}
		}
	}

	/** set action bar title **/
	private void setActionBarTitle(int resId) {
		if (mActionBarTitle != null) {
			mActionBarTitle.setText(resId);
		}
	}

	/**
	 * Start StartUpGetIdActivity
	 * 
	 * @param none
	 */
	private void startUpGetId() {
		// CLEAR_TOP and CLEAR_TASK are set on the get-id launch; this method does not finish the
		// demo, so callers that must leave call finish themselves.
		Intent getIdActivity = new Intent(DemoActivity.this,
		        StartUpGetIdActivity.class);
		getIdActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
		        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(getIdActivity);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Each touch is forwarded to the current fragment first, and the default activity handling
		// still decides the return value.
		mCurrentFragment.onTouchEvent(event);
		return super.onTouchEvent(event);
	}

	private void toastNotAvailable() {
		// trial mode
		if (mModeId == 0) {
			toastShowShort(R.string.demo_not_available_in_trial_mode);
		}
	}

	private void toastShowShort(int id) {
		Toast.makeText(this, getString(id), Toast.LENGTH_SHORT).show();
	}

	/**
	 * Receiver for screen off, deregistration, phone state and notification
	 * events
	 */
	BroadcastReceiver	mScreenListener	= new BroadcastReceiver() {

											@Override
											public void onReceive(Context context, Intent intent) {
												// A null intent leaves action null, and no branch
												// below matches it.
												String action = null;
												if (intent != null) {
													action = intent.getAction();
												}

												// Screen off both finishes the demo and opens
												// StartUpGetIdActivity; a deregistration only opens
												// it.
												if (Intent.ACTION_SCREEN_OFF.equals(action)) {
													finish();
													startUpGetId();
												}
												if ("DEREGISTEREDBYOTHER"
												        .equals(action)) {
													startUpGetId();
												}

												if (TelephonyManager.ACTION_PHONE_STATE_CHANGED
												        .equals(action)
												        || "SHOW_NOTIFICATION"
												                .equals(action)) {
													// Phone-state changes and SHOW_NOTIFICATION only
													// leave the demo while the app is not yet initial.
													if (!isInitial) {
														startUpGetId();
													}

												}
											}
										};

	/**
	 * Show the demo notification
	 * 
	 * @param none
	 */
	private void sendNotification() {
		NotificationCompat.Builder builder = new NotificationCompat.Builder(
		        this).setSmallIcon(R.drawable.notify_demo)
		        .setContentTitle(getString(R.string.app_name))
		        .setAutoCancel(true);
		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.notify(NOTIFICATION_ID_DEMO, builder.build());
	}

	/**
	 * Responsible cancel notification
	 * 
	 * @param none
	 */
	private void stopNotivication() {
		// Cancels by the same NOTIFICATION_ID_DEMO used when posting; cancelling when nothing is
		// shown has no effect, so callers invoke it unconditionally.
		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancel(NOTIFICATION_ID_DEMO);
	}

}
