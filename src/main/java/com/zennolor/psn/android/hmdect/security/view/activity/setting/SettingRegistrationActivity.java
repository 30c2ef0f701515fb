/*
 * Lets the user pick a device category, counts how many devices of that category are already
 * registered, and then starts pairing or warns about the limit. A tap on a category icon checks
 * the hub connection, stores the category in mPairingType and requests the device cache list. The
 * reply comes through notifyHttpRequest, is posted to mHandler, and refleshViewReal reads it
 * according to the current view key. In SETTING_REGISTRATION it counts devices and either shows a
 * limit dialog or calls runPairing, which switches the key to SETTING_REGISTRATION_PAIRING. In
 * that state the pairing reply moves on to the check view or restores the key and shows an error.
 * The thermostat and HD camera icons skip the count.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.setting;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.SecurityConstant;
import com.zennolor.psn.android.hmdect.security.model.CollaborationModelInterface;
import com.zennolor.psn.android.hmdect.security.network.SecurityJsonInterface;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;
import com.zennolor.psn.android.hmdect.view.manager.ViewManager;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Setting screen(device registration) class
 *
 */
public class SettingRegistrationActivity extends BaseDeviceSettingActivity implements View.OnClickListener {

	/**
	 * Row holding the repeater (antenna) icon, shown or removed in onCreate.
	 */
	LinearLayout layoutAntenna;

	/** max registration num (hand set) */
	private static final int HANDSET_MAX_REGISTRATION_NUM = 6;
	/** max registration num (camera) */
	private static final int CAMERA_MAX_REGISTRATION_NUM = 4;
	/** max registration num (device) */
	private static final int OTHERDEVICE_MAX_REGISTRATION_NUM = 50;

	/** max registration num (repeater:antenna) */
	public static int ANTENNA_MAX_REGISTRATION_NUM = 6;

	/** dialog kind for excess */
	private static final int CustomDialogKindExcessDialog = 10;
	/** number of registered devices */
	private int mRegisteredNum = 0;
	/** type relative registration(0:handset,1:camera,2:devices,3:antenna(repeater)) */
	private int mPairingType = 0;

	/**
	 * Attaches this activity as click listener to each category icon and sets row visibility from
	 * model flags, so the clickable icons depend on the environment at creation time.
	 */
	@Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setActionBarTitle(R.string.setting_registration);
    	setContentView(R.layout.setting_registration_activity);

    	((ImageView)this.findViewById(R.id.f_type_device)).setOnClickListener(this);

    	// repeater (antenna)
    	layoutAntenna = (LinearLayout)this.findViewById(R.id.dummy_layout);

    	// The repeater row is visible if a hub reports function 8, or else if checkReleasedDevice
    	// accepts kind 17 against the version constant; otherwise GONE removes it from the layout.
    	if (mSecurityModelInterface.existsHubHavingFunction(8)) {
    		layoutAntenna.setVisibility(View.VISIBLE);
    	} else {
    		if (checkReleasedDevice(17, SecurityConstant.VERSION_NEW_NODE_201608)) {
    			layoutAntenna.setVisibility(View.VISIBLE);
    		} else {
    			layoutAntenna.setVisibility(View.GONE);
    		}
    	}

