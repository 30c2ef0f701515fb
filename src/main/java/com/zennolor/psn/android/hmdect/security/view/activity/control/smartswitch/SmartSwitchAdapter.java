/*
 * Builds the rows for the smart switch list. It reads the list mode from the shared model to
 * choose between group rows, which have ON and OFF buttons, and individual rows, which show device
 * status, a dimmer button and a power toggle. Every button works the same way: it stores the
 * clicked position in the model, fills the request data, clears the cancel and failed flags where
 * used, sets a request code, and then fires HTTP_REQUEST through ViewManager. Replies are handled
 * by SmartSwitchActivity, which reads the stored position to find the row. Positions live in view
 * tags, so recycled rows act on their current row.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.control.smartswitch;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.model.MyApplication;
import com.zennolor.psn.android.hmdect.security.model.SecurityModelInterface;
import com.zennolor.psn.android.hmdect.security.model.SmartSwitchData;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.ViewManager;
import com.zennolor.psn.android.hmdect.security.network.SecurityJsonInterface;
import com.zennolor.psn.android.hmdect.security.model.LocationId;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SmartSwitchAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * A shared model instance: the list mode, clicked position, request code and request data are
	 * written here for the rest of the app to read.
	 */
	protected SecurityModelInterface mSmi = SecurityModelInterface.getInstance();
	
	private List<SmartSwitchData> mSwitchList; 
	/**
	 * One request object reused by every group and power button of this adapter. Each click puts
	 * its keys into it before handing it to the model.
	 */
	private JSONObject mRequestData = new JSONObject();
	/**
	 * Seven brightness icons indexed by brightness minus one, so level 1 maps to index 0 and level
	 * 7 to index 6.
	 */
	private int[] mImageID = {R.drawable.smsw_bt_brightness1,
							  R.drawable.smsw_bt_brightness2,
							  R.drawable.smsw_bt_brightness3,
							  R.drawable.smsw_bt_brightness4,
							  R.drawable.smsw_bt_brightness5,
							  R.drawable.smsw_bt_brightness6,
							  R.drawable.smsw_bt_brightness7
							};
	
	public SmartSwitchAdapter(Context context, List<SmartSwitchData> data) {
		mContext = context;
		// Keeps the given list itself, not a copy. The activity passes in its own copy.
		mSwitchList = data;
	}

	@Override
	public int getCount() {
		return mSwitchList.size();
	}

	@Override
	public Object getItem(int position) {
		// Positions past the end give null instead of throwing. For example, with size 3, position
		// 3 gives 3 > 2, so null is returned.
		return position > mSwitchList.size()-1 ? null : mSwitchList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The layout is chosen by mode only when inflating. A reused convertView keeps its layout,
		// and each mode is shown in its own ListView.
		View v = convertView;
		// スマートプラグ種別選択(グループ or 個別)
        if(v == null){
		    LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if(mSmi.getSwitchListMode() == 0) {
    		    v = inflater.inflate(R.layout.row_smart_plug_group, null);
            } else {
        		v = inflater.inflate(R.layout.row_smart_switch_individual, null);
            }
        }
        
        SmartSwitchData data = (SmartSwitchData)getItem(position);
        // data is null only for a position past the end, and then the view is returned as it is.
        if(data != null){
	        Resources res = MyApplication.getInstance().getResources();
	        // スマートプラグ種別選択(グループ or 個別)
        	if(mSmi.getSwitchListMode() == 0) {				// グループ
        		// In group mode the first row gets the hmdect_smartplug_all color, and every other
        		// row uses list_item.
        		if(position == 0) {
        			v.setBackgroundColor(res.getColor(R.color.hmdect_smartplug_all));
        		} else {
        			v.setBackgroundResource(R.color.list_item);
        		}
        		LinearLayout vLayout1 = (LinearLayout) v.findViewById(R.id.row_plug_view1);
        		vLayout1.setVisibility(View.VISIBLE);
        		TextView vName = (TextView) v.findViewById(R.id.row_plug_name);
        		final TextView vOn = (TextView) v.findViewById(R.id.row_plug_on);
        		TextView vOff = (TextView) v.findViewById(R.id.row_plug_off);
        		
        		vName.setText(data.getLabel());
        		// ON/OFFボタンを表示
        		vOn.setVisibility(View.VISIBLE);
        		vOff.setVisibility(View.VISIBLE);
        		// The position goes into the tag because a recycled view may later belong to
        		// another row. The listener reads the tag at click time.
        		vOn.setTag(position);
        		vOn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
		    			ViewManager mViewManager = ViewManager.getInstance();
						// Reading the tag when clicked means a recycled row acts on the position
						// it was last bound to.
						int position = Integer.valueOf(vOn.getTag().toString());
						SmartSwitchData data = mSwitchList.get(position);
						if(data != null) {
							// Records the position and power flag, fills deviceKind, areaNo and
							// power, clears the cancel and failed flags, and sets
							// SWITCH_SET_AREA_SETTING. Only then does it fire HTTP_REQUEST, so the
							// model is fully set before the request starts.
							mSmi.setPlugListPosition(position);
							mSmi.setPlugPower(true);
							try {
				        		mRequestData.put("deviceKind", data.getDeviceKind());
				        		mRequestData.put("areaNo", data.getAreaNo());
				        		mRequestData.put("power", true);
								mSmi.setPlugRequestData(mRequestData);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							mSmi.setPlugCancel(false);
							mSmi.setPlugSetFailed(false);
							mSmi.setPlugRequestCode(SecurityJsonInterface.SWITCH_SET_AREA_SETTING);
							mViewManager.softKeyPress(VIEW_ITEM.HTTP_REQUEST);
							
							// An alert with the update message appears right after the request is
							// fired.
							mViewManager.showAlertDialog(new ViewManager.DialogParameter(
									R.string.smart_switch, R.string.smart_plug_message_update, null, true));
						}
					}
				});
        		vOff.setTag(position);
        		vOff.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
		    			ViewManager mViewManager = ViewManager.getInstance();
						// Reads vOn's tag. Both buttons are given the same position, so the row
						// matches.
						int position = Integer.valueOf(vOn.getTag().toString());
						SmartSwitchData data = mSwitchList.get(position);
						if(data != null) {
							mSmi.setPlugListPosition(position);
							// Same steps as the ON button, but with power false.
							mSmi.setPlugPower(false);
							try {
				        		mRequestData.put("deviceKind", data.getDeviceKind());
				        		mRequestData.put("areaNo", data.getAreaNo());
				        		mRequestData.put("power", false);
								mSmi.setPlugRequestData(mRequestData);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							mSmi.setPlugCancel(false);
							mSmi.setPlugSetFailed(false);
							mSmi.setPlugRequestCode(SecurityJsonInterface.SWITCH_SET_AREA_SETTING);
							mViewManager.softKeyPress(VIEW_ITEM.HTTP_REQUEST);
							
							mViewManager.showAlertDialog(new ViewManager.DialogParameter(
									R.string.smart_switch, R.string.smart_plug_message_update, null, true));
						}
					}
				});
        	}
        	else {			// 個別
        		v.setBackgroundResource(R.color.list_item);
	    		LinearLayout vLayout1 = (LinearLayout) v.findViewById(R.id.row_switch_view1);
	    		LinearLayout vLayout2 = (LinearLayout) v.findViewById(R.id.row_switch_view2);
	    		LinearLayout vLayout3 = (LinearLayout) v.findViewById(R.id.row_switch_view3);
	    		ImageView vImageView = (ImageView) v.findViewById(R.id.row_switch_err_image);
	    		
				final ImageButton vDimmerBtn = (ImageButton) v.findViewById(R.id.row_switch_dimmer_btn);
				ImageButton vOnOffSwitchBtn = (ImageButton) v.findViewById(R.id.row_switch_onoff_btn);
	    		
	        	// 個別表示
	    		// プラグアイテム情報を(label:デバイスなし表示)/(ラベル:ユーザ情報表示)項目の表示状態で切り替え
	        	if(data.getLabel() == null) {
	        		// A null label marks a device row. A non-null label marks a heading row that
	        		// shows only the label text.
	        		vLayout2.setVisibility(LinearLayout.GONE);
		    		
	        		String deviceName = data.getDeviceName();
	        		// areaName stays empty for LOCATION_ID_NONE. Otherwise it is "location : "
	        		// plus a newline, so the device name appears on the next line.
	        		String areaName = "";
					int areaNo = data.getAreaNo();
		        	
					if (areaNo != LocationId.LOCATION_ID_NONE) {
						areaName = new StringBuilder()
								.append(mSmi.getLocationName(areaNo))
								.append(" : ").append("\n").toString();
					}
			    	int red = res.getColor(R.color.red);

					int deviceStatus = data.getDeviceStatus();
	        		// Status 0 shows the control layout. Statuses -2 and -1 show the error layout
	        		// with a red name and an icon. Any other value sets neither layout.
	        		switch (deviceStatus) {
	        		// 正常状態
	        		case 0: {
	        			// レイアウトを選択
	            		vLayout1.setVisibility(LinearLayout.GONE);
	            		vLayout3.setVisibility(LinearLayout.VISIBLE);
	            		
	            		// 機器種別でスマートプラグとの表示を切り替え
						if (data.getDeviceKind() == SecurityModelInterface.DEVICE_KIND_DIMMER_SWITCH) {
							// Only dimmer switches show the brightness button.
							vDimmerBtn.setVisibility(View.VISIBLE);
						} else {
							vDimmerBtn.setVisibility(View.GONE);
						}

	            		// 正常なデバイス情報を表示 
	            		TextView vName = (TextView) v.findViewById(R.id.row_switch_ready_name);
	            		vName.setText(new StringBuilder().append(areaName).append(deviceName).toString());

						vName.setTextColor(res.getColor(R.color.hmdect_text_gray));
	            		
	           			// 電源ON/OFF状態に合わせて表示を設定
	            		if (data.getIsPower()) {										// ON				
							// A brightness from 1 to 7 picks mImageID[brightness - 1], so 3 picks
							// brightness3. A value of 0 or above 7 shows the off icon.
							if (data.getBrightness() > 0 && data.getBrightness() <= mImageID.length) {
								vDimmerBtn.setImageResource(mImageID[data.getBrightness() - 1]);
							} else {
								vDimmerBtn.setImageResource(R.drawable.smsw_bt_brightness_off);
							}

 							vOnOffSwitchBtn.setImageResource(R.drawable.smsw_on);

						} else {													// OFF
							// Off rows replace the list_item background set above with
							// smart_switch_off.
							v.setBackgroundResource(R.color.smart_switch_off);

							vDimmerBtn.setImageResource(R.drawable.smsw_bt_brightness_off);
							vOnOffSwitchBtn.setImageResource(R.drawable.smsw_off);
						}

						break;
	        		}
	        		// 過電圧
	        		case -2: {
						vLayout1.setVisibility(LinearLayout.VISIBLE);
						vLayout3.setVisibility(LinearLayout.GONE);
	        			
						// 異常発生時のデバイス情報を表示 
	            		TextView vName = (TextView) v.findViewById(R.id.row_switch_name);
						vName.setText(new StringBuilder().append(areaName)
								.append(deviceName).toString());
						vName.setTextColor(red);
						vImageView.setImageResource(R.drawable.pi_overvoltage);
						
						break;
	        		}
	        		// 異常
	        		case -1: {
						vLayout1.setVisibility(LinearLayout.VISIBLE);
						vLayout3.setVisibility(LinearLayout.GONE);
						TextView vName = (TextView) v.findViewById(R.id.row_switch_name);
						vName.setText(new StringBuilder().append(areaName)
								.append(deviceName).toString());
						vName.setTextColor(red);
						vImageView.setImageResource(R.drawable.pi_error);
						break;
	        		}
					}

	        		// The tag is set for every device row, but click listeners are attached only
	        		// for status 0.
	        		vDimmerBtn.setTag(position);
	        		if (deviceStatus == 0) {
						vDimmerBtn.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								int position = Integer.valueOf(vDimmerBtn.getTag().toString());
								SmartSwitchData data = mSwitchList.get(position);
								if (data != null) {
									mSmi.setPlugListPosition(position);
			            			// Dimmer info is requested only while the switch is on. A
			            			// click on an off switch only records the position.
			            			if(data.getIsPower() == true) {
			            				sendHttpRequestGetDimmerInfo(data);
			            			}
								}
							}
						});

						vOnOffSwitchBtn.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								try {
									// The power button reads its position from the dimmer button's
									// tag.
									int position = Integer.valueOf(vDimmerBtn.getTag().toString());
									SmartSwitchData data = mSwitchList.get(position);
									if (data != null) {
										mSmi.setPlugListPosition(position);
										// Sends the inverse of the row's current power state,
										// together with deviceKind and deviceNo.
										boolean power = !(data.getIsPower());
										mRequestData.put("deviceKind",data.getDeviceKind());
										mRequestData.put("deviceNo",data.getDeviceNo());
										mRequestData.put("isPower",power);
										mSmi.setPlugRequestData(mRequestData);
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
								// The flags and code are set even if put throws.
								// SWITCH_SET_UPLOAD_ONOFF_INFO makes the activity compare the old
								// isPower setting with this row when the reply comes.
								mSmi.setPlugCancel(false);
								mSmi.setPlugSetFailed(false);
								mSmi.setPlugRequestCode(SecurityJsonInterface.SWITCH_SET_UPLOAD_ONOFF_INFO);
								
								ViewManager mViewManager = ViewManager
										.getInstance();
								mViewManager.softKeyPress(VIEW_ITEM.HTTP_REQUEST);
								mViewManager.showProgressDialog();
							}
						});
					}
	        		
	            	// Returns false only for ACTION_MOVE, leaving moves to normal touch handling.
	            	// Every other action is reported as consumed.
	            	vLayout1.setOnTouchListener(new View.OnTouchListener() {
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							// ACTION_MOVE イベントを無効化する
							return (event.getAction() != MotionEvent.ACTION_MOVE);
						}
					});
	            	vLayout3.setOnTouchListener(new View.OnTouchListener() {
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							// ACTION_MOVE イベントを無効化する
							return (event.getAction() != MotionEvent.ACTION_MOVE);
						}
					});
	        	} else {
		    		// A heading row shows only the label layout.
		    		vLayout1.setVisibility(LinearLayout.GONE);
		    		vLayout2.setVisibility(LinearLayout.VISIBLE);
		    		vLayout3.setVisibility(LinearLayout.GONE);
		        	// 分類するラベル項目
		    		TextView vLabel = (TextView) v.findViewById(R.id.row_switch_label);
		    		vLabel.setText(data.getLabel());
	        	}
	        }
        }
        return v;
	}
	 /* (非 Javadoc)
     * @see android.widget.BaseAdapter#isEnabled(int)
     */
    @Override
    public boolean isEnabled(int position) {
        // In group mode every row is enabled. In individual mode, a row whose data has no JSON
        // object is disabled, and every row is disabled when the list is null or empty.
        boolean enabled = true;

        // グループ表示時は有効無効の定義を行わない。
        if (mSmi.getSwitchListMode() != 0) {

            if (mSwitchList != null && mSwitchList.size() > 0) {
                SmartSwitchData data = mSwitchList.get(position);
                JSONObject obj = data.getJsonData();
                if (obj == null) {
                	enabled = false;
                }
            } else {
            	enabled = false;
            }
        }

        return enabled;
    }

	private void sendHttpRequestGetDimmerInfo(SmartSwitchData data) {
		ViewManager vm = ViewManager.getInstance();
		// プログレスダイアログ表示
		vm.showProgressDialog();
		
		// Sets the code, then the data, then fires the request. The activity handles
		// SWITCH_GET_DIMMER_INFO by storing the brightness and opening the dimmer screen.
		mSmi.setPlugRequestCode(SecurityJsonInterface.SWITCH_GET_DIMMER_INFO);
		
        try {
        	JSONObject requestData = new JSONObject();
        	// The dimmer button is shown only for dimmer rows, so the kind is fixed to
        	// DEVICE_KIND_DIMMER_SWITCH.
        	requestData.put("deviceKind", SecurityModelInterface.DEVICE_KIND_DIMMER_SWITCH);
        	requestData.put("deviceNo", data.getDeviceNo());
        	mSmi.setPlugRequestData(requestData);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		vm.softKeyPress(VIEW_ITEM.HTTP_REQUEST);
	}
	
}
