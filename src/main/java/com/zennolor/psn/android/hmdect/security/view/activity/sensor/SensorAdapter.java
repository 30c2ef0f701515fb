/*
 * Builds the rows of a list of SensorData in one of two layouts chosen by the list mode: alert-log
 * rows, or device-condition rows. Alert-log entries with log kind 8 become a label showing a mode
 * change and its time. Other entries become a row with mode text, an alert suffix, the time, a
 * name prefixed by location, and an icon from selectImageAlert. In the other mode, some condition
 * types become disabled section labels, and every other entry becomes a device row from
 * setConditiondata with an icon from selectImageCondition. The mode and the list are read on every
 * getView and isEnabled call, so rows already built keep their old layout until the list asks for
 * them again.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.sensor;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.security.model.SecurityModelInterface;
import com.zennolor.psn.android.hmdect.security.model.SensorData;
import com.zennolor.psn.android.hmdect.security.model.LocationId;

import java.util.List;

/**
 * Every row is inflated fresh, and convertView is never reused.
 */
public class SensorAdapter extends BaseAdapter
{
	/* レイアウト可変に利用 */
	public static final int MATCH_PARENT = -1;
	public static final int WRAP_CONTENT = -2;

	/* モード状態  */
	public static final int MODE_TYPE_DISARM = 0x00;
	public static final int MODE_TYPE_HOME_ARM = 0x01;
	public static final int MODE_TYPE_OUT_ARM = 0x02;

	/* リストモード */
	public static final int LIST_MODE_ALERT_LOG = 0x00;
	public static final int LIST_MODE_CONDITION = 0x01;
	public static final int LIST_MODE_MIMAMORI_LOG = 0x02;

	private List<SensorData> mData = null;
	private Context mContext = null;
	/**
	 * Milliseconds for the low-battery icon blink: SECOND delays the start by 1000 ms and CYCLE
	 * makes each fade 100 ms long.
	 */
	private int SECOND = 1000;
	private int CYCLE = 100;

	/**
	 * Starts in alert-log mode until setListMode is called.
	 */
	private int mListMode = LIST_MODE_ALERT_LOG;

	/**
	 * Keeps the list by reference, so later changes to it show on the next redraw; the context
	 * supplies the inflater and every string.
	 */
	public SensorAdapter(final Context context, final List<SensorData> data)
	{
		super();
		this.mContext = context;
		this.mData = data;
	}

	/**
	 * Takes effect only for rows built after the call, because getView and isEnabled read the
	 * field each time.
	 */
	public void setListMode(final int mode)
	{
		this.mListMode = mode;
	}

	@Override
	public int getCount()
	{
		// Reads the list size on every call, so the list must be non-null.
		return this.mData.size();
	}

	@Override
	public Object getItem(final int position)
	{
		// A position past the end returns null, for example position 3 in a list of size 3; a
		// negative position goes straight to List.get.
		return position > this.mData.size() - 1 ? null : this.mData.get(position);
	}

	@Override
	public long getItemId(final int position)
	{
		// The row id is simply its position, so ids shift when items are inserted or removed.
		return position;
	}

