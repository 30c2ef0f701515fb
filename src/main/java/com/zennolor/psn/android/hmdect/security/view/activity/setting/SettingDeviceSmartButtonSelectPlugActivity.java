/*
 * Lists the cached devices of the kind chosen on the smart button screen, sorted by device number,
 * and saves the tapped one as the smart button's target. onCreate reads "SelectDevice" to pick the
 * subtitle and the function value to store. onStart rebuilds the list from the device cache each
 * time the screen starts. onItemClick writes "SmartButton" and moves on to the device change view.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.setting;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.model.KeychainRemoteSmartButtonData;
import com.zennolor.psn.android.hmdect.security.model.KeychainRemoteSmartButtonPlugData;
import com.zennolor.psn.android.hmdect.security.network.SecurityJsonInterface;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SettingDeviceSmartButtonSelectPlugActivity extends BaseDeviceSettingActivity implements
		AdapterView.OnItemClickListener {

	private LinearLayout mListViewLayout;
	private ListView mListView;
	private TextView mNoItemText;
	/**
	 * Function value saved with the chosen device: 1 when mSelectDevice is 3, otherwise 3.
	 */
	private int mFunction;
	/**
	 * Filter read from "SelectDevice": 3 lists kind 3 devices, 21 lists kinds 20 and 21, and any
	 * other value lists every device.
	 */
	private int mSelectDevice;

	private class KCRSmartPlugDataComparator implements Comparator<KeychainRemoteSmartButtonPlugData> {

		@Override
		public int compare(KeychainRemoteSmartButtonPlugData lhs, KeychainRemoteSmartButtonPlugData rhs) {
			int lno = lhs.getDeviceNo();
			int rno = rhs.getDeviceNo();

			// Orders by ascending device number; for numbers 2 and 5 it returns -1, so 2 comes
			// first. Equal numbers keep their order because Collections.sort is stable.
			return ((lno > rno) ? 1 : (lno == rno) ? 0 : -1);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setActionBarVisible(false, true);

		setActionBarTitle(R.string.setting_device_setting);

		setContentView(R.layout.setting_device_smart_button_select_plug_activity);

		// Expects an Integer under "SelectDevice", which the smart button screen stores before
		// opening this view.
		mSelectDevice = (Integer) mSecurityModelInterface
				.getSettingMap("SelectDevice");

		if (mSelectDevice == 3) {
			setActionBarSubTitle(R.string.plug);
			mFunction = 1;
		} else {
			setActionBarSubTitle(R.string.smart_switch);
			mFunction = 3;
		}

		mNoItemText = (TextView) findViewById(R.id.list_no_item_txt);

		mListView = (ListView) findViewById(R.id.list_node);
		mListView.setOnItemClickListener(this);

		mListViewLayout = (LinearLayout) findViewById(R.id.listLayout);

		mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
	}

	@Override
	public void onStart() {
		super.onStart();
		// リストの更新
		try {
			// Runs on every start, so coming back to this screen rebuilds the list from the
			// current cache. A null cache shows the empty message.
			JSONObject jObj = mSecurityModelInterface.getDeviceListCache();
			if (jObj != null) {
				refleshViewReal(200, jObj);
			} else {
				HmdectLog.e("no devices");
				displayNoItem();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	//画面描画処理
	private void refleshViewReal(int reqResult, JSONObject obj) throws JSONException {
		// 結果コード取得
		int resResult = obj.getInt("result");

		// 成功以外の場合は項目なしを表示する
		if (resResult != SecurityJsonInterface.SUCCESS) {
			// A failure result, a missing "data" or a missing "devices" switches to the empty
			// message. A JSONException from a malformed entry goes up to onStart, which only logs
			// it.
			HmdectLog.e("invalid response received:" + resResult);
			displayNoItem();
			return;
		}

		// JSONObjectのdataが無い場合は項目なしを表示する
		if (!obj.has("data")) {
			HmdectLog.d("data key is null");
			displayNoItem();
			return;
		}

		// JSONObjectのdata取得
		JSONObject jData = obj.optJSONObject("data");

		// JSONObjectのdata内のdevicesを取得
		if (!jData.has("devices")) {
			HmdectLog.d("devices key is null");
			displayNoItem();
			return;
		}
		JSONArray devices = jData.getJSONArray("devices");
		JSONArray plugs = new JSONArray();

		for (int i = 0; i < devices.length(); i++) {
			JSONObject open_obj = (JSONObject) devices.get(i);
			int deviceKind = open_obj.getInt("deviceKind");
			if (mSelectDevice == 3) {
				// プラグのみ
				if (deviceKind == 3) {
					plugs.put(open_obj);
				}
			} else if (mSelectDevice == 21) {
				// スイッチのみ
				if (deviceKind == 21
						|| deviceKind == 20) {
					plugs.put(open_obj);
				}
			} else {
				plugs.put(open_obj);
			}
		}

		List<KeychainRemoteSmartButtonPlugData> list = new ArrayList<KeychainRemoteSmartButtonPlugData>();

		for (int i = 0; i < plugs.length(); i++) {
			JSONObject target = (JSONObject) plugs.get(i);
			// データ作成
			KeychainRemoteSmartButtonPlugData favData = new KeychainRemoteSmartButtonPlugData(target);

			// リストに追加
			list.add(favData);
		}
		Collections.sort(list, new KCRSmartPlugDataComparator());

		SettingDeviceSmartButtonSelectPlugListAdapter adapter = new SettingDeviceSmartButtonSelectPlugListAdapter(
				this, list);

		KeychainRemoteSmartButtonData data = (KeychainRemoteSmartButtonData) mSecurityModelInterface
				.getSettingMap("SmartButton");

		int function = data.getFunction();

		// The saved device is marked only when the stored function matches this screen's. So a
		// device saved as plug target marks no row in the switch list, and the reverse.
		if (function == mFunction) {
			int plugNo = data.getPlugNo();
			adapter.setPlugNo(plugNo);
		}

		mListView.setAdapter(adapter);
		mListView.setVisibility(View.VISIBLE);
		// An empty filtered list also reaches this point, so it shows an empty list rather than
		// the empty message.
		mNoItemText.setVisibility(View.GONE);
	}

	@Override
	public void onItemClick(AdapterView<?> l, View view, int position, long id) {
		// タップした対象の取得
		KeychainRemoteSmartButtonPlugData data = (KeychainRemoteSmartButtonPlugData) mListView
				.getAdapter().getItem(position);
		// Rows without a name are ignored, and nothing is stored for them.
		if (data.getDeviceName() == null || data.getDeviceName().equals("")) {
			return;
		} else {
			int plugNo = data.getDeviceNo();
			KeychainRemoteSmartButtonData smartButtonData = new KeychainRemoteSmartButtonData(
					mFunction,
					plugNo);
			mSecurityModelInterface.setSettingMap(
					"SmartButton",
					smartButtonData);

			((SettingDeviceSmartButtonSelectPlugListAdapter) mListView.getAdapter())
					.setPlugNo(plugNo);
			// setPlugNo has already redrawn the list, so the tapped row's radio is checked before
			// the device change view opens.
			vm.setView(
					VIEW_KEY.SETTING_DEVICE_CHANGE);
		}
	}

	// Listにアイテムがない場合
	private void displayNoItem() {
		// Centering the wrapper layout positions the empty message.
		mListView.setVisibility(View.GONE);
		mNoItemText.setVisibility(View.VISIBLE);
		mListViewLayout.setGravity(Gravity.CENTER);
	}

}
