/*
 * Controller state for the telephone settings screens: it maps back presses from each telephone
 * activity to the screen to show next, sends telephone setup HTTP requests, and stores each
 * successful response in the shared telephone response singleton before refreshing the view. A
 * screen's data is requested only after the resource control callback succeeds; it picks the GET
 * request from the view item and then shows that item. Set and delete responses send a follow-up
 * GET so list and number data stay current. A country change releases the resource and flags the
 * hub as rebooting. Failed requests release the resource and return to device settings.
 */
package com.zennolor.psn.android.hmdect.security.controller.state;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.model.SecurityResourceControl;
import com.zennolor.psn.android.hmdect.security.model.TelephoneRequestData;
import com.zennolor.psn.android.hmdect.security.model.TelephoneResponseData;
import com.zennolor.psn.android.hmdect.security.network.SecurityJsonInterface;
import com.zennolor.psn.android.hmdect.security.network.SecurityNetworkInterface;
import com.zennolor.psn.android.hmdect.security.view.activity.telsetup.TelephoneAohSettingActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.telsetup.TelephoneAreaCodeActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.telsetup.TelephoneCallBlockActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.telsetup.TelephoneCallBlockEditActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.telsetup.TelephoneCallBlockListActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.telsetup.TelephoneCountryActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.telsetup.TelephoneEditActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.telsetup.TelephoneHubPinActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.telsetup.TelephoneMenuActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.telsetup.TelephoneMenuSecondActivity;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;
import com.zennolor.psn.android.hmdect.view.manager.ViewManager;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Telephone設定メニュー用ステータスクラス.<br>
 *
 */
public class SecurityStateTelephoneMenu extends SecurityBaseController {
	
	/**
	 * Shared singleton holding request data; several response cases below clear their matching
	 * request entry once the response arrives.
	 */
	protected TelephoneRequestData mTelephoneRequestData;
	/**
	 * Shared singleton where each response is stored in its own field; the screens read these
	 * fields after the view is refreshed.
	 */
	protected TelephoneResponseData mTelephoneResponseData;
	
	/**
	 * Both fields take process-wide singletons, so every instance of this state reads and writes
	 * the same request and response data.
	 */
	public SecurityStateTelephoneMenu() {
		mTelephoneRequestData = TelephoneRequestData.getInstance();
		mTelephoneResponseData = TelephoneResponseData.getInstance();
	}

	@Override
	public SECURITY_STATE_KEY getState() {
		// Whichever telephone screen is shown, this state reports itself as PHONE_SETTING.
		return SECURITY_STATE_KEY.PHONE_SETTING;
	}
	
	/**
	 * Chooses the previous screen from the activity currently shown. Only leaving the top
	 * telephone menu changes state, to SETTING. Every other branch only swaps the view and returns
	 * NOT_CHANGE, and activities not listed here leave the view as it is.
	 */
	@Override
	public SECURITY_STATE_KEY eventUiBack() {
		

		if (mViewManager.getActivity() == TelephoneMenuActivity.class) 
		{
			mViewManager.setView(VIEW_KEY.DEVICE_SETTING);
			return SECURITY_STATE_KEY.SETTING;
		}	
		else if (mViewManager.getActivity() == TelephoneMenuSecondActivity.class 
				|| mViewManager.getActivity() == TelephoneCallBlockActivity.class) 
		{
			// Clearing the line and phone number responses before returning to the menu keeps old
			// data from showing the next time those screens open.
			mTelephoneResponseData.DataClearTelSetLineGet();
			mTelephoneResponseData.DataClearTelephoneNoSettingGet();
			mViewManager.setView(VIEW_KEY.START_TELEPHONE_MENU);
		}
		else if (mViewManager.getActivity() == TelephoneAreaCodeActivity.class)
		{
			mViewManager.setView(VIEW_KEY.START_TELEPHONE_MENU);
		}
		else if (mViewManager.getActivity() == TelephoneCallBlockListActivity.class)
		{
			mViewManager.setView(VIEW_KEY.START_TELEPHONE_CALL_BLOCK);
		}
		else if (mViewManager.getActivity() == TelephoneCallBlockEditActivity.class)
		{
			// 0: single number, 1: number range
			switch (mSecurityModelInterface.getTouchSingleOrRange()) {
				// Touch value 0 goes back to the single-number block screen and 1 to the range
				// screen; any other value leaves the edit screen shown.
				case 0: 
					mViewManager.setView(VIEW_KEY.START_TELEPHONE_CALL_BLOCK_SINGLE);
					break;
				case 1: 
					mViewManager.setView(VIEW_KEY.START_TELEPHONE_CALL_BLOCK_RANGE);
					break;
				default: break;
			}
		}
		else if (mViewManager.getActivity() == TelephoneEditActivity.class)
		{
			// Only the phone number settings entry has a back target here; for any other
			// second-menu choice the edit screen stays.
			switch(mSecurityModelInterface.getTelephoneMenuSecondTouch()){
				case R.string.telephone_menu_phone_number_settings:
					mViewManager.setView(VIEW_KEY.START_TELEPHONE_MENU_SECOND);
					break;
				default: break;
			}
		}
		else if (mViewManager.getActivity() == TelephoneAohSettingActivity.class)
		{
			mViewManager.setView(VIEW_KEY.START_TELEPHONE_MENU);
		}
		else if (mViewManager.getActivity() == TelephoneHubPinActivity.class)
		{
			mViewManager.setView(VIEW_KEY.START_TELEPHONE_MENU);
		}
		else if (mViewManager.getActivity() == TelephoneCountryActivity.class)
		{
			// Back returns to the menu only when the country entry was the one chosen; otherwise
			// the country screen stays.
			if (mSecurityModelInterface.getTelephoneMenuSecondTouch() == R.string.telephone_menu_country)
			{
				mViewManager.setView(VIEW_KEY.START_TELEPHONE_MENU);
			}
		}
		
		return SECURITY_STATE_KEY.NOT_CHANGE;
	}
	
