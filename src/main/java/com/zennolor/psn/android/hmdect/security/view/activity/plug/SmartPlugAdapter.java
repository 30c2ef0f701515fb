/*
 * Binds SmartPlugData entries to list rows in two layouts chosen by the model's plug list mode. In
 * group mode (0) each row shows a label with on and off buttons. Their clicks store the row's area
 * number and power in the model, send an area setting HTTP request, show an update dialog and
 * start the SMART_PLUG_UPDATE timer. In individual mode each entry becomes a header label, a blank
 * row or a device row whose text, colour, icon and touch handling follow the device status in its
 * JSON. isEnabled and getBackgroundResource read the same list and mode.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.plug;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.model.ModelInterface;
import com.zennolor.psn.android.hmdect.model.MyApplication;
import com.zennolor.psn.android.hmdect.model.ifandroid.TIMER_TYPE;
import com.zennolor.psn.android.hmdect.security.model.SecurityModelInterface;
import com.zennolor.psn.android.hmdect.security.model.SmartPlugData;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.ViewManager;
import com.zennolor.psn.android.hmdect.security.network.SecurityJsonInterface;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SmartPlugAdapter extends BaseAdapter {

	/**
	 * Model singleton read for the list mode on each getView and isEnabled call, so a mode change
	 * affects only rows drawn after it.
	 */
	protected SecurityModelInterface mSmi = SecurityModelInterface.getInstance();
	private Context mContext;
	private List<SmartPlugData> mPlugList;
	/**
	 * One request object for the adapter's lifetime; each on or off click overwrites its areaNo
	 * and power before handing it to the model.
	 */
	private JSONObject mRequestData = new JSONObject();

	public SmartPlugAdapter(Context context, List<SmartPlugData> list) {
		mContext = context;
		mPlugList = list;
	}

	@Override
	public int getCount() {
		return mPlugList.size();
	}

	@Override
	public Object getItem(int position) {
		// Positions past the end give null instead of throwing, and getView then returns the row
		// unfilled.
		return (position > mPlugList.size() - 1) ? null : mPlugList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id.
		return position;
	}

	@Override
	public View getView(final int position, View v, final ViewGroup parent) {
		final View view;
		// A new row is inflated with the layout for the mode at that moment; a recycled row is
		// reused as it is.
		if (v == null) {
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// 0: group list mode
			if (mSmi.getPlugListMode() == 0) {
				view = inflater.inflate(R.layout.row_smart_plug_group, null);
			} else {
				view = inflater.inflate(R.layout.row_smart_plug_individual, null);
			}
		} else {
			view = v;
		}
		final SmartPlugData data = (SmartPlugData) getItem(position);
		if (data != null) {
			Resources res = MyApplication.getInstance().getResources();
			if (mSmi.getPlugListMode() == 0) {
				// The first group row gets the hmdect_smartplug_all colour, and the rest get the
				// list_item background.
				if (position == 0) {
					view.setBackgroundColor(res.getColor(R.color.hmdect_smartplug_all));
				} else {
					view.setBackgroundResource(R.color.list_item);
				}
				LinearLayout vLayout1 = (LinearLayout) view.findViewById(R.id.row_plug_view1);
				vLayout1.setVisibility(View.VISIBLE);

				TextView vName = (TextView) view.findViewById(R.id.row_plug_name);
				final TextView vOn = (TextView) view.findViewById(R.id.row_plug_on);
				final TextView vOff = (TextView) view.findViewById(R.id.row_plug_off);

				vName.setText(data.getLabel());
				vOn.setVisibility(View.VISIBLE);
				vOff.setVisibility(View.VISIBLE);

				// The position is kept in the tag and parsed back from its string form on click.
				vOn.setTag(position);
				vOn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						ModelInterface mModelInterface = ModelInterface.getInstance();
						ViewManager mViewManager = ViewManager.getInstance();
						int position = Integer.valueOf(vOn.getTag().toString());
						SmartPlugData data = mPlugList.get(position);
						if (data != null) {
							// The model gets the position, the power and then the request data;
							// the cancel and failed flags are reset to false before the request
							// code is set and HTTP_REQUEST is pressed.
							mSmi.setPlugListPosition(position);
							mSmi.setPlugPower(true);
							try {
								mRequestData.put("areaNo", data.getAreaNo());
								mRequestData.put("power", true);
								mSmi.setPlugRequestData(mRequestData);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							mSmi.setPlugCancel(false);
							mSmi.setPlugSetFailed(false);
							mSmi.setPlugRequestCode(SecurityJsonInterface.PLUG_SET_AREA_SETTING);
							mViewManager.softKeyPress(VIEW_ITEM.HTTP_REQUEST);
							mViewManager.showAlertDialog(
									new ViewManager.DialogParameter(R.string.plug, R.string.smart_plug_message_update, null, true));
							mModelInterface.startTimer(TIMER_TYPE.SMART_PLUG_UPDATE);
						}
					}
				});

				vOff.setTag(position);
				// Same steps as the on button but with power false; the position is read from
				// vOn's tag, which holds the same position as vOff's.
				vOff.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						ModelInterface mModelInterface = ModelInterface.getInstance();
						ViewManager mViewManager = ViewManager.getInstance();
						int position = Integer.valueOf(vOn.getTag().toString());
						SmartPlugData data = mPlugList.get(position);
						if (data != null) {
							mSmi.setPlugListPosition(position);
							mSmi.setPlugPower(false);
							try {
								mRequestData.put("areaNo", data.getAreaNo());
								mRequestData.put("power", false);
								mSmi.setPlugRequestData(mRequestData);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							mSmi.setPlugCancel(false);
							mSmi.setPlugSetFailed(false);
							mSmi.setPlugRequestCode(SecurityJsonInterface.PLUG_SET_AREA_SETTING);
							mViewManager.softKeyPress(VIEW_ITEM.HTTP_REQUEST);
							mViewManager.showAlertDialog(
									new ViewManager.DialogParameter(R.string.plug, R.string.smart_plug_message_update, null, true));
							mModelInterface.startTimer(TIMER_TYPE.SMART_PLUG_UPDATE);
						}
					}
				});

			} else {
				// Individual rows take their background from getBackgroundResource.
				view.setBackgroundResource(getBackgroundResource(position));

				LinearLayout vLayout1 = (LinearLayout) view.findViewById(R.id.row_plug_view1);
				LinearLayout vLayout2 = (LinearLayout) view.findViewById(R.id.row_plug_view2);
				LinearLayout vLayoutNoItem = (LinearLayout) view.findViewById(R.id.row_plug_view_noitem);
				ImageView vsignalStrength = (ImageView) view.findViewById(R.id.row_plug_image);

				// A null label marks a device or blank entry; a non-null label makes a header row
				// that shows only that label.
				if (data.getLabel() == null) { // List of normal information
					if (data.isNoItem()) { // No work (blank)
						vLayout1.setVisibility(View.GONE);
						vLayout2.setVisibility(View.GONE);
						vLayoutNoItem.setVisibility(View.VISIBLE);

					} else {
						vLayout1.setVisibility(View.VISIBLE);
						vLayout2.setVisibility(View.GONE);
						vLayoutNoItem.setVisibility(View.GONE);

						TextView vName = (TextView) view.findViewById(R.id.row_plug_name);
						TextView vTime = (TextView) view.findViewById(R.id.row_plug_time);
						JSONObject obj = data.getJsonData();

						// Value set
						int areaNo=0;
						try {
							areaNo = obj.getInt("deviceAreaNo");
							String name = obj.getString("deviceName");
							String area = "";
							// Area 31 shows the name alone; any other area number puts its
							// location name, " : " and a line break before the name. For example,
							// area 2 with deviceName Lamp shows the location of 2, then " : ",
							// then Lamp on the next line.
							if (areaNo != 31) {
								area = mSmi.getLocationName(areaNo) + " : " + "\n";
							}
							vName.setText(area + name);
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
						// Colour and time are reset to gray and hidden first, because a recycled
						// row may still carry red text or a visible time from another status.
						vName.setTextColor(res.getColor(R.color.hmdect_text_gray));
						vTime.setVisibility(View.GONE);

						int red = res.getColor(R.color.red);

						// Acquisition of status
						int deviceStatus = -1;
						try {
							// A missing or non-numeric deviceStatus leaves the value at -1, so the
							// row is drawn as offline.
							deviceStatus = obj.getInt("deviceStatus");
						} catch (JSONException e1) {
							e1.printStackTrace();
						}

						// View initialization
						int id = -1;

						// ------------------------------------------------------
						// Display the information of individual list by using
						// the acquired state
						// ------------------------------------------------------
						try {
							// Status -1 shows red text and the error icon; 1 shows red text, the
							// over current icon and an optional shut-off time; 0 shows the power
							// icon with the timer text; any other value shows only the power icon.
							switch (deviceStatus) {
							case -1:
								// Offline / error
								vName.setTextColor(red);
								vTime.setVisibility(View.GONE);
								id = R.drawable.pi_error;
								break;
							case 1:
								// Over current
								String timer = obj.getString("overcurrentTime");
								// A blank overcurrentTime hides the time line. Otherwise the time
								// is formatted with its reliabilityOfTime flag and shown in
								// brackets after the shut_off_at text.
								if (timer.trim().length() != 0) {
									String msg1 = MyApplication.getInstance().getString(R.string.shut_off_at) + " ";
									String time = SecurityModelInterface.date2DisplayTimeString(timer, obj.getBoolean("reliabilityOfTime"));
									String msg = "(" + msg1 + time + ")";
									vTime.setText(msg);
									vTime.setVisibility(View.VISIBLE);
								} else {
									vTime.setText("");
									vTime.setVisibility(View.GONE);
								}
								vName.setTextColor(red);
								id = R.drawable.pi_overvoltage;
								break;
							case 0:
								// **************************************
								// *** Normal Status ***
								vTime.setText(data.getTimer());
								if (data.getTimer().isEmpty()) {
									vTime.setVisibility(View.GONE);
								} else {
									vTime.setVisibility(View.VISIBLE);
								}
								if (obj.getBoolean("isPower")) {
									id = R.drawable.pi_plug_on;
								} else {
									id = R.drawable.pi_plug_off;
								}
								break;
							default:
								// **************************************
								// *** Normal Status ***
								if (obj.getBoolean("isPower")) {
									id = R.drawable.pi_plug_on;
								} else {
									id = R.drawable.pi_plug_off;
								}
								break;
							}
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
						vsignalStrength.setImageResource(id);

						// For an offline row the body consumes every touch except moves, so taps
						// end at the row body instead of reaching the list. Other rows return
						// false and leave touches to the list.
						if (deviceStatus == -1) {
							vLayout1.setOnTouchListener(new View.OnTouchListener() {

								@Override
								public boolean onTouch(View v, MotionEvent event) {
									return (event.getAction() != MotionEvent.ACTION_MOVE);
								}

							});
						} else {
							vLayout1.setOnTouchListener(new View.OnTouchListener() {

								@Override
								public boolean onTouch(View v, MotionEvent event) {
									return false;
								}
							});
						}

					}
				} else {
					vLayout1.setVisibility(View.GONE);
					vLayout2.setVisibility(View.VISIBLE);
					vLayoutNoItem.setVisibility(View.GONE);
					TextView vLabel = (TextView) view.findViewById(R.id.row_plug_label);
					vLabel.setText(data.getLabel());
				}
			}
		}
		return view;
	}

	/**
	 * An available and selectable entry gets blue, an available but unselectable one list_item,
	 * and an unavailable one back_color. The position must be inside the list, since getItem
	 * returns null past the end.
	 */
	public int getBackgroundResource(final int position) {
		SmartPlugData data = (SmartPlugData) getItem(position);
		return data.isAvailable() ? (data.isSelectable() ? R.color.blue : R.color.list_item) : R.color.back_color;
	}

	@Override
	public boolean isEnabled(int position) {
		boolean ret = true;
		if (mSmi.getPlugListMode() != 0) {
			if (mPlugList != null && mPlugList.size() > 0) {
				SmartPlugData data = mPlugList.get(position);
				JSONObject obj = data.getJsonData();
				ret = obj != null;
			} else {
				ret = false;
			}
		}
		return ret;
	}

}
