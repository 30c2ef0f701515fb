/*
 * Shows the radio signal level of the device chosen on the select screen and keeps polling for it.
 * onResume sets up the guide or progress view by device kind, then sends a signal request. Kind 22
 * is the exception: stopBlinking sends a stop-blink request first, and its reply in
 * notifyHttpRequest triggers the signal request. Other replies go through mHandler to
 * refleshViewReal. That method calls stateInit until the first valid level is shown, then
 * stateRefresh for later Update presses. A result of 305 reposts the request every 3000 ms while
 * the SETTING_WAIT_SIGNAL timer runs. onPause cancels the pending retry and stops that timer.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.setting;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.model.ModelInterface;
import com.zennolor.psn.android.hmdect.model.ifandroid.TIMER_TYPE;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.network.SecurityJsonInterface;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;
import com.zennolor.psn.android.hmdect.view.manager.ViewManager;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 無線信号レベルパラメータ送信クラス
 */
public class SettingSignalCheckActivity extends BaseDeviceSettingActivity implements View.OnClickListener {

	private Button mUpdate = null;
	private LinearLayout mGuide;
	private LinearLayout mProgress;
	private ImageView mSignalStrengthImage;
	/**
	 * Retry task posted after a 305 result. It checks the wait timer again when it fires, so no
	 * request goes out once the timer has stopped.
	 */
	private Runnable mRetryRequest;

	/**
	 * INIT holds until the first reading with a level of 0 to 3. REFRESH holds after that.
	 */
	private static final int SIGNAL_CHECK_STATE_INIT = 0;
	private static final int SIGNAL_CHECK_STATE_REFRESH = 1;
	
	private int mSignalState = SIGNAL_CHECK_STATE_INIT;
	
	/**
	 * Delay in milliseconds between retries after a 305 result.
	 */
	private static final int SIGNAL_CHECK_RETRY_TIME = 3000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setActionBarVisible(false, true);
		setActionBarTitle(R.string.setting_signal_strength);
		setContentView(R.layout.setting_signal_check_activity);
		
		mGuide = (LinearLayout) this.findViewById(R.id.guide);
		mSignalStrengthImage = (ImageView) this.findViewById(R.id.signal_strength_image);
		mUpdate = (Button)this.findViewById(R.id.update);
		mUpdate.setOnClickListener(this);
		mProgress = (LinearLayout)this.findViewById(R.id.emb_progress);
		
		mSignalState = SIGNAL_CHECK_STATE_INIT;
		
		mRetryRequest = new Runnable() {
			
			@Override
			public void run() {
				// stateInit and stateRefresh check the timer when they post this task, and this
				// line checks it again at run time. A stop that happens in between therefore still
				// cancels the retry.
				if(ModelInterface.getInstance().isTimerStart(TIMER_TYPE.SETTING_WAIT_SIGNAL)) {
					if(isProgressDialogShowing())
						vm.showProgressDialog();
					sendHttpRequest(false);
				}
			}
		};
		
        // Keeps the display awake while the screen waits for readings.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The map must hold an Integer under this key. A missing entry throws a
		// NullPointerException on intValue().
		final int deviceKind = ((Integer)mSecurityModelInterface.getSettingMap("SelectDeviceKind")).intValue();
		
