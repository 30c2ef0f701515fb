/*
 * Lets the user set a dimmer switch's brightness with a SeekBar and uploads each change to the
 * device. The bar's progress is zero-based, while the stored and sent brightness is one-based, so
 * progress 4 means brightness 5. While a request is out, sendHttpRequestUpdateDimmerInfo keeps
 * mSendFlg raised and bar changes are not sent. When the reply arrives, refleshViewReal clears the
 * flag and sends once more if the bar no longer matches the stored value.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.control.smartswitch;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import com.zennolor.psn.android.hmdect.security.network.SecurityJsonInterface;
import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.security.model.SmartSwitchData;
import com.zennolor.psn.android.hmdect.security.view.activity.plug.BaseSmartPlugActivity;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.security.model.SecurityModelInterface;

import org.json.JSONException;
import org.json.JSONObject;

public class SmartSwitchDimmerSettingActivity extends BaseSmartPlugActivity
															implements SeekBar.OnSeekBarChangeListener{
	private SeekBar mSeekBarDimmer;
    private ImageView mBrightnessNumImage;
    /**
     * True from when an update request is queued until its reply is handled; while true, the
     * listener callbacks send nothing.
     */
    boolean mSendFlg = false;
    
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarSmartSwitchDimmer();
        //Actionbar title
        String deviceKindStr = (String)mSecurityModelInterface.getSettingMap("SelectDeviceKindStr");
        setActionBarSubTitle(deviceKindStr);

        setContentView(R.layout.setting_switch_dimmer);

        final ImageView mBrightnessIcon = (ImageView)findViewById(R.id.image_switch_brightness_icon);
        mBrightnessNumImage = (ImageView)findViewById(R.id.image_switch_brightness_num);
        mSeekBarDimmer = (SeekBar)findViewById(R.id.seekBar_switch_setting);
        mSeekBarDimmer.setOnSeekBarChangeListener(this);

        // Deferred until the bar has been laid out, so getWidth and getY return measured values.
        // Example: width 400, Y 600 and an icon bottom margin of 20 put the icon at 600 - 200 - 20
        // = 380, and the number image gets height 400.
        mSeekBarDimmer.post(new Runnable() {
            @Override
            public void run() {
                final int seekBarWidth  = mSeekBarDimmer.getWidth();
                final float seekBarYPosition = mSeekBarDimmer.getY();
                ViewGroup.LayoutParams brightnessIconParams = mBrightnessIcon.getLayoutParams();
                ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) brightnessIconParams;
                mBrightnessIcon.setY(seekBarYPosition - (seekBarWidth / 2) - mlp.bottomMargin);

                ViewGroup.LayoutParams mBrightnessNumParams = mBrightnessNumImage.getLayoutParams();
                mBrightnessNumParams.height = seekBarWidth;
                mBrightnessNumImage.setLayoutParams(mBrightnessNumParams);
            }
        });

        //소정 값 설정
    	if (!this.isFinishing()) {
    		// The stored value minus one then equals the progress, so the onProgressChanged this
    		// triggers sends no request.
    		mSeekBarDimmer.setProgress(mSecurityModelInterface.getSwitchDimmer()-1);
    	}
    }

    /**
     * 브라이트니스 설정 변경시 브라이트니스 값을 설정한다.
     */
    private void sendHttpRequestUpdateDimmerInfo() {
        // The request code is set before the payload is stored and softKeyPress issues the
        // request; the reply comes back to notifyHttpRequest carrying this code.
        mSecurityModelInterface.setPlugRequestCode( SecurityJsonInterface.SWITCH_SET_UPLOAD_DIMMER_INFO );
        try {
            JSONObject requestData = new JSONObject();
            final int position = mSecurityModelInterface.getPlugListPosition();
            final SmartSwitchData switchData = mSecurityModelInterface.getSwitchListIndivisual().get(position);
            requestData.put("deviceKind", SecurityModelInterface.DEVICE_KIND_DIMMER_SWITCH);
            requestData.put("deviceNo", switchData.getDeviceNo());
            requestData.put("brightness", mSeekBarDimmer.getProgress()+1);
            mSecurityModelInterface.setPlugRequestData(requestData);
            mSendFlg = true;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.vm.softKeyPress(VIEW_ITEM.HTTP_REQUEST);
        // The model is updated as soon as the request is issued, before any reply, so later
        // comparisons are made against the value just sent.
        mSecurityModelInterface.setSwitchDimmer(mSeekBarDimmer.getProgress()+1);
    }
    
	@Override
    public void refleshView() {
		//Nothing is done.
    }
	
	@Override
	public void notifyHttpRequest(final int reqCode, final int reqResult, final JSONObject jObj, final VIEW_ITEM viewItem) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
                refleshViewReal(reqResult, reqCode, jObj);
			}
		});
	}
	
	private void refleshViewReal(int reqResult, int reqCode, JSONObject mJsonSettingData) {
		// Cleared before parsing, so the next bar change can send even if the reply has no
		// "result" (caught JSONException) or a non-zero result.
		mSendFlg = false;
		try {
			int result = mJsonSettingData.getInt("result");
			switch (reqCode) {
			//////////////////////////////////////////
			//ダイマースイッチ情報の更新要求
			case SecurityJsonInterface.SWITCH_SET_UPLOAD_DIMMER_INFO:
				if (result == 0) {
					// Catches moves made while the request was out. Example: brightness 5 was sent
					// and the bar moved to progress 7; 5 - 1 = 4 differs from 7, so brightness 8
					// is sent.
					if(mSecurityModelInterface.getSwitchDimmer()-1 != mSeekBarDimmer.getProgress()) {
						sendHttpRequestUpdateDimmerInfo();
					}
				}
				break;
			default:
				break;
			}/*switch*/
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Fires for user and programmatic changes alike; it sends only when idle and when the bar
		// differs from the stored value.
		if (mSendFlg == false)
			if(mSecurityModelInterface.getSwitchDimmer()-1 != mSeekBarDimmer.getProgress()) {
				sendHttpRequestUpdateDimmerInfo();
			}
	}
	
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// The same check as onProgressChanged, repeated when the finger lifts.
		if (mSendFlg == false)
			if(mSecurityModelInterface.getSwitchDimmer()-1 != mSeekBarDimmer.getProgress()) {
				sendHttpRequestUpdateDimmerInfo();
			}
	}
}
