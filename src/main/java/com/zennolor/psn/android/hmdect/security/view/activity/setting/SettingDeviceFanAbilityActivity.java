package com.zennolor.psn.android.hmdect.security.view.activity.setting;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.SecurityConstant;
import com.zennolor.psn.android.hmdect.security.model.SecurityModelInterface;
import com.zennolor.psn.android.hmdect.security.model.SettingData;
import com.zennolor.psn.android.hmdect.security.network.SecurityJsonInterface;
import com.zennolor.psn.android.hmdect.security.view.dialog.CameraDialog;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;
import java.util.ArrayList;
import java.util.Collections;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SettingDeviceFanAbilityActivity extends BaseDeviceSettingActivity implements View.OnClickListener, DialogInterface.OnClickListener {
	//---------------------------------------------------------------------
	// Inner classes
	//---------------------------------------------------------------------
	private static class FanAbilityAdapter extends BaseAdapter implements View.OnClickListener {
		private SettingDeviceFanAbilityActivity mActivity;
		private ArrayList<Item> mDataArray;

		public FanAbilityAdapter(SettingDeviceFanAbilityActivity context) {
			super();
			mActivity = context;
		}

		public ArrayList<Item> getList(){
			return mDataArray;
		}

		public void setItems(ArrayList<Item> dataArray) {
			mDataArray = dataArray;
			notifyDataSetChanged();
		}

		public void updateGroup(String text, int position) {
			Item item = getItem(position);
			if (item != null) {
				// The text comes from ARRAY_GROUP, so it always parses to 1..6. Any other text
				// would throw NumberFormatException.
				item.group = Integer.valueOf(text);
				notifyDataSetChanged();
			}
		}

		@Override
		public int getCount() {
			return (mDataArray == null) ? 0 : mDataArray.size();
		}


		@Override
		public Item getItem(int position) {
			return (mDataArray == null) ? null :  mDataArray.get(position);
		}

		@Override
		public long getItemId(int position) {
			Item item = getItem(position);
			return (item == null) ? 0 : item.id;
		}

		/**
		 * Linear scan of the list. Returns null when the list is null or no item has this id.
		 */
		public Item findItemById(long id) {
			if (mDataArray != null) {
				final int count = mDataArray.size();
				final int max = count;
				for (int i = 0; i < max; i++) {
					Item item = getItem(i);
					if (item!=null){
						if (item.id == id) {
							return item;
						}
					}
				}
			}

			return null;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			if (convertView == null) {
				// Rows inflated here hide the unused columns once. A recycled convertView keeps
				// that state, so it is not repeated for reused rows.
				view = mActivity.getLayoutInflater().inflate(R.layout.setting_device_fan_list_row, parent, false);
				view.findViewById(R.id.row_column2_title).setVisibility(View.GONE);
				view.findViewById(R.id.row_column2_image).setVisibility(View.GONE);
				view.findViewById(R.id.row_name_description).setVisibility(View.GONE);
				view.findViewById(R.id.row_column1_image).setVisibility(View.GONE);
				view.findViewById(R.id.row_column1_text_description).setVisibility(View.GONE);
			} else {
				view = convertView;
			}

			Item item = getItem(position);
			TextView label;

			final View rowNameText = view.findViewById(R.id.row_name_text);
			rowNameText.setTag(position);
			rowNameText.setOnClickListener(this);

			// Set name of fan/light.
			label = (TextView)view.findViewById(R.id.row_name_title);
			String fanName;
			if (item == null) {
				fanName = null;
			} else {
				fanName = item.getDeviceName();
				label.setVisibility(View.VISIBLE);
			}
			label.setText(fanName);

			// Set amount of fan ability.
			label = (TextView)view.findViewById(R.id.row_column1_text_title);
			String additionalText;
			if (item == null) {
				additionalText = null;
			} else {
				int number = item.ability;

				// A negative ability, including the Integer.MIN_VALUE default for a missing
				// "fanAbility", and any fan of kind 26 show a dash instead of a number.
				if (number < 0 || item.getDeviceKind() == 26 ) {
					additionalText = "\u2015";
				}
				else {

					additionalText = String.valueOf(number);
				}

				label.setVisibility(View.VISIBLE);

			}
			label.setText(additionalText);

			// Set group of fan.
			if (item != null) {
				label = (TextView)view.findViewById(R.id.group_fan);
				view.findViewById(R.id.group_fan).setTag(position);
				String groups;
				label.setVisibility(View.VISIBLE);
				label.setOnClickListener(this);
				if(SecurityModelInterface.getInstance().getBaseEnableFunctionForMainternanceMode(SecurityConstant.FLAG_FUNCTIONS_FAN_PHASE2)){
					// The group is editable only when the flag is on, the group is above 0, and
					// the kind is not 26.
					if (item.group > 0 && item.getDeviceKind() != 26) {
						groups = String.valueOf(item.group);
						label.setEnabled(true);
					} else {
						groups = "\u2014";
						label.setEnabled(false);
					}
				} else {
					// With the flag off the group is shown but cannot be changed.
					groups = String.valueOf(item.group);
					label.setEnabled(false);
				}
				label.setText(groups);
			}

			return view;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.row_name_text:
				if(mActivity.isClickEvent()){
					// The tag holds the row position set in getView. It is re-set on every bind,
					// so recycled rows report their current position.
					int position =  (Integer) v.getTag();
					Item item = getItem(position);
					if (item != null) {
						final long id = item.id;
						if (mActivity.mBlinkingFanId == 0) {
							// Currently no fan is blinking.
							boolean requestResult;
							requestResult = mActivity.stopBlinking(item.getDeviceKind(), item.getDeviceNo());
							if(requestResult){
								mActivity.mActionAfterStopBlicking = ACTION_STOP_TO_START_BLINK;
								// Set only when the stop request was issued. The 749 reply then
								// starts the fan found by this id.
								mActivity.mBlinkingFanId = id;
							}
						} else if (id != mActivity.mBlinkingFanId) {

							// A different fan is blinking.
							Item oldItem = findItemById(mActivity.mBlinkingFanId);
							if (oldItem == null) {
								// Currently no fan is blinking.
								mActivity.mActionAfterStopBlicking = ACTION_STOP_TO_START_BLINK;
							} else {
								mActivity.mActionAfterStopBlicking = ACTION_STOP_TO_START_BLINK;
							}
							// The id must be updated before the stop request. The 749 reply looks
							// up the fan to start by mBlinkingFanId.
							mActivity.mBlinkingFanId = id;
							// Stop blinking first, the selected fan starts blinking afterwards.
							mActivity.stopBlinking((oldItem == null ? item : oldItem).getDeviceKind(), (oldItem == null ? item : oldItem).getDeviceNo());

						} else {

							// Stop a blinking fan.
							mActivity.mActionAfterStopBlicking = ACTION_STOP_BLINK;
							mActivity.stopBlinking(item.getDeviceKind(), item.getDeviceNo());
						}
					}
				}
				break;
			case R.id.group_fan:
				int position =  (Integer) v.getTag();
				Item item = getItem(position);
				if (item != null) {
					mActivity.showDialogSelectGrouping(item, position);
				}
				break;
			}
		}

		/**
		 * The model representing a fan record.
		 */
		public static class Item extends SettingData {

			public long id;
			public int  ability;
			public int group;

			/**
			 * Create an {@code Item} from the information in the provided {@code JSONObject}.
			 * @param rawItem The {@code JSONObject} with all required information to create a
			 *                fan/lighting item.
			 * @return Returns the created {@code Item} object or {@code null} if {@code rawItem}
			 *         is {@code null}.
			 */
			public static Item createItem(JSONObject rawItem) {
				// Returns null for a missing entry. createItems drops such entries, so the list
				// holds no nulls.
				if (rawItem == null) {
					return null;
				}

				// Set basic data of setting list.
				final Item item = new Item();
				item.setDeviceKind(rawItem.optInt("deviceKind"));
				item.setDeviceNo(rawItem.optInt("deviceNo"));
				// Fetch remaining values from JSON data.
				item.id = ((long)item.getDeviceKind()) << 32 | item.getDeviceNo();

				item.setDeviceName(rawItem.optString("deviceName"));
				// Integer.MIN_VALUE marks a missing value. It is shown as a dash and skipped by
				// the group totals.
				item.ability = rawItem.optInt("fanAbility", Integer.MIN_VALUE);

				// With function flag 16384 enabled, the group comes from the data and defaults to
				// 0, which shows as a dash with the label disabled. Otherwise every fan is placed
				// in group 1.
				if(SecurityModelInterface.getInstance().getBaseEnableFunctionForMainternanceMode(SecurityConstant.FLAG_FUNCTIONS_FAN_PHASE2)){
					item.group = rawItem.optInt("group",0);
				} else {
					item.group = 1;
				}

				return item;
			}

			/**
			 * Create all {@code Item} objects from the provided {@code JSONArray} object.
			 * @param rawItems The {@code JSONArray} with all required information to create a list of
			 *                 fan/lighting items.
			 * @return Returns the created list of {@code Item} objects or {@code null} if
			 *         {@code rawItems} is {@code null}.
			 */
			public static ArrayList<Item> createItems(JSONArray rawItems) {
				if (rawItems == null) {
					return null;
				}

				// optJSONObject yields null for entries that are not objects, and those entries
				// are skipped.
				final int length = rawItems.length();
				final ArrayList<Item> items = new ArrayList<>();
				for (int i = 0; i < length; i++) {
					Item item = createItem(rawItems.optJSONObject(i));
					if (item != null) {
						items.add(item);
					}
				}

				return items;
			}
		}
		//calculate Total Air Flow for Supply Group
		public int totalForSupplyGroup (int group){
			int result=0;
			for (int i=0 ; i < this.getCount(); i++){
				// Sums only fans of kind 23 in the given group with a non-negative ability.
				if (getItem(i).getDeviceKind()== 23){
					if (getItem(i).group == group && getItem(i).ability >=0)
						result = result + getItem(i).ability;
				}
			}
			return result;
		}

		//calculate Total Air Flow for Ventilation Group
		public int totalForVentGroup (int group){
			int result=0;
			for (int i=0 ; i < this.getCount(); i++){
				// Sums only fans of kind 22 in the given group with a non-negative ability. For
				// example, abilities 80, 50 and Integer.MIN_VALUE in group 2 give 130.
				if (getItem(i).getDeviceKind()== 22){
					if (getItem(i).group == group && getItem(i).ability >=0)
						result = result + getItem(i).ability;
				}
			}
			return result;
		}
	}

	//---------------------------------------------------------------------
	// Constants
	//---------------------------------------------------------------------
	/** Do nothing after stop blinking. */
	private static final int ACTION_NONE = 0;
	/** Start blinking a fan. */
	private static final int ACTION_START_BLINK = 1;
	/** Switch back to the previous activity. */
	private static final int ACTION_BACK = 2;
	/** Stop blinking a fan. */
	private static final int ACTION_STOP_BLINK = 3;
	/** Start blinking a fan after it stopped a different fan. */
	private static final int ACTION_STOP_TO_START_BLINK = 4;
	/** Update grouping of the fans. */
	private static final int ACTION_UPDATE_FAN_GROUPING = 5;
	/**
	 * Time after which a fan is assumed to stop blinking on it's own.
	 * Value: Time in milliseconds.
	 */
	private static final long BLINK_TIME = 60 * 1000;

	/**
	 * Index i of the picker corresponds to group i + 1.
	 */
	private static final String[] ARRAY_GROUP = {"1", "2", "3", "4", "5", "6"};

	//---------------------------------------------------------------------
	// Variables
	//---------------------------------------------------------------------
	/** Reference to UI component to display list. */
	private ListView mListView;
	private Button btnCancel;
	private Button btnOk;
	private LinearLayout mLabelBotton;
	//calculate Air Flow
	private TextView mVent1;
	private TextView mVent2;
	private TextView mVent3;
	private TextView mVent4;
	private TextView mVent5;
	private TextView mVent6;
	private TextView mSupply1;
	private TextView mSupply2;
	private TextView mSupply3;
	private TextView mSupply4;
	private TextView mSupply5;
	private TextView mSupply6;
	private CameraDialog mCameraDialog;
	private int mPostion;
	/** The ID of the fan which is currently blinking or 0 if no fan is blinking. */
	private long mBlinkingFanId = 0;
	/** Behavior of the activity after a fan stopped blinking. */
	private int mActionAfterStopBlicking = ACTION_NONE;
	/**
	 * Group of each fan as first loaded, stored by list position.
	 */
	private ArrayList<Integer> mArrItemsGroup = new ArrayList<>();

	/**
	 * Marks that the next 749 reply belongs to the initial stop request.
	 */
	private boolean mStopBlinkingAfterGetList;

	//---------------------------------------------------------------------
	// Lifecycle
	//---------------------------------------------------------------------

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActionBarTitle(R.string.e_max_airflow_rating_group);

		setContentView(R.layout.setting_device_fan_ability_activity);
		fixHeader(findViewById(R.id.header));

		mListView = (ListView)findViewById(R.id.list);
		btnCancel = (Button)findViewById(R.id.btn_cancel);
		btnOk = (Button)findViewById(R.id.btn_ok);
		mLabelBotton = (LinearLayout) findViewById(R.id.ll_botton);

		mVent1 = (TextView) findViewById(R.id.vent1);
		mVent2 = (TextView) findViewById(R.id.vent2);
		mVent3 = (TextView) findViewById(R.id.vent3);
		mVent4 = (TextView) findViewById(R.id.vent4);
		mVent5 = (TextView) findViewById(R.id.vent5);
		mVent6 = (TextView) findViewById(R.id.vent6);

		mSupply1 = (TextView) findViewById(R.id.supply1);
		mSupply2 = (TextView) findViewById(R.id.supply2);
		mSupply3 = (TextView) findViewById(R.id.supply3);
		mSupply4 = (TextView) findViewById(R.id.supply4);
		mSupply5 = (TextView) findViewById(R.id.supply5);
		mSupply6 = (TextView) findViewById(R.id.supply6);

		if(mSecurityModelInterface.getBaseEnableFunctionForMainternanceMode(SecurityConstant.FLAG_FUNCTIONS_FAN_PHASE2)){
			mLabelBotton.setVisibility(View.VISIBLE);
			btnCancel.setOnClickListener(this);
			btnOk.setOnClickListener(this);
		} else {
			mLabelBotton.setVisibility(View.GONE);
		}
		// Stop any blinking first, the fan list is requested afterwards.
		mStopBlinkingAfterGetList = true;
		// This stop request's reply is what requests the fan list, so the list loads only after
		// this round trip.
		stopBlinking(22, 0);
	}



	@Override
	protected void onPause() {
		// Runs only outside maintenance mode and only while this screen is the active view.
		if (!mSecurityModelInterface.isMantenanceMode()) {
			final VIEW_KEY activeViewId = vm.getView();
			if (activeViewId != null) {
				if (activeViewId == VIEW_KEY.SETTING_DEVICE_FAN_ABILITY) {
					if (mBlinkingFanId != 0) {
						// Stop the fan from running when the user switches the view while the fan was still blinking.
						boolean requestResult;
						FanAbilityAdapter list = (FanAbilityAdapter)mListView.getAdapter();
						final FanAbilityAdapter.Item item =  list.findItemById(mBlinkingFanId);
						if (item != null) {
							requestResult = stopBlinking(item.getDeviceKind(), item.getDeviceNo());
							if(requestResult){
								mActionAfterStopBlicking = ACTION_BACK;
							}
						}
					}
					// Cleared whether or not the stop request was sent, so a later visit does not
					// start with a stale id.
					mBlinkingFanId = 0;
				}
			}
		}
		super.onPause();
	}

	//---------------------------------------------------------------------
	// UIEvents
	//---------------------------------------------------------------------

	/**
	 * Set the header of the fan list.
	 * @param header the root of the header view.
	 */
	private void fixHeader(View header) {

		// Set up TextView to show name of the fan.
		TextView label;
		label = (TextView)header.findViewById(R.id.row_name_title);
		label.setText(R.string.setting_name);
		label.setVisibility(View.VISIBLE);
		label = (TextView)header.findViewById(R.id.row_name_description);
		label.setText(R.string.e_title_led);
		label.setVisibility(View.VISIBLE);

		// Set up TextView to show additional information.
		View column = header.findViewById(R.id.row_column1_text);
		column.setVisibility(View.VISIBLE);
		column = header.findViewById(R.id.row_column1_image);
		column.setVisibility(View.GONE);
		label = (TextView)header.findViewById(R.id.row_column1_text_title);
		label.setText(R.string.e_max);
		label.setVisibility(View.VISIBLE);
		label = (TextView)header.findViewById(R.id.row_column1_text_description);
		label.setText(R.string.e_title_cfm);
		label.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.hmdect_text_size_slightly_smaller));
		label.setVisibility(View.VISIBLE);

		// Set up column to display grouping.
		column = header.findViewById(R.id.row_column2_text);
		column.setVisibility(View.VISIBLE);
		label = (TextView)header.findViewById(R.id.row_column2_title);
		label.setText(R.string.e_grouping);
		label.setVisibility(View.VISIBLE);
		header.findViewById(R.id.group_fan).setVisibility(View.GONE);
		column = header.findViewById(R.id.row_column2_image);
		column.setVisibility(View.GONE);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Check if a fan is currently blinking.
			if (mBlinkingFanId != 0) {
				// Stop the blinking fan before going back.
				boolean requestResult;
				FanAbilityAdapter list = (FanAbilityAdapter)mListView.getAdapter();
				final FanAbilityAdapter.Item item =  list.findItemById(mBlinkingFanId);
				if (item != null) {
					requestResult = stopBlinking(item.getDeviceKind(), item.getDeviceNo());
					if(requestResult){
						// Consumes the key. Going back then happens in the 749 reply through
						// ACTION_BACK.
						mActionAfterStopBlicking = ACTION_BACK;
						return true;
					}
				}
			}
			// Reached when nothing was blinking or no stop request was issued. The key then goes
			// to the default handling.
			mBlinkingFanId = 0;
			break;

		default:
		}
		return super.onKeyUp(keyCode, event);
	}

	/**
	 * Start blinking the specified fan.
	 * @param deviceType The numerical identifier which specifies which type of the device is controlled.
	 * @param deviceId The device ID of the device which should start to blink.
	 * @return Returns {@code true} if all required information was available for sending a related HTTP request to the server.
	 *         If any error occurred or not all required values could be provided then {@code false} is returned.
	 */
	private boolean startBlinking(int deviceType, int deviceId)
	{
		boolean result = false;
		final JSONObject requestData = new JSONObject();
		try {
			// Create the request body.
			requestData.put("deviceKind", deviceType);
			requestData.put("deviceNo", deviceId);
			// Fill in all required information to send a standard HTTP request.
			mSecurityModelInterface.setSettingReqCode(SecurityJsonInterface.CONNECT_START_FAN_LED_BLINK);
			mSecurityModelInterface.setSettingRequestData(requestData);
			// Send the HTTP request.
			setHttpRequest();
			result = true;
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Stop blinking the specified fan.
	 * @param deviceType The numerical identifier which specifies which type of the device is controlled.
	 * @param deviceId The device ID of the device which should stop blinking.
	 * @return Returns {@code true} if all required information was available for sending a related HTTP request to the server.
	 *         If any error occurred or not all required values could be provided then {@code false} is returned.
	 */
	private boolean stopBlinking(int deviceType, int deviceId)
	{
		// Send request to server to stop the blinking of the fan.
		boolean result = false;
		final JSONObject requestData = new JSONObject();
		try {
			// Create the request body.
			requestData.put("deviceKind", deviceType);
			// For kind 22 the device number is always sent as 0, whatever the caller passes.
			if(deviceType == 22){
				deviceId=0;
			}
			requestData.put("deviceNo", deviceId);
			// Fill in all required information to send a standard HTTP request.
			mSecurityModelInterface.setSettingReqCode(SecurityJsonInterface.CONNECT_STOP_FAN_LED_BLINK);
			mSecurityModelInterface.setSettingRequestData(requestData);
			// Send the HTTP request.
			setHttpRequest();
			result = true;
			// Cancel the pending reset of the blinking fan.
			mHandler.removeCallbacks(mClearBlinking);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return result;
	}

	@Override
	public void notifyHttpRequest(final int reqCode, final int reqResult, final JSONObject jObj, final VIEW_ITEM viewItem) {
		// Posts to mHandler so the view updates run on the handler's thread rather than on the
		// caller's thread.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				refleshViewReal(reqCode, reqResult, jObj, viewItem);
			}
		});
	}

	private void refleshViewReal(int reqCode, int reqResult, JSONObject jObj, VIEW_ITEM viewItem) {
		// Counts as success only for HTTP 200 with a body whose "result" is 0. A missing or
		// non-integer "result" counts as an error.
		boolean isError = true;

		if(reqResult != 200 || jObj == null) {
			isError = true;
		}
		else {
			int result;
			try {
				result = jObj.getInt("result");
				if (result != SecurityJsonInterface.SUCCESS){
					isError = true;
				} else {
					isError = false;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				isError = true;
			}
		}

		switch (reqCode) {
			case SecurityJsonInterface.CONNECT_GET_FAN_ABILITY_LIST: {
				if (!isError) {
					JSONObject data = jObj.optJSONObject("data");
					if (data != null) {
						FanAbilityAdapter adap = (FanAbilityAdapter) mListView.getAdapter();
						if (adap == null) {
							adap = new FanAbilityAdapter(this);
							mListView.setAdapter(adap);
						}
						JSONArray fans = data.optJSONArray("fans");
						adap.setItems(FanAbilityAdapter.Item.createItems(fans));
						if (adap.getList() != null) {
							Collections.sort(adap.getList(), new SettingData.ListFanComparator());
						}
						// Remember the original group of each fan to detect changes later.
						for (int i = 0; i < adap.getCount(); i++) {
							mArrItemsGroup.add(adap.getItem(i).group);
						}
						calculateTotalCFM();
					}
				}
				break;
			}

			case SecurityJsonInterface.CONNECT_STOP_FAN_LED_BLINK:
			{
				// True only for the stop request issued from onCreate. Its reply triggers the list
				// request (741) whether or not the stop succeeded, and no queued action runs for
				// it.
				if(mStopBlinkingAfterGetList){
					mStopBlinkingAfterGetList = false;
					mSecurityModelInterface.setSettingReqCode(SecurityJsonInterface.CONNECT_GET_FAN_ABILITY_LIST);
					mSecurityModelInterface.setSettingRequestData(null);
					setHttpRequest();
					break;
				} else {
					if (!isError) {
						switch (mActionAfterStopBlicking) {
							case ACTION_BACK: {
								// Navigates back only after the fan has confirmed the stop.
								vm.otherPress(VIEW_ITEM.BACK);
								stopTimerFinishDialog();
								mBlinkingFanId = 0;
								break;
							}

							case ACTION_START_BLINK: {
								FanAbilityAdapter list = (FanAbilityAdapter) mListView.getAdapter();
								FanAbilityAdapter.Item item = list.findItemById(mBlinkingFanId);
								boolean requestResult;
								requestResult = startBlinking(item.getDeviceKind(), item.getDeviceNo());
								// If the start request could not be built, nothing is blinking, so
								// the id is dropped.
								if (requestResult == false) {
									mBlinkingFanId = 0;
								}
								break;
							}

							case ACTION_STOP_TO_START_BLINK: {
								FanAbilityAdapter list = (FanAbilityAdapter) mListView.getAdapter();
								FanAbilityAdapter.Item item = list.findItemById(mBlinkingFanId);
								boolean requestResult;
								requestResult = startBlinking(item.getDeviceKind(), item.getDeviceNo());
								if (requestResult == false) {
									mBlinkingFanId = 0;
								}
								break;
							}

							//Case for updating group of Fan
							case ACTION_UPDATE_FAN_GROUPING: {
								FanAbilityAdapter adap = (FanAbilityAdapter) mListView.getAdapter();
								if (adap != null) {
									// Create a new list of fans to be sent to server.
									final JSONObject requestUpdateGroup = new JSONObject();
									final JSONArray groupArray = new JSONArray();
									String test;
									try {
										for (int i = 0; i < adap.getList().size(); i++) {
											// Only fans whose group differs from the value
											// recorded at load are sent. If none changed, nothing
											// is sent and the screen goes back.
											if (mArrItemsGroup.get(i) != adap.getList().get(i).group) {
												JSONObject datagroup = new JSONObject();
												datagroup.put("deviceNo", adap.getList().get(i).getDeviceNo());
												datagroup.put("group", adap.getList().get(i).group);
												groupArray.put(datagroup);
											}
										}
										requestUpdateGroup.put("fans", groupArray);
										// Fill in all required information to send a standard HTTP request.
										mSecurityModelInterface.setSettingReqCode(SecurityJsonInterface.CONNECT_SET_GROUPING_FAN);
										mSecurityModelInterface.setSettingRequestData(requestUpdateGroup);
										test = requestUpdateGroup.toString();
										HmdectLog.d("requestUpdateGroup :" + test);

										// The 750 request is sent only when at least one group
										// changed.
										if (groupArray.length() > 0) {
											// Send the HTTP request.
											vm.softKeyPress(VIEW_ITEM.HTTP_REQUEST);
											vm.showProgressDialog();
										} else {
											vm.softKeyPress(VIEW_ITEM.BACK);
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
								break;
							}

							// ACTION_STOP_BLINK has no case of its own and ends here. This is
							// where a deliberately stopped fan is forgotten.
							default: {
								mBlinkingFanId = 0;
								vm.closeProgressDialog();
								break;
							}
						}
					}
				}
				// Ignore all error because there is no way to handle them.
				mActionAfterStopBlicking = ACTION_NONE;
				break;
			}

			case SecurityJsonInterface.CONNECT_START_FAN_LED_BLINK: {
				if (!isError) {
					// Forget the blinking fan after the blink time.
					mHandler.postDelayed(mClearBlinking, BLINK_TIME);
				}
				else {
					// Cancel the pending reset of the blinking fan.
					this.mHandler.removeCallbacks(mClearBlinking);
					mBlinkingFanId = 0;
				}

				mActionAfterStopBlicking = ACTION_NONE;
				break;
			}

			case SecurityJsonInterface.CONNECT_SET_GROUPING_FAN: {
				//Case for save setting of fan
				vm.otherPress(VIEW_ITEM.BACK);
				break;
			}
		}
	}

	//---------------------------------------------------------------------
	// Private methods
	//---------------------------------------------------------------------

	/**
	 * Show dialog to modify grouping of the selected fan.
	 */
	public void showDialogSelectGrouping(FanAbilityAdapter.Item group, int postion) {
		removeDialog();
		mCameraDialog = CameraDialog.newInstance();
		mCameraDialog.setDialogId(2001);
		mCameraDialog.setPickerStrings(ARRAY_GROUP);
		// The picker is zero-based, so group 3 selects index 2. Group labels are enabled only for
		// groups above 0, so a disabled label never opens this dialog.
		mCameraDialog.setPickerValue(group.group - 1);
		setPostion(postion);
		mCameraDialog.show(getFragmentManager(), "dialog");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_cancel:
				vm.otherPress(VIEW_ITEM.BACK);
				break;

			case R.id.btn_ok:
				mActionAfterStopBlicking = ACTION_UPDATE_FAN_GROUPING;
				// Saving grouping first stops blinking. The 749 reply with
				// ACTION_UPDATE_FAN_GROUPING then sends the changed groups.
				stopBlinking(22, 0);
				break;
		}


	}

	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
		switch (whichButton) {
			case DialogInterface.BUTTON_POSITIVE:
				FanAbilityAdapter adap = (FanAbilityAdapter) mListView.getAdapter();
				if (adap != null) {
					// The dialog does not carry the row, so the position stored by setPostion
					// selects the item.
					adap.updateGroup(mCameraDialog.getPickerValueString(), getPostion());
					calculateTotalCFM();
				}
				break;
		}
	}

	public void calculateTotalCFM(){
		FanAbilityAdapter adap = (FanAbilityAdapter)mListView.getAdapter();
		if (adap != null) {
			// The totals are refreshed only when function flag 16384 is enabled. Otherwise the
			// labels keep whatever text they already have.
			if(SecurityModelInterface.getInstance().getBaseEnableFunctionForMainternanceMode(SecurityConstant.FLAG_FUNCTIONS_FAN_PHASE2)) {
				mVent1.setText(String.valueOf(adap.totalForVentGroup(1)));
				mVent2.setText(String.valueOf(adap.totalForVentGroup(2)));
				mVent3.setText(String.valueOf(adap.totalForVentGroup(3)));
				mVent4.setText(String.valueOf(adap.totalForVentGroup(4)));
				mVent5.setText(String.valueOf(adap.totalForVentGroup(5)));
				mVent6.setText(String.valueOf(adap.totalForVentGroup(6)));
				mSupply1.setText(String.valueOf(adap.totalForSupplyGroup(1)));
				mSupply2.setText(String.valueOf(adap.totalForSupplyGroup(2)));
				mSupply3.setText(String.valueOf(adap.totalForSupplyGroup(3)));
				mSupply4.setText(String.valueOf(adap.totalForSupplyGroup(4)));
				mSupply5.setText(String.valueOf(adap.totalForSupplyGroup(5)));
				mSupply6.setText(String.valueOf(adap.totalForSupplyGroup(6)));
			}

		}



	}

	public int getPostion() {
		return mPostion;
	}

	public void setPostion(int postion) {
		this.mPostion = postion;
	}

	//---------------------------------------------------------------------
	// Callbacks
	//---------------------------------------------------------------------
	private Runnable mClearBlinking = new Runnable() {
		@Override
		public void run() {
			// Fired BLINK_TIME after a successful start. After that, the next click on a fan
			// starts it rather than stopping it.
			HmdectLog.d("Forgot which fan was blinking.");
			mBlinkingFanId = 0;
		}
	};
}