		// In INIT state each kind shows either the progress view or the guide, never both. Update
		// stays hidden until the first reading arrives. Kinds 10, 11, 16, 17 and 18 use GONE, so
		// the button takes no space. The other kinds use INVISIBLE, which keeps its space. In
		// REFRESH state a resume leaves the views as the last reading set them.
		switch (deviceKind) {
		case 2:
			if(mSignalState == SIGNAL_CHECK_STATE_INIT){
				mGuide.setVisibility(View.GONE);
				mProgress.setVisibility(View.VISIBLE);
				mUpdate.setVisibility(View.INVISIBLE);
			}
			break;
		case 3:
			if(mSignalState == SIGNAL_CHECK_STATE_INIT){
				mGuide.setVisibility(View.GONE);
				mProgress.setVisibility(View.VISIBLE);
				mUpdate.setVisibility(View.INVISIBLE);
			}
			break;
		case 4:
		case 5:
			if(mSignalState == SIGNAL_CHECK_STATE_INIT){
				mGuide.setVisibility(View.VISIBLE);
				mProgress.setVisibility(View.GONE);
				mUpdate.setVisibility(View.INVISIBLE);
			}
			break;
		case 6:
			if(mSignalState == SIGNAL_CHECK_STATE_INIT){
				mGuide.setVisibility(View.VISIBLE);
				mProgress.setVisibility(View.GONE);
				mUpdate.setVisibility(View.INVISIBLE);
			}
			break;
		case 8:
			setActionBarSubTitle(R.string.setting_device_kind_keypad);
			if(mSignalState == SIGNAL_CHECK_STATE_INIT){
				mGuide.setVisibility(View.GONE);
				mProgress.setVisibility(View.VISIBLE);
				mUpdate.setVisibility(View.INVISIBLE);
			}
			break;
		case 10:
			setActionBarSubTitle(R.string.setting_device_kind_water_leak);
			if(mSignalState == SIGNAL_CHECK_STATE_INIT){
				mGuide.setVisibility(View.VISIBLE);
				mProgress.setVisibility(View.GONE);
				mUpdate.setVisibility(View.GONE);
			}
			break;
		case 11:
			setActionBarSubTitle(R.string.setting_device_kind_glass_break);
			if(mSignalState == SIGNAL_CHECK_STATE_INIT){
				mGuide.setVisibility(View.VISIBLE);
				mProgress.setVisibility(View.GONE);
				mUpdate.setVisibility(View.GONE);
			}
			break;
		case 12:
			setActionBarSubTitle(R.string.setting_device_kind_siren);
			if(mSignalState == SIGNAL_CHECK_STATE_INIT){
				mGuide.setVisibility(View.GONE);
				mProgress.setVisibility(View.VISIBLE);
				mUpdate.setVisibility(View.INVISIBLE);
			}
			break;
		case 13:
			setActionBarSubTitle(R.string.setting_device_kind_battery_box);
			if(mSignalState == SIGNAL_CHECK_STATE_INIT){
				mGuide.setVisibility(View.GONE);
				mProgress.setVisibility(View.VISIBLE);
				mUpdate.setVisibility(View.INVISIBLE);
			}
			break;
		case 14:
			if(mSignalState == SIGNAL_CHECK_STATE_INIT){
				mGuide.setVisibility(View.GONE);
				mProgress.setVisibility(View.VISIBLE);
				mUpdate.setVisibility(View.INVISIBLE);
			}
			break;
		case 16:
			setActionBarSubTitle(R.string.setting_device_kind_garage_otherdoor_sensor);
			if(mSignalState == SIGNAL_CHECK_STATE_INIT){
				mGuide.setVisibility(View.VISIBLE);
				mProgress.setVisibility(View.GONE);
				mUpdate.setVisibility(View.GONE);
			}
			break;
		case 17:
			setActionBarSubTitle(R.string.setting_device_kind_garage_otherdoor_sensor);
			if(mSignalState == SIGNAL_CHECK_STATE_INIT){
				mGuide.setVisibility(View.VISIBLE);
				mProgress.setVisibility(View.GONE);
				mUpdate.setVisibility(View.GONE);
			}
			break;
		case 18:
			setActionBarSubTitle(R.string.setting_device_kind_outdoor_motion_light);
			if(mSignalState == SIGNAL_CHECK_STATE_INIT){
				mGuide.setVisibility(View.VISIBLE);
				mProgress.setVisibility(View.GONE);
				mUpdate.setVisibility(View.GONE);
			}
			break;
		case 21:
			if(mSignalState == SIGNAL_CHECK_STATE_INIT){
				mGuide.setVisibility(View.GONE);
				mProgress.setVisibility(View.VISIBLE);
				mUpdate.setVisibility(View.INVISIBLE);
			}
			break;
		case 22:
			if(mSignalState == SIGNAL_CHECK_STATE_INIT){
				mGuide.setVisibility(View.GONE);
				mProgress.setVisibility(View.VISIBLE);
				mUpdate.setVisibility(View.INVISIBLE);
			}
			// Sends the stop-blink request. Its reply, handled in notifyHttpRequest, sends the
			// signal request, which is why onResume skips the direct send for this kind.
			this.stopBlinking();
			break;
		default:
			HmdectLog.e("invalid case:" + deviceKind);
			
			break;
		}
		