        ((ImageView)this.findViewById(R.id.a_type_device)).setOnClickListener(this);
        // In this mode the camera icon is greyed and gets no listener, so taps on it do nothing.
        if (mSecurityModelInterface.getEnvOnlyChangeArm()) {
        	((ImageView)this.findViewById(R.id.b_type_device)).setImageResource(R.drawable.top_camera_gray);
            TextView txtB = (TextView)this.findViewById(R.id.txt_b_type_device);
            txtB.setTextColor(this.getResources().getColor(R.color.hmdect_text_disable));
        } else {
            ((ImageView)this.findViewById(R.id.b_type_device)).setOnClickListener(this);
        }
        ((ImageView)this.findViewById(R.id.c_type_device)).setOnClickListener(this);
        ((ImageView)this.findViewById(R.id.d_type_device)).setOnClickListener(this);
        LinearLayout thermostatLayout = (LinearLayout)this.findViewById(R.id.thermostat_layout);
        if (mSecurityModelInterface.getEnvHwc()) {
        	thermostatLayout.setVisibility(View.VISIBLE);
        } else {
        	thermostatLayout.setVisibility(View.GONE);
        }
        LinearLayout hdcameraLayout = (LinearLayout)this.findViewById(R.id.hdcamera_layout);
        // The HD camera row needs both the environment flag and the released flag, and only then
        // gets a listener, so e_type_device can only be clicked while visible.
        if (mSecurityModelInterface.getEnvHdcamra() && mSecurityModelInterface.isReleasedHdcamra()) {
        	hdcameraLayout.setVisibility(View.VISIBLE);
        	((ImageView)this.findViewById(R.id.e_type_device)).setOnClickListener(this);
        } else {
        	hdcameraLayout.setVisibility(View.GONE);
        }

