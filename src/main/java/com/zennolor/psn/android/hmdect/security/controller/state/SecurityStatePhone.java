package com.zennolor.psn.android.hmdect.security.controller.state;

import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.model.TelephoneRequestData;
import com.zennolor.psn.android.hmdect.security.model.TelephoneResponseData;
import com.zennolor.psn.android.hmdect.security.network.SecurityJsonInterface;
import com.zennolor.psn.android.hmdect.security.network.SecurityNetworkInterface;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;

import java.net.HttpURLConnection;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Controller state for the phone screens. Only request codes 932 and 933 are handled here.
 */
public class SecurityStatePhone extends SecurityBaseController {
	/**
	 * Telephone Response Data
	 */
	protected TelephoneResponseData mTelephoneResponseData = null;
	/**
	 * Telephone Request Data
	 */
	protected TelephoneRequestData mTelephoneRequestData = null;

	public SecurityStatePhone() {
		super();
		mTelephoneResponseData = TelephoneResponseData.getInstance();
		mTelephoneRequestData = TelephoneRequestData.getInstance();
	}

	/**
	 * Get Security Controller State
	 * 
	 * @return State(Phone)
	 */
	@Override
	public SECURITY_STATE_KEY getState() {
		return SECURITY_STATE_KEY.PHONE;
	}

	/**
	 * UI Back Event
	 * 
	 * @return State(Home) or Not Change
	 */
	@Override
	public SECURITY_STATE_KEY eventUiBack() {
		HmdectLog.trace("[TEST]getView : " + mViewManager.getView());
		// Back on DIAL_ADDVIEW changes neither view nor state. Every other view returns to home.
		if (mViewManager.getView() == VIEW_KEY.DIAL_ADDVIEW) {
			return SECURITY_STATE_KEY.NOT_CHANGE;
		} else {
			mViewManager.setView(VIEW_KEY.START_HOME);
			return SECURITY_STATE_KEY.HOME;
		}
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
	private SECURITY_STATE_KEY eventHttpRequest(final int reqCode,
			final JSONObject request) throws JSONException {
		mSecurityNetworkInterface.requestHttpItem(SecurityNetworkInterface.REQ_EXECUTE, reqCode, request,
				null);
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
	 *            View Item
	 * @return Not Change
	 */
	@Override
	public SECURITY_STATE_KEY eventHttpRequestCallback(int reqResult,
			int reqType, int reqCode, JSONObject response, VIEW_ITEM viewItem) {
		if ((reqResult == HttpURLConnection.HTTP_OK) && (response != null)) {
			// optInt gives 0 when "result" is absent or not numeric, so such responses go on to
			// the reqCode handling.
			int result = response.optInt("result");
			// Error results stop further HTTP requests
			switch (result) {
			case SecurityJsonInterface.ERR_BUSY:
			case SecurityJsonInterface.ERR_FAILUER:
			case SecurityJsonInterface.ERR_SEQUENCE:
			case SecurityJsonInterface.ERR_DATA:
			case SecurityJsonInterface.ERR_FATAL:
				// For these results reqCode is not looked at and no response data is stored.
				SecurityNetworkInterface.getInstance().stopHttpRequest();
				mViewManager.closeProgressDialog();
				return SECURITY_STATE_KEY.NOT_CHANGE;

			default:
				break;
			}

			switch (reqCode) {
			case SecurityJsonInterface.TEL_SETUP_ANSWER_ON_OFF_GET:
				mTelephoneResponseData.mAnswerOnOffAnsweringDeviceGet = response;
				mTelephoneRequestData.DataClearAnswerOnOffAnsweringDeviceGet();
				mViewManager.requestCallBackAnswerOnOff();
				break;

			// 933 stores nothing. It only sends 932 again, so the on/off value is read back.
			case SecurityJsonInterface.TEL_SETUP_ANSWER_ON_OFF_SET:
				try {
					eventHttpRequest(SecurityJsonInterface.TEL_SETUP_ANSWER_ON_OFF_GET, null);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;

			default:
				break;
			}
		} else {
			/* Notify HTTP request error to View Manager */
			mViewManager.notifyHttpRequest(reqCode, reqResult, null, viewItem);
			mViewManager.closeProgressDialog();
		}
		return SECURITY_STATE_KEY.NOT_CHANGE;
	}
}
