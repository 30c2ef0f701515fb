/*
 * Runs the base-unit search screen of the setup flow. On creation it clears earlier search
 * results, asks the view manager for a rescan, and one second later starts the SCAN_TIMEOUT timer.
 * Each view refresh that finds the SCAN timer stopped while SCAN_TIMEOUT still runs adds the found
 * base units to the security model and requests another rescan, so scanning repeats until the
 * timeout ends. A separate one-second timer fills the progress bar, and Back or leaving the app
 * tears the search down only when the setup has three pages.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.setup;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.model.ModelInterface;
import com.zennolor.psn.android.hmdect.model.ifandroid.TIMER_TYPE;
import com.zennolor.psn.android.hmdect.view.activity.BaseActivity;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;

import java.util.Timer;
import java.util.TimerTask;

public class BaseUnitSearchAddActivity extends BaseActivity {
	private Timer mTimer;
	private ProgressBar mProgress;
	/**
	 * Number of one-second ticks seen; the bar shows counter * 5, so 20 ticks reach 100 and cancel
	 * the timer.
	 */
	private int counter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// ActionBarアイテムのセット
		setActionBarSetupBase();

		// アクションバーの表示テキスト設定
		setActionBarTitle(R.string.first_register_setup);

		//画面のレイアウト設定
		this.setContentView(R.layout.base_unit_search_add);
		
		//プログレスバー のレイアウト設定
		this.mProgress = (ProgressBar)this.findViewById(R.id.progressBarScan);

		// Base 1 is preselected only on the initial setup; otherwise the selection is left
		// unchanged.
		if( this.mModelInterface.isInitial() ){
			this.vm.setSelectBaseId(1);	// とりあえずデフォルトは1にしておく
		}

		// The progress indicator image depends on setup length: a 6-page flow shows imageProgress6
		// and a 3-page flow shows imageProgress3, while any other page count leaves the layout
		// defaults.
		if( this.mSecurityModelInterface.getTotalPage() == 6 ){
			ImageView image = (ImageView)this.findViewById(R.id.imageProgress3);
			if(image != null){
				image.setVisibility(ImageView.INVISIBLE);
			}
			image = (ImageView)this.findViewById(R.id.imageProgress6);
			if(image != null){
				image.setVisibility(ImageView.VISIBLE);
			}
		}else if( this.mSecurityModelInterface.getTotalPage() == 3 ){
			ImageView image = (ImageView)this.findViewById(R.id.imageProgress3);
			if(image != null){
				image.setVisibility(ImageView.VISIBLE);
			}
			image = (ImageView)this.findViewById(R.id.imageProgress6);
			if(image != null){
				image.setVisibility(ImageView.INVISIBLE);
			}
		}

		// Old results are cleared before RESCAN so the list built by refleshViewReal holds only
		// units found in this search.
		this.mSecurityModelInterface.clearSearchedBaseUnit();
		this.vm.clearBaseUnitData();
		this.vm.softKeyPress(VIEW_ITEM.RESCAN);
		this.mModelInterface.setBaseSearched(true);
		this.vm.refleshView();
		
		// SCAN_TIMEOUT starts one second later, and until then refleshViewReal adds no results.
		mHandler.postDelayed(scanTimerStart, 1000);

		this.counter = 0;
		// The daemon Timer thread only posts to the handler, so counter and the progress bar are
		// changed on the handler's thread.
		mTimer = new Timer(true);
		mTimer.schedule(new TimerTask() {
			public void run() {
				mHandler.post(new Runnable(){
					public void run() {
						counter++;
						mProgress.setProgress(counter * 5);
						if(counter * 5 >= 100) {
							mTimer.cancel();
						}
					}
				});
			}
		}, 1000, 1000);
	}
	
	@Override
	public void setDialog() {
	}

	@Override
	public void setToast() {
	}

	@Override
	public void refleshView() {
		// The check runs through the handler rather than on the caller's thread.
		this.mHandler.post(new Runnable() {
			public void run() {
				refleshViewReal();
			}
		});
	}

	private void refleshViewReal() {
		// Acts only between scans while the search window is open, meaning SCAN is stopped and
		// SCAN_TIMEOUT is running; each pass appends the current base unit list and starts the
		// next scan.
		if( this.mModelInterface.isTimerStart(TIMER_TYPE.SCAN) == false ){
			if( this.mModelInterface.isTimerStart(TIMER_TYPE.SCAN_TIMEOUT) == true ){
				this.mSecurityModelInterface.addSearchedBaseUnit(this.mCallInterface.getBaseUnitList());
				this.vm.softKeyPress(VIEW_ITEM.RESCAN);
			}
		}
	}

	@Override
	public void setIns() {
	}

	private final Runnable scanTimerStart = new Runnable(){
		@Override
		public void run(){
			ModelInterface.getInstance().startTimer(TIMER_TYPE.SCAN_TIMEOUT);
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		// Back is consumed on key down, and its handling happens in onKeyUp.
		if( keyCode == KeyEvent.KEYCODE_BACK ){
			ret = true;
		}else{
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean ret = false;
		if( keyCode == KeyEvent.KEYCODE_BACK ){
			// Only a 3-page setup can leave this screen with Back, and the pending SCAN_TIMEOUT
			// start is removed first so it cannot restart the timer after the teardown. On a
			// 6-page setup Back is swallowed with no action.
			if( this.mSecurityModelInterface.getTotalPage() == 3 ){
				this.mHandler.removeCallbacks(scanTimerStart);
				if( this.mModelInterface.isTimerStart(TIMER_TYPE.SCAN) == true ){
					this.mModelInterface.stopTimer(TIMER_TYPE.SCAN);
				}
				this.mModelInterface.stopTimer(TIMER_TYPE.SCAN_TIMEOUT);
				this.mModelInterface.stopBaseSerch();
				this.mSecurityNetworkInterface.deleteSoftAPInfo();
				this.vm.softKeyPress(VIEW_ITEM.BACK);
			}

			ret = true;
		}else{
			ret = super.onKeyUp(keyCode, event);
		}
		return ret;
	}

	@Override
	protected void onUserLeaveHint(){
		super.onUserLeaveHint();
		// Leaving the app during an active search on a 3-page setup stops both timers and the
		// search, then moves to the initial screen or the security top screen.
		if( this.mModelInterface.isTimerStart(TIMER_TYPE.SCAN_TIMEOUT) == true ){
			if( this.mSecurityModelInterface.getTotalPage() == 3 ){
				if( this.mModelInterface.isTimerStart(TIMER_TYPE.SCAN) == true ){
					this.mModelInterface.stopTimer(TIMER_TYPE.SCAN);
				}
				this.mModelInterface.stopTimer(TIMER_TYPE.SCAN_TIMEOUT);
				this.mModelInterface.stopBaseSerch();
				this.mSecurityNetworkInterface.deleteSoftAPInfo();
				this.vm.clearActivity(this);
				if( this.mModelInterface.isInitial() ){
					this.vm.softKeyPress(VIEW_ITEM.INITIAL);
				}else{
					this.vm.softKeyPress(VIEW_ITEM.START_HOMESECURITY_TOP);
				}
			}
		}
	}
}