	/**
	 * Inflates with a null parent, so layout parameters on the row root are not applied from the
	 * list.
	 */
	@Override
	public View getView(final int position, final View convertView, final ViewGroup parent)
	{
		// Position numberにあたるデータを取得
		SensorData data = (SensorData) getItem(position);
		String vModeText = null;
		LayoutInflater inflater = null;
		View sensorlistadapter = null;
		inflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (this.mListMode == LIST_MODE_ALERT_LOG)
		{
			// Log kind 8 marks a mode-change entry, shown as a label row with the new mode
			// followed by " : " and the operation time.
			if (data.getLogKind() == 8)
			{
				sensorlistadapter = inflater.inflate(R.layout.row_sensor_log_label, null);

				TextView vMode = (TextView) sensorlistadapter.findViewById(R.id.row_sensor_label_mode);
				switch (data.getChangeMode())
				{
				case MODE_TYPE_DISARM:
					vModeText = this.mContext.getResources().getString(R.string.sensor_disarm);
					break;
				case MODE_TYPE_HOME_ARM:
					vModeText = this.mContext.getResources().getString(R.string.setting_at_home);
					break;
				case MODE_TYPE_OUT_ARM:
					vModeText = this.mContext.getResources().getString(R.string.setting_away);
					break;
				default:
					break;
				}

				vMode.setText(vModeText + " : ");

				TextView vTime = (TextView) sensorlistadapter.findViewById(R.id.row_sensor_label_time);
				vTime.setText(String.valueOf(data.getOperationDate()));
			}
			else
			{
				sensorlistadapter = inflater.inflate(R.layout.row_sensor_log, null);

				ImageView vSensortypeimage = (ImageView) sensorlistadapter.findViewById(R.id.row_sensor_image);
				// Default icon, kept only if selectImageAlert finds no match for the device kind.
				int viewID = R.drawable.top_sensor;
				TextView vMode = (TextView) sensorlistadapter.findViewById(R.id.row_sensor_result);
				int alertKind = data.getAlertKind();

				// Set text
				switch (data.getAlertMode())
				{
				case MODE_TYPE_DISARM:
					vModeText = this.mContext.getResources().getString(R.string.sensor_disarm);
					break;
				case MODE_TYPE_HOME_ARM:
					vModeText = this.mContext.getResources().getString(R.string.setting_at_home);
					break;
				case MODE_TYPE_OUT_ARM:
					vModeText = this.mContext.getResources().getString(R.string.setting_away);
					break;
				default:
					break;
				}
				// Alert kind 1 appends the call label for KCR devices and the entry-delay label
				// for every other kind. For example, home arm on a door sensor gives "<at home>
				// (<entry delay>)".
				if (alertKind == 1)
				{
					if (data.getDeviceKind() == SecurityModelInterface.DEVICE_KIND_KCR)
					{
						vModeText += (" (" + this.mContext.getString(R.string.alert_call) + ")");
					}
					else
					{
						vModeText += (" (" + this.mContext.getString(R.string.sensor_entry_delay) + ")");
					}
				}
				else
				{
					// Power-outage and power-recovery kinds get their own suffix; any other alert
					// kind leaves the mode text without one.
					if (alertKind == SensorData.ALERT_KIND_POWER_OUTAGE)
					{
						vModeText += (" (" + this.mContext.getResources().getString(R.string.battery_box_power_outage) + ")");
					}
					else
					{
						if (alertKind == SensorData.ALERT_KIND_POWER_RECOVERY)
						{
							vModeText += (" (" + this.mContext.getResources().getString(R.string.battery_box_power_recovery) + ")");
						}
					}
				}

				vMode.setText(vModeText);

				TextView vTime = (TextView) sensorlistadapter.findViewById(R.id.row_sensor_time);
				vTime.setText(String.valueOf(data.getOperationDate()));

				// The location prefix is empty for LOCATION_ID_NONE, the base-unit string for the
				// hub, and otherwise the name from the SecurityModelInterface singleton. Each
				// non-empty prefix ends with " : " and a newline, so the device name sits on its
				// own line.
				int deviceAreaNo = data.getDeviceAreaNo();
				String DeviceAreaName;
				if(deviceAreaNo == LocationId.LOCATION_ID_NONE)
				{
					DeviceAreaName = "";
				}
				else if(deviceAreaNo == LocationId.LOCATION_ID_HUB)
				{
					DeviceAreaName = this.mContext.getResources().getString(R.string.base_unit) + " : " + "\n";
				}
				else
				{
					DeviceAreaName = SecurityModelInterface.getInstance().getLocationName(deviceAreaNo) + " : " + "\n";
				}
				TextView vName = (TextView) sensorlistadapter.findViewById(R.id.row_sensor_name);
				vName.setText(DeviceAreaName + data.getDeviceName());

				// 画像のセット
				viewID = selectImageAlert(data, viewID);
				// The icon starts at top_sensor and is replaced from the device kind.
				vSensortypeimage.setImageResource(viewID);
			}

		}
		else	//ALERT_LOG以外
		{
			// Six condition types become disabled label rows and carry no device data. Only the
			// default case builds a real device row and gives it a background from its
			// availability and selectability.
			switch (data.getConditionType())
			{
			// Condition type 3 is written as a literal and shows the detection label.
			case 3:
				sensorlistadapter = inflater.inflate(R.layout.row_sensor_condition_label, null);
				TextView labeltext = (TextView) sensorlistadapter.findViewById(R.id.row_sensor_label);
				labeltext.setText(R.string.sensor_condition_detect);
				// Disabling the row view greys it out. Whether the list treats the row as
				// clickable is decided separately in isEnabled.
				sensorlistadapter.setEnabled(false);	//無効
				break;
			case SensorData.CONDITION_TYPE_WAITING:
				sensorlistadapter = inflater.inflate(R.layout.row_sensor_condition_label, null);
				TextView labeltext2 = (TextView) sensorlistadapter.findViewById(R.id.row_sensor_label);
				labeltext2.setText(R.string.sensor_condition_ready);
				sensorlistadapter.setEnabled(false);	//無効
				break;
			case SensorData.CONDITION_TYPE_ERR:
				sensorlistadapter = inflater.inflate(R.layout.row_sensor_condition_label, null);
				TextView labeltext3 = (TextView) sensorlistadapter.findViewById(R.id.row_sensor_label);
				labeltext3.setText(R.string.sensor_condition_error);
				sensorlistadapter.setEnabled(false);	//無効
				break;

			case SensorData.CONDITION_TYPE_FILTER_EXCHANGE:
				sensorlistadapter = inflater.inflate(R.layout.row_sensor_condition_label, null);
				TextView labeltext4 = (TextView) sensorlistadapter.findViewById(R.id.row_sensor_label);
				labeltext4.setText(R.string.e_filter_exchange);
				sensorlistadapter.setEnabled(false);	//無効
				break;
			case SensorData.CONDITION_TYPE_FILTER_CLEANING:
				sensorlistadapter = inflater.inflate(R.layout.row_sensor_condition_label, null);
				TextView labeltext5 = (TextView) sensorlistadapter.findViewById(R.id.row_sensor_label);
				labeltext5.setText(R.string.e_filter_cleaning);
				sensorlistadapter.setEnabled(false);	//無効
				break;
			// A defect-type condition reuses the same error label as CONDITION_TYPE_ERR.
			case SensorData.CONDITION_TYPE_ERROR_MAL_DEFECT:
				sensorlistadapter = inflater.inflate(R.layout.row_sensor_condition_label, null);
				TextView labeltext6 = (TextView) sensorlistadapter.findViewById(R.id.row_sensor_label);
				labeltext6.setText(R.string.sensor_condition_error);
				sensorlistadapter.setEnabled(false);	//無効
				break;
			default:
				sensorlistadapter = setConditiondata(data);
				sensorlistadapter.setBackgroundResource(getBackgroundResource(position));
				break;
			}

			// Chooses a touch listener for every condition-mode row, label rows included. Sirens
			// and keypads, and fans when getBaseEnableFunctions(16384) is false, get the listener
			// that consumes touches.
			SecurityModelInterface mSecurityModelInterface = SecurityModelInterface.getInstance();
			if (data.getDeviceKind() != SecurityModelInterface.DEVICE_KIND_SIREN
					&& data.getDeviceKind() != SecurityModelInterface.DEVICE_KIND_KEYPAD
					&& (mSecurityModelInterface.getBaseEnableFunctions(16384)
							|| !mSecurityModelInterface.isDeviceKindFan(data.getDeviceKind())))
			{
				// Returning false leaves the touch to the default list handling, so the row can be
				// selected.
				sensorlistadapter.setOnTouchListener(new View.OnTouchListener()
				{
					@Override
					public boolean onTouch(final View v, final MotionEvent event)
					{
						// 選択状態変更を行う
						return false;
					}
				});
			}
			else
			{
				// Consumes every event except ACTION_MOVE, so a tap cannot change the selection
				// while movement still reaches other handlers.
				sensorlistadapter.setOnTouchListener(new View.OnTouchListener()
				{
					@Override
					public boolean onTouch(final View v, final MotionEvent event)
					{
						// イベントが発生すると選択状態変更が行われないよう子バインドを実行しない
						return (event.getAction() != MotionEvent.ACTION_MOVE) ? true : false;
					}
				});
			}
		}
		return sensorlistadapter;
	}

