/*
 * Lists the registered devices of the kind stored under "SelectDeviceKind" and deregisters the one
 * the user picks. Each onResume rebuilds the rows from the "devices" setting entry, with repeaters
 * going through refleshDeviceListAntenna, and sets the kind subtitle. A tap stores "deviceKind"
 * and "deviceNo" in the setting map and asks for confirmation. On OK, sendHttpRequest either hands
 * an HD camera to the camera settings flow, finished later in refleshView, or stores "RequestData"
 * and calls setHttpRequest, whose reply reaches refleshViewReal through notifyHttpRequest. When
 * the phone deregisters itself from outside the home, mDeregistSelfViaHttp carries that case
 * across the reply and the viana callback.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.setting;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.middle.HdvcmRemoteState;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.model.SettingData;
import com.zennolor.psn.android.hmdect.security.network.SecurityJsonInterface;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;
import com.zennolor.psn.android.hmdect.view.manager.ViewManager;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SettingDeregistrationSelectActivity extends BaseDeviceSettingActivity
		implements AdapterView.OnItemClickListener {

	/**
	 * Subtracted from a handset's deviceNo to number its default name, floored at 1: deviceNo 12
	 * gives 2, and deviceNo 10 or lower gives 1.
	 */
	private static final int OFFSET_HANDSET_NO = 10;

	private ListView mListView;
	private Setting2LineAdapter mDeviceAdapter;
	private ArrayList<JSONObject> mDeviceInfoList;

	/**
	 * String id of the chosen kind, set in onResume. It serves as the subtitle and as the title of
	 * the confirm and completion dialogs. An unknown kind leaves the earlier value in place.
	 */
	private int mSelectDeviceKindId;

	private AlertDialog mDerCheck;
	/**
	 * Row tapped last. On success, that index is removed from both mDeviceAdapter and
	 * mDeviceInfoList.
	 */
	private int mPosition;

	/**
	 * Set when an HD camera (kind 132) deregistration starts. refleshView only acts while this is
	 * set, and clears it after showing the completion dialog.
	 */
	private boolean mIsDeregisHdcamera;

	/**
	 * True while the phone is deregistering itself (kind 7 with the own number) from outside the
	 * home. A successful reply then leads to a remote UNREGISTER instead of removing a row.
	 */
	private boolean mDeregistSelfViaHttp = false;

	public SettingDeregistrationSelectActivity() {
		super();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setActionBarVisible(false, true);
		setActionBarTitle(R.string.setting_deregistration);
		setContentView(R.layout.setting_deregistration_select_activity);

		mListView = (ListView) findViewById(R.id.device_list);
		mListView.setOnItemClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Detaches the old rows first, so a refresh that fails on a JSONException leaves an empty
		// list instead of stale devices.
		mListView.setAdapter(null);
		// Unboxing throws a NullPointerException if no kind has been stored under this key.
		int selectDeviceKind = (Integer) mSecurityModelInterface
				.getSettingMap("SelectDeviceKind");
		refleshDeviceList(selectDeviceKind);

		// Maps the kind code only to a subtitle string. Unknown codes are logged and leave the
		// title unchanged.
		switch (selectDeviceKind) {
		case 8:
			mSelectDeviceKindId = R.string.setting_device_kind_keypad;
			setActionBarSubTitle(mSelectDeviceKindId);
			break;

		case 7:
			mSelectDeviceKindId = R.string.setting_device_kind_telephone;
			setActionBarSubTitle(mSelectDeviceKindId);
			break;

		case 4:
			mSelectDeviceKindId = R.string.setting_device_kind_window_door_sensor;
			setActionBarSubTitle(mSelectDeviceKindId);
			break;

		case 10:
			mSelectDeviceKindId = R.string.setting_device_kind_water_leak;
			setActionBarSubTitle(mSelectDeviceKindId);
			break;

		case 6:
			mSelectDeviceKindId = R.string.setting_device_kind_motion_sensor;
			setActionBarSubTitle(mSelectDeviceKindId);
			break;

		case 9:
			mSelectDeviceKindId = R.string.setting_device_kind_keychain_remote;
			setActionBarSubTitle(mSelectDeviceKindId);

			break;

		case 3:
			mSelectDeviceKindId = R.string.setting_device_kind_smart_plug;
			setActionBarSubTitle(mSelectDeviceKindId);

			break;

		case 12:
			mSelectDeviceKindId = R.string.setting_device_kind_siren;
			setActionBarSubTitle(mSelectDeviceKindId);

			break;
		case 11:
			mSelectDeviceKindId = R.string.setting_device_kind_glass_break;
			setActionBarSubTitle(mSelectDeviceKindId);

			break;

		case 2:
			mSelectDeviceKindId = R.string.setting_device_kind_camera;
			setActionBarSubTitle(mSelectDeviceKindId);

			break;

		case 132:
			mSelectDeviceKindId = R.string.hdcam_hd_camera;
			setActionBarSubTitle(mSelectDeviceKindId);

			break;

		case 13:
			mSelectDeviceKindId = R.string.setting_device_kind_battery_box;
			setActionBarSubTitle(mSelectDeviceKindId);

			break;
		case 14:
			mSelectDeviceKindId = R.string.repeater;
			setActionBarSubTitle(mSelectDeviceKindId);

			break;
		case 21:
			mSelectDeviceKindId = R.string.smart_switch;
			setActionBarSubTitle(mSelectDeviceKindId);

			break;
		case 16:
			mSelectDeviceKindId = R.string.setting_device_kind_garage_otherdoor_sensor;
			setActionBarSubTitle(mSelectDeviceKindId);

			break;
		case 18:
			mSelectDeviceKindId = R.string.setting_device_kind_outdoor_motion_light;
			setActionBarSubTitle(mSelectDeviceKindId);

			break;
		case 22:
			mSelectDeviceKindId = R.string.e_fan;
			setActionBarSubTitle(mSelectDeviceKindId);

			break;
		default:
			HmdectLog.e("invalid case:" + selectDeviceKind);
			break;
		}
	}

	/**
	 * Builds one row per device that isSameDevice accepts for the selected kind, sorts the rows
	 * and attaches a new adapter. Repeaters are handled entirely by refleshDeviceListAntenna when
	 * it returns true.
	 */
	private void refleshDeviceList(int selectDeviceKind) {
		Setting2LineAdapter.Item objItem;
		int deviceKind, deviceAreaNo;
		List<Setting2LineAdapter.Item> listItem = new ArrayList<Setting2LineAdapter.Item>();
		String deviceName;
		mDeviceInfoList = new ArrayList<JSONObject>();

		if (refleshDeviceListAntenna()) {
			return;
		} else {
			try {
				JSONArray devices = (JSONArray) mSecurityModelInterface
						.getSettingMap("devices");
				for (int i = 0; i < devices.length(); i++) {
					JSONObject device = devices.getJSONObject(i);
					deviceKind = device.getInt("deviceKind");
					objItem = new Setting2LineAdapter.Item();

					if (isSameDevice(selectDeviceKind, deviceKind)) {
						mDeviceInfoList.add(device);

						// a battery box is listed under the area of its connected device
						if (deviceKind == 13) {
							int connDeviceKind = device
									.getInt("connectedDeviceKind");
							// Battery box example: connectedDeviceKind 255 maps to area 31, which
							// gives a single-line row. Kind 0 maps to 255, which gives "Base unit
							// :" plus the name. Any other kind uses the connected device's own
							// area.
							if (connDeviceKind == 255) {
								deviceAreaNo = 31;
							} else if (connDeviceKind == 0) {
								deviceAreaNo = 255;
							} else {
								deviceAreaNo = device
										.getInt("connectedDeviceAreaNo");
							}
						} else {
							deviceAreaNo = device.getInt("deviceAreaNo");
						}
						deviceName = device.getString("deviceName");
						// Kinds 1, 7 and 132 show a one-line name with a fallback. Other kinds
						// show a one-line name for area 31 or kind 9, a base-unit prefix for area
						// 255, and otherwise the location name as prefix with the name on the
						// second line.
						switch (deviceKind) {
						case 1:
							// Kind 1 only replaces an empty name. For example, deviceNo 13 becomes
							// the default handset name with number 3.
							if (deviceName.isEmpty()) {
								deviceName = getString(
										R.string.default_handset_name,
										Math.max(1, device
												.getInt("deviceNo")
												- OFFSET_HANDSET_NO));
							}
							objItem.mText1 = deviceName;
							break;
						case 7:
							if (deviceName == null || deviceName.isEmpty()) {
								deviceName = getString(R.string.setting_device_kind_smartphone);
							}
							objItem.mText1 = deviceName;
							break;
						case 132:
							if (deviceName == null || deviceName.isEmpty()) {
								deviceName = getString(R.string.hdcam_hd_camera);
							}
							objItem.mText1 = deviceName;
							break;
						default:
							if (deviceAreaNo == 31
									|| deviceKind == 9) {
								objItem.mText1 = deviceName;
							} else if (deviceAreaNo == 255) {
								objItem.mText1 = getString(R.string.base_unit)
										+ " :";
								objItem.mText2 = deviceName;
							} else {
								objItem.mText1 = mSecurityModelInterface
										.getLocationName(deviceAreaNo)
										+ " :";
								objItem.mText2 = deviceName;
							}
						}
						listItem.add(objItem);
						// Kind and number are kept on the row, so onItemClick can read them back
						// after sorting has moved the rows.
						objItem.setDeviceKind(deviceKind);
						objItem.setDeviceNo(device
								.optInt("deviceNo"));
					}
				}

				Collections.sort(listItem, new SettingData.ListFanComparator());
				mDeviceAdapter = new Setting2LineAdapter(this, 0, listItem);
				mListView.setAdapter(mDeviceAdapter);

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns true only when the selected kind is 14 (repeater) and this method has handled the
	 * list. It returns false for other kinds, or when the device array or an entry is null, and
	 * the caller then runs the general path.
	 */
	private boolean refleshDeviceListAntenna() {
		Setting2LineAdapter.Item objItem;
		int deviceKind, deviceAreaNo;
		List<Setting2LineAdapter.Item> listItem;
		String deviceName;
		boolean ret;
		int selectDeviceKind = (Integer) mSecurityModelInterface
				.getSettingMap("SelectDeviceKind");
		if (selectDeviceKind != 14) {
			ret = false;
		} else {
			ret = true;
		}
		if (ret) {
			try {
				listItem = new ArrayList<Setting2LineAdapter.Item>();
				mDeviceInfoList = new ArrayList<JSONObject>();
				JSONArray devices = (JSONArray) mSecurityModelInterface
						.getSettingMap("devices");
				if (devices == null) {
					return false;
				} else {
					for (int i = 0; i < devices.length(); i++) {
						JSONObject device = devices.getJSONObject(i);
						if (device == null) {
							return false;
						}
						deviceKind = device.getInt("deviceKind");
						if (deviceKind == 14){
							mDeviceInfoList.add(device);
							deviceAreaNo = device.getInt("deviceAreaNo");
							deviceName = device.getString("deviceName");

							objItem = new Setting2LineAdapter.Item();
							if (deviceAreaNo == 31
									|| deviceKind == 9) {
								objItem.mText1 = deviceName;
							} else if (deviceAreaNo == 255) {
								objItem.mText1 = getString(R.string.base_unit)
										+ " :";
								objItem.mText2 = deviceName;
							} else {
								objItem.mText1 = mSecurityModelInterface
										.getLocationName(deviceAreaNo)
										+ " :";
								objItem.mText2 = deviceName;
							}
							listItem.add(objItem);
							objItem.setDeviceKind(deviceKind);
							objItem.setDeviceNo(device
									.optInt("deviceNo"));
						}
					}
					mDeviceAdapter = new Setting2LineAdapter(this, 0, listItem);
					Collections.sort(listItem, new SettingData.ListFanComparator());
					mListView.setAdapter(mDeviceAdapter);
					return true;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// A JSONException still returns true, so the caller does not retry the general path.
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Matching is one-way. The selected kind matches itself, and also: 22 matches every fan kind,
	 * 4 matches 5, 7 matches handsets (1), 16 matches 17, and 21 matches 20.
	 */
	private boolean isSameDevice(int selectDeviceKind, int deviceKind) {
		if (selectDeviceKind == deviceKind) {
			return true;
		} else if (selectDeviceKind == 22
				&& mSecurityModelInterface.isDeviceKindFan(deviceKind)) {
			return true;
		} else if (selectDeviceKind == 4
				&& deviceKind == 5) {
			return true;
		} else if (selectDeviceKind == 7
				&& deviceKind == 1) {
			return true;
		} else if (selectDeviceKind == 16
				&& deviceKind == 17) {
			return true;
		} else if (selectDeviceKind == 21
				&& deviceKind == 20) {
			return true;
		}
		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Setting2LineAdapter.Item objItem = (Setting2LineAdapter.Item) parent.getAdapter()
				.getItem(position);
		int deviceKind = objItem.getDeviceKind();
		int deviceNo = objItem.getDeviceNo();
		// Stored for sendHttpRequest and for the error branch of refleshViewReal, which picks its
		// message by kind.
		mSecurityModelInterface.setSettingMap(
				"deviceKind", deviceKind);
		mSecurityModelInterface.setSettingMap("deviceNo", deviceNo);
		mPosition = position;

		showDeregistrationCheckDialog();
	}

	private void showDeregistrationCheckDialog() {
		// OK starts the request and Cancel only dismisses. A touch outside does not cancel, so the
		// choice is always explicit.
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this)
				.setTitle(mSelectDeviceKindId)
				.setMessage(R.string.setting_deregistration_check)
				.setPositiveButton(R.string.ok,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								sendHttpRequest();
							}
						})
				.setNegativeButton(R.string.cancel,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								mDerCheck.dismiss();
							}
						});
		mDerCheck = alertDialogBuilder.create();
		mDerCheck.setCanceledOnTouchOutside(false);
		mDerCheck.show();
	}

	private void sendHttpRequest() {
		int deviceKind = (Integer) mSecurityModelInterface
				.getSettingMap("deviceKind");
		int deviceNo = (Integer) mSecurityModelInterface
				.getSettingMap("deviceNo");

		// No request is built for HD cameras. The camera settings view takes over, and completion
		// is handled in refleshView through mIsDeregisHdcamera.
		if (deviceKind == 132) {
			mIsDeregisHdcamera = true;
			vm.softKeyPress(VIEW_ITEM.CAMERA_COMMON_SETTING_DISP);
			vm.showProgressDialog();

		} else {
			if (deviceKind == 7) {
				// own number is held as hex digits
				int ownNumHex = mModelInterface.getOwnNumber();
				// The decimal digits are read back as hex: getOwnNumber 12 becomes "12", which
				// parses to 18, and that is then compared with deviceNo.
				int ownNum = Integer.parseInt(String.valueOf(ownNumHex), 16);
				if (deviceNo == ownNum) {
					mSecurityModelInterface.setSettingMap(
							"DeregistrationMyDevice", true);
					// The self-deregistration is tracked only when away from home, so the success
					// path can reset the remote connection.
					if (!mSecurityNetworkInterface.getInsideHome()) {
						mDeregistSelfViaHttp = true;
					}
				} else {
					mSecurityModelInterface.setSettingMap(
							"DeregistrationMyDevice", false);
				}
			}
			try {
				JSONObject data = new JSONObject();
				data.put("deviceKind", deviceKind);
				data.put("deviceNo", deviceNo);

				// Stored before setHttpRequest is called. The outcome is handled only when
				// notifyHttpRequest sees a 200 CONNECT_SET_DELETE_DEVICE reply.
				mSecurityModelInterface.setSettingMap(
						"RequestData", data);
				vm.showProgressDialog();
				setHttpRequest();

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void notifyHttpRequest(final int reqCode, final int reqResult,
			final JSONObject jObj, final VIEW_ITEM _vi) {
		// Posted to mHandler, so the dialog and list changes in refleshViewReal run through that
		// handler.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				// Any other status, a null body, or another request's reply (the HD camera's lock
				// release, 6, which refleshView already handled) is ignored here.
				if ((reqResult == 200) && (jObj != null) && (reqCode == SecurityJsonInterface.CONNECT_SET_DELETE_DEVICE)) {
					try {
						refleshViewReal(reqResult, jObj);
					} catch (JSONException e) {
						// If the reply cannot be parsed, the progress dialog would otherwise stay
						// open.
						vm.closeProgressDialog();
						e.printStackTrace();
					}

				}
			}
		});
	}

	@Override
	public void refleshView() {

		// Camera path: removes the row. If the deviceNo still maps to a camera number other than
		// -1, it moves on to HDCAM_DEREGISTRATION_FROM_SETTING and returns without calling
		// super.refleshView or clearing the flag. Otherwise it shows a completion dialog that
		// closes after 2000 ms.
		if (mIsDeregisHdcamera) {
			vm.closeProgressDialog();
			mDeviceAdapter.remove(mPosition);
			mDeviceInfoList.remove(mPosition);

			int hdcamNum = (Integer) mSecurityModelInterface
					.getSettingMap("deviceNo");
			if (mSecurityModelInterface.getHdcamNumberByDeviceNo(hdcamNum) != -1) {
				vm.softKeyPress(VIEW_ITEM.HDCAM_DEREGISTRATION_FROM_SETTING);
				return;
			}

			showCustomDialog(new ViewManager.DialogParameter(
					mSelectDeviceKindId,
					R.string.setting_completed,
					new ViewManager.DialogBtnParameter(
							R.string.ok,
							VIEW_KEY.SETTING_DEREGISTRATION,
							true)));
			startTimerFinishDialog(2000);

			mIsDeregisHdcamera = false;
		}
		super.refleshView();
	}

	private void refleshViewReal(int reqResult, JSONObject obj)
			throws JSONException {
		int resResult = obj.getInt("result");

		switch (resResult) {
		case SecurityJsonInterface.SUCCESS:

			// Self-deregistration: if the viana initial state is set, it presses VIANA_DISCONNECT
			// and keeps the flag so eventReqVianaConnectCallback can finish. Otherwise it switches
			// to the user-selected base and reports UNREGISTER at once.
			if (mDeregistSelfViaHttp)
			{
			if (mSecurityNetworkInterface.getVianaInitialState()) {
				vm.softKeyPress(VIEW_ITEM.VIANA_DISCONNECT);
			}
			else {
				mDeregistSelfViaHttp = false;
				mSecurityModelInterface
						.setCurrentConnectedBaseNumberWrapper(mSecurityModelInterface
								.getUserSelectedBaseNumberWrapper());
				mSecurityControlManager.remoteStateChanged(HdvcmRemoteState.State.UNREGISTER);
			}
			}
			else
			{
				// Ordinary success: the row disappears and a completion dialog closes itself after
				// 2000 ms.
				vm.closeProgressDialog();
				mDeviceAdapter.remove(mPosition);
				mDeviceInfoList.remove(mPosition);

				showCustomDialog(new ViewManager.DialogParameter(
						mSelectDeviceKindId,
						R.string.setting_completed,
						new ViewManager.DialogBtnParameter(
								R.string.ok,
								VIEW_KEY.SETTING_DEREGISTRATION,
								true)));
				startTimerFinishDialog(2000);
			}
			break;

		default:
			vm.closeProgressDialog();
			HmdectLog.e("invalid response received:" + resResult);
			// Handsets and smartphones (kinds 1 and 7) get the "system busy" text. Every other
			// kind gets the generic error.
			int msgid = R.string.error_string_08;
			int deviceKind = (Integer) mSecurityModelInterface
					.getSettingMap("deviceKind");

			if (deviceKind == 1
					|| deviceKind == 7) {
				msgid = R.string.system_busy;
			}

			showCustomDialog(new ViewManager.DialogParameter(
					R.string.setting_error,
					msgid,
					new ViewManager.DialogBtnParameter(
							R.string.ok,
							VIEW_KEY.SETTING_DEREGISTRATION,
							true)));

			break;
		}
	}

	@Override
	public void eventReqVianaConnectCallback(int result, int errFactor) {
		HmdectLog.i("result is " + result + ". errFactor=" + errFactor);

		if (result != SecurityJsonInterface.SUCCESS) {

			vm.closeProgressDialog();
			vm.showErrNetworkAccessDialog(errFactor);
		} else {
			switch (mSecurityNetworkInterface.getVianaConnectState()) {
			case 0:
			case 4:
				if (mDeregistSelfViaHttp) {
					vm.showProgressDialog();
					int baseIndex = mSecurityModelInterface
							.getUserSelectedBaseNumberWrapper();
					mSecurityModelInterface
							.setCurrentConnectedBaseNumberWrapper(baseIndex);

					mSecurityControlManager.remoteStateChanged(HdvcmRemoteState.State.UNREGISTER);

					mDeregistSelfViaHttp = false;
				}
				else
				{
					vm.closeProgressDialog();
				}
				break;
			default:
				vm.closeProgressDialog();
				break;
			}
		}
	}
}
