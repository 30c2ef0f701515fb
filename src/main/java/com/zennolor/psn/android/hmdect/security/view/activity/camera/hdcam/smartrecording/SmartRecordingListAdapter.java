/*
 * Turns each scenario into a list row with an icon, a name, an enable checkbox, a start time or
 * trigger time, repeat days and a duration. Text on disabled rows is greyed. Toggling the checkbox
 * or tapping the header sends a set request, built from a toggled clone, through the activity. If
 * the activity reports a trigger conflict, the checkbox is set back. A long-press saves the
 * scenario number and opens the delete dialog, and a tap stores a clone and opens the edit screen.
 * The saved toggle position and delete number wait here until the activity reads them when the
 * response or the dialog answer arrives.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.camera.hdcam.smartrecording;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.security.model.SecurityModelInterface;
import com.zennolor.psn.android.hmdect.security.model.SmartRecordingData;
import com.zennolor.psn.android.hmdect.security.model.SmartRecordingMultiTriggerData;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.ViewManager;
import com.zennolor.psn.android.hmdect.security.network.ExtDeviceNetworkInterface;

import java.util.List;

public class SmartRecordingListAdapter extends BaseAdapter {
	private SmartRecordingListActivity mSmartRecordingActivity;
	private List<SmartRecordingData> mListSmartRecordingData;
	/**
	 * Holds the scenario number from the last long-press, not a row position. It is -1 until the
	 * first long-press.
	 */
	private int mDeleteItemIndex = -1;
	/**
	 * Position of the row whose toggle request was sent last. It is -1 until a toggle request goes
	 * out.
	 */
	private int mChanegItemIndex;

	private int mDisableColor, mDefaultColor;

	private SecurityModelInterface mSecurityModelInterface;
	private ViewManager mViewManager;

	public SmartRecordingListAdapter(SmartRecordingListActivity context,
			List<SmartRecordingData> listData) {
		mSmartRecordingActivity = context;
		Resources rc = mSmartRecordingActivity.getResources();
		mDisableColor = rc.getColor(R.color.hmdect_text_disable);
		mDefaultColor = rc.getColor(R.color.hmdect_text_gray);
		mListSmartRecordingData = listData;
		mSecurityModelInterface = SecurityModelInterface.getInstance();
		mViewManager = ViewManager.getInstance();
		mChanegItemIndex = -1;
	}

	/**
	 * Replaces the list reference and asks the ListView to rebind every row.
	 */
	public void refreshListSmartRecording(List<SmartRecordingData> listData) {
		mListSmartRecordingData = listData;
		notifyDataSetChanged();
	}

	protected int getDeleteItemIndex() {
		return mDeleteItemIndex;
	}

	/**
	 * Returns the row at the last toggled position. If that position is out of range (still -1, or
	 * the list has shrunk), it returns a new SmartRecordingData built with null. Only
	 * IndexOutOfBoundsException is caught.
	 */
	protected SmartRecordingData getChanegItem() {
		SmartRecordingData item = null;
		try {
			item = mListSmartRecordingData.get(mChanegItemIndex);
		} catch (IndexOutOfBoundsException e) {
			e.printStackTrace();
			item = new SmartRecordingData(null);
		}
		return item;
	}

	@Override
	public int getCount() {
		return mListSmartRecordingData.size();
	}

	@Override
	public Object getItem(int position) {
		return mListSmartRecordingData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// With no list, convertView is returned as passed.
		if (mListSmartRecordingData != null) {
			final SmartRecordingData item = mListSmartRecordingData
					.get(position);
			// New rows cache their child views in a ViewHolder set as the tag. Recycled rows reuse
			// that holder.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(mSmartRecordingActivity,
						R.layout.row_smart_recording_list, null);
				holder.imgIcon = (ImageView) convertView
						.findViewById(R.id.smart_recording_kind_icon);
				holder.tvName = (TextView) convertView
						.findViewById(R.id.smart_recording_name);
				holder.cbbCheck = (CheckBox) convertView
						.findViewById(R.id.smart_recording_activate_check_box);
				holder.layoutStart = convertView
						.findViewById(R.id.smart_recording_start_layout);
				holder.tvStart = (TextView) holder.layoutStart
						.findViewById(R.id.smart_recording_start);
				holder.tvDuration = (TextView) convertView
						.findViewById(R.id.smart_recording_duration);
				holder.layoutTrigger = convertView
						.findViewById(R.id.smart_recording_trigger_layout);
				holder.tvTrigger = (TextView) holder.layoutTrigger
						.findViewById(R.id.smart_recording_trigger);
				holder.layoutRepeat = convertView
						.findViewById(R.id.smart_recording_repeat_layout);
				holder.tvRepeat = (TextView) holder.layoutRepeat
						.findViewById(R.id.smart_recording_repeat);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			if (item != null) {
				// Checked rows get the normal icon for their type, and unchecked rows the disabled
				// one.
				if (item.isChecked()) {
					holder.imgIcon.setImageResource(item.getIconByType());
				} else {
					holder.imgIcon.setImageResource(item
							.getDisableIconByType());
				}
				setGrayTextView(convertView, item.isChecked());
				holder.tvName.setText(getTriggeredNameInList(item
						.getScenarioKind()));
				holder.cbbCheck.setChecked(item.isChecked());
				// A final copy of the holder lets the listener below reach this row's checkbox.
				final ViewHolder holder1 = holder;
				// A new listener replaces the old one on each bind. It acts only when this
				// position is inside the visible range. If the toggle is refused because of a
				// trigger conflict, the box is set back to its previous state.
				holder.cbbCheck
						.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
							@Override
							public void onCheckedChanged(
									CompoundButton buttonView, boolean isChecked) {
								int currentFirst = mSmartRecordingActivity
										.getFirstVisible();
								int currentLast = mSmartRecordingActivity
										.getLastVisible();
								if (currentFirst <= position
										&& position <= currentLast
										&& isChangeStatusCheckedSuccess(position) == false)
									holder1.cbbCheck.setChecked(!isChecked);
							}
						});

				// Start Time Layout
				if (item.getScenarioKind() == 1) {
					// Kind 1 (named as a schedule in getTriggeredNameInList) shows the formatted
					// start time. Every other kind shows the trigger time.
					holder.tvStart.setText(item.getPeriodStartTimeFormated());
					holder.layoutStart.setVisibility(View.VISIBLE);
					holder.layoutTrigger.setVisibility(View.GONE);
				} else {
					// Trigger Layout
					holder.layoutStart.setVisibility(View.GONE);
					holder.layoutTrigger.setVisibility(View.VISIBLE);
					holder.tvTrigger
							.setText(item
									.getTriggerTimeDisplayInListScenarioScreen());
				}

				// Repeat Layout
				if (item.getRepeat() != 0) {
					holder.tvRepeat.setText(SmartRecordingMultiTriggerData
							.makeWeekStr(item.getRepeat()));
					holder.layoutRepeat.setVisibility(View.VISIBLE);
				} else {
					holder.layoutRepeat.setVisibility(View.GONE);
				}
				holder.tvDuration.setText(item
						.getDurationToDisplaySingleLine(mSmartRecordingActivity));
			}

			// A tap on the header toggles the same way the checkbox does. On a conflict nothing
			// changes.
			convertView.findViewById(R.id.smart_recording_item_header)
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							isChangeStatusCheckedSuccess(position);
						}
					});
			convertView.findViewById(R.id.smart_recording_detail)
					.setOnLongClickListener(new View.OnLongClickListener() {
						@Override
						public boolean onLongClick(View v) {
							// The scenario number is saved, not the position, because it goes into
							// the delete request as scenarioNum.
							mDeleteItemIndex = item.getScenarioNum();
							mSmartRecordingActivity.showDeleteDialog();
							// Returning true consumes the long press, so the click
							// listener below does not run.
							return true;
						}
					});

			convertView.findViewById(R.id.smart_recording_detail)
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Reads the list at tap time, stores a clone under the shared setting
							// key, then opens the edit screen.
							mSecurityModelInterface.setSettingMap(
									"HdcamSmartRecordingTriggerItem",
									mListSmartRecordingData.get(position)
											.clone());
							mViewManager
									.softKeyPress(VIEW_ITEM.SMART_RECORDING_TRIGGER_EDIT);
						}
					});
		}
		return convertView;
	}

	/**
	 * Maps kinds 1, 4, 5 and 6 to label strings. Any other kind gives an empty string.
	 */
	public String getTriggeredNameInList(int recTriggerKind) {
		String typeName = "";
		switch (recTriggerKind) {
		case 4:
			typeName = mSmartRecordingActivity
					.getString(R.string.setting_device_kind_motion_sensor);
			break;
		case 5:
			typeName = mSmartRecordingActivity
					.getString(R.string.setting_sound_sensor);
			break;
		case 6:
			typeName = mSmartRecordingActivity
					.getString(R.string.setting_temperature_sensor);
			break;
		case 1:
			typeName = mSmartRecordingActivity
					.getString(R.string.setting_schedule);
			break;
		}
		return typeName;
	}

	/**
	 * Walks the view tree recursively and colors every TextView default when on and disabled when
	 * off. The name view is skipped so it keeps its own color.
	 */
	private void setGrayTextView(View rootView, boolean on) {
		View view;
		if (rootView instanceof ViewGroup) {
			int size = ((ViewGroup) rootView).getChildCount();
			for (int i = 0; i < size; i++) {
				view = ((ViewGroup) rootView).getChildAt(i);
				setGrayTextView(view, on);
			}
		} else if (rootView instanceof TextView
				&& rootView.getId() != R.id.smart_recording_name) {
			int color = on ? mDefaultColor : mDisableColor;
			((TextView) rootView).setTextColor(color);
		}
	}

	/**
	 * Flips the checked state on a clone and asks the activity about conflicts. With no conflict
	 * it saves the position and sends the clone's JSON. The stored list is untouched until the
	 * response triggers a refresh. For example, a checked item is sent as unchecked. Returns false
	 * only on conflict.
	 */
	private boolean isChangeStatusCheckedSuccess(int itemIndex) {
		boolean result = true;
		SmartRecordingData item = mListSmartRecordingData.get(itemIndex)
				.clone();
		item.setChecked(!item.isChecked());
		if (mSmartRecordingActivity.isTriggerConflict(item) == false) {
			mChanegItemIndex = itemIndex;
			// 10310: update the scenario
			mSmartRecordingActivity.requestJsonHdCamera(
					ExtDeviceNetworkInterface.HDCAM_JSON_SMART_RECORDING_SET,
					item.getJsonFromSmartRecordingData());
		} else {
			result = false;
		}
		return result;
	}

	/**
	 * Per-row cache of child views, stored as the row's tag so recycled rows skip findViewById.
	 */
	static class ViewHolder {
		ImageView imgIcon;
		TextView tvName;
		CheckBox cbbCheck;
		View layoutStart;
		TextView tvStart;
		View layoutTrigger;
		TextView tvTrigger;
		View layoutRepeat;
		TextView tvRepeat;
		TextView tvDuration;

	}
}