	/**
	 * リストにコンディションを表示する処理を行う
	 * @param data センサ情報
	 * @return 画面に渡すview
	 */
	private View setConditiondata(final SensorData data)
	{
		// Builds the same location prefix as the alert row: empty, base unit, or looked-up
		// location name, each non-empty one ending with " : " and a newline.
		int deviceAreaNo = data.getDeviceAreaNo();
		String DeviceAreaName;
		if(deviceAreaNo == LocationId.LOCATION_ID_NONE)
		{
			DeviceAreaName = "";
		}
		else if(deviceAreaNo == LocationId.LOCATION_ID_HUB)
		{
			DeviceAreaName = this.mContext.getResources().getString(R.string.base_unit) + " : " + "\n";
		}
		else
		{
			DeviceAreaName = SecurityModelInterface.getInstance().getLocationName(deviceAreaNo) + " : " + "\n";
		}

		View retView = null;
		LayoutInflater inflater = null;
		inflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		retView = inflater.inflate(R.layout.row_sensor_condition, null);

		// Without an item flag, only the placeholder view is shown; the name, status text, icon
		// and animation are all skipped.
		if (!data.getItemFlg())	//登録なし
		{
			retView.findViewById(R.id.sensor_no_item_view).setVisibility(View.VISIBLE);
			retView.findViewById(R.id.row_sensor_list_item).setVisibility(View.GONE);
		}
		else
		{
			TextView name;
			ImageView vSensortypeimage = null;
			int viewID = R.drawable.top_sensor;
			name = (TextView) retView.findViewById(R.id.row_sensor_name);

			// Status 0 and statuses -10 and -9 hide the red status line. Status 1 hides it except
			// for cameras, which show a device-defect tag. The error statuses below show a
			// bracketed red message.
			switch (data.getDeviceStatus())
			{
			case 0:
				name.setText(DeviceAreaName + data.getDeviceName());
				retView.findViewById(R.id.row_sensor_under_text).setVisibility(View.GONE);
				break;
			case 1:
				name.setText(DeviceAreaName + data.getDeviceName());
				if (data.getDeviceKind() == SecurityModelInterface.DEVICE_KIND_CAMERA)
				{
					TextView errText = (TextView) retView.findViewById(R.id.row_sensor_under_text);
					errText.setTextColor(Color.RED);
					errText.setGravity(Gravity.LEFT);
					errText.setText("[ " + this.mContext.getResources().getString(R.string.device_defect) + " ]");
				}
				else
				{
					retView.findViewById(R.id.row_sensor_under_text).setVisibility(View.GONE);
				}
				break;

			case -10:
			case -9:
				name.setText(DeviceAreaName + data.getDeviceName());
				//設備異常レイアウトの非表示
				(retView.findViewById(R.id.row_sensor_under_text)).setVisibility(View.GONE);
				break;

			/* 異常系 */
			case -3:	//異常
			case -11:	//故障
			case -7:	//故障
			case -2:		//低電圧
			case -8:
			case -1:	//圏外
			{
				name.setText(DeviceAreaName + data.getDeviceName());
				//設備異常レイアウトの設定
				TextView under = (TextView) retView.findViewById(R.id.row_sensor_under_text);
				under.setTextColor(Color.RED);
				under.setGravity(Gravity.LEFT);

				// Maps each error status to its message: -3 shows malfunction for fans and defect
				// otherwise, -2 low battery, -11 and -7 malfunction, -8 device mismatch, and -1
				// out of range.
				switch (data.getDeviceStatus())
				{
				case -3:
				{
					StringBuilder str = new StringBuilder();
					str.append("[ ");
					if (SecurityModelInterface.getInstance().isDeviceKindFan(data.getDeviceKind()))
					{
						str.append(this.mContext.getResources().getString(R.string.e_malfunction));
					}
					else
					{
						str.append(this.mContext.getResources().getString(R.string.device_defect));
					}
					str.append(" ]");
					under.setText(str.toString());
				}
					break;
				case -2:
					under.setText("[ " + this.mContext.getResources().getString(R.string.low_battery) + " ]");
					break;
				case -11:	//故障
				case -7:	//故障
					under.setText("[ " + this.mContext.getResources().getString(R.string.e_malfunction) + " ]");
					break;
				case -8:
					under.setText("[ " + this.mContext.getResources().getString(R.string.e_device_mismatch) + " ]");
					break;
				case -1:
					under.setText("[ " + this.mContext.getResources().getString(R.string.out_of_range) + " ]");
					break;
				default:
					break;
				}
			}
				break;

			// Any other status leaves the name and status line exactly as inflated from the
			// layout.
			default:
				break;

			}

			// 画像のセット
			vSensortypeimage = (ImageView) retView.findViewById(R.id.row_sensor_image);
			// The icon depends on both status and kind, so it is chosen after the status switch
			// using the same data.
			viewID = selectImageCondition(data, viewID);
			vSensortypeimage.setImageResource(viewID);
			// Low battery (-2) makes the icon blink. After a 1000 ms delay it fades from opaque to
			// clear over 100 ms, then reverses and repeats without end.
			if (data.getDeviceStatus() == -2)
			{
				AlphaAnimation alpha = new AlphaAnimation(1.0f, 0.0f);
				alpha.setDuration(this.CYCLE);
				alpha.setRepeatMode(Animation.REVERSE);
				alpha.setStartOffset(this.SECOND);
				alpha.setRepeatCount(-1);
				vSensortypeimage.startAnimation(alpha);
			}
		}
		return retView;
	}

