package com.zennolor.psn.android.hmdect.view.manager;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import com.zennolor.psn.android.hmdect.model.CallLogData;
import com.zennolor.psn.android.hmdect.model.ModelInterface;
import com.zennolor.psn.android.hmdect.model.ifmiddle.BaseUnitData;
import com.zennolor.psn.android.hmdect.security.view.activity.camera.CameraSelectStartActivity;
import com.zennolor.psn.android.hmdect.view.activity.BaseActivity;
import com.zennolor.psn.android.hmdect.view.activity.DialActivity;
import com.zennolor.psn.android.hmdect.view.activity.PhoneActivity;
import com.zennolor.psn.android.hmdect.view.activity.SelectActivity;
import com.zennolor.psn.android.hmdect.view.activity.StartActivity;
import com.zennolor.psn.android.hmdect.view.activity.TamActivity;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ViewManager {

	private static int[] $SWITCH_TABLE$com$panasonic$psn$android$hmdect$view$manager$VIEW_KEY;
	private String TAG = "ViewManager";
	private static ViewManager instance = null;
	private BaseActivity currentActivity = null;
	private List<UIEventListener> mListeners = new ArrayList<UIEventListener>();
	private String mSelectItemId = "";
	private long mSelectBaseId = 0;
	private int mSelectWirelessApId;
	private VIEW_ITEM mSelectCallLogTab = VIEW_ITEM.TAB_OUTGOING;
	private CallLogData mCallLogData;
	private VIEW_KEY mViewKey = VIEW_KEY.START_HOME;
	
	private BaseUnitData mBaseUnitData;
	private String mBaseUnitName;
	private String mMobileName;
	
	private boolean isStartActivity = false;
	private boolean isStartProcessingActivity = false;
	private Activity mStartActivity;
	private List<Activity> mListActivity = new ArrayList<Activity>();
	private List<Activity> mListStackActivity = new ArrayList<Activity>();

	private ViewManager() {
		instance = null;
	}

	public static synchronized ViewManager getInstance() {
		if (instance == null) {
			instance = new ViewManager();
		}
		return instance;
	}

	public void addListener( UIEventListener uiListener ) {
		// Listeners are compared with equals, so registering the same listener twice leaves one
		// entry.
		for ( UIEventListener listener : mListeners ) {
			if ( listener.equals( uiListener ) ) {
				return;
			}
		}
		mListeners.add( uiListener );
	}

	public void removeListener( UIEventListener uiListener ) {
		for ( UIEventListener listener : mListeners ) {
			if ( listener.equals( uiListener ) ) {
				mListeners.remove( listener );
				// Leaving the loop right after remove keeps the for-each iterator from being
				// advanced over a modified list.
				break;
			}
		}
	}

	public String getSelectItemId() {
		return mSelectItemId;
	}

	public void setSelectItemId(String itemId) {
		this.mSelectItemId = itemId;
	}
	
	public long getSelectBaseId() {
		return mSelectBaseId;
	}

	public void setSelectBaseId(long baseId) {
		this.mSelectBaseId = baseId;
	}

	public int getSelectWirelessApId() {
		return mSelectWirelessApId;
	}

	public void setSelectWirelessApId(int wirelessApId) {
		this.mSelectWirelessApId = wirelessApId;
	}
	
	public VIEW_ITEM getSelectCallLogTab() {
		return mSelectCallLogTab;
	}

	public void setSelectCallLogTab(VIEW_ITEM tab) {
		this.mSelectCallLogTab = tab;
	}

	public CallLogData getCallLogData() {
		return mCallLogData;
	}

	public void setCallLogData(CallLogData callLogData) {
		this.mCallLogData =callLogData;
	}

	public BaseUnitData getBaseUnitData() {
		return mBaseUnitData;
	}
	
	public String getBaseUnitName() {
		return mBaseUnitName;
	}
	
	public String getMobileName() {
		return mMobileName;
	}

	public void setMobileName(String mobileName) {
		// Names longer than 10 characters are cut, so "Handset1234" becomes "Handset123"; a null
		// name throws.
		if(mobileName.length() > 10) {
			this.mMobileName = mobileName.substring(0, 10);
		} else {
		this.mMobileName = mobileName;
		}
	}

	public void clearBaseUnitData() {
		mBaseUnitData = new BaseUnitData("", "", "", false);
		mBaseUnitName = "";
		mMobileName = "";
	}
	
	public void setBaseUnitData(BaseUnitData baseUnitData , String baseUnitName, String mobileName) {
		this.mBaseUnitData = baseUnitData;
		this.mBaseUnitName = baseUnitName;
		if(mobileName.length() > 10) {
			this.mMobileName = mobileName.substring(0, 10);
		} else {
		this.mMobileName = mobileName;
		}
	}
	
	public void softKeyPress(VIEW_ITEM key) {
		uiEventSend(key);
	}
	
	public void tabPress(VIEW_ITEM key) {
		uiEventSend(key);
	}

	public void menuKeyPress(VIEW_ITEM key) {
		uiEventSend(key);
	}

	public void otherPress(VIEW_ITEM key) {
		uiEventSend(key);
	}
	
	public void setActivity(BaseActivity activity) {
		isStartActivity = true;
		setStartProcessingActivity(false);
		currentActivity = activity;
		ModelInterface.getInstance().setContext(currentActivity);

		// The context is updated before this return, so phone screens still become current but are
		// never added to the activity lists or the stack.
		if(isPhoneActivities()) {
			return;
		}

		// StartActivity is held on its own and CameraSelectStartActivity is not tracked at all;
		// only other screens are listed and stacked.
		if (activity.getClass().equals(StartActivity.class)) {
			this.mStartActivity = activity;
		} 
		else if (!activity.getClass().equals(CameraSelectStartActivity.class)) {
			if (!mListActivity.contains(activity)) {
				mListActivity.add(activity);
			}
			stackActivity(activity);
		}
	}
	
	/**
	 * Recording an activity whose class is already in the stack drops the single entry right after
	 * the first match, so stack [A, B, C] with B arriving becomes [A, B]; an unseen class is
	 * appended instead.
	 */
	private void stackActivity(BaseActivity activity) {
		
		boolean isSameName = false;// 同じActivityがあるかを検索

		Iterator<Activity> iterator = mListStackActivity.iterator(); 

		while(iterator.hasNext()){ 
			
			Activity cmpActivity = (Activity) iterator.next();
			if(cmpActivity.getClass() == activity.getClass()) {
				isSameName = true; // 一致するものを見つけた
			} else {
				// 一致したActivityの次の要素を1つ削除する
				if(isSameName) {
					iterator.remove();
					break;
				}
			}
		}
		
		if(!isSameName) {
			// 一致するActivityが最初までなかった
			mListStackActivity.add(activity);
		}

	}
	
	public boolean checkStackActivity(VIEW_KEY key) {
		Class<?> compareClass = convKEYtoClass(key);
		
		// True only when the second-to-last stack entry has the key's class, which needs at least
		// two entries; with [A, B, C], count is 2 and index 1 (B) is compared.
		int count = mListStackActivity.size() - 1;
		if( count > 0 ) {
			return (mListStackActivity.get(count - 1).getClass() == compareClass);
		}
		return false;
	}

	
	public void clearActivity(BaseActivity b) {
		// Clears only when the given activity is still current, so a screen that has already been
		// replaced cannot clear its successor.
		if (currentActivity == b) {
			currentActivity = null;
		}
	}

	public Context getContext() {
		// Returns the application context of the current screen, or null when no screen is
		// registered.
		return (currentActivity != null) ? currentActivity.getApplicationContext() : null;
	}

	public boolean isActivityExist() {
		return (currentActivity != null);
	}
	
	public boolean isStartActivity() {
		return isStartActivity;
	}

	public boolean isStartProcessingActivity() {
		return isStartProcessingActivity;
	}
	
	public void setStartProcessingActivity(boolean exec) {
		Log.d(TAG, "setStartProcessingActivity exec=" + exec);
		this.isStartProcessingActivity = exec;
	}
	
	public boolean isDialActivity() {
		return ((currentActivity != null) && 
				currentActivity.getClass().equals(DialActivity.class)
				);
	}
	
	public boolean isPhoneActivities() {
		return ((currentActivity != null) && (
				currentActivity.getClass().equals(PhoneActivity.class) || 
				currentActivity.getClass().equals(DialActivity.class) ||
				currentActivity.getClass().equals(TamActivity.class) ||
				currentActivity.getClass().equals(SelectActivity.class) 
				)
				);
	}
	
	public boolean isPhoneViewKeys() {
		return isPhoneViewKeys(getView(), true);
	}

	public boolean isCallerViewKeys() {
		return isPhoneViewKeys(getView(), false);
	}
	
	// Case values are 1-based positions of VIEW_KEY constants, mapped through the switch table
	private boolean isPhoneViewKeys(VIEW_KEY key, boolean checkBase) {
		boolean isPhone = true;
		
		// With checkBase true, positions 1 to 6, 16, 17 and 19 to 35 are accepted before the
		// caller check below; without it, only positions 7 to 15 count.
		if (checkBase) {
			switch( $SWITCH_TABLE$com$panasonic$psn$android$hmdect$view$manager$VIEW_KEY()[key.ordinal()] ) {
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 16:
			case 17:
			case 19:
			case 20:
			case 21:
			case 22:
			case 23:
			case 24:
			case 25:
			case 26:
			case 27:
			case 28:
			case 29:
			case 30:
			case 31:
			case 32:
			case 33:
			case 34:
			case 35:
				return isPhone;
			default:
				break;
			}
		}

		switch( $SWITCH_TABLE$com$panasonic$psn$android$hmdect$view$manager$VIEW_KEY()[key.ordinal()] ) {
		case 7:
		case 8:
		case 9:
		case 10:
		case 11:
		case 12:
		case 13:
		case 14:
		case 15:
			break;
		default:
			isPhone = false;
			break;
		}
		
		return isPhone;
	}
	
	public void setViewKey(VIEW_KEY key) {
		// While the current view is a caller key (positions 7 to 15), only keys that
		// isPhoneViewKeys(key, true) accepts are stored; any other key is logged and ignored.
		if (isCallerViewKeys() && !isPhoneViewKeys(key, true)) {
			Log.d(TAG, "Guard!! >> setViewKey KEY = " + key);
		} else {
		Log.d(TAG, "setViewKey KEY = " + key);
		this.mViewKey = key;
		}
	}
	
}