	/**
	 * Only the three call block views send a request, and all three use the same call block list
	 * GET with no body; its JSON is built in the overload below. For any other view the progress
	 * dialog is closed and the view manager is told that request code 0 failed with result -1.
	 */
	@Override
	public SECURITY_STATE_KEY eventHttpRequest() throws JSONException {
		
		int reqCode = 0;
		SECURITY_STATE_KEY retKey = SECURITY_STATE_KEY.NOT_CHANGE;
		JSONObject jsonObj = null;
		
		switch (mViewManager.getView()) {
			//着信拒否フォワード番号一覧
			case START_TELEPHONE_CALL_BLOCK:
			case START_TELEPHONE_CALL_BLOCK_SINGLE:
			case START_TELEPHONE_CALL_BLOCK_RANGE:
				reqCode = SecurityJsonInterface.TEL_SETUP_CALL_BLOCK_GET;
				retKey = eventHttpRequest(reqCode,jsonObj);
				break;
			default:
				mViewManager.closeProgressDialog();
				mViewManager.notifyHttpRequest(reqCode, -1 , null , null);
				break;
		}
		
		return retKey;
	}
	
	

	/**
	 * Shows the progress dialog, adds region-dependent flags for two request codes, then sends an
	 * execute request; the reply comes back through eventHttpRequestCallback. It always returns
	 * NOT_CHANGE.
	 */
	private SECURITY_STATE_KEY eventHttpRequest(int reqCode, JSONObject jObj) throws JSONException  {
		SECURITY_STATE_KEY retKey = SECURITY_STATE_KEY.NOT_CHANGE;
		mViewManager.showProgressDialog();
		JSONObject jsonObj = jObj;
		
		if(reqCode == SecurityJsonInterface.TEL_SETUP_CALL_BLOCK_GET){
			if(jsonObj == null){
					jsonObj = new JSONObject();
			}
			// Example: forwarding region 1 sends needFirstRing false; any other region, such as 0,
			// sends true.
			int region = mSecurityModelInterface.getForwardingRegion();
			if(region == 1){
				jsonObj.put("needFirstRing", false);
			}else{
				jsonObj.put("needFirstRing", true);
			}
		}else if(reqCode == SecurityJsonInterface.TEL_SETUP_TEL_SET_LINE_GET){
			if(jsonObj == null){
					jsonObj = new JSONObject();
			}
			// The test is reversed here: only region 0 sends needLineMode true, and every other
			// region sends false.
			int region = mSecurityModelInterface.getForwardingRegion();
			if(region == 0){
				jsonObj.put("needLineMode", true);
			}else{
				jsonObj.put("needLineMode", false);
			}
		}
		mSecurityNetworkInterface.requestHttpItem(SecurityNetworkInterface.REQ_EXECUTE,reqCode,jsonObj,null);
		
		return retKey;
	}
	
