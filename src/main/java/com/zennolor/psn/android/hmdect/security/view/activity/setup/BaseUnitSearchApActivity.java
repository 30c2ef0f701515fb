/*
 * Shows the access point connection step of base-unit setup. On creation it sets the title and
 * text according to maintenance mode, starts a blinking icon and asks the view manager for
 * SOFTAP_CONNECT. setProgressBar runs a one-second handler loop that advances a 179-step bar while
 * SOFTAP_CONNECT_TIMER runs, and cancelProgressBar stops it. Back opens a confirmation dialog
 * whose yes button deletes the soft AP info and goes back, and leaving the app deletes that info
 * and moves to another screen in maintenance mode on this view or while the connect timer runs.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.setup;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.model.ifandroid.TIMER_TYPE;
import com.zennolor.psn.android.hmdect.view.activity.BaseActivity;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;

/**
 * @brief AP調査画面
 *
 */
public class BaseUnitSearchApActivity extends BaseActivity {
	// 定周期で実行
	private static final int TIMER_SCHEDULE = 1000;
	// ダイアログ
	protected AlertDialog mDialogCancel;

	/**
	 * Seconds shown on the bar; setProgressBar resets it to 1 and each tick advances it.
	 */
	private int mDispTime 			= 0;
	/**
	 * This class's own Handler, created with the activity, drives the progress loop.
	 */
	private Handler mHandler 		= new Handler();
	/**
	 * The pending progress tick, kept so cancelProgressBar can remove it; it is null when none is
	 * set up.
	 */
	private Runnable mSetProgressBar= null;
	private ProgressBar mProgressBar;
	private ImageView mFlashIcon	= null;
	/**
	 * Delay in milliseconds before the icon starts fading.
	 */
	private int IMAGE_BRIGHT_TIME 	= 200;
	/**
	 * Length in milliseconds of one fade or unfade of the flash icon.
	 */
	private int CYCLE 				= 110;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// ActionBarアイテムのセット
		setActionBarSetupBase();

		// アクションバーの表示テキスト設定
		if( this.mSecurityModelInterface.isMantenanceMode() ){
			this.setActionBarTitle(R.string.e_installers_setup);
		}else{
			this.setActionBarTitle(R.string.first_register_setup);
		}

