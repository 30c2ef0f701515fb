/*
 * Lets the user pick a registered HD camera and remove it, either by tapping it in a list or
 * straight away when opened from settings with a device number in the shared setting map. A tap
 * looks up the camera's stored record and refuses cameras linked to a base unit. Otherwise it
 * records the camera number under "getNumber" and shows a confirm dialog, and confirming calls
 * connectHdCamera. The connection result arrives in notifyHdcamConnect, which on login success
 * sends the deregistration JSON request. notifyWebAPICallback then deletes the local records when
 * the response result is 0. mSelectedHdcam and mStrDeregistrationDevice must be set before any
 * dialog or connect step, because the later callbacks read them.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.camera.hdcam;

import android.content.DialogInterface;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.model.ModelInterface;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.database.SecurityDataManager;
import com.zennolor.psn.android.hmdect.security.database.SecurityExtDeviceInfoUtility;
import com.zennolor.psn.android.hmdect.security.database.SecuritySettingsUtility;
import com.zennolor.psn.android.hmdect.security.model.WebAPIData;
import com.zennolor.psn.android.hmdect.security.network.ExtDeviceNetworkInterface;
import com.zennolor.psn.android.hmdect.security.view.activity.SecurityBaseActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.camera.CameraSelectAdapter;
import com.zennolor.psn.android.hmdect.security.view.dialog.CameraDialog;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives list taps and dialog button and key events; which step runs next is decided by the id
 * of mCameraDialog.
 */