	/**
	 * 画像種別の選択
	 * @param data センサデータ
	 * @param view_id アイコン画像
	 * @return 種別を判断した後のid
	 */
	private int selectImageAlert(final SensorData data, final int view_id)
	{
		// Starts from the caller's default and returns it unchanged for any kind not listed.
		int viewID = view_id;
		switch (data.getDeviceKind())
		{
		// Base unit, unit, smart plug, telephone and kind 14 all share the door icon, the same one
		// DEVICE_KIND_DOOR gets.
		case SecurityModelInterface.DEVICE_KIND_BASE_UNIT:
		case SecurityModelInterface.DEVICE_KIND_UNIT:
		case SecurityModelInterface.DEVICE_KIND_SMART_PLUG:
		case SecurityModelInterface.DEVICE_KIND_TELEPHONE:
		case 14:			// ドア
			viewID = R.drawable.sal_door;
			break;
		case SecurityModelInterface.DEVICE_KIND_DOOR:
			viewID = R.drawable.sal_door;
			break;
		case SecurityModelInterface.DEVICE_KIND_MOTION:	// 人感
			viewID = R.drawable.sal_motion;
			break;
		case SecurityModelInterface.DEVICE_KIND_KEYPAD:	// AKP
			viewID = R.drawable.sal_akp;
			break;
		case SecurityModelInterface.DEVICE_KIND_KCR:	// KCR
			viewID = R.drawable.sal_kcr;
			break;
		case SecurityModelInterface.DEVICE_KIND_WATERLEAK:
			viewID = R.drawable.sal_waterleak;
			break;
		case SecurityModelInterface.DEVICE_KIND_GLASSBREAK:	// GBS
			viewID = R.drawable.sal_glassbreak;
			break;
		case SecurityModelInterface.DEVICE_KIND_SIREN:	// サイレン
			viewID = R.drawable.sal_siren;
			break;
		case SecurityModelInterface.DEVICE_KIND_CAMERA:	// カメラ
			viewID = R.drawable.sal_camera;
			break;
		case SecurityModelInterface.DEVICE_KIND_BATT_BOX:	// BUB
			viewID = R.drawable.sal_bub;
			break;
		// In alert rows a window always shows the open-window icon, whatever its current state.
		case SecurityModelInterface.DEVICE_KIND_WINDOW:	// 窓センサ
			viewID = R.drawable.sal_window_open;
			break;
		case SecurityModelInterface.DEVICE_KIND_GARAGE:		// ガレージ
		case SecurityModelInterface.DEVICE_KIND_OTHER_DOOR:
			viewID = R.drawable.sal_garagesensor;
			break;
		case SecurityModelInterface.DEVICE_KIND_MOTIONLIGHT:					// 人感センサライト
			viewID = R.drawable.sal_sensorlight;
			break;
		case SecurityModelInterface.DEVICE_KIND_DIMMER_SWITCH:				// スマートスイッチ
		case SecurityModelInterface.DEVICE_KIND_ONOFF_SWITCH:
			viewID = R.drawable.sal_smartswitch;
			break;
		case SecurityModelInterface.DEVICE_KIND_HD_CAMERA:			// HDカメラ
			viewID = R.drawable.hdcam_sal_hdcam_lightblue;
		default:
			break;
		}

		return viewID;
	}