		this.setContentView(R.layout.base_unit_search_ap);
		// In maintenance mode the soft AP message is placed above the usual setup text, separated
		// by a newline.
		if( this.mSecurityModelInterface.isMantenanceMode() ){
			TextView tvSetting = (TextView)findViewById(R.id.tv_first_setting_initial_setup);
			StringBuilder str = new StringBuilder(getString(R.string.e_softap_message));
			str.append("\n").append(getString(R.string.first_setting_initial_setup));
			tvSetting.setText(str.toString());
		}
		this.mProgressBar = (ProgressBar)findViewById(R.id.progressBar);
		this.mFlashIcon = (ImageView)findViewById(R.id.flash);
        // Alpha runs from opaque to transparent over CYCLE ms and then back, repeating forever, so
        // a full blink takes 220 ms after a 200 ms initial delay.
        AlphaAnimation mAnimation = new AlphaAnimation(1.0f, 0.0f);
        mAnimation.setDuration(CYCLE);
        mAnimation.setRepeatMode(Animation.REVERSE);
        mAnimation.setStartOffset(IMAGE_BRIGHT_TIME);
        mAnimation.setRepeatCount(Animation.INFINITE);
        this.mFlashIcon.startAnimation(mAnimation);
		this.vm.softKeyPress(VIEW_ITEM.SOFTAP_CONNECT);

	}

	@Override
	public void setDialog() {
	}

	@Override
	public void setToast() {
	}

	@Override
	public void setIns() {
	}

	@Override
	public void refleshView() {
	}

	@Override
	public void setProgressBar(){
		this.mDispTime = 1;
		ProgressBar pbar = (ProgressBar) findViewById(R.id.progressBar);
		// The bar spans 0 to 179 with one step per second, so a full bar takes about three
		// minutes.
		pbar.setMax(179);
		pbar.incrementProgressBy(0);

		this.mSetProgressBar = new Runnable() {
			@Override
			public void run() {
				// While the connect timer runs, the bar shows the tick count and the runnable
				// reposts itself; for example, after 90 ticks it shows 90 of 179. Once the timer
				// stops, the bar jumps to full and the loop ends.
				if( BaseUnitSearchApActivity.this.mModelInterface.isTimerStart(TIMER_TYPE.SOFTAP_CONNECT_TIMER) == true ){
					BaseUnitSearchApActivity.this.mProgressBar.setProgress(BaseUnitSearchApActivity.this.mDispTime);
					BaseUnitSearchApActivity.this.mDispTime++;
					BaseUnitSearchApActivity.this.mHandler.postDelayed(this, TIMER_SCHEDULE);
				}else{
					BaseUnitSearchApActivity.this.mProgressBar.setProgress(179);
				}
			}
		};

		this.mHandler.postDelayed(this.mSetProgressBar, TIMER_SCHEDULE);
	}

	@Override
	public void cancelProgressBar(){
		// Removes only the queued tick, and the loop ends there because the runnable reposts
		// itself only when it runs.
		this.mHandler.removeCallbacks(this.mSetProgressBar);
		this.mSetProgressBar = null;
	}

	/**
	 * Stopping the loop here keeps the handler from updating the bar after the activity is
	 * destroyed.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();

		// 定周期表示の停止
		this.cancelProgressBar();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean ret = false;
		// Back does not leave directly; the user must confirm in the cancel dialog.
		if( keyCode == KeyEvent.KEYCODE_BACK ){
			this.createDialogCancel();
			this.mDialogCancel.show();
			ret = true;
		}else{
			ret = super.onKeyUp(keyCode, event);
		}
		return ret;
	}

	@Override
	protected void onUserLeaveHint(){
		super.onUserLeaveHint();
		// The two checks are independent, so in maintenance mode with the connect timer running
		// both blocks run and the soft AP info is deleted twice.
		if( this.mSecurityModelInterface.isMantenanceMode() ){
			// Acts only if the view manager still reports this screen as current, and the
			// connection is then switched to the model's stored SSID.
			if( VIEW_KEY.BASE_SEARCH_AP == this.vm.getView() ){
				this.mSecurityNetworkInterface.deleteSoftAPInfo();
				this.mSecurityNetworkInterface.changeConnectInfo(this.mSecurityModelInterface.getSSID());
				this.vm.softKeyPress(VIEW_ITEM.FINISH_MAINTENANCE_MODE_FAN_PROFILES);
			}
		}
		// Leaving the app while connecting drops the soft AP info and sends the user to the
		// initial or security top screen.
		if( this.mModelInterface.isTimerStart(TIMER_TYPE.SOFTAP_CONNECT_TIMER) == true ){
			this.mSecurityNetworkInterface.deleteSoftAPInfo();
			this.vm.clearActivity(this);
			if( this.mModelInterface.isInitial() ){
				this.vm.softKeyPress(VIEW_ITEM.INITIAL);
			}else{
				this.vm.softKeyPress(VIEW_ITEM.START_HOMESECURITY_TOP);
			}
		}
	}
	/**
	 * ダイアログの作成
	 * AP選択キャンセル時に表示
	 */
	protected void createDialogCancel(){
		// The dialog is built once and reused on each Back press.
		if( this.mDialogCancel == null ) {

			// The yes label sits on the negative button and the no label on the positive button;
			// yes deletes the soft AP info and navigates back, while no only dismisses.
			this.mDialogCancel = new AlertDialog.Builder(this)
				.setTitle(this.getString(R.string.warning))
				.setMessage(this.getString(R.string.apselect_cancel))

				.setNegativeButton(this.getString(R.string.button_yes), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						BaseUnitSearchApActivity.this.mSecurityNetworkInterface.deleteSoftAPInfo();
						BaseUnitSearchApActivity.this.vm.softKeyPress(VIEW_ITEM.BACK);
					}
				})

				.setOnKeyListener(new DialogInterface.OnKeyListener() {
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
						// Back on key up dismisses the dialog, and returning false lets the
						// dialog's own key handling run too.
						switch(keyCode) {
						case KeyEvent.KEYCODE_BACK:
							if(event.getAction() == KeyEvent.ACTION_UP) {
								BaseUnitSearchApActivity.this.mDialogCancel.dismiss();
							}
							break;

						default:
							break;
						}
						return false;
					}
				})

				.setPositiveButton(this.getString(R.string.button_no), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						BaseUnitSearchApActivity.this.mDialogCancel.dismiss();
					}
				})

				.create();
			// Touches outside do not cancel, so only the buttons or Back close it.
			this.mDialogCancel.setCanceledOnTouchOutside(false);
		}
	}
}