		// This runs after the switch, so the device name is the subtitle set last.
		final String deviceName = (String)mSecurityModelInterface.getSettingMap("SelectDevice");
		setActionBarSubTitle(deviceName);
		
		// kind 22 sends its request once the blink stop request has been answered
		if(deviceKind != 22) {
			this.sendHttpRequest(false);
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		
		// Cancelling the retry and stopping the timer ends polling while the screen is hidden. The
		// next onResume send starts the timer again.
		this.mHandler.removeCallbacks(mRetryRequest);
		this.mModelInterface.stopTimer(TIMER_TYPE.SETTING_WAIT_SIGNAL);
	}

	/**
	 * Builds the request body from the "deviceKind" and "deviceNo" entries that the select screen
	 * stores. It puts the body in "RequestData" and fires HTTP_REQUEST. The timer starts only if
	 * it is not already running, so a series of retries shares one wait period. showProgress is
	 * true only for the Update button.
	 */
	private void sendHttpRequest(boolean showProgress){
		final int deviceKind = ((Integer)mSecurityModelInterface.getSettingMap("deviceKind")).intValue();
		final int deviceNo = ((Integer)mSecurityModelInterface.getSettingMap("deviceNo")).intValue();
		try {
			JSONObject data = new JSONObject();
			data.put("deviceKind", deviceKind);
			data.put("deviceNo", deviceNo);
			
			mSecurityModelInterface.setSettingMap("RequestData", data);
			HmdectLog.d("send HTTP Request");
			if(showProgress){
				vm.showProgressDialog();
			}
			vm.softKeyPress(VIEW_ITEM.HTTP_REQUEST);
			if(!mModelInterface.isTimerStart(TIMER_TYPE.SETTING_WAIT_SIGNAL)) {
				mModelInterface.startTimer(TIMER_TYPE.SETTING_WAIT_SIGNAL);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The stop-blink reply is matched by request code whatever its result. The request code then
	 * switches to CONNECT_GET_SIGNAL before the signal request goes out.
	 */
	@Override
	public void notifyHttpRequest(final int reqCode, final int reqResult, 
								  final JSONObject jObj, VIEW_ITEM viewItem) {
		// HTTP-Receiver
		if(reqCode == SecurityJsonInterface.CONNECT_STOP_FAN_LED_BLINK) {
			mSecurityModelInterface.setSettingReqCode(SecurityJsonInterface.CONNECT_GET_SIGNAL);
			this.sendHttpRequest(false);
			return;
		}
		
        // Posting to mHandler makes the view changes run on that handler's thread. A status other
        // than 200, or a null body, changes nothing.
        mHandler.post(new Runnable(){
            @Override
            public void run() {
            	if(reqResult == 200 && jObj != null){
					try {
						refleshViewReal(reqResult, jObj);
					}
					catch (JSONException e) {
						e.printStackTrace();
					}
				}
            }
        });
	}
	/**
	 * mSignalState picks the handler: stateInit until a first valid level is shown, stateRefresh
	 * after.
	 */
	private void refleshViewReal(int reqResult, JSONObject obj) throws JSONException{
		
		if(mSignalState == SIGNAL_CHECK_STATE_INIT){
			this.stateInit(reqResult, obj);
		}else{
			this.stateRefresh(reqResult, obj);
		}
	}
	
	/**
	 * On SUCCESS, a level from 0 to 3 hides the placeholder view, shows the matching image and the
	 * Update button, and moves to REFRESH. Any other level shows the error dialog and stays in
	 * INIT. A result of 305 schedules a retry. Any other result hides the progress view for the
	 * progress kinds and shows the error dialog.
	 */
	private void stateInit(int reqResult, JSONObject obj) throws JSONException{
		final int deviceKind = ((Integer)mSecurityModelInterface.getSettingMap("SelectDeviceKind")).intValue();
		final int result = obj.getInt("result");

		if(result == SecurityJsonInterface.SUCCESS) {
			// 正常
			final JSONObject data = obj.getJSONObject("data");
			final int signalStrength = data.getInt("signalStrength");
			
			// kinds that show the progress view instead of the guide while waiting
			if(deviceKind == 2 ||
					deviceKind == 3 ||
					deviceKind == 14 ||
					deviceKind == 12 ||
					deviceKind == 8 ||
					deviceKind == 13 ||
					deviceKind == 21 ||
					deviceKind == 22){
				// This hides whichever placeholder onResume showed, leaving room for the level
				// image.
				mProgress.setVisibility(View.GONE);
			}
			else{
				mGuide.setVisibility(View.GONE);
			}
			
			// Example: a signalStrength of 2 shows setup_signallevel_2, makes Update visible and
			// sets the state to REFRESH. A value of 4 only logs and shows the error dialog.
			switch (signalStrength) {
				case 0:
					mSignalStrengthImage.setImageResource(R.drawable.setup_signallevel_0);
					mUpdate.setVisibility(View.VISIBLE);
					mSignalState = SIGNAL_CHECK_STATE_REFRESH;
					break;
					
				case 1:
					mSignalStrengthImage.setImageResource(R.drawable.setup_signallevel_1);
					mUpdate.setVisibility(View.VISIBLE);
					mSignalState = SIGNAL_CHECK_STATE_REFRESH;
					break;
					
				case 2:
					mSignalStrengthImage.setImageResource(R.drawable.setup_signallevel_2);
					mUpdate.setVisibility(View.VISIBLE);
					mSignalState = SIGNAL_CHECK_STATE_REFRESH;
					break;
					
				case 3:
					mSignalStrengthImage.setImageResource(R.drawable.setup_signallevel_3);
					mUpdate.setVisibility(View.VISIBLE);
					mSignalState = SIGNAL_CHECK_STATE_REFRESH;
					break;
					
				default:
					HmdectLog.d("signalStrength:" + signalStrength);
					showErrorDialog();
					break;
			}
			
		}
		else if(result == 305) {
			
			// データを受け取れなかった場合はタイマリクエストを送出して再チェック
			if(ModelInterface.getInstance().isTimerStart(TIMER_TYPE.SETTING_WAIT_SIGNAL)) {
				// The task runs 3000 ms later and checks the timer again before it resends.
				mHandler.postDelayed(mRetryRequest, SIGNAL_CHECK_RETRY_TIME);
			}
		}
		else {
			HmdectLog.e("invalid response received:" + result);
			
			if(deviceKind == 2 ||
					deviceKind == 3 ||
					deviceKind == 14 ||
					deviceKind == 12 ||
					deviceKind == 8 ||
					deviceKind == 13 ||
					deviceKind == 21 ||
					deviceKind == 22){
				mProgress.setVisibility(View.GONE);
			}
			
			showErrorDialog();
			
		}
	}
	
	/**
	 * Handles replies after the first reading, usually from Update. It closes the progress dialog
	 * that Update opened and swaps the level image. mSignalState and the Update button stay as
	 * they are.
	 */
	private void stateRefresh(int reqResult, JSONObject obj) throws JSONException{
		
		final int result = obj.getInt("result");
		
		if(result == SecurityJsonInterface.SUCCESS) {
			// 正常
			vm.closeProgressDialog();
			final JSONObject data = obj.getJSONObject("data");
			final int signalStrength = data.getInt("signalStrength");
			final int deviceKind = ((Integer)mSecurityModelInterface.getSettingMap("SelectDeviceKind")).intValue();
			
			if(deviceKind == 2 ||
					deviceKind == 3 ||
					deviceKind == 14 ||
					deviceKind == 12 ||
					deviceKind == 8 ||
					deviceKind == 13 ||
					deviceKind == 21 ||
					deviceKind == 22){
				mProgress.setVisibility(View.GONE);
			}
			else{
				mGuide.setVisibility(View.GONE);
			}
			
			switch (signalStrength) {
				case 0:
					mSignalStrengthImage.setImageResource(R.drawable.setup_signallevel_0);
					break;
					
				case 1:
					mSignalStrengthImage.setImageResource(R.drawable.setup_signallevel_1);
					break;
					
				case 2:
					mSignalStrengthImage.setImageResource(R.drawable.setup_signallevel_2);
					break;
					
				case 3:
					mSignalStrengthImage.setImageResource(R.drawable.setup_signallevel_3);
					break;
					
				default:
					HmdectLog.d("signalStrength:" + signalStrength);
					this.showErrorDialog();
					break;
			}
			
		}
		else if(result == 305) {
			
			// データを受け取れなかった場合はタイマリクエストを送出して再チェック
			if(ModelInterface.getInstance().isTimerStart(TIMER_TYPE.SETTING_WAIT_SIGNAL)) {
				mHandler.postDelayed(this.mRetryRequest, SIGNAL_CHECK_RETRY_TIME);
			}
		}
		else {
			HmdectLog.e("invalid response received:" + result);
			
			this.showErrorDialog();
			
		}
	}
	
	/**
	 * The dialog's OK button leads to SETTING_SIGNAL_SELECT, back to the device list.
	 */
	private void showErrorDialog(){
		showCustomDialog(new ViewManager.DialogParameter(R.string.error, R.string.setting_no_link, 
								 new ViewManager.DialogBtnParameter(R.string.ok, VIEW_KEY.SETTING_SIGNAL_SELECT, true)));
	}
	
	/**
	 * デバイス点滅停止要求
	 */
	private void stopBlinking() {
		
		// The request code is set to CONNECT_STOP_FAN_LED_BLINK so notifyHttpRequest can recognise
		// the reply. A missing or wrongly typed map entry throws before softKeyPress. In that case
		// no request goes out, and for kind 22 no signal request follows.
		try {
			final Integer deviceKind = (Integer)mSecurityModelInterface.getSettingMap("deviceKind");
			Integer deviceNo = (Integer)mSecurityModelInterface.getSettingMap("deviceNo");
			JSONObject params = new JSONObject();
			params.put("deviceKind", deviceKind);
			// For kind 22 the device number sent is always 0, whatever was selected.
			if(deviceKind.intValue() == 22)
				deviceNo = 0;
			params.put("deviceNo", deviceNo);

			mSecurityModelInterface.setSettingReqCode(SecurityJsonInterface.CONNECT_STOP_FAN_LED_BLINK);
			mSecurityModelInterface.setSettingMap("RequestData", params);
			vm.softKeyPress(VIEW_ITEM.HTTP_REQUEST);
		}
		catch (JSONException e) {
			e.printStackTrace();
		}
		catch (NullPointerException e) {
			e.printStackTrace();
		}
		catch (ClassCastException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View view) {
		final int resId = view.getId();
		switch (resId) {
			case R.id.update:
				// Passing true opens the progress dialog, which stateRefresh closes on SUCCESS.
				sendHttpRequest(true);
				break;

			default:
				HmdectLog.e("invalid case:" + resId);
				break;
		}	
	}
}