	/**
	 * Successful responses, meaning HTTP 200 with a body, are routed by request code. Cases that
	 * break go on to a view refresh. Cases that return skip the refresh because they start another
	 * request or switch to another view item.
	 */
	@Override
	public SECURITY_STATE_KEY eventHttpRequestCallback(int reqResult,int reqType, int reqCode, JSONObject jObj,VIEW_ITEM item) {
		SECURITY_STATE_KEY retKey = SECURITY_STATE_KEY.NOT_CHANGE;
		if(reqResult==200 && jObj != null){
			switch(reqCode){
				//電話メニューTOP画面のVM一番通知音の取得レスポンス
				case SecurityJsonInterface.TEL_SETUP_VM_TONE_DETECT_GET:
					mTelephoneResponseData.mVmToneGet = jObj;
					mTelephoneRequestData.DataClearVmToneGet();
					break;
				case SecurityJsonInterface.TEL_SETUP_SETTINGS_GET:
					mTelephoneResponseData.mSettingsGet = jObj;
					mTelephoneRequestData.DataClearSettingsGet();
					break;
				// The call block list response is stored without clearing any request data.
				case SecurityJsonInterface.TEL_SETUP_CALL_BLOCK_GET:
					mTelephoneResponseData.mCallBlockGet = jObj;
					break;
				// After a call block set, the list is fetched again, and the refresh waits for
				// that GET to return.
				case SecurityJsonInterface.TEL_SETUP_CALL_BLOCK_SET:
					try {
						eventHttpRequest(SecurityJsonInterface.TEL_SETUP_CALL_BLOCK_GET,null);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					return SECURITY_STATE_KEY.NOT_CHANGE;
				// Both the get and the set store into the same set field and then show the
				// single-number block screen.
				case SecurityJsonInterface.TEL_SETUP_CALL_BLOCK_SINGLE_GET:
				case SecurityJsonInterface.TEL_SETUP_CALL_BLOCK_SINGLE_SET:
					mTelephoneResponseData.mCallBlockSingleSet = jObj;
					mViewManager.softKeyPress(VIEW_ITEM.START_TELEPHONE_CALL_BLOCK_SINGLE);
					return SECURITY_STATE_KEY.NOT_CHANGE;
				case SecurityJsonInterface.TEL_SETUP_CALL_BLOCK_SINGLE_DEL:
					mTelephoneResponseData.mCallBlockSingleDel = jObj;
					try {
						eventHttpRequest(SecurityJsonInterface.TEL_SETUP_CALL_BLOCK_GET,null);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					return SECURITY_STATE_KEY.NOT_CHANGE;
				case SecurityJsonInterface.TEL_SETUP_CALL_BLOCK_RANGE_GET:
				case SecurityJsonInterface.TEL_SETUP_CALL_BLOCK_RANGE_SET:
					mTelephoneResponseData.mCallBlockRangeSet = jObj;
					mViewManager.softKeyPress(VIEW_ITEM.START_TELEPHONE_CALL_BLOCK_RANGE);
					return SECURITY_STATE_KEY.NOT_CHANGE;
				case SecurityJsonInterface.TEL_SETUP_CALL_BLOCK_RANGE_DEL:
					mTelephoneResponseData.mCallBlockRangeDel = jObj;
					try {
						eventHttpRequest(SecurityJsonInterface.TEL_SETUP_CALL_BLOCK_GET,null);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					return SECURITY_STATE_KEY.NOT_CHANGE;
				case SecurityJsonInterface.TEL_SETUP_TEL_SET_LINE_GET:
					mTelephoneResponseData.mTelSetLineGet = jObj;
					mTelephoneRequestData.DataClearTelSetLineGet();
					break;
				case SecurityJsonInterface.TEL_SETUP_PHONE_NO_SETTING_GET:
					mTelephoneResponseData.mTelephoneNoSettingGet = jObj;
					mTelephoneRequestData.DataClearTelephoneNoSettingGet();
					break;
				// Unlike the other set cases, this one re-requests the number settings, moves to
				// the second menu, and still reaches the view refresh.
				case SecurityJsonInterface.TEL_SETUP_PHONE_NO_SETTING_SET:
					try {
						eventHttpRequest(SecurityJsonInterface.TEL_SETUP_PHONE_NO_SETTING_GET,null);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					mViewManager.softKeyPress(VIEW_ITEM.START_TELEPHONE_MENU_SECOND);
					break;
				case SecurityJsonInterface.TEL_SETUP_FIRST_RING_GET:
					mTelephoneResponseData.mFirstRingGet = jObj;
					break;
				case SecurityJsonInterface.TEL_SETUP_FIRST_RING_SET:
					mTelephoneResponseData.mFirstRingSet = jObj;
					break;
				case SecurityJsonInterface.TEL_SETUP_AREA_CODE_GET:
					mTelephoneResponseData.mAreaCodeGet = jObj;
					mTelephoneRequestData.DataClearAreaCodeGet();
					break;
				case SecurityJsonInterface.TEL_SETUP_AREA_CODE_SET:
					mTelephoneResponseData.mAreaCodeSet = jObj;
					mTelephoneRequestData.DataClearAreaCodeSet();
					break;
				case SecurityJsonInterface.TEL_SETUP_AOH_GET:
					mTelephoneResponseData.mAohGet = jObj;
					mTelephoneRequestData.DataClearAohGet();
					break;
				case SecurityJsonInterface.TEL_SETUP_AOH_SET:
					mTelephoneResponseData.mAohSet = jObj;
					mTelephoneRequestData.DataClearAohSet();
					break;
				case SecurityJsonInterface.TEL_SETUP_BASE_UNIT_PIN_SET:
					mTelephoneResponseData.mBaseUnitPinSet = jObj;
					break;
				case SecurityJsonInterface.TEL_SETUP_COUNTRY_GET:
					mTelephoneResponseData.mCountryGet = jObj;
					mTelephoneRequestData.DataClearCountryGet();
					break;
				case SecurityJsonInterface.TEL_SETUP_COUNTRY_SET:
                    // 国変更要求時HUB再起動を行う
                    try {
                        // The release is requested first. The rebooting flag is set and the dialog
                        // shown only if that call does not throw, and no view refresh follows.
                        SecurityResourceControl.getInstance().requestSecurityResourceControl(SecurityJsonInterface.SECURITY_RESOURCE_RELEASE,null);
                        mSecurityModelInterface.setIsHubRebootingInCountry(true);

                        mViewManager.showProgressDialog();

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return SECURITY_STATE_KEY.NOT_CHANGE;
				default: break;
			}
			// The refresh goes through the ViewManager singleton rather than the mViewManager
			// field.
			ViewManager viewManager = ViewManager.getInstance();
			viewManager.refleshView();
		}else{
			// For any non-200 result or empty body, the view is told the failure code, the
			// resource is released, and the user is sent back to device settings.
			mViewManager.notifyHttpRequest(reqCode, reqResult , null , item);
			mViewManager.closeProgressDialog();
            SecurityResourceControl instance = SecurityResourceControl.getInstance();
            try {
                instance.requestSecurityResourceControl(SecurityJsonInterface.SECURITY_RESOURCE_RELEASE,null);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            mViewManager.softKeyPress(VIEW_ITEM.START_DEVICE_SETTING);

		}
		
		return retKey;
	}

	/**
	 * Runs when a resource control request finishes. On an HTTP error or an ERR_OTHER_USE result,
	 * the second-menu selection is reset to 0, the view is redrawn and false is returned.
	 * Otherwise the view item picks the GET to send, that item is shown, and true is returned.
	 */
	@Override
	public boolean eventSecurityResourceControlCallback(int reqResult,int reqType, int reqCode, JSONObject jObj, VIEW_ITEM item) {
		boolean ret = false;
		try {
			if(reqResult != 200){
				// HTTPエラー
				mSecurityModelInterface.setTelephoneMenuSecondTouch(0);
				mViewManager.refleshView();
			}else if(jObj != null && jObj.getInt("result") == SecurityJsonInterface.ERR_OTHER_USE){
				// モジュールエラー
				mSecurityModelInterface.setTelephoneMenuSecondTouch(0);
				mViewManager.refleshView();
			}else{
				// A null item is only logged, so nothing is requested and false is returned.
				if(item != null){
					switch (item) {
					case START_TELEPHONE_MENU:
						eventHttpRequest(SecurityJsonInterface.TEL_SETUP_VM_TONE_DETECT_GET,null);
						break;
					case START_TELEPHONE_COUNTRY:
						eventHttpRequest(SecurityJsonInterface.TEL_SETUP_COUNTRY_GET,null);
						break;
					case START_TELEPHONE_AREA_CODE:
						eventHttpRequest(SecurityJsonInterface.TEL_SETUP_AREA_CODE_GET,null);
						break;
					case START_TELEPHONE_AOH_SETTING:
						eventHttpRequest(SecurityJsonInterface.TEL_SETUP_AOH_GET,null);
						break;
					case START_TELEPHONE_MENU_FIRST_RING:
						eventHttpRequest(SecurityJsonInterface.TEL_SETUP_FIRST_RING_GET,null);
						break;
					case START_TELEPHONE_MENU_SECOND:
						// The second menu picks its request from the entry touched earlier; for
						// any other entry no request is sent, but the item is still shown.
						switch (mSecurityModelInterface.getTelephoneMenuSecondTouch()) {
						case R.string.telephone_menu_set_tel_line :
							eventHttpRequest(SecurityJsonInterface.TEL_SETUP_TEL_SET_LINE_GET,null);
							break;
						case R.string.telephone_menu_phone_number_settings :
							eventHttpRequest(SecurityJsonInterface.TEL_SETUP_PHONE_NO_SETTING_GET,null);
							break;
						}
						break;
						default:
							break;
					}
					// The screen opens right after its request is sent and before the response
					// arrives; the response refreshes it later.
					mViewManager.softKeyPress(item);
					ret = true;
				}else{
					HmdectLog.d("viewItem NULL！！！");
				}
			}
		} catch (JSONException e) {
			// A JSON error, such as a body with no "result" key reaching getInt, is printed; if it
			// happens before ret is set, false is returned.
			e.printStackTrace();
		}
		return ret;
	}
}