public class HdcamDeregistrationSelectActivity extends BaseHdcamActivity
		implements View.OnClickListener, AdapterView.OnItemClickListener {

	private ListView mListView;
	private HdcamDeregistrationSelectAdapter mAdapter;
	/**
	 * Camera chosen for removal; set by onItemClick or deregistrateSelectFromSetting and read by
	 * the connect, confirm and delete steps, so those steps depend on one of these having run
	 * first.
	 */
	private CameraSelectAdapter.CameraItem mSelectedHdcam;
	/**
	 * Selected camera name wrapped in square brackets, e.g. name Garage gives "[Garage]", passed
	 * to confirm dialogs as the deviceName argument.
	 */
	private String mStrDeregistrationDevice;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setActionBarSetup2Lines();
		setActionBarTitle(R.string.hdcam_remove_hd_camera);
		setActionBarSubTitle(R.string.hdcam_hd_camera);
		setContentView(R.layout.deregistration_select_activity);

		// Initial data.
		mListView = (ListView) findViewById(R.id.list_view_de_registration_select);
		// The adapter builds its items from the device records returned by getListData, then sort
		// orders them with the shared camera comparator before the list is attached.
		mAdapter = new HdcamDeregistrationSelectAdapter(
				this, getListData());
		mAdapter.sort();
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);

		// When opened from settings, the view keys are switched so that back leads to the camera
		// select view, and removal starts at once with no tap or confirm dialog.
		if (vm.getView() == VIEW_KEY.HDCAM_DEREGISTRATION_FROM_SETTING) {
			vm.setViewKey(VIEW_KEY.HDCAM_DEREGISTRATION);
			vm.setViewkeyBack(VIEW_KEY.CAMERA_SELECT);
			deregistrateSelectFromSetting();
		}
	}

	/* (non-Javadoc)
	 * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View, int, long)
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// When isClickEvent returns false the tap is ignored entirely.
		if (isClickEvent()) {
			mSelectedHdcam = mAdapter.getItem(position);
			mStrDeregistrationDevice = "[" + mSelectedHdcam.getName() + "]";
			boolean isInsideHome;
			// Items whose number is -1 are skipped, so no dialog or network step starts for them.
			if (mSelectedHdcam.getNumber() != -1) {

				// 対象のHDカメラ登録状態を確認
				// HDカメラが存在しない場合は本来存在しないがReturn
				SecurityDataManager.Settings.SecurityExtDeviceInfo.SecurityExtDeviceInfoData deviceinfo = SecurityExtDeviceInfoUtility
						.getSecurityExtDeviceInfoFromMacAddress(
								getContentResolver(),
								mSelectedHdcam.getMacAddress());
				// The record is looked up again by MAC address so the check below uses the stored
				// baseNumber rather than the list item.
				if (deviceinfo == null) {
					HmdectLog.d("onItemClick HD camera is not registered.");
					return;
				}

				// A baseNumber other than -1 means the camera is tied to a base unit, so a notice
				// dialog is shown instead of starting removal.
				if(deviceinfo.baseNumber != -1){
					// 既に親機連携されていて、且つ、親機連携中のカメラが選択されていたため削除できない旨のメッセージを表示する
					HmdectLog.d("onItemClick Integrate Hub.");
					showDialogFragment(CameraDialog.HDCAM_DEREGISTRATION_NOTICE);
					return;
				}

				// 選択されたHDカメラがHome内にあるか確認する
				isInsideHome = mSecurityNetworkInterface
						.isHdcamInsideHome(mSelectedHdcam.getNumber());
				HmdectLog.i("HD Camera number:" + mSelectedHdcam.getNumber()
						+ " isInsideHome:" + isInsideHome);

				// The camera number is stored in the shared setting map before the dialog, so
				// other code reading the map sees the pending target.
				mSecurityModelInterface.setSettingMap(
						"getNumber",
						mSelectedHdcam.getNumber());

				// Inside the home the camera IP is handed to ExtDeviceNetworkInterface before
				// confirmation, so the later connect and request can reach it directly; outside
				// the home no IP is set and a different dialog id is passed.
				if (isInsideHome) {
					ExtDeviceNetworkInterface.getInstance().setDeviceIPAddress(
							mSelectedHdcam.getIpAddress());

					// Deregistration confirm dialog in home.
					showDialogFragmentDeregistConfirm(1042);
				} else {
					// Deregistration confirm dialog outside home.
					showDialogFragmentDeregistConfirm(1043);
				}
			}
		}
	}

	/**
	 * Deregistrate select fromSetting.
	 */
	private void deregistrateSelectFromSetting() {
		boolean isInsideHome;
		// The device number comes from the setting map under "deviceNo"; the loop keeps the last
		// record whose device_no matches it.
		int selectDeviceNum = (Integer) mSecurityModelInterface
				.getSettingMap("deviceNo");
		for (SecurityDataManager.Settings.SecurityExtDeviceInfo.SecurityExtDeviceInfoData data : getListData()) {
			if (data.device_no == selectDeviceNum) {
				mSelectedHdcam = CameraSelectAdapter.createHdcamItem(data,
						false, true);
				mStrDeregistrationDevice = "[" + mSelectedHdcam.getName() + "]";
			}
		}
		mSecurityModelInterface.setSettingMap(
				"getNumber",
				mSelectedHdcam.getNumber());
		isInsideHome = mSecurityNetworkInterface
				.isHdcamInsideHome(mSelectedHdcam.getNumber());
		if (isInsideHome) {
			ExtDeviceNetworkInterface.getInstance().setDeviceIPAddress(
					mSelectedHdcam.getIpAddress());
		}
		// Unlike the list path, no confirm dialog is shown; the connection starts immediately and
		// its result comes back through notifyHdcamConnect.
		connectHdCamera(mSelectedHdcam.getNumber());
	}

	/**
	 * The HubUnit is registered or not is confirmed.
	 * 
	 * @return if the HubUnit is registered, return true.
	 */
	private boolean isHubRegistered() {
		// Counts base unit records; any count above zero means a hub is registered.
		return mModelInterface.getBaseInfoCount(true) > 0;
	}

	/**
	 * Show 'Deregistration confirm' dialog.
	 * 
	 * @param id
	 *            dialog id
	 */
	private void showDialogFragmentDeregistConfirm(int id) {

		// Any progress dialog is closed first so only the confirm dialog remains visible.
		closeProgressDialog();

		Bundle args = new Bundle();
		// Send to a dialog message.
		args.putString("deviceName", mStrDeregistrationDevice);
		mCameraDialog = CameraDialog.newInstance();
		mCameraDialog.setArguments(args);
		mCameraDialog.setDialogId(id);
		// The fragment tag is "dialog" plus the id, e.g. id 1042 gives tag "dialog1042".
		mCameraDialog.show(getFragmentManager(), "dialog" + id);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.content.DialogInterface.OnClickListener#onClick(android.
	 * content.DialogInterface, int)
	 */
	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
		// Dialog buttons and the back key both lead into onDialogEvent, so each dialog's handling
		// lives in one place.
		onDialogEvent(whichButton);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.content.DialogInterface.OnKeyListener#onKey(android.content.
	 * DialogInterface, int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (mCameraDialog != null) {
			HmdectLog
					.d("[HD_CAMERA_LOG]onKey(DialogInterface) dialog = "
							+ mCameraDialog.getDialogId() + " , keyCode = "
							+ keyCode + " , event = " + event.getAction());
			// Only the release of BACK is acted on, treated like the negative button; returning
			// false leaves the key to the dialog's default handling.
			if (event.getAction() != KeyEvent.ACTION_DOWN) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					onDialogEvent(DialogInterface.BUTTON_NEGATIVE);
				}
			}
		}
		return false;
	}

	/**
	 * Processing in the dialog events. This method is an event occurs when you
	 * press the software keyboard or software keys.
	 * 
	 * @param whichButton
	 *            DialogButtonType
	 */
	private void onDialogEvent(int whichButton) {

		// Branches on the id held by mCameraDialog, not on the dialog passed to the listener.
		switch (mCameraDialog.getDialogId()) {

		// HD Camera access error dialog.
		case CameraDialog.HDCAM_DEREGISTRATION_FAILD:
			// The camera session is dropped and the common error dialog stack reset before either
			// button path runs.
			mSecurityModelInterface.setDisconnectedHdcam();
			vm.resetCommonErrDlgStack();
			if (whichButton == DialogInterface.BUTTON_NEGATIVE) {
				// Negative returns to the camera select top when no hub is registered, otherwise
				// to the home security top.
				if (isHubRegistered() == false) {
					vm.softKeyPress(VIEW_ITEM.START_CAMERA_SELECT_TOP);
				} else {
					vm.softKeyPress(VIEW_ITEM.START_HOMESECURITY_TOP);
				}
			} else if (whichButton == DialogInterface.BUTTON_POSITIVE) {
				// Positive removes the camera's local records even though the camera did not
				// confirm, then shows the completion dialog.
				doDeregistration();
				showDialogFragment(CameraDialog.HDCAM_DEREGISTRATION_COMPLETED);
			}
			break;

		// HD Camera deregistration complete dialog.
		case CameraDialog.HDCAM_DEREGISTRATION_COMPLETED:
			// If any HD camera or base unit registered via an HD camera remains, the list is
			// reloaded from the database; otherwise the stored temperature unit is cleared and the
			// user is sent away from this screen.
			if (mSecurityModelInterface.isRegisteredHdcamExists() == true
					|| mSecurityModelInterface
							.isRegisteredBaseUnitViaHdcamExists() == true) {
				refreshListView();
			} else {

				// Failures while clearing the setting are only printed, so goToHome still runs.
				try {
					// The temperature unit setting is cleared as no HD camera
					// is registered.
					SecuritySettingsUtility.setString(
							ModelInterface.getInstance().getAppContext()
									.getContentResolver(),
							"hdcam_temperature_unit", "");
				} catch (SQLiteException e) {
					e.printStackTrace();
				} catch (NullPointerException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				}
				goToHome();
			}
			break;

		// HD Camera deregistration confirm dialog in home.
		case CameraDialog.HDCAM_DEREGISTRATION_CONFRIM:
			// Both confirm dialogs lead to the same connect step; any other button does nothing
			// here.
			if (whichButton == DialogInterface.BUTTON_POSITIVE) {
				connectHdCamera(mSelectedHdcam.getNumber());
			}
			break;

		// HD Camera deregistration confirm dialog outside home.
		case CameraDialog.HDCAM_DEREGISTRATION_CONNECT_CONFRIM:
			if (whichButton == DialogInterface.BUTTON_POSITIVE) {
				connectHdCamera(mSelectedHdcam.getNumber());
			}
			break;

		default:
			break;
		}
	}

	/**
	 * <h1>sendDeregistrationRequest</h1> <br>
	 * Process destruction of HD camera registration information.
	 */
	private void sendDeregistrationRequest() {
		try {
			// The request is sent with no body; its reply arrives later in notifyWebAPICallback
			// under the same id, while a wait dialog is shown.
			ExtDeviceNetworkInterface.getInstance().jsonRequestHDCamera(
					ExtDeviceNetworkInterface.HDCAM_JSON_DEREGIST_SMARTPHONE, null);

			// Handling succeeds.
			// Show progress dialog.
			showDialogFragment(CameraDialog.PLEASE_WAIT);

		} catch (ExtDeviceNetworkInterface.ExtDeviceNetworkException e) {
			// Handling failed.
			// Show HD camera access error dialog.
			showDialogFragment(CameraDialog.HDCAM_DEREGISTRATION_FAILD);
		}
	}

	@Override
	public void notifyWebAPICallback(WebAPIData data) {
		super.notifyWebAPICallback(data);
		try {
			switch (data.getId()) {
			case ExtDeviceNetworkInterface.HDCAM_JSON_DEREGIST_SMARTPHONE:
				// The session is dropped before the reply is checked, so success and failure both
				// leave the camera disconnected.
				mSecurityModelInterface.setDisconnectedHdcam();
				initHdcamConnect();
				JSONObject json = data.getResponseToJSONObject();
				if (json == null) {
					showDialogFragment(CameraDialog.HDCAM_DEREGISTRATION_FAILD);
					break;
				}

				// A missing "result" key throws JSONException, handled below by closing the
				// progress dialog.
				int result = json.getInt("result");

				// Confirmation of result flag. If result success (result is 0).
				if (result != 0) {
					showDialogFragment(CameraDialog.HDCAM_DEREGISTRATION_FAILD);
					break;
				}
				// Do destruction of HD camera registration information.
				doDeregistration();
				showDialogFragment(CameraDialog.HDCAM_DEREGISTRATION_COMPLETED);
				break;
			default:
				HmdectLog.e("Invalid case.");
				break;
			}

		} catch (JSONException e) {
			closeProgressDialog();
			e.printStackTrace();
		}
	}

	/**
	 * <h1>doDeregistration</h1> <br>
	 * Removes the selected camera's information.
	 */
	private void doDeregistration() {
		// カメラ情報削除処理
		mSecurityModelInterface.clearHdcamAssets(mSelectedHdcam.getNumber());
		// Disconnecting after clearing the assets means the completion dialog appears with no open
		// camera session.
		mSecurityModelInterface.setDisconnectedHdcam();
	}

	/**
	 * <h1>refreshListView</h1> <br>
	 * Reset of ListView after deletion of camera.Show the other registered
	 * HDcameras.
	 */
	private void refreshListView() {

		// Rebuilds the adapter items from a fresh database read; sort is not called here, so the
		// refreshed list keeps the order getListData returns.
		mAdapter.refreshView(getListData());
	}

	/**
	 * <h1>getListData</h1>
	 * 
	 * @return camera list
	 */
	private List<SecurityDataManager.Settings.SecurityExtDeviceInfo.SecurityExtDeviceInfoData> getListData() {
		// Fetches device records of kind 1; the same query feeds the initial list, the refresh and
		// the settings lookup.
		return SecurityExtDeviceInfoUtility
				.getSecurityExtDeviceInfoFromDeviceKind(getContentResolver(),
						1, false);

	}

	/**
	 * <h1>goToHome</h1> <br>
	 * Security Home screen or HD camera select screen is shown.
	 */
	private void goToHome() {
		// Back to the security main screen.
		if (isHubRegistered()) {
			vm.softKeyPress(VIEW_ITEM.START_HOMESECURITY_TOP);
		} else {
			// Without a hub, the camera select top is shown if any HD camera remains; if none
			// remains the model is marked initial and the initial select view is shown.
			if (mSecurityModelInterface.isRegisteredHdcamExists() == true) {
				vm.softKeyPress(VIEW_ITEM.START_CAMERA_SELECT_TOP);
			} else {
				// Initial value is set to true.
				mModelInterface.setInitial(true);
				vm.softKeyPress(VIEW_ITEM.INITIAL_SELECT);
			}
		}
	}

	@Override
	protected void notifyHdcamConnect(SecurityBaseActivity.HDCAM_NOTIFY_CODE code) {
		super.notifyHdcamConnect(code);
		switch (code) {

		// Only a successful login, automatic or manual, sends the deregistration request.
		case SUCCESS_AUTO_LOGIN:
		case SUCCESS_LOGIN:
			sendDeregistrationRequest();
			break;
		case ERROR_OTHER:
		case ERROR_LOGIN_FAILD:
			closeProgressDialog();
			// Login and other errors go to the common error dialog, with the notify code appended
			// to its message text.
			vm.showCommonErrDialog(
					32,
					"HD Camera connect error. ErrorCode="
							+ code);
			break;
		case ERROR_UPNP:
			showDialogFragment(CameraDialog.HDCAM_DEREGISTRATION_FAILD);
			break;
		case ERROR_DIGEST_AUTH_MAX_REGISTERED:
			closeProgressDialog();
			showDialogFragment(CameraDialog.HDCAM_DIGEST_AUTH_MAX_REGISTERED);
			break;
		case ERROR_AUTO_LOGIN_NOT_ALLOWING_RETRY:
			break;
		case ERROR_BACK_TO_THE_TOP:
			goToHome();
			break;
		case ERROR_DEREGISTERED_BY_OTHER:
			closeProgressDialog();
			showDialogFragment(CameraDialog.HDCAM_DEREGISTRATION_FAILD);
			break;
		default:
			closeProgressDialog();
			break;
		}
	}

	@Override
	public void showDialogFragment(int id) {
		// Every dialog shown through this method first closes the progress dialog, so callers need
		// not close it themselves.
		closeProgressDialog();
		super.showDialogFragment(id);
	}

	// Outside home, a dedicated connecting dialog is shown.
	@Override
	public void showHdcamConnectingDialog(boolean isInsideHome) {
		if (isInsideHome == false) {
			showDialogFragment(CameraDialog.HDCAM_DEREGISTRATION_CONNECTING);
		} else {
			super.showHdcamConnectingDialog(isInsideHome);
		}

	}

	@Override
	public void eventReqVianaConnectCallback(int result, int errFactor) {
		HmdectLog.i("result =" + result + " errFactor=" + errFactor);

		// With target 1, states 0 and 4 only continue a pending outside-home connect flagged by
		// "HdcamIsAfterDisconnectingConnect"; other states go to the base handling.
		if (mSecurityNetworkInterface.getVianaTarget() == 1) {
			switch (mSecurityNetworkInterface.getVianaConnectState()) {
			case 0:
			case 4: {
				Boolean isBeforeDisconnecting = (Boolean) mSecurityModelInterface
						.getSettingMap("HdcamIsAfterDisconnectingConnect");
				// The flag is cleared before navigating so the outside-home connect starts only
				// once for each time it is set.
				if ((isBeforeDisconnecting == null) == false
						&& isBeforeDisconnecting == true) {
					mSecurityModelInterface
							.setSettingMap(
									"HdcamIsAfterDisconnectingConnect",
									false);
					HmdectLog.i("Outside house connection start.");
					vm.softKeyPress(VIEW_ITEM.HDCAM_VIANA_CONNECT);
				}
			}
				break;
			default:
				super.eventReqVianaConnectCallback(result, errFactor);
				break;
			}
		} else {
			// With target -1 and state 0 the same flag check runs, and the early return skips the
			// result handling below.
			if (mSecurityNetworkInterface.getVianaTarget() == -1) {
				HmdectLog.d("Viana Target is NONE.");

				if (mSecurityNetworkInterface.getVianaConnectState() == 0) {
					Boolean isBeforeDisconnecting = (Boolean) mSecurityModelInterface
							.getSettingMap("HdcamIsAfterDisconnectingConnect");
					if ((isBeforeDisconnecting == null) == false
							&& isBeforeDisconnecting == true) {
						mSecurityModelInterface
								.setSettingMap(
										"HdcamIsAfterDisconnectingConnect",
										false);
						HmdectLog.i("Outside house connection start.");
						vm.softKeyPress(VIEW_ITEM.HDCAM_VIANA_CONNECT);
						return;
					}
				}
			}
			// A result of -1 drops the session and shows the failure dialog; otherwise state 2
			// moves to the HD camera select view and any other state just closes the progress
			// dialog, with -2 only logged first.
			if (result == -1) {
				mSecurityModelInterface.setDisconnectedHdcam();
				initHdcamConnect();
				showDialogFragment(CameraDialog.HDCAM_DEREGISTRATION_FAILD);
			} else {
				if (result == -2) {
					HmdectLog.i("Disconnect failure.");
				}
				switch (mSecurityNetworkInterface.getVianaConnectState()) {
				case 2:
					vm.softKeyPress(VIEW_ITEM.HDCAM_HD_CAMERA_SELECT);
					break;
				default:
					vm.closeProgressDialog();
					break;
				}
			}
		}

	}

}
