/*
 * Scans for base units and takes the first one that responds, accepts registration and is not
 * already registered by MAC. It hands that unit to the view manager with a unique generated name
 * and presses OK. onCreate starts a rescan and, one second later, a long scan-timeout timer; each
 * refleshView re-examines the results only while that timer runs. When only a registered hub
 * answers, it warns and returns to the first search view. setDialog shows the not-found dialog
 * unless an acceptable unit has appeared. Back and leaving the app stop both timers and the
 * search, and drop the soft-AP info.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.setup;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.model.ifandroid.TIMER_TYPE;
import com.zennolor.psn.android.hmdect.model.ifmiddle.BaseUnitData;
import com.zennolor.psn.android.hmdect.model.ifmiddle.CALL_RET_VAL;
import com.zennolor.psn.android.hmdect.model.ifmiddle.TRANSACTION_STATE;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.view.activity.BaseActivity;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;
import com.zennolor.psn.android.hmdect.view.manager.ViewManager;

import java.util.List;

public class BaseUnitSearchRegistActivity extends BaseActivity implements View.OnClickListener {
	private AlertDialog mDialogInitialStart = null;

	/**
	 * Posted one second after the rescan; until it runs, refleshViewReal ignores scan results.
	 */
	private final Runnable scanTimerStart = new Runnable() {

		@Override
		public void run() {
			mModelInterface.startTimer(TIMER_TYPE.SCAN_TIMEOUT_LONG);
		}
	};

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// ActionBar の設定
		setActionBarSetupBase();
		setActionBarTitle(R.string.first_register_setup);
		// コンテントビューの設定
		setContentView(R.layout.base_unit_search_regist);

		// Chooses the progress image from the total page set by the first screen: 6 for the
		// access-point search, 3 for add-phone. Any other value leaves the layout defaults.
		if (mSecurityModelInterface.getTotalPage() == 6) {
			ImageView imageProgress3 = (ImageView) findViewById(R.id.imageProgress3);
			if (imageProgress3 != null) {
				imageProgress3.setVisibility(View.INVISIBLE);
			}
			ImageView imageProgress6 = (ImageView) findViewById(R.id.imageProgress6);
			if (imageProgress6 != null) {
				imageProgress6.setVisibility(View.VISIBLE);
			}
		} else if (mSecurityModelInterface.getTotalPage() == 3) {
			ImageView imageProgress3 = (ImageView) findViewById(R.id.imageProgress3);
			if (imageProgress3 != null) {
				imageProgress3.setVisibility(View.VISIBLE);
			}
			ImageView imageProgress6 = (ImageView) findViewById(R.id.imageProgress6);
			if (imageProgress6 != null) {
				imageProgress6.setVisibility(View.INVISIBLE);
			}
		}

		// 初回設定時は Base Unit 1で固定
		if (mModelInterface.isInitial()) {
			vm.setSelectBaseId(1);
		}

		// スキャンを開始
		vm.softKeyPress(VIEW_ITEM.RESCAN);
		mModelInterface.setBaseSearched(true);
		vm.refleshView();

		// スキャンタイムアウトタイマー
		mHandler.postDelayed(scanTimerStart, 1000);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void refleshView() {
		this.mHandler.post(new Runnable() {
			@Override
			public void run() {
				refleshViewReal();
			}
		});
	}

	/**
	 * 画面を再描画する。
	 */
	private void refleshViewReal() {
		HmdectLog.d("refleshViewReal()");

		if (mModelInterface.isTimerStart(TIMER_TYPE.SCAN_TIMEOUT_LONG) == false) {
			return;
		}

		List<BaseUnitData> hubsToSearch = mCallInterface.getBaseUnitList();
		// 登録済みのハブ一覧
		List<BaseUnitData> hubsRegistered = mModelInterface.getBaseInfos(true);
		// レスポンスのあったハブをループ
		BaseUnitData respondedHream = null;
		BaseUnitData registedHream = null;
		int baseNumber = 0;
		// An acceptable registered hub is remembered only for the warning and skipped. The first
		// acceptable unregistered hub is taken, along with the first ID in getBaseInfos(false).
		// baseNumber stays 0 if that list is empty.
		for (BaseUnitData baseData : hubsToSearch) {
			// 登録済みのハブか調べる
			if (findRegisteredHub(baseData, hubsRegistered)) {
				// 登録済みのHubを発見。
				if (registedHream == null && baseData.isAcceptable()) {
					registedHream = baseData;
				}
				continue;
			}
			HmdectLog.d("BaseUnitData.isAcceptable()=" + baseData.isAcceptable());
			if (!baseData.isAcceptable()) {
				continue;
			}

			// 登録可能なHubが得られたので、抜き出してExitする。
			respondedHream = baseData;
			List<BaseUnitData> listBaseInfo = mModelInterface.getBaseInfos(false);
			if (listBaseInfo.size() > 0) {
				// 先頭の空きIDを使用する。
				baseNumber = listBaseInfo.get(0).getId();
			}
			break;
		}

		// respondedHreamがない場合は抜ける。(タイムアウト待ち)
		if (respondedHream == null) {
			// 他のhreamの登録済みを発見できた場合はアナウンスして戻す。
			if (registedHream != null) {
				// SCANを止める。
				ViewManager.DialogParameter param = new ViewManager.DialogParameter(R.string.warning,
						R.string.mobile_device_already_registered, VIEW_KEY.BASE_SEARCH_FIRST, true);
				this.vm.showAlertDialog(param);
				mModelInterface.stopTimer(TIMER_TYPE.SCAN);
				mModelInterface.stopTimer(TIMER_TYPE.SCAN_TIMEOUT_LONG);
				mModelInterface.stopBaseSerch();
				return;
			}

			// Nothing usable yet; a new scan starts unless one is running, and the long timeout
			// keeps running.
			if (!mModelInterface.isTimerStart(TIMER_TYPE.SCAN)) {
				vm.softKeyPress(VIEW_ITEM.RESCAN);
			}
			return;
		}

		// BASE UNIT SEARCHで選ばれたHUBDATAを設定
		vm.setSelectBaseId(baseNumber);
		mModelInterface.setUserSelectedBaseNumber(baseNumber);
		// The first candidate number is one more than the count of registered hubs.
		String base_hub_name = createNewHubName(hubsRegistered.size() + 1);

		vm.setBaseUnitData(respondedHream,base_hub_name, Build.MODEL);
		if (mModelInterface.isTimerStart(TIMER_TYPE.SCAN)) {
			mModelInterface.stopTimer(TIMER_TYPE.SCAN);
		}

		mModelInterface.stopTimer(TIMER_TYPE.SCAN_TIMEOUT_LONG);
		mModelInterface.stopBaseSerch();
		this.vm.softKeyPress(VIEW_ITEM.OK);
	}

	/**
	 * 指定したハブが登録済みか否かを判定する。
	 *
	 * @param hreamData
	 * @param hubsRegistered
	 * @return 指定したハブがすでに登録済みの場合は<code>true</code>。 そうでなければfalse。
	 */
	private boolean findRegisteredHub(final BaseUnitData hreamData, final List<BaseUnitData> hubsRegistered) {
		// MAC addresses are compared ignoring case; a hub with a null MAC is never treated as
		// registered.
		final String targetMacAddress = hreamData.getMacAddress();
		if (targetMacAddress != null) {
			for (BaseUnitData current : hubsRegistered) {
				if (targetMacAddress.equalsIgnoreCase(current.getMacAddress())) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Tries the prefix followed by preference; on a collision it tries 1, 2, 3 and so on from 1,
	 * not from preference. With "P 3" and "P 1" taken and preference 3, it tries "P 3", then "P
	 * 1", then returns "P 2". The loop ends because the registered names are finite.
	 */
	private String createNewHubName(int preference) {
		final String prefix = this.getString(R.string.default_hub_name) + " ";
		final StringBuilder hubName = new StringBuilder(prefix);
		final int prefixLen = hubName.length();
		String old_name = hubName.append(preference).toString();
		final List<BaseUnitData> allbases = this.mModelInterface.getBaseInfos(true);
		// 既存の名前と重複しない番号を探す
		for (int i = 1; ;) {
			boolean exist = false;
			for (BaseUnitData otherDev : allbases) {
				if (old_name.contentEquals(otherDev.getName())) {
					exist = true;
					break;
				}
			}
			if (exist) {
				hubName.setLength(prefixLen);
				old_name = hubName.append(i++).toString();
				continue;
			}

			return old_name;
		}
	}


	/**
	 * ユーザーの戻る操作を処理する。
	 *
	 * @param keyCode keyCode
	 * @param event   event
	 *                <p/>
	 * @return true(処理済) / false(未処理)
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean result = true;
		// The back key is always consumed but acts only when no transaction is running; other keys
		// go to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 通信を行っているかチェック
			if (mCallInterface.getTransactionState() == TRANSACTION_STATE.IDLE) {

				if (mModelInterface.isTimerStart(TIMER_TYPE.SCAN)) {
					mModelInterface.stopTimer(TIMER_TYPE.SCAN);
				}
				mModelInterface.stopTimer(TIMER_TYPE.SCAN_TIMEOUT_LONG);
				mModelInterface.stopBaseSerch();
				// 近距離Wi-Fiを切断
				mSecurityNetworkInterface.deleteSoftAPInfo();
				vm.softKeyPress(VIEW_ITEM.BACK);
			}
		} else {
			result = super.onKeyUp(keyCode, event);
		}

		return result;
	}

	/**
	 * ユーザーの途中中断操作を処理する。
	 */
	@Override
	protected void onUserLeaveHint() {
		super.onUserLeaveHint();

		// 画面が BASE_SEARCH_REGIST の時だけ処理する。
		if (vm.getView() == VIEW_KEY.BASE_SEARCH_REGIST) {
			if (mModelInterface.isTimerStart(TIMER_TYPE.SCAN)) {
				mModelInterface.stopTimer(TIMER_TYPE.SCAN);
			}
			mModelInterface.stopTimer(TIMER_TYPE.SCAN_TIMEOUT_LONG);
			mModelInterface.stopBaseSerch();

			mSecurityNetworkInterface.deleteSoftAPInfo();

			if (mModelInterface.isInitial()) {
				// 画面をINITIALに変化させる
				vm.softKeyPress(VIEW_ITEM.INITIAL);
			} else {
				// 画面をトップ画面に変化させる
				vm.softKeyPress(VIEW_ITEM.START_HOMESECURITY_TOP);
			}
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setDialog() {

		// タイムアウト後ならダイアログを表示
		List<BaseUnitData> hubsToSearch = mCallInterface.getBaseUnitList();
		// An acceptable unit in the list suppresses the timeout dialog.
		for (BaseUnitData baseData : hubsToSearch) {
			HmdectLog.d("BaseUnitData.isAcceptable()=" + baseData.isAcceptable());
			if (baseData.isAcceptable()) {
				HmdectLog.i("有効な機器を発見->タイムアウトダイログは表示せず");
				return;
			}
		}

		createDialogTimeOutScanAP();
		mDialogInitialStart.show();
	}

	/**
	 * タイムアウトダイアログを生成する。
	 */
	private void createDialogTimeOutScanAP() {
		String dialodText;

		// The dialog is built once and reused, so its message is fixed at first creation:
		// FORBIDDEN gives the error text, anything else gives the not-found text. The stored
		// return value is reset to OK after it is read.
		if (mDialogInitialStart == null) {
			CALL_RET_VAL action = mSecurityModelInterface.getCallReturnValue();
			if (action == CALL_RET_VAL.FORBIDDEN) {
				// エラーメッセージ
				dialodText = this.getString(R.string.error_string_05);
			} else {
				dialodText = this.getString(R.string.first_setting_not_found) + "\n\n"
						+ this.getString(R.string.add_phone_regist_not_found);
			}
			mSecurityModelInterface.setCallReturnValue(CALL_RET_VAL.OK);

			mDialogInitialStart = new AlertDialog.Builder(this).setTitle(R.string.warning).setMessage(dialodText)
					.setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							vm.setView(VIEW_KEY.BASE_SEARCH_FIRST);
						}
					}).create();

			// Outside touches do not dismiss it; OK returns to BASE_SEARCH_FIRST.
			mDialogInitialStart.setCanceledOnTouchOutside(false);

		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setToast() {

	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setIns() {

	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			// Cancel returns to the first search view without stopping the timers or the search.
			case R.id.cancel:
				vm.setView(VIEW_KEY.BASE_SEARCH_FIRST);
				break;
		}

	}

}
