/*
 * Turns FanControllerData entries into list rows for the fan control screen, in one of two layouts
 * picked by the model's fan list mode: a switch layout with a toggle and group buttons, or a
 * status layout showing airflow or an error. getView inflates a row with its holder, then
 * createControlView or createStatusView fills it and tags each clickable view with the row
 * position. onClick reads that tag back, fills the request fields on the shared
 * SecurityModelInterface and fires it through ViewManager. A toggle records its row so a later
 * updateFanStatus call can rewrite that row's status and redraw, and notifyDataSetChanged
 * recomputes where the damper section starts.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.control.fan;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.security.model.FanControllerData;
import com.zennolor.psn.android.hmdect.security.model.SecurityModelInterface;
import com.zennolor.psn.android.hmdect.security.view.activity.smartcontrol.SmartControlMultiTriggerScenarioListTextView;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.ViewManager;
import com.zennolor.psn.android.hmdect.security.network.SecurityJsonInterface;
import com.zennolor.psn.android.hmdect.security.model.LocationId;

import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FanControllerAdapter extends BaseAdapter implements View.OnClickListener , View.OnTouchListener {
	/**
	 * Row whose status updateFanStatus will rewrite; -1 means none, and only rows inside the list
	 * bounds are acted on.
	 */
	private int mLastStatusCheckPosition;
	private FanControllerActivity mFanControllerActivity;
	private List<FanControllerData> mFanList;
	/**
	 * Index of the first damper row, or -1 when the list has none; createControlView shows the
	 * damper section title on that row.
	 */
	private int mPostionFirstDumper = -1;
	/**
	 * Mode values written into the "mode" field of the toggle request; the fan and damper values
	 * stay apart, so one request tells which kind of device it targets.
	 */
	private static final int FAN_UNUSED = 0;
	private static final int FAN_OFF = 1;
	private static final int FAN_ON = 2;
	private static final int DUMPER_CLOSE = 3;
	private static final int DUMPER_AUTO = 4;
	private int mPosition;
	protected SecurityModelInterface mSmi = SecurityModelInterface.getInstance();
	/**
	 * One JSON object is reused for every request this adapter builds and is handed to mSmi as the
	 * request data.
	 */
	private JSONObject mRequestData = new JSONObject();

	/**
	 * Orders rows by device kind and then by device number, so dampers come last and rows of one
	 * kind appear in device-number order.
	 */
	public static class ListComparator implements Comparator<FanControllerData> {
		@Override
		public int compare(FanControllerData left, FanControllerData right) {
			int leftIndex = left.getDeviceKind();
			int rightIndex = right.getDeviceKind();
			if(leftIndex == rightIndex){
				
				// Subtraction gives ascending device numbers; for example, 5 and 2 give 3, so
				// device 2 sorts first.
				return left.getDeviceNo() - right.getDeviceNo();
				
			} else if(leftIndex == SecurityModelInterface.DEVICE_KIND_RANGE_HOOD && rightIndex == SecurityModelInterface.DEVICE_KIND_SUPPLY_FAN){
				
				// A range hood is placed before a supply fan; convIndex would give the same answer
				// here, 1 - 2 = -1.
				return -1;

			} else {
				// Any other pair compares by rank; for example, a damper (3) against a ventilation
				// fan (0) gives 3, so the damper sorts after it.
				return FanControllerAdapter.convIndex(leftIndex) - FanControllerAdapter.convIndex(rightIndex);
			}
		}
	}

	/**
	 * Maps a device kind to a sort rank: ventilation fan 0, range hood 1, supply fan 2, damper 3.
	 * A kind not listed also gets 0, so the comparator ties it with ventilation fans.
	 */
	public static int convIndex(int deviceKind) {
		int retVal = 0;
		switch(deviceKind){
		case SecurityModelInterface.DEVICE_KIND_VENTILATION_FAN:	retVal = 0; break;
		case SecurityModelInterface.DEVICE_KIND_RANGE_HOOD:	retVal = 1; break;
		case SecurityModelInterface.DEVICE_KIND_SUPPLY_FAN:	retVal = 2; break;
		case SecurityModelInterface.DEVICE_KIND_DUMPER_FAN:	retVal = 3; break;
		}
		return retVal;
	}

	public FanControllerAdapter(FanControllerActivity fanactivity, List<FanControllerData> news) {
		mFanControllerActivity = fanactivity;
		mFanList= news;
		// Starts with no pending status check.
		mLastStatusCheckPosition = -1;
	}
	
	/**
	 * Replaces the whole list and goes through the overridden notifyDataSetChanged, so the damper
	 * title position is recomputed for the new items.
	 */
	public void setItems(List<FanControllerData> items){
		mFanList = items;
		notifyDataSetChanged();
	}
	
	@Override
	public void notifyDataSetChanged() {
		
		// position of the first damper row, which gets the damper section title
		mPostionFirstDumper = -1;
		// Uses getCount, which reads mFanList.size(), so the list must not be null when this runs.
		// The loop stops at the first damper, whatever order the rows are in.
		for(int index =0; index < getCount(); index++) {
			if(mFanList.get(index).getDeviceKind() == SecurityModelInterface.DEVICE_KIND_DUMPER_FAN){
				mPostionFirstDumper = index;
				break;
			}
		}
		
		super.notifyDataSetChanged();
	}
	
	/**
	 * Drops the pending row so a later updateFanStatus call changes nothing.
	 */
	public void cancelStatusCheck(){
		mLastStatusCheckPosition = -1;
	}

	@Override
	public int getCount() {
		return mFanList.size();
	}

	@Override
	public Object getItem(int position) {
		// Gives null for a null list or an out-of-range position; getView then leaves the row
		// unfilled.
		return ((mFanList != null) && (position >= 0) && (mFanList.size()-1 >= position) ? mFanList.get(position) : null);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;

		// The holder type is fixed when the row is inflated: ControlViewHolder for switch list
		// mode 0, StatusViewHolder for every other mode. Later fills cast the tag to the type
		// matching the current mode.
		if (null == v) {
			LayoutInflater layoutInflater = (LayoutInflater) mFanControllerActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			switch(mSmi.getFanListMode()) {
			case 0:	// スイッチリストモード
				v = layoutInflater.inflate(R.layout.row_fan_control, null);
				ControlViewHolder controlViewHolder = new ControlViewHolder();
				controlViewHolder.position = position;
				controlViewHolder.titleLayout = (LinearLayout)v.findViewById(R.id.row_fan_title);
				controlViewHolder.allLayout = (LinearLayout)v.findViewById(R.id.row_fan_view1);
				controlViewHolder.fanLayout = (LinearLayout)v.findViewById(R.id.row_fan_view2);
				controlViewHolder.tvTitleName = (TextView) v.findViewById(R.id.row_fan_title_name);
				controlViewHolder.controlSwitchLayout      = (LinearLayout) v.findViewById(R.id.control_switch);
				controlViewHolder.controlSwitchErrorLayout = (RelativeLayout) v.findViewById(R.id.control_switch_error);
				controlViewHolder.statusImage    = (ImageView) controlViewHolder.controlSwitchLayout.findViewById(R.id.row_switch_status_icon);
				controlViewHolder.switchButton   = (ImageView) controlViewHolder.controlSwitchLayout.findViewById(R.id.row_switch_btn);
				controlViewHolder.errorText  = (TextView)  controlViewHolder.controlSwitchErrorLayout.findViewById(R.id.row_fan_error_text);
				controlViewHolder.errorImage = (ImageView) controlViewHolder.controlSwitchErrorLayout.findViewById(R.id.row_fan_error_icon);
				controlViewHolder.areaText = (SmartControlMultiTriggerScenarioListTextView) v.findViewById(R.id.row_fan_area2);
				controlViewHolder.nameText = (TextView) v.findViewById(R.id.row_fan_name2);
				controlViewHolder.onButton = (TextView) v.findViewById(R.id.row_fan_on);
				controlViewHolder.autoButton = (TextView) v.findViewById(R.id.row_fan_auto);
				// The three clickable views share this adapter's onClick, which tells them apart
				// by view id and reads the row from each view's tag.
				controlViewHolder.onButton.setOnClickListener(this);
				controlViewHolder.autoButton.setOnClickListener(this);
				controlViewHolder.switchButton.setOnClickListener(this);
				v.setTag(controlViewHolder);
				break;
			default:	// ステータスリストモード
				v = layoutInflater.inflate(R.layout.row_fan_status, null);
				StatusViewHolder statusViewHolder = new StatusViewHolder();
				statusViewHolder.position = position;
				statusViewHolder.fanLayout = (RelativeLayout)v.findViewById(R.id.row_fan_amount_view);
				statusViewHolder.amountLayout = (RelativeLayout)statusViewHolder.fanLayout.findViewById(R.id.status_cfm);
				statusViewHolder.fanImage = (ImageView) statusViewHolder.fanLayout.findViewById(R.id.row_status_title_images);
				statusViewHolder.amountText = (TextView)  statusViewHolder.amountLayout.findViewById(R.id.row_fan_amount_txt);
				statusViewHolder.errorText  = (TextView)  v.findViewById(R.id.row_fan_error_text);
				statusViewHolder.errorImage = (ImageView) v.findViewById(R.id.row_fan_error_icon);
				statusViewHolder.areaText = (SmartControlMultiTriggerScenarioListTextView) statusViewHolder.fanLayout.findViewById(R.id.row_fan_area);
				statusViewHolder.nameText = (TextView) statusViewHolder.fanLayout.findViewById(R.id.row_fan_name);
				statusViewHolder.btnError = (Button) v.findViewById(R.id.btn_error);
				// The status row's body takes touches through onTouch, and its error button goes
				// to onClick.
				statusViewHolder.fanLayout.setOnTouchListener(this);
				statusViewHolder.btnError.setOnClickListener(this);
				v.setTag(statusViewHolder);
				break;
			}
		}
		
		FanControllerData data = (FanControllerData) getItem(position);
		
		// Every time the view is shown, even a recycled one, it is refilled from the current data,
		// since recycled rows still carry the previous row's visibility and text.
		if(null != data) {
			switch(mSmi.getFanListMode()) {
			case 0:
				v = createControlView(position, data, v);
				break;
			default:
				v = createStatusView(position, data, v);
				break;
			}
		}
		
		return v;
	}

	@Override
	public boolean isEnabled(int position) {
		boolean enabled = true;
		switch(mSmi.getSwitchListMode()) {
		case 0:
			break;
		default:
			if((mFanList != null) && (0 < mFanList.size())) {
				FanControllerData data = mFanList.get(position);
				JSONObject js = data.getJsonData();
				enabled = (js != null);
			}else {
				enabled = false;
			}
			break;
		}
		return enabled;
	}
	
	/**
	 * Caches one switch-mode row's views; the position field is set only when the row is inflated.
	 */
	public static class ControlViewHolder {
		public int position;
		public LinearLayout titleLayout;
		public LinearLayout allLayout;
		public LinearLayout fanLayout;
		public TextView tvTitleName;
		public LinearLayout controlSwitchLayout;
		public RelativeLayout controlSwitchErrorLayout;
		public ImageView statusImage;
		public ImageView switchButton;
		public TextView errorText;
		public ImageView errorImage;
		public SmartControlMultiTriggerScenarioListTextView areaText;
		public TextView nameText;
		public TextView onButton;
		public TextView autoButton;
	}
	
	/**
	 * Caches one status-mode row's views, in the same way as ControlViewHolder.
	 */
	public static class StatusViewHolder {
		public int position;
		public RelativeLayout fanLayout;
		public RelativeLayout amountLayout;
		public ImageView fanImage;
		public TextView amountText;
		public TextView errorText;
		public ImageView errorImage;
		public SmartControlMultiTriggerScenarioListTextView areaText;
		public TextView nameText;
		public Button btnError;
	}
	
	public static final int MAX_AMOUNT = 999;	// 風量の表示部桁数を制限するため
	public static final int MAX_TOTAL_AMOUNT = 9999;	// Total風量の最大表示値

	public List<FanControllerData> getList(){
		return mFanList;
	}

	@Override
	public void onClick(View v) {
		ViewManager viewManager = ViewManager.getInstance();
		// The tag is the Integer row position set by createControlView or createStatusView; a tag
		// of -1 is rejected before the list is read.
		int position = Integer.valueOf(v.getTag().toString());
		if (position == -1) {
			throw new IllegalArgumentException("view must be set Tag 'position' as Integer type.");
		}
		FanControllerData data = mFanList.get(position);
		switch(v.getId()) {
		// Status 0 or 1 sends the on mode, and status 2 or 3 sends the off mode; dampers get auto
		// and close in place of on and off. Any other status sends FAN_UNUSED and leaves the
		// button image as it is.
		case R.id.row_switch_btn:
			ImageView button = (ImageView) v;
			int sendMode = FAN_UNUSED;
			boolean isChecked = false;
			
			if (data != null){
				switch (data.getFanStatus()) {
				case 0:
				case 1:
					isChecked = (true);
					if (SecurityModelInterface.DEVICE_KIND_DUMPER_FAN != data.getDeviceKind()){
						sendMode = FAN_ON;
					}else {
						sendMode = DUMPER_AUTO;
					}
					break;
				case 2:
				case 3:
					isChecked = (false);
					if (SecurityModelInterface.DEVICE_KIND_DUMPER_FAN != data.getDeviceKind()){
						sendMode = FAN_OFF;
					}else {
						sendMode = DUMPER_CLOSE;
					}
					break;
				default:
					sendMode = FAN_UNUSED;
					isChecked = (false);
					break;
				}
				
				int resId = (isChecked) ? R.drawable.bt_on : R.drawable.bt_off;

				switch(sendMode){
				case FAN_OFF:
				case FAN_ON:
				case DUMPER_CLOSE:
				case DUMPER_AUTO:
					// The new image is shown at once, before any reply, and the row is stored so
					// updateFanStatus can rewrite its status later.
					button.setImageResource(resId);
					mLastStatusCheckPosition = position;
					break;
				}
				
				// Every request field on mSmi, including the code and the data, is filled before
				// softKeyPress(HTTP_REQUEST) is called.
				mSmi.setPlugListPosition(position);
				mSmi.setPlugPower(true);
				
				try {
					mRequestData.put("deviceKind", data.getDeviceKind());
					mRequestData.put("deviceNo", data.getDeviceNo());
					mRequestData.put("mode", sendMode);
					mSmi.setPlugRequestCode(SecurityJsonInterface.CONNECT_SET_FAN_INDIVISUAL_STATUS);
					mSmi.setPlugRequestData(mRequestData);
					viewManager.showProgressDialog();
					viewManager.softKeyPress(VIEW_ITEM.HTTP_REQUEST);
					// After the request is sent, the activity's condition-list fetch is cancelled
					// and refreshing is disabled.
					mFanControllerActivity.cancelGetFanConditionList();
					mFanControllerActivity.disableRefreshView();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			break;
		// Group request for a whole area: "group" carries the row's area number, the on button
		// sends FAN_ON and the auto button sends FAN_OFF. The cancel and failed flags are cleared
		// before the request code is set and the request fires, and then a dialog is shown.
		case R.id.row_fan_on:
		case R.id.row_fan_auto:
			if(data != null){
				mSmi.setPlugListPosition(position);
				mSmi.setPlugPower(true);
				try {
					int mode = (v.getId() == R.id.row_fan_on ? FAN_ON : FAN_OFF);
					mRequestData.put("group", data.getAreaNo());
					mRequestData.put("mode", mode);
					mSmi.setPlugRequestData(mRequestData);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				mSmi.setPlugCancel(false);
				mSmi.setPlugSetFailed(false);
				mSmi.setPlugRequestCode(SecurityJsonInterface.CONNECT_SET_ALL_FAN_STATUS);
				mFanControllerActivity.cancelGetFanConditionList();
				viewManager.softKeyPress(VIEW_ITEM.HTTP_REQUEST);
				
				viewManager.showAlertDialog(new ViewManager.DialogParameter(
						R.string.e_ventilation_fan, R.string.smart_plug_message_update,
						null, true));
			}
			break;
		case R.id.btn_error:
			// Stores the row both as the pending status check and through setPosition, then opens
			// the error dialog with the text from getMsgErrorFan. Statuses not listed keep dialog
			// code 2006.
			mLastStatusCheckPosition = position;
			setPosition(position);
			int dialog = 2006;
			switch (data.getFanStatus()) {
			case -6:
				dialog = 2006;// filter cleaning
				break;
			case -5:
				dialog = 2007;// filter exchange
				break;
			case -3:
			case -2:
				dialog = 2008;// malfunction
				break;
			}
			mFanControllerActivity.showDialogErrorFan(dialog, getMsgErrorFan(data));
			break;
		default:
			break;
		}			
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
	    // Returning false for ACTION_MOVE leaves moves unconsumed; every other action returns true
	    // and is consumed by the row body.
	    boolean result = false ;
        switch (event.getAction()) {
        case MotionEvent.ACTION_MOVE:
        	result = false;
        	break; 
        default:
        	result = true;
        	break;
        }
        return result;
	}
	
	/**
	 * Builds the error text as the status heading, then "\n(area:device)\n\n", then the advice
	 * text. For example, area "Kitchen" and device "Hood" give "\n(Kitchen:Hood)\n\n" in the
	 * middle. With no area only the device name sits in the parentheses, and a status other than
	 * -6, -5, -3 or -2 gives an empty string.
	 */
	private String getMsgErrorFan(FanControllerData data) {
		StringBuilder sp = new StringBuilder();
		
		int areaNo = data.getAreaNo();
		StringBuilder spNameFan = new StringBuilder();
		spNameFan.append("\n");
		spNameFan.append("(");
		if (areaNo != LocationId.LOCATION_ID_NONE) {
			spNameFan.append(mSmi.getLocationName(areaNo));
			spNameFan.append(":");
		}
		spNameFan.append(data.getDeviceName());
		spNameFan.append(")");
		spNameFan.append("\n");
		spNameFan.append("\n");
		
		switch (data.getFanStatus()) {
		case -6:
			sp.append(mFanControllerActivity.getResources().getString(
					R.string.e_filter_cleaning));
			sp.append(spNameFan);
			sp.append(mFanControllerActivity.getResources().getString(R.string.e_cleanup_the_filter_message));
			break;
		case -5:
			sp.append(mFanControllerActivity.getResources().getString(
					R.string.e_filter_exchange));
			sp.append(spNameFan);
			sp.append(mFanControllerActivity.getResources().getString(R.string.e_exchange_message));
			break;
		case -3:
		case -2:
			sp.append(mFanControllerActivity.getResources().getString(
					R.string.e_malfunction));
			sp.append(spNameFan);
			sp.append(mFanControllerActivity.getResources().getString(R.string.e_clear_message));
			break;
		} 

		return sp.toString();
	}

	/**
	 * Rewrites the pending row's status once a request answers. Statuses 0 to 3 flip their switch
	 * half: 0→2, 1→3, 2→0, 3→1. Filter statuses -5 and -6 become 3 and set the ignore flag only
	 * for CONNECT_CONFIRM_FAN_STATUS. Malfunctions -2 and -3 become -7 for a fan with a confirm
	 * request, and 3 otherwise. Any other status becomes -1.
	 */
	protected void updateFanStatus(int requestCode) {
		if(mLastStatusCheckPosition >= 0 && mLastStatusCheckPosition < mFanList.size()){
			FanControllerData item = mFanList.get(mLastStatusCheckPosition);
			final int DEVICE_STATUS_UNKNOWN = -1;

			int status = DEVICE_STATUS_UNKNOWN;
			
			switch (item.getFanStatus()) {
			case -5:
			case -6:
				if(requestCode == SecurityJsonInterface.CONNECT_CONFIRM_FAN_STATUS){
					item.setIgnoreFilterWarning(true);
				} else {
					item.setIgnoreFilterWarning(false);
				}
				
				status = 3;
				break;
			case -3:
			case -2:
				if(mSmi.isDeviceKindFan(item.getDeviceKind()) && requestCode == SecurityJsonInterface.CONNECT_CONFIRM_FAN_STATUS) {
					status = -7;
					item.setIgnoreFilterWarning(true);
				} else {
					item.setIgnoreFilterWarning(false);
					status = 3;
				}
				break;
			case 0:
				status = 2;
				break;
			case 1:
				status = 3;
				break;
			case 2:
				status = 0;
				break;
			case 3:
				status = 1;
				break;
			}
			
			item.setFanStatus(status);
			// Redraws through the override, so the damper title position is rechecked as well.
			notifyDataSetChanged();
		}
	}

	private View createControlView(int position, FanControllerData data, View v) {
		ControlViewHolder viewHolder = (ControlViewHolder) v.getTag();
		int resId;
		String areaName = "";

		int areaNo = data.getAreaNo();
		String locationName = data.getDeviceName();
		// Area number -1 marks the row that controls every device: the group buttons show and the
		// single-device section is hidden.
		if (areaNo == -1) {	// row that controls all devices
			viewHolder.fanLayout.setVisibility(View.GONE);
			viewHolder.allLayout.setVisibility(View.VISIBLE);
		} else {
			viewHolder.allLayout.setVisibility(View.GONE);
			viewHolder.fanLayout.setVisibility(View.VISIBLE);
			if (areaNo != LocationId.LOCATION_ID_NONE) {
				areaName = mSmi.getLocationName(areaNo);
				viewHolder.areaText.setVisibility(View.VISIBLE);
			}else{
				viewHolder.areaText.setVisibility(View.GONE);
			}
			viewHolder.areaText.setEllipse(true, areaName, " :");
			viewHolder.nameText.setText(locationName);
			
			int status = data.getFanStatus();
			boolean isOnStatus = false;
			switch(status) {
			case 2:
			case 3:
				isOnStatus = true;
				break;
			default:
				isOnStatus = false;
				break;
			}
			// Status 2 or 3 draws the toggle as on. The running icon is picked separately below,
			// from status 1 or 3.
			resId = isOnStatus ? R.drawable.bt_on : R.drawable.bt_off;
			
			// Error statuses -1, -2, -3, -4 and -7 swap the toggle for the error text and icon.
			if(status == -3 || status == -4 || status == -1 || status == -2 || status
					 == -7) {
				viewHolder.controlSwitchLayout.setVisibility(View.GONE);
				viewHolder.controlSwitchErrorLayout.setVisibility(View.VISIBLE);
			}else{
				viewHolder.controlSwitchErrorLayout.setVisibility(View.GONE);
				viewHolder.controlSwitchLayout.setVisibility(View.VISIBLE);
			}
			
			switch (status) {
			case -7:
			case -3:
			case -2:
				viewHolder.errorText.setText(R.string.e_malfunction);
				viewHolder.errorImage.setImageResource(R.drawable.bmal_error);
				break;
			case -4:
				viewHolder.errorText.setText(R.string.e_device_mismatch);
				viewHolder.errorImage.setImageResource(R.drawable.bmal_error);
				break;
			case -1:
				viewHolder.errorText.setText(R.string.out_of_range);
				viewHolder.errorImage.setImageResource(R.drawable.bmal_error);
				break;
			case 1:
			case 3:
				if(SecurityModelInterface.DEVICE_KIND_DUMPER_FAN == data.getDeviceKind()){
					viewHolder.statusImage.setImageResource(R.drawable.icon_damperopen_yellow);
				} else {
					viewHolder.statusImage.setImageResource(R.drawable.icon_fan_run);
				}
				viewHolder.switchButton.setImageResource(resId);
				break;
			case 0:
			case 2:
			default:
				if(SecurityModelInterface.DEVICE_KIND_DUMPER_FAN == data.getDeviceKind()){
					viewHolder.statusImage.setImageResource(R.drawable.icon_damperclose_gray);
				} else {
					viewHolder.statusImage.setImageResource(R.drawable.icon_fan_stop);
				}
				viewHolder.switchButton.setImageResource(resId);
				break;
			}
		}

		int itemPosition = position;
		
		// Row 0 gets the ventilation fan title, and the first damper row gets the damper title in
		// its place with the group buttons hidden. When position 0 is itself a damper, the damper
		// title wins.
		if((itemPosition == 0) || (itemPosition == mPostionFirstDumper)) {
			viewHolder.titleLayout.setVisibility(View.VISIBLE);
			viewHolder.tvTitleName.setText(mFanControllerActivity.getResources().getString(R.string.e_ventilation_fan));
			if(itemPosition == mPostionFirstDumper) {
				viewHolder.tvTitleName.setText(mFanControllerActivity.getResources().getString(R.string.e_dumper));
				viewHolder.allLayout.setVisibility(View.GONE);
			}
		} else {
			viewHolder.titleLayout.setVisibility(View.GONE);
		}
		
		// These tags are the positions onClick reads back, so they are reset on every fill for
		// recycled views.
		viewHolder.onButton.setTag(Integer.valueOf(position));
		viewHolder.autoButton.setTag(Integer.valueOf(position));
		viewHolder.switchButton.setTag(Integer.valueOf(position));
		return v;
	}

	private View createStatusView(int position, FanControllerData data, View v) {
		StatusViewHolder viewHolder = (StatusViewHolder) v.getTag();
		String areaName = "";

		// The background is reset each time because recycled rows come back with the previous
		// row's state.
		v.setBackgroundResource(R.color.list_item);
		String locationName = data.getDeviceName();
		int areaNo = data.getAreaNo();
		
		if (areaNo != LocationId.LOCATION_ID_NONE) {
			areaName = mSmi.getLocationName(areaNo);
			viewHolder.areaText.setVisibility(View.VISIBLE);
		}else{
			viewHolder.areaText.setVisibility(View.GONE);
		}
		
		int cfm = data.getVentilationAmount();
		int kind = data.getDeviceKind();
		int status = data.getFanStatus();
		
		viewHolder.fanImage.setImageResource(data.getFanIcon());
		viewHolder.areaText.setEllipse(true, areaName, " :");
		viewHolder.nameText.setText(locationName);
		
		// The error state hides the airflow amount unless the row is told to ignore its filter
		// warning. The status switch below can change these views again.
		if (data.isFanError() && !data.isIgnoreFilterWarning()) {
			viewHolder.amountLayout.setVisibility(View.GONE);
			viewHolder.errorText.setVisibility(View.VISIBLE);
			viewHolder.errorImage.setVisibility(View.VISIBLE);
			viewHolder.btnError.setVisibility(View.GONE);
		} else {
			viewHolder.errorText.setVisibility(View.GONE);
			viewHolder.errorImage.setVisibility(View.GONE);
			viewHolder.btnError.setVisibility(View.GONE);
			viewHolder.amountLayout.setVisibility(View.VISIBLE);
			
		}
		
		switch (status) {
		case -6:
		case -5:
			showFanErrorButton(viewHolder,R.string.e_filter);
			break;
		case 0:
		case 1:
		case 2:
		case 3:
			// The shown amount is capped, for example 1200 is drawn as "999".
			if (cfm > MAX_AMOUNT) {
				cfm = MAX_AMOUNT;
			}
			viewHolder.amountText.setText(String.valueOf(cfm));
			break;
		case -3:
			showFanErrorButton(viewHolder, R.string.e_malfunction);
			break;
		case -2:
			// A -2 malfunction on a fan shows the tappable error button only when base function
			// flag 16384 is on; otherwise it shows the two-line error.
			if(mSmi.isDeviceKindFan(kind) && mSmi.getBaseEnableFunctions(16384)) {
				showFanErrorButton(viewHolder, R.string.e_malfunction);
			}else{
				showFan2linesError(viewHolder, R.string.e_malfunction, R.drawable.bmal_error);
			}
			break;
		case -1:
			showFan2linesError(viewHolder, R.string.out_of_range, R.drawable.bmal_error);
			break;
		case -4:
			showFan2linesError(viewHolder, R.string.e_device_mismatch, R.drawable.bmal_error);
			break;
		case -7:
			showFan2linesError(viewHolder, R.string.e_malfunction, R.drawable.bmal_error);
			break;
		default:
			viewHolder.amountText.setText(R.string.e_hyphen);
			break;
		}
		
		// dampers show their open/closed state instead of an airflow amount
		if(SecurityModelInterface.DEVICE_KIND_DUMPER_FAN == kind){
			// Damper statuses 0 to 3 overwrite whatever the switch above set: the open or closed
			// icon shows in the error image slot, and the amount and the button are hidden.
			switch(status){
			case 1:
			case 3:
				viewHolder.errorText.setVisibility(View.GONE);
				viewHolder.errorImage.setVisibility(View.VISIBLE);
				viewHolder.errorImage.setImageResource(R.drawable.title_damperopen);
				viewHolder.amountLayout.setVisibility(View.GONE);
				viewHolder.btnError.setVisibility(View.GONE);
				break;
			case 0:
			case 2:
				viewHolder.errorText.setVisibility(View.GONE);
				viewHolder.errorImage.setVisibility(View.VISIBLE);
				viewHolder.errorImage.setImageResource(R.drawable.title_damperclose_gray);
				viewHolder.amountLayout.setVisibility(View.GONE);
				viewHolder.btnError.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}
		// onClick reads this position back when the error button is tapped.
		viewHolder.btnError.setTag(position);
		return v;
	}
	
	/**
	 * show fan error button
	 * 
	 * @param viewHolder
	 *            holder of the status row
	 * @param descFilter
	 *            text resource shown on the button
	 */
	private void showFanErrorButton(StatusViewHolder viewHolder , int descFilter) {
		// Shows the tappable error button in place of the error text and icon. This does not touch
		// amountLayout, so its visibility is whatever was set before the call.
		viewHolder.btnError.setVisibility(View.VISIBLE);
		viewHolder.errorText.setVisibility(View.GONE);
		viewHolder.errorImage.setVisibility(View.GONE);
		viewHolder.btnError.setText(descFilter);
		viewHolder.btnError.setTextColor(mFanControllerActivity.getResources().getColor(R.color.white));
	}

	/**
	 * Shows a fixed error text and icon and hides both the button and the amount.
	 */
	private void showFan2linesError(StatusViewHolder viewHolder, int desc, int imageid) {
		viewHolder.errorText.setVisibility(View.VISIBLE);
		viewHolder.errorImage.setVisibility(View.VISIBLE);
		viewHolder.btnError.setVisibility(View.GONE);
		viewHolder.errorText.setText(desc);
		viewHolder.errorImage.setImageResource(imageid);
		viewHolder.amountLayout.setVisibility(View.GONE);
		
	}

	
	/**
	 * True when any row has filter status -5 or -6; a null or empty list gives false.
	 */
	public boolean hasFilter(){
		
		
		boolean retVal = false;
		if (mFanList!=null){
			for (int i=0;i<mFanList.size();i++){
				
				if (-5 == mFanList.get(i).getFanStatus() || -6 == mFanList.get(i).getFanStatus()){
					retVal = true;
					break;
				}
			}
		}
		return retVal;
	}
	
	/**
	 * True only when base function flag 16384 is on and some row has status -3 or -2.
	 */
	public boolean hasMalfunction(){
		
		
		boolean retVal = false;
		if (mFanList!=null && mSmi.getBaseEnableFunctions(16384)){
			for (int i=0;i<mFanList.size();i++){
				
				if ( -3 == mFanList.get(i).getFanStatus() || -2 == mFanList.get(i).getFanStatus() ){
					retVal = true;
					break;
				}
			}
		}
		return retVal;
	}

	
	/**
	 * Counts rows with statuses 0 to 3; error and unknown statuses are left out, and a null list
	 * gives 0.
	 */
	public int countActiveFans(){

		int retVal = 0;

		if(null != mFanList){
			for(FanControllerData data : mFanList) {
				switch(data.getFanStatus()) {
				case 0:
				case 1:
				case 2:
				case 3:
					retVal++;
					break;
				}
			}
		}
		return retVal;
	}

	/**
	 * Joins the filter and malfunction lines, each ending in "\n", and then the refer-to text; for
	 * example, both flags give three parts. When both flags are false the result is an empty
	 * string.
	 */
	public String getTitleError(boolean isFilter, boolean isMalfunction){
		StringBuilder sp = new StringBuilder();
		
		if(isFilter || isMalfunction){
			if (isFilter) {
				sp.append(
						mFanControllerActivity.getResources().getString(R.string.e_filter_message))
						.append("\n");
			}
			
			if (isMalfunction) {
				sp.append(
						mFanControllerActivity.getResources().getString(R.string.e_malfunction_detected))
						.append("\n");
			}
			
			sp.append(mFanControllerActivity.getResources()
					.getString(R.string.e_please_refer));
		}
		return sp.toString();
	}

	/**
	 * Holds the row stored by the error button's click through setPosition.
	 */
	public int getPosition() {
		return mPosition;
	}

	public void setPosition(int postion) {
		this.mPosition = postion;
	}
}
