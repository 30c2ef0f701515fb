/*
 * Runs the answering-device screens of the security part of the app. It turns back and close
 * events into the next view and sends telephone-setup HTTP requests. Each successful reply is
 * stored in TelephoneResponseData, and the matching pending request in TelephoneRequestData is
 * cleared. A reply to a "set" request always sends a follow-up "get" for the same item, so the
 * stored get data is refreshed after every change. Opening a sub-screen goes through the
 * resource-control callback, which picks the first fetch from the menu item last touched; errors
 * and leaving the top screen release the security resource.
 */
package com.zennolor.psn.android.hmdect.security.controller.state;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.model.SecurityResourceControl;
import com.zennolor.psn.android.hmdect.security.model.TelephoneRequestData;
import com.zennolor.psn.android.hmdect.security.model.TelephoneResponseData;
import com.zennolor.psn.android.hmdect.security.network.SecurityJsonInterface;
import com.zennolor.psn.android.hmdect.security.network.SecurityNetworkInterface;
import com.zennolor.psn.android.hmdect.security.view.activity.telsetup.AnsweringDeviceActivity;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;

import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class SecurityStateAnsweringDevice extends SecurityBaseController {

	/**
	 * Telephone Request Data
	 */
	protected TelephoneRequestData mTelephoneRequestData = null;
	/**
	 * Telephone Response Data
	 */
	protected TelephoneResponseData mTelephoneResponseData = null;

	/**
	 * Both data holders come from their classes' getInstance(), so replies stored here live in
	 * those objects rather than in this controller.
	 */
	public SecurityStateAnsweringDevice() {
		super();
		mTelephoneRequestData = TelephoneRequestData.getInstance();
		mTelephoneResponseData = TelephoneResponseData.getInstance();
	}

	/**
	 * Get Security Controller State
	 * 
	 * @return State(Answering Device)
	 */
	@Override
	public SECURITY_STATE_KEY getState() {
		return SECURITY_STATE_KEY.ANSWERING_DEVICE;
	}

	/**
	 * UI Back Event
	 * 
	 * @return State(Setting) or State(Answering Device)
	 */
	@Override
	public SECURITY_STATE_KEY eventUiBack() {
		HmdectLog.d("eventUiBack() ViewKey = " + mViewManager.getView());
		// Only when the current activity is AnsweringDeviceActivity does back leave the answering
		// device, showing DEVICE_SETTING and returning SETTING; every other path only changes the
		// view and returns ANSWERING_DEVICE.
		if (mViewManager.getActivity() == AnsweringDeviceActivity.class) {
			mViewManager.setView(VIEW_KEY.DEVICE_SETTING);
			HmdectLog.d("eventUiBack() DEVICE_SETTING");
			return SECURITY_STATE_KEY.SETTING;

		} else {
			switch (mViewManager.getView()) {
			case START_ANS_DEV_GREETING:
				HmdectLog.d("eventUiBack() START_ANS_DEV_GREETING");
				mViewManager.setView(VIEW_KEY.START_ANSWERING_DEVICE);
				break;
			case START_ANS_DEV_NEW_MSG_ALERT_OUTGOING_DETAIL:
				HmdectLog
						.d("eventUiBack() START_ANS_DEV_NEW_MSG_ALERT_OUTGOING_DETAIL");
				mViewManager.setView(VIEW_KEY.START_ANS_DEV_NEW_MSG_ALERT_OUTGOING);
				break;
			case START_ANS_DEV_EDIT:
				// START_ANS_DEV_EDIT serves two screens, so the last touched telephone-menu item
				// decides where back goes. The alert name or number fields lead to the outgoing
				// detail, and the remote code entry leads to settings; any other value leaves the
				// view as it is.
				switch (mSecurityModelInterface
						.getTelephoneMenuSecondTouch()) {
				case R.id.new_msg_alert_name_edittext:
				case R.id.new_msg_alert_number_edittext:
					HmdectLog
							.d("eventUiBack() START_ANS_DEV_EDIT(new message alert)");
					mViewManager
							.setView(VIEW_KEY.START_ANS_DEV_NEW_MSG_ALERT_OUTGOING_DETAIL);
					break;
				case R.string.settings_menu_remote_code:
					HmdectLog.d("eventUiBack() START_ANS_DEV_EDIT(remote code)");
					mViewManager.setView(VIEW_KEY.START_ANS_DEV_SETTINGS);
					break;
				}
				break;
			case START_ANS_DEV_TELNUMBER_EDIT:
				HmdectLog
						.d("eventUiBack() START_ANS_DEV_TELNUMBER_EDIT(new message alert)");
				mViewManager
						.setView(VIEW_KEY.START_ANS_DEV_NEW_MSG_ALERT_OUTGOING_DETAIL);
				break;
			case START_ANS_DEV_GREETING_RECORD:
			case START_ANS_DEV_GREETING_CHECK:
				HmdectLog
						.d("eventUiBack() START_ANS_DEV_GREETING(RECORD/CHECK)");
				mViewManager.setView(VIEW_KEY.START_ANS_DEV_GREETING);
				break;
			default:
				// Any view not listed above is treated as the top of the answering-device flow, so
				// back releases the security resource and shows START_ANSWERING_DEVICE.
				HmdectLog.d("eventUiBack() SECURITY_RESOURCE_RELEASE");
				SecurityResourceControl securityResourceControl = SecurityResourceControl.getInstance();
				try {
					securityResourceControl.requestSecurityResourceControl(SecurityJsonInterface.SECURITY_RESOURCE_RELEASE, null);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				try {
					// Short pause after requesting the resource release
					synchronized (this) {
						wait(100);
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				mViewManager.setView(VIEW_KEY.START_ANSWERING_DEVICE);
				break;
			}
		}
		return SECURITY_STATE_KEY.ANSWERING_DEVICE;
	}

	/**
	 * UI Close Event
	 * 
	 * @return Not Change
	 */
	@Override
	public SECURITY_STATE_KEY eventUiClose() {
		// Close goes back to the greeting menu when the selected TAM item is record, check or
		// pre-recorded greeting, and otherwise to the answering-device start view; the state never
		// changes here.
		int securityTamKey = mViewManager.getSecurityTam();
		switch(securityTamKey){
			case R.string.greeting_menu_record_greeting:
			case R.string.greeting_menu_check_greeting:
			case R.string.greeting_menu_pre_recorded:
				mViewManager.setView(VIEW_KEY.START_ANS_DEV_GREETING);
				break;

			default:
				mViewManager.setView(VIEW_KEY.START_ANSWERING_DEVICE);
				break;
		}
		return SECURITY_STATE_KEY.NOT_CHANGE;
	}

	/**
	 * HTTP Request Event
	 * 
	 * @param reqCode
	 *            Request Code
	 * @param request
	 *            Request Data(JSON)
	 * @return Not Change
	 * @throws JSONException 
	 */
	public SECURITY_STATE_KEY eventHttpRequest(final int reqCode, final JSONObject request) throws JSONException {
		// The sending flag is raised before the request is queued. It is lowered by the get-reply
		// cases or by the error branch of the callback.
		mSecurityModelInterface.setAnsDevHttpSending(true);
		mSecurityNetworkInterface.requestHttpItem(SecurityNetworkInterface.REQ_EXECUTE, reqCode, request, null);
		return SECURITY_STATE_KEY.NOT_CHANGE;
	}

	/**
	 * HTTP Request Callback Event
	 * 
	 * @param reqResult
	 *            Result Code
	 * @param reqType
	 *            Request Type
	 * @param reqCode
	 *            Request Code
	 * @param response
	 *            Response Data(JSON)
	 * @param viewItem
	 * 			  View Item
	 * @return Not Change
	 */
	@Override
	public SECURITY_STATE_KEY eventHttpRequestCallback(int reqResult,
			int reqType, final int reqCode, final JSONObject response, VIEW_ITEM viewItem) {

		// Success needs both status 200 and a non-null body; any other status, or a 200 with a
		// null body, takes the error path.
		if ((reqResult == HttpURLConnection.HTTP_OK) && (response != null)) {

			switch (reqCode) {
			case SecurityJsonInterface.TEL_SETUP_BASE_UNIT_BEEP_GET:
				mSecurityModelInterface.setAnsDevHttpSending(false);
				mTelephoneResponseData.mBaseUnitBeepGet = response;
				mTelephoneRequestData.DataClearBaseUnitBeepGet();
				break;
			// For example, a beep set reply is stored, then the pending set request and the old
			// get reply are cleared, and a fresh BASE_UNIT_BEEP_GET is sent. The sending flag
			// stays raised until that get's reply reaches the case above.
			case SecurityJsonInterface.TEL_SETUP_BASE_UNIT_BEEP_SET:
				mTelephoneResponseData.mBaseUnitBeepSet = response;
				mTelephoneRequestData.DataClearBaseUnitBeepSet();
				mTelephoneResponseData.DataClearBaseUnitBeepGet();
				try {
					eventHttpRequest(SecurityJsonInterface.TEL_SETUP_BASE_UNIT_BEEP_GET, null);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case SecurityJsonInterface.TEL_SETUP_OUT_GOING_CALL_GET:
				mSecurityModelInterface.setAnsDevHttpSending(false);
				mTelephoneResponseData.mOutgoingCallGet = response;
				mTelephoneRequestData.DataClearOutgoingCallGet();
				break;
			// Unlike the other set cases, this one also closes the progress dialog and returns to
			// the outgoing-alert view right after sending the refresh get, and a JSONException
			// from that get is dropped without a trace.
			case SecurityJsonInterface.TEL_SETUP_OUT_GOING_CALL_SET:
				mTelephoneResponseData.mOutgoingCallSet = response;
				mTelephoneRequestData.DataClearOutgoingCallSet();
				mTelephoneResponseData.DataClearOutgoingCallGet();
				try {
					eventHttpRequest(SecurityJsonInterface.TEL_SETUP_OUT_GOING_CALL_GET, null);
				} catch (final JSONException e) {}
				mViewManager.closeProgressDialog();
				mViewManager.softKeyPress(VIEW_ITEM.START_ANS_DEV_NEW_MSG_ALERT_OUTGOING);
				break;
			case SecurityJsonInterface.TEL_SETUP_SETTINGS_GET:
				mSecurityModelInterface.setAnsDevHttpSending(false);
				mTelephoneResponseData.mSettingsGet = response;
				mTelephoneRequestData.DataClearSettingsGet();
				break;
			case SecurityJsonInterface.TEL_SETUP_SETTINGS_SET:
				mTelephoneResponseData.mSettingsSet = response;
				mTelephoneRequestData.DataClearSettingsSet();
				mTelephoneResponseData.DataClearSettingsGet();
				try {
					eventHttpRequest(SecurityJsonInterface.TEL_SETUP_SETTINGS_GET, null);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
			// The view is refreshed after every successful reply, including request codes that
			// fall to default.
			mViewManager.refleshView();

		} else {
			// On any failure the flag is lowered, the dialog is closed, the security resource is
			// released and the view goes back to device settings, so the user leaves the
			// answering-device screens.
			mSecurityModelInterface.setAnsDevHttpSending(false);
			/* Notify HTTP request error to View Manager */
			mViewManager.notifyHttpRequest(reqCode, reqResult, null, viewItem);
			mViewManager.closeProgressDialog();
			SecurityResourceControl securityResourceControl = SecurityResourceControl.getInstance();
			try {
				securityResourceControl.requestSecurityResourceControl(SecurityJsonInterface.SECURITY_RESOURCE_RELEASE, null);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			mViewManager.softKeyPress(VIEW_ITEM.START_DEVICE_SETTING);
		}
		return SECURITY_STATE_KEY.NOT_CHANGE;
	}

	/**
	 * Security Resource Control Callback Event
	 * @param reqResult
	 *            Result Code
	 * @param reqType
	 *            Request Type
	 * @param reqCode
	 *            Request Code
	 * @param response
	 *            Response Data(JSON)
	 * @param viewItem
	 * 			  View Item
	 * @return         True if the requested view was opened, otherwise False
	 */
	@Override
	public boolean eventSecurityResourceControlCallback(int reqResult,
			int reqType, int reqCode, JSONObject response, VIEW_ITEM viewItem) {
		boolean returnValue = false;
		// Any non-200 result returns false without touching the view. A missing "result" key makes
		// getInt throw, and the catch below also leaves false.
		if (reqResult == HttpURLConnection.HTTP_OK) {
			try {
				// ERR_OTHER_USE only removes the dialog and returns false, and a null viewItem
				// only logs; in neither case is a screen opened.
				if ((response != null)
						&& (response.getInt("result") == SecurityJsonInterface.ERR_OTHER_USE)) {
					mViewManager.removeDialog();
				} else if (viewItem == null) {
					HmdectLog.d("viewItem NULL！！！");
				} else {
					// The answering-device menu item last touched chooses the first fetch: the new
					// message alert starts with a base-unit beep get, and settings starts with a
					// settings get. Any other item opens viewItem directly, and all three branches
					// return true.
					switch (mSecurityModelInterface.getAnsweringDeviceSecondTouch()) {
						case R.string.answering_device_menu_new_msg_alert:
							try {
								eventHttpRequest(SecurityJsonInterface.TEL_SETUP_BASE_UNIT_BEEP_GET, null);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							// Here the progress dialog is closed by this method. On the settings
							// path it is left open.
							mViewManager.softKeyPress(VIEW_ITEM.START_ANS_DEV_NEW_MSG_ALERT);
							mViewManager.closeProgressDialog();
							break;
						case R.string.answering_device_menu_settings:
							try {
								eventHttpRequest(SecurityJsonInterface.TEL_SETUP_SETTINGS_GET, null);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							mViewManager.softKeyPress(VIEW_ITEM.START_ANS_DEV_SETTINGS);
							break;
						default:
							mViewManager.softKeyPress(viewItem);
							break;
					}
					returnValue = true;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return returnValue;
	}

	/**
	 * Incoming call event; also clears the security TAM selection.
	 */
	@Override
	public void eventIncoming() {
		super.eventIncoming();

		// The TAM selection is cleared after the base handling, so a later eventUiClose, which
		// chooses its view from that selection, no longer sees the previous greeting item.
		mViewManager.clearSecurityTam();
	}
}
