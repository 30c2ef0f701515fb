/*
 * Shows the smart plugs of the connected base as either a group list or an individual list, kept
 * as mode 0 or 1 in mSecurityModelInterface. onCreate picks the list for the stored mode through
 * switchMenu and asks for plug info with sendHttpRequestGetInfo. The radio buttons switch the mode
 * and redraw through refleshView, which fills both ListViews with one SmartPlugAdapter and shows
 * only the one that matches the mode. Taps in the individual list either toast a wattage limit or
 * queue a power toggle request. Menu items and Back first go through releaseMove, which asks for a
 * held resource lock to be released before leaving.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.plug;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.model.db.AREA_CODE;
import com.zennolor.psn.android.hmdect.model.ifandroid.TIMER_TYPE;
import com.zennolor.psn.android.hmdect.security.model.SecurityResourceControl;
import com.zennolor.psn.android.hmdect.security.model.SmartPlugData;
import com.zennolor.psn.android.hmdect.security.notification.SecurityNotification;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.security.network.SecurityJsonInterface;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SmartPlugActivity extends BaseSmartPlugActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener {

	private Button mUpdate;
	private ListView mListSmartPlugInfo1;
	private ListView mListSmartPlugInfo2;
	private RadioButton mGroup;
	private RadioButton mIndividual;
	private SmartPlugAdapter mAdapter;
	private TextView mNoItemTxt;

	/**
	 * Points at the group or individual list that switchMenu takes from the model; adapters are
	 * built on it, so it must be set before refleshViewReal or clearItems runs.
	 */
	List<SmartPlugData> mDataList;

	/**
	 * Result of the last showShortcutMenuTutorial call; when true, the next onResume skips
	 * clearItems.
	 */
	private boolean mShowedTutorial = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setActionBarPlug();
		setContentView(R.layout.smart_plug);

		mUpdate = (Button) findViewById(R.id.refresh);
		mListSmartPlugInfo1 = (ListView) findViewById(R.id.list_plug1);
		mListSmartPlugInfo2 = (ListView) findViewById(R.id.list_plug2);
		mGroup = (RadioButton) findViewById(R.id.radio_group);
		mIndividual = (RadioButton) findViewById(R.id.radio_individual);
		mNoItemTxt = (TextView) findViewById(R.id.list_no_item_txt);

		mUpdate.setOnClickListener(this);
		mListSmartPlugInfo2.setOnItemClickListener(this);
		mGroup.setOnCheckedChangeListener(this);
		mIndividual.setOnCheckedChangeListener(this);

		mNoItemTxt.setVisibility(View.GONE);
		mListSmartPlugInfo1.setVisibility(View.GONE);
		mListSmartPlugInfo2.setVisibility(View.GONE);


		// The stored mode, not the radio state, decides the starting tab. switchMenu only restyles
		// the buttons and picks mDataList, so both lists stay hidden until refleshView runs.
		int mode = mSecurityModelInterface.getPlugListMode();
		// 0: group list mode
		if (mode == 0) {
			switchMenu(mGroup);
		} else {
			switchMenu(mIndividual);
		}
		// Skipped when the activity is already finishing, so no request or progress dialog is
		// started for a screen that is closing.
		if (!isFinishing()) {
			sendHttpRequestGetInfo();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Clears both model lists on every resume except the one right after the tutorial was
		// shown; the tutorial flag is then refreshed with this resume's result.
		if(! mShowedTutorial){
			clearItems();
		}
		mShowedTutorial = showShortcutMenuTutorial();
	}

	@Override
	public void refleshView() {
		// Posts the redraw to mHandler, so the view work runs on that handler's thread whichever
		// thread calls refleshView.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				refleshViewReal();
			}
		});
	}

	private void refleshViewReal() {
		// A new adapter goes into both ListViews; which one is visible is chosen below from the
		// stored mode.
		mAdapter = new SmartPlugAdapter(getApplicationContext(), mDataList);
		mListSmartPlugInfo1.setAdapter(mAdapter);
		mListSmartPlugInfo2.setAdapter(mAdapter);
		// An empty list shows the no-item text instead of either list; the progress dialog is
		// closed on both branches.
		if (mDataList.size() <= 0){
			mNoItemTxt.setVisibility(View.VISIBLE);
			mListSmartPlugInfo1.setVisibility(View.GONE);
			mListSmartPlugInfo2.setVisibility(View.GONE);
			vm.closeProgressDialog();
		} else {
			int mode = mSecurityModelInterface.getPlugListMode();
			if (mode == 0) {
				mNoItemTxt.setVisibility(View.GONE);
				mListSmartPlugInfo1.setVisibility(View.VISIBLE);
				mListSmartPlugInfo2.setVisibility(View.GONE);

			} else {
				mNoItemTxt.setVisibility(View.GONE);
				mListSmartPlugInfo1.setVisibility(View.GONE);
				mListSmartPlugInfo2.setVisibility(View.VISIBLE);
			}

			vm.closeProgressDialog();
		}
	}

	@Override
	// Set menu policy when pressed [Back]
	public boolean onKeyUp(int keyCode, KeyEvent event) {

		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			// The check flag for the current base is saved under the key plug on every Back,
			// before deciding how to leave.
			SecurityNotification.getInstance()
					.saveCheckFlag(this, mSecurityModelInterface.getCurrentConnectedBaseNumberWrapper(),
							"plug");

			// With a resource lock held, releaseMove asks for release with BACK as the destination
			// and Back is consumed; otherwise the parent's onKeyUp sends
			// vm.otherPress(VIEW_ITEM.BACK).
			if (releaseMove(VIEW_ITEM.BACK)) {
				result = true;
			}
		}
		if(!result) {
			result = super.onKeyUp(keyCode, event);
		}

		return result;
	}

	/**
	 * Selects the model list for the given radio button and stores the mode (0 group, 1
	 * individual). The active tab gets the active drawable and pure white text, the other tab the
	 * plain drawable and the plug text colour. An id that matches neither button changes nothing.
	 */
	private void switchMenu(CompoundButton buttonView) {
		Resources res = getResources();
		int orange = res.getColor(R.color.hmdect_pure_white);
		int gray = res.getColor(R.color.hmdect_text_plug);
		if (buttonView.getId() == R.id.radio_group) {
			mDataList = mSecurityModelInterface.getPlugListGroup();
			mGroup.setBackgroundResource(R.drawable.tab_yellow_l_act);
			mGroup.setTextColor(orange);
			mIndividual.setBackgroundResource(R.drawable.tab_yellow_r);
			mIndividual.setTextColor(gray);
			mSecurityModelInterface.setPlugListMode(0);
		} else if (buttonView.getId() == R.id.radio_individual) {
			mDataList = mSecurityModelInterface.getPlugListIndivisual();
			mGroup.setBackgroundResource(R.drawable.tab_yellow_l);
			mGroup.setTextColor(gray);
			mIndividual.setBackgroundResource(R.drawable.tab_yellow_r_act);
			mIndividual.setTextColor(orange);
			mSecurityModelInterface.setPlugListMode(1);
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only the newly checked button triggers the switch; its partner also fires, with false,
		// and is ignored.
		if (isChecked) {
			switchMenu(buttonView);
			refleshView();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View anchor, int position, long id) {
		// Reads the individual list directly, because only list 2 has this listener and it is the
		// one shown in individual mode; position indexes that list.
		List<SmartPlugData> plugs = mSecurityModelInterface.getPlugListIndivisual();
		SmartPlugData data = plugs.get(position);

		if (data != null) {
			// Status 1 (over current) shows the wattage limit, status 0 sends a power toggle, and
			// any other status does nothing.
			if (data.getDeviceStatus() == 1) {
				//over current
				int limit = 2400;
				int area = mSecurityModelInterface.getForwardingPlaceAlsoCountry();
				// The limit is 2400 unless the area code is USA, C or ME, where it drops to 1200;
				// for example, a USA setup toasts the limit text with 1200.
				if (area == AREA_CODE.USA.getCode()
						|| area == AREA_CODE.C.getCode()
						|| area == AREA_CODE.ME.getCode()) {
					limit = 1200;
				}
				String limitStr = getString(R.string.plug_wattage_limit, limit);
				vm.toastShowShort(limitStr);

			} else if (data.getDeviceStatus() == 0) { // normal state
				try {
					mSecurityModelInterface.setPlugListPosition(position);
					// The request asks for the opposite of the current power: isPower true in the
					// row's JSON sends false, and false sends true, with deviceKind and deviceNo
					// copied from that JSON.
					boolean isPower = data.getJsonData().getBoolean("isPower");
					if (isPower) {
						isPower = false;
					} else {
						isPower = true;
					}
					JSONObject requestData = new JSONObject();
					requestData.put("deviceKind", data.getJsonData().getString("deviceKind"));
					requestData.put("deviceNo", data.getJsonData().getString("deviceNo"));
					requestData.put("isPower", isPower);
					mSecurityModelInterface.setPlugRequestData(requestData);

				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The request code and data are stored in the model before the HTTP_REQUEST soft
				// key is pressed; the progress dialog and the SMART_PLUG_UPDATE timer follow.
				mSecurityModelInterface.setPlugRequestCode(SecurityJsonInterface.PLUG_SET_UPLOAD_INFO);
				vm.softKeyPress(VIEW_ITEM.HTTP_REQUEST);
				vm.showProgressDialog();
				mModelInterface.startTimer(TIMER_TYPE.SMART_PLUG_UPDATE);
			}
		}
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {

		// All three plug menu entries are made visible every time the menu is prepared.
		menu.findItem(R.id.action_smart_plug_power_log).setVisible(true);
		menu.findItem(R.id.action_smart_plug_alert_log).setVisible(true);
		menu.findItem(R.id.action_setting_device_setting).setVisible(true);

		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	// Set menu policy depending on the setting item when it is selected
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean ret = false;
		switch (item.getItemId()) {
		case R.id.action_smart_plug_power_log:
			// Both log items go through releaseMove first; only when no resource lock is held does
			// the view manager move straight to the log screen.
			if (!releaseMove(VIEW_ITEM.START_SMART_PLUG_POWER)) {
				vm.softKeyPress(VIEW_ITEM.START_SMART_PLUG_POWER);
			}
			ret = true;
			break;
		case R.id.action_smart_plug_alert_log:
			if (!releaseMove(VIEW_ITEM.START_SMART_PLUG_ALERT)) {
				vm.softKeyPress(VIEW_ITEM.START_SMART_PLUG_ALERT);
			}
			ret = true;
			break;
		case R.id.action_setting_device_setting:
			// The device setting screen is reached through requestSecurityResourceControl with
			// code 5 and that destination, and the cached device list is set to null. On a
			// JSONException the item is handed to the parent instead.
			vm.showProgressDialog();
			try {
				mSecurityResourceControl.requestSecurityResourceControl(
						5,
						VIEW_ITEM.START_DEVICE_SETTING_DEVICE_SETTING);

				mSecurityModelInterface.setDeviceListCache(null);
				ret = true;
			} catch (JSONException e) {
				e.printStackTrace();
				ret = super.onOptionsItemSelected(item);
			}
			break;
		default:
			ret = super.onOptionsItemSelected(item);
			break;
		}
		return ret;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// The refresh button repeats the plug info request; other ids are ignored.
		case R.id.refresh: {
			sendHttpRequestGetInfo();
			break;
		}
		default:
			break;
		}
	}

	/**
	 * Empties both model lists, sets list 2's adapter on mDataList and shows the no-item text with
	 * both lists hidden; list 1 keeps its old adapter until the next redraw.
	 */
	private void clearItems() {
		List<SmartPlugData> data = mSecurityModelInterface.getPlugListIndivisual();
		data.clear();
		List<SmartPlugData> data2 = mSecurityModelInterface.getPlugListGroup();
		data2.clear();

		mAdapter = new SmartPlugAdapter(getApplicationContext(), mDataList);
		mListSmartPlugInfo2.setAdapter(mAdapter);
		mAdapter.notifyDataSetChanged();

		mNoItemTxt.setVisibility(View.VISIBLE);
		mListSmartPlugInfo1.setVisibility(View.GONE);
		mListSmartPlugInfo2.setVisibility(View.GONE);
	}

	private void sendHttpRequestGetInfo() {
		// Shows the progress dialog, stores PLUG_GET_INFO as the request code, then presses
		// HTTP_REQUEST.
		vm.showProgressDialog();
		mSecurityModelInterface.setPlugRequestCode(SecurityJsonInterface.PLUG_GET_INFO);
		vm.softKeyPress(VIEW_ITEM.HTTP_REQUEST);
	}

	/**************************************************************************
	 * You need to check whether the Resource Release before transition to other
	 * screen When there is resource lock, please call the method
	 *************************************************************************/
	private boolean releaseMove(VIEW_ITEM moveTo) {
		// Returns true only when a resource lock was held and the release request with code 6 and
		// the destination went out. With no lock, or on a JSONException, it returns false and the
		// caller handles the move itself.
		boolean ret = false;
		if (mSecurityResourceControl.isResourceLock()) {
			SecurityResourceControl src = SecurityResourceControl.getInstance();
			try {
				src.requestSecurityResourceControl(6, moveTo);
				vm.showProgressDialog();
				ret = true;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return ret;
	}

}