        // INVISIBLE rather than GONE keeps the space of the handset and camera rows, so the other
        // icons keep their positions.
        if (mSecurityModelInterface.getBaseEnableFunctions(8)) {
	        LinearLayout handsetLayout = (LinearLayout)this.findViewById(R.id.handset_layout);
	        LinearLayout cameraLayout = (LinearLayout)this.findViewById(R.id.camera_layout);
			handsetLayout.setVisibility(View.INVISIBLE);
			cameraLayout.setVisibility(View.INVISIBLE);
        }
    }

	/*
	 * (non Javadoc)
	 * @see android.app.Activity#onResume()
	 */
    @Override
	public void onResume() {

    	super.onResume();
    	// Resets the view key on every resume; refleshViewReal relies on it to tell a device-list
    	// reply from a pairing reply.
    	vm.setViewKey(VIEW_KEY.SETTING_REGISTRATION);
	}

	@Override
	public void onClick(View v) {

		// While a pairing request is in progress every tap is dropped, so mPairingType cannot
		// change before the reply arrives.
		if (vm.getView() == VIEW_KEY.SETTING_REGISTRATION_PAIRING) {
			// pressing is ignored when identifying process.
			return;
		}

		boolean checkConnectHubFlag = true;
		int id = v.getId();

		// checkConnectHub has already shown its error dialog when it returns false.
		checkConnectHubFlag = checkConnectHub(id);
		if (checkConnectHubFlag == false) {
			return;
		}

		switch (id) {
		case R.id.a_type_device:	// handset
			mPairingType = 0;
			break;
		case R.id.b_type_device:	// camera
			mPairingType = 1;
			break;
		case R.id.c_type_device:	// device
			mPairingType = 2;
			break;
		// The HD camera opens its own selection view and is not counted here.
		case R.id.e_type_device:
        	vm.setView(VIEW_KEY.SETTING_CAMERA_SELECT_REGISTRATION);
        	return;
		// The thermostat query is sent at once; its reply is handled by the
		// THERMOSTAT_ACCOUNT_INFO_GET branch of refleshViewReal.
		case R.id.d_type_device:	// thermostats
			mSecurityModelInterface.setSettingReqCode(SecurityJsonInterface.THERMOSTAT_ACCOUNT_INFO_GET);
			setHttpRequest();
			return;
		case R.id.f_type_device:
			mPairingType = 3;
			break;
		default:
			HmdectLog.e("invalid case:"+id);
			break;
		}

		// Handset, camera, device and repeater all share this count request; the result comes back
		// asynchronously through notifyHttpRequest.
		RequestToCheckRegisteredNumber();
	}

	/**
	 * After the base class handles the result, the work is posted to mHandler; only status 200
	 * with a non-null body reaches refleshViewReal, and a JSONException there is only printed.
	 */
	@Override
	public void notifyHttpRequest(final int reqCode, final int reqResult, final JSONObject jObj, final VIEW_ITEM viewItem) {

		super.notifyHttpRequest(reqCode, reqResult, jObj, viewItem);

		mHandler.post(new Runnable() {

			public void run() {
			if ((reqResult==200) && (jObj!=null)) {

				try {
					refleshViewReal(reqCode, reqResult, jObj);
					} catch (JSONException e) {
					e.printStackTrace();
					}
				}

			}
		});

	}

	/**
	 * refresh view (real)
	 *
	 * @param reqCode   request code
	 * @param reqResult request result
	 * @param obj       request result body
	 * @throws JSONException JSONException
	 */
	private void refleshViewReal(int reqCode, int reqResult, JSONObject obj) throws JSONException {

		if (obj == null) {
			showErrorDialog(R.string.error_string_08);
			return;
		}

		// getInt throws JSONException when "result" is missing, which ends processing in the catch
		// of notifyHttpRequest.
		int resResult = obj.getInt("result");
		int repeaterCnt = 0;

		// The view key names the request this reply belongs to: SETTING_REGISTRATION for the
		// device list or thermostat query, SETTING_REGISTRATION_PAIRING for the request sent by
		// runPairing.
		switch (vm.getView()) {

		case SETTING_REGISTRATION:
			if (reqCode == SecurityJsonInterface.THERMOSTAT_ACCOUNT_INFO_GET) {
				switch (resResult) {
				case SecurityJsonInterface.SUCCESS:
					vm.showAlertDialog(new ViewManager.DialogParameter(R.string.thermostat, R.string.thermostat_registered_msg));
					break;
				case SecurityJsonInterface.NO_ACCOUNT_REG:
					// With no thermostat account, the collaboration token is cleared, a new
					// thermostat is flagged and the locations view takes over, closing this
					// screen.
					CollaborationModelInterface.getInstance().clearToken();
					vm.setNewThermostat(true);
					vm.softKeyPress(VIEW_ITEM.START_THERMOSTAT_LOCATIONS);
					finish();
					break;
				default:
					HmdectLog.w("[Thermo] regist failed.");
					vm.showAlertDialog(new ViewManager.DialogParameter(R.string.dialog_title_notice, R.string.thermostat_no_access_msg));
					break;
				}
				// Leaves the outer switch, so thermostat replies never reach the device counting
				// below.
				break;
			}

			switch (resResult) {
			case SecurityJsonInterface.SUCCESS:
				JSONObject data = obj.getJSONObject("data");

				if (data == null) {
					HmdectLog.e("data is null");
					return;
				}

				// Reset before counting so a second tap does not add to the totals of an earlier
				// reply.
				mRegisteredNum = 0;

				JSONArray devices = data.getJSONArray("devices");
				int deviceKind;

				// An entry counts only when its deviceKind belongs to the group of the current
				// mPairingType; kind 14 always goes to repeaterCnt, and unlisted kinds are
				// ignored. Example: type 0 with kinds [1, 1, 2, 14] gives mRegisteredNum 2 and
				// repeaterCnt 1.
				for (int i = 0; i < devices.length(); i++) {

					deviceKind = devices.getJSONObject(i).getInt("deviceKind");
					switch (deviceKind) {
					case 1:		// handset
						if (mPairingType == 0) {
							mRegisteredNum += 1;
						}
						break;
					case 2:		// camera
						if (mPairingType == 1) {
							mRegisteredNum += 1;
						}
						break;
					case 3:
					case 4:
					case 5:
					case 6:
					case 8:
					case 9:
					case 10:
					case 11:
					case 12:
					case 13:
					case 16:
					case 17:
					case 18:
					case 20:
					case 21:
					case 22:
					case 23:
					case 25:
					case 26:
						if (mPairingType == 2) {
							mRegisteredNum += 1;
						}
						break;
					case 14:	// repeater (antenna)
						repeaterCnt++;
						break;
					}
				}
				break;
			default:
				showErrorDialog(R.string.error_string_08);
				return;
			}

			boolean showExcessDialog = false;
			int msgID = 0;

			// The limit test uses >=, so with 6 handsets already registered the handset warning
			// appears; handset, camera and device warnings still allow continuing, while the
			// repeater limit stops registration.
			switch (mPairingType) {
			case 0:
				if (mRegisteredNum >= HANDSET_MAX_REGISTRATION_NUM) {
					// show the dialog for excess
					showExcessDialog = true;
					msgID = R.string.setting_excess_error_by_handset_continue;
				}
				break;
			case 1:
				if (mRegisteredNum >= CAMERA_MAX_REGISTRATION_NUM) {
					// show the dialog for excess
					showExcessDialog = true;
					msgID = R.string.setting_excess_error_by_camera_continue;
				}
				break;
			case 2:
				if (mRegisteredNum >= OTHERDEVICE_MAX_REGISTRATION_NUM) {
					// show the dialog for excess
					showExcessDialog = true;
					msgID = R.string.setting_excess_error_by_device_continue;
				}
				break;
			case 3:
				// if number of registered repeater reaches max number then
				// register is forbidden;
				if (repeaterCnt >= ANTENNA_MAX_REGISTRATION_NUM) {
					showDialogAntennaMax();
					return;
				}
				break;
			default:
				HmdectLog.e("invalid case:"+mPairingType);
				return;
			}

			// Below the limit pairing starts at once; otherwise runPairing waits for the excess
			// dialog's button.
			if (showExcessDialog) {
				createExcessDialog(msgID);
			} else {
				runPairing(mPairingType);
			}

			break;

		case SETTING_REGISTRATION_PAIRING:
			switch (resResult) {
			case SecurityJsonInterface.SUCCESS:
				vm.setView(VIEW_KEY.SETTING_REGISTRATION_CHECK);
				break;
			// Each failure restores SETTING_REGISTRATION so taps are accepted again and the next
			// reply is read as a device list.
			case SecurityJsonInterface.ERR_OTHER_USE:
				vm.setViewKey(VIEW_KEY.SETTING_REGISTRATION);
				vm.toastShowOtherUserUses();
				break;
			case 300:
				vm.setViewKey(VIEW_KEY.SETTING_REGISTRATION);
				showErrorDialog(R.string.error_string_08);
				break;
			case SecurityJsonInterface.ERR_CAMERA_MAX:
				vm.setViewKey(VIEW_KEY.SETTING_REGISTRATION);
				showErrorDialog(R.string.setting_excess_error_by_camera);
				break;
			case SecurityJsonInterface.ERR_DEVICE_MAX:
				vm.setViewKey(VIEW_KEY.SETTING_REGISTRATION);
				showErrorDialog(R.string.setting_excess_error_by_device);
				break;
			case SecurityJsonInterface.ERR_HANDSET_MAX:
				vm.setViewKey(VIEW_KEY.SETTING_REGISTRATION);
				showErrorDialog(R.string.setting_excess_error_by_handset);
				break;
			default:
				HmdectLog.e("invalid response received:"+resResult);
				// show error message;
				vm.setViewKey(VIEW_KEY.SETTING_REGISTRATION);
				showErrorDialog(R.string.error_string_08);
				break;
			}
			break;
		}
	}

	/**
	 * Falls back to the registration view key and shows the generic error, so the screen accepts
	 * taps again.
	 */
	@Override
	public void setDialog() {
		vm.setViewKey(VIEW_KEY.SETTING_REGISTRATION);
		// show error message
		showErrorDialog(R.string.error_string_08);
	}

	/**
	 * Display the error dialog
	 *
	 * @param msgID message id
	 */
	private void showErrorDialog(int msgID) {
		// A single OK button and no dialog kind, so the excess branch of onCustomDialogClick does
		// not act on it.
		showCustomDialog(new ViewManager.DialogParameter(R.string.setting_error, msgID, new ViewManager.DialogBtnParameter(R.string.ok)));
	}

	@Override
	protected boolean onCustomDialogBackKey(DialogInterface dialog, int keyCode, KeyEvent event) {

		// Only key-down events act; back is forwarded as the BACK soft key, and returning false
		// leaves the key to the dialog's normal handling.
		if (event.getAction() != KeyEvent.ACTION_DOWN) {
			return false;
		}

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			vm.softKeyPress(VIEW_ITEM.BACK);
			break;
		}
		return false;
	}

	/**
	 * Display the dialog for excess
	 *
	 * @param msgID message id
	 */
	private void createExcessDialog(int msgID) {

		// Tagged with CustomDialogKindExcessDialog so onCustomDialogClick can recognise its
		// buttons.
		showCustomDialog(new ViewManager.DialogParameter(CustomDialogKindExcessDialog, R.string.warning, msgID,
				new ViewManager.DialogBtnParameter(R.string.cancel), new ViewManager.DialogBtnParameter(R.string.ok)));
	}

	@Override
	public void onCustomDialogClick(DialogInterface dialog, int which, int kind, ViewManager.DialogBtnParameter btnPram) {

		HmdectLog.v("kind:" + kind + ", which:" + which);
		switch (kind) {
		case CustomDialogKindExcessDialog:
			// Only BUTTON_NEUTRAL resumes pairing with the stored mPairingType; other buttons just
			// fall through to the base handling.
			if (which == DialogInterface.BUTTON_NEUTRAL) {
				HmdectLog.v("runPairing");
				runPairing(mPairingType);
			}
			break;
		}
		super.onCustomDialogClick(dialog, which, kind, btnPram);
	}

	/*
	 * check the number of registered device
	 */
	private void RequestToCheckRegisteredNumber() {
		vm.showProgressDialog();
		try {
			// Asks for the cached device list with no parameters; refleshViewReal counts it while
			// the view key is still SETTING_REGISTRATION.
			mSecurityNetworkInterface.requestHttpItem(0, SecurityJsonInterface.CONNECT_GET_DEVICE_CACHE_LIST, null, null);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * pairing processing
	 *
	 * @param pairingType pairing target (0:handset,1:camera,2:devices,3:antenna(repeater))
	 */
	private void runPairing(int pairingType) {
		try {
			// The pairing type is stored under "RequestData" in the settings map before
			// setHttpRequest sends it, and the view key switches first so the reply is read by the
			// pairing branch.
			JSONObject data = new JSONObject();
			data.put("pairingType", pairingType);
			mSecurityModelInterface.setSettingMap("RequestData", data);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		vm.showProgressDialog();

		vm.setViewKey(VIEW_KEY.SETTING_REGISTRATION_PAIRING);
		setHttpRequest();
	}

	/**
	 * display of dialog for repeater:antenna
	 *
	 */
	private void showDialogAntennaMax() {
		// A plain AlertDialog, not the custom dialog, so the custom back and click handlers never
		// see it; OK only closes it, while back opens SettingDeviceResistrasionActivity and
		// finishes this screen.
		new AlertDialog.Builder(SettingRegistrationActivity.this)
			.setTitle(getString(R.string.warning))
			.setMessage(getString(R.string.setting_excess_error_by_repeater))
			.setPositiveButton(
					getString(R.string.ok),
					new android.content.DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					}).setOnKeyListener(new DialogInterface.OnKeyListener() {
						public boolean onKey(DialogInterface dialog, int keyCode,KeyEvent event) {
							if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
								startActivity(new Intent(getApplicationContext(), SettingDeviceResistrasionActivity.class));
								finish();
							}
							return false;
						}
					}
			)
			.show();
	}

	@Override
	public void adjustCustomDialog(int kind, AlertDialog.Builder adb) {
		super.adjustCustomDialog(kind, adb);

		// For this kind the title becomes the error_string_18 text followed by "(U507)".
		if (kind == R.string.error_string_08) {
			String text = getString(R.string.error_string_18);
			adb.setTitle(text + "(" + "U507" + ")");
		}
	}

	/**
	 * check the connection to the hub (not needed for the HD camera)
	 *
	 * @param id clicked view id
	 * @return true if registration can go on
	 */
	private boolean checkConnectHub(int id) {

		// Only the HD camera is exempt; every other id needs isBaseConnected to be true.
		if (id != R.id.e_type_device && !isBaseConnected()) {
			showErrorDialog(R.string.not_connected_at_the_time_of_registration);
			return false;
		}

		return true;
	}
}