	/**
	 * 画像種別の選択
	 * @param data センサデータ
	 * @param view_id アイコン画像
	 * @return アイコン画像
	 */
	private int selectImageCondition(final SensorData data, final int view_id)
	{
		// Works in two stages. First, status picks an icon set: 0, -3, -2 and -1 use closed
		// variants such as sal_door_close, sal_window and sal_garagesensor_close, and 1 uses the
		// open ones. Any other status keeps view_id.
		int viewID = view_id;
		switch (data.getDeviceStatus())
		{
		case 0: // 閉
		case -3:	//異常
		case -2:	//低電圧
		case -1:	//圏外
			switch (data.getDeviceKind())
			{
			case SecurityModelInterface.DEVICE_KIND_BASE_UNIT:
			case SecurityModelInterface.DEVICE_KIND_UNIT:
			case SecurityModelInterface.DEVICE_KIND_SMART_PLUG:
			case SecurityModelInterface.DEVICE_KIND_TELEPHONE:
			case 14:					// ドア
				viewID = R.drawable.sal_door_close;
				break;
			case SecurityModelInterface.DEVICE_KIND_DOOR:
				viewID = R.drawable.sal_door_close;
				break;
			case SecurityModelInterface.DEVICE_KIND_MOTION:	// 人感
				viewID = R.drawable.sal_motion;
				break;
			case SecurityModelInterface.DEVICE_KIND_KEYPAD:	// AKP
				viewID = R.drawable.sal_akp;
				break;
			case SecurityModelInterface.DEVICE_KIND_KCR:	// KCR
				viewID = R.drawable.sal_kcr;
				break;
			case SecurityModelInterface.DEVICE_KIND_WATERLEAK:
				viewID = R.drawable.sal_waterleak;
				break;
			case SecurityModelInterface.DEVICE_KIND_GLASSBREAK:	// GBS
				viewID = R.drawable.sal_glassbreak;
				break;
			case SecurityModelInterface.DEVICE_KIND_SIREN:	// サイレン
				viewID = R.drawable.sal_siren;
				break;
			case SecurityModelInterface.DEVICE_KIND_CAMERA:	// カメラ
				viewID = R.drawable.sal_camera;
				break;
			case SecurityModelInterface.DEVICE_KIND_BATT_BOX:	// BUB
				viewID = R.drawable.sal_bub;
				break;
			case SecurityModelInterface.DEVICE_KIND_WINDOW:	// 窓センサ
				viewID = R.drawable.sal_window;
				break;
			case SecurityModelInterface.DEVICE_KIND_GARAGE:		// ガレージ
			case SecurityModelInterface.DEVICE_KIND_OTHER_DOOR:
				viewID = R.drawable.sal_garagesensor_close;
				break;
			case SecurityModelInterface.DEVICE_KIND_MOTIONLIGHT:					// 人感センサライト
				viewID = R.drawable.sal_sensorlight;
				break;
			// Switch kinds appear only in the closed-status set; with status 1 they keep the
			// default icon.
			case SecurityModelInterface.DEVICE_KIND_DIMMER_SWITCH:
			case SecurityModelInterface.DEVICE_KIND_ONOFF_SWITCH:
				viewID = R.drawable.sal_smartswitch;
				break;
			case SecurityModelInterface.DEVICE_KIND_VENTILATION_FAN:
				viewID = R.drawable.sal_fan;
				break;
			case SecurityModelInterface.DEVICE_KIND_HD_CAMERA:			// HDカメラ
				viewID = R.drawable.hdcam_sal_hdcam_lightblue;
			default:
				break;
			}
			break;
		case 1: // 開
			switch (data.getDeviceKind())
			{
			case SecurityModelInterface.DEVICE_KIND_BASE_UNIT:
			case SecurityModelInterface.DEVICE_KIND_UNIT:
			case SecurityModelInterface.DEVICE_KIND_SMART_PLUG:
			case SecurityModelInterface.DEVICE_KIND_TELEPHONE:
			case 14:					// ドア
				viewID = R.drawable.sal_door;
				break;
			case SecurityModelInterface.DEVICE_KIND_DOOR:
				viewID = R.drawable.sal_door;
				break;
			case SecurityModelInterface.DEVICE_KIND_MOTION:	// 人感
				viewID = R.drawable.sal_motion;
				break;
			case SecurityModelInterface.DEVICE_KIND_KEYPAD:	// AKP
				viewID = R.drawable.sal_akp;
				break;
			case SecurityModelInterface.DEVICE_KIND_KCR:	// KCR
				viewID = R.drawable.sal_kcr;
				break;
			case SecurityModelInterface.DEVICE_KIND_WATERLEAK:
				viewID = R.drawable.sal_waterleak;
				break;
			case SecurityModelInterface.DEVICE_KIND_GLASSBREAK:	// GBS
				viewID = R.drawable.sal_glassbreak;
				break;
			case SecurityModelInterface.DEVICE_KIND_SIREN:	// サイレン
				viewID = R.drawable.sal_siren;
				break;
			case SecurityModelInterface.DEVICE_KIND_CAMERA:	// カメラ
				viewID = R.drawable.sal_camera;
				break;
			case SecurityModelInterface.DEVICE_KIND_BATT_BOX:	// BUB
				viewID = R.drawable.sal_bub;
				break;
			case SecurityModelInterface.DEVICE_KIND_WINDOW:	// 窓センサ
				viewID = R.drawable.sal_window_open;
				break;
			case SecurityModelInterface.DEVICE_KIND_GARAGE:		// ガレージ
			case SecurityModelInterface.DEVICE_KIND_OTHER_DOOR:
				viewID = R.drawable.sal_garagesensor;
				break;
			case SecurityModelInterface.DEVICE_KIND_MOTIONLIGHT:					// 人感センサライト
				viewID = R.drawable.sal_sensorlight;
				break;
			case SecurityModelInterface.DEVICE_KIND_VENTILATION_FAN:
				viewID = R.drawable.sal_fan;
				break;
			case SecurityModelInterface.DEVICE_KIND_HD_CAMERA:			// HDカメラ
				viewID = R.drawable.hdcam_sal_hdcam_lightblue;
			default:
				break;
			}
			break;
		default:
			break;
		}
		// This second switch overrides the first for fan, range hood and damper kinds, whatever
		// the status. For example, a damper with status -9 skips the first switch but still ends
		// with sal_damperclose.
		switch (data.getDeviceKind())
		{
		case SecurityModelInterface.DEVICE_KIND_VENTILATION_FAN:
		case SecurityModelInterface.DEVICE_KIND_SUPPLY_FAN:
			viewID = R.drawable.sal_fan;
			break;
		case SecurityModelInterface.DEVICE_KIND_RANGE_HOOD:
			viewID = R.drawable.sal_rangefood;
			break;
		case SecurityModelInterface.DEVICE_KIND_DUMPER_FAN:			// ダンパー
			viewID = R.drawable.sal_damperclose;
			break;
		default:
			break;
		}

		return viewID;
	}

	/**
	 * Returns a color resource id for setBackgroundResource. Unavailable items get back_color;
	 * available items get blue when selectable and list_item otherwise.
	 */
	private int getBackgroundResource(final int position)
	{
		SensorData data = (SensorData) getItem(position);
		return data.isAvailable()
				? (data.isSelectable() ? R.color.blue : R.color.list_item) : R.color.back_color;
	}

	/**
	 * In alert-log mode every row is enabled. In the other mode, only condition types ERR, WAITING
	 * and 3 report disabled, and every other type, filter label rows included, reports enabled.
	 */
	@Override
	public boolean isEnabled(final int position)
	{
		boolean ret = true;
		if (this.mListMode != LIST_MODE_ALERT_LOG)
		{
			SensorData data = (SensorData) getItem(position);
			switch (data.getConditionType())
			{
			case SensorData.CONDITION_TYPE_ERR:
			case SensorData.CONDITION_TYPE_WAITING:
			case 3:
				ret = false;
				break;
			default:
				break;
			}
		}
		return ret;
	}

}
