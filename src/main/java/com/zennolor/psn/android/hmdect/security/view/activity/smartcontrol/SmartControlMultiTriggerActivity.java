/*
 * Shows the list of devices that have multi-trigger smart-control scenarios and drives the dialogs
 * for adding, opening and deleting them. onResume either reuses the node list cached under
 * "SmartControlNode" or asks for it over HTTP. Replies come back through notifyHttpRequest into
 * refleshViewReal, which branches on the request code. Thermostat devices (kind 131) take a longer
 * path: account info, authorization through two chained activities, Web API callbacks, then
 * refleshInfo, which decides whether to list, add or delete. The fields mScenarioTotal,
 * mIsScenarioAddMode, mClickPosition and mIsThermostatDelete carry state between these
 * asynchronous steps, so their order of setting matters.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.smartcontrol;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.model.ModelInterface;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.database.SecuritySettingsUtility;
import com.zennolor.psn.android.hmdect.security.model.CollaborationModelInterface;
import com.zennolor.psn.android.hmdect.security.model.SecurityModelInterface;
import com.zennolor.psn.android.hmdect.security.model.SmartControlMultiTriggerData;
import com.zennolor.psn.android.hmdect.security.model.WebAPIData;
import com.zennolor.psn.android.hmdect.security.network.SecurityJsonInterface;
import com.zennolor.psn.android.hmdect.view.activity.ACTIVITY_REQUEST_CODE;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;
import com.zennolor.psn.android.hmdect.view.manager.ViewManager;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as click listener for the plus buttons and as item-click and long-click listener for
 * the node list; item clicks from the dialog lists (ids 5 and 6) also arrive at onItemClick.
 */
public class SmartControlMultiTriggerActivity extends BaseSmartControlActivity implements View.OnClickListener, AdapterView.OnItemLongClickListener {

	private LinearLayout mListNoItemText = null;
	private CheckBox mCheckBox = null;
	private ListView mListView = null;
	/**
	 * Row index from the last long press; -1 until then. Both the delete dialog and the thermostat
	 * delete branch of refleshInfo read the row at this index.
	 */
	private int mClickPosition = -1;
	private TextView mScenarioRemain;
	/**
	 * True while the attention dialog (kind 1) is open, so refleshViewReal does not stack the
	 * action dialog (kind 4) on top of it.
	 */
	private boolean mIsDisplayDialog = false;
	/**
	 * Chooses what a scenario-list response does: true opens the trigger dialog (kind 6), false
	 * moves to the scenario list screen.
	 */
	private boolean mIsScenarioAddMode = false;
	/**
	 * Scenario count from the last list response; 0 makes several cancel paths leave for the
	 * home-security top screen.
	 */
	private int mScenarioTotal;
	private int mScenarioMax;
	private TextView mDynamicText;
	/**
	 * mPlusButton and mPlusDisableButton occupy the same spot; changeAddBtnState shows exactly one
	 * of them.
	 */
	private ImageView mPlusButton;
	private ImageView mPlusDisableButton;
	/**
	 * Trigger picked in dialog 6, kept so dialog 8's neutral button can open its screen later.
	 */
	private SmartControlMultiTriggerData mTriggerData;
	// for thermostat
	private boolean mIsThermostatDelete = false;

	// for shortcutmenu
	private int mDontShowAgain = 1; // shortcutmenu
									// flag
	private int mLaunchedMulti = 1; // shortcutmenu flag

	/**
	 * Builds the empty state: list hidden, no-item text shown, remaining count 0, plus button
	 * disabled. The first list response replaces all of this.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setActionBarSmartControl();
		setContentView(R.layout.smart_control_multi_trigger_activity);

		mScenarioRemain = (TextView) findViewById(R.id.scenario_count_text);
		// Placeholder count until scenarioMax and scenarioTotal arrive.
		String remainNum = getString(R.string.remaining, 0);
		mScenarioRemain.setText(remainNum);

		mListNoItemText = (LinearLayout) findViewById(R.id.list_no_item_layout);
		mListView = (ListView) findViewById(R.id.node_list_view);
		mListView.setOnItemClickListener(this);
		mListView.setOnItemLongClickListener(this);
		mListView.setVisibility(View.GONE);
		mListNoItemText.setVisibility(View.VISIBLE);
		mDynamicText = (TextView) findViewById(R.id.smartcontrol_dynamic_text);
		mPlusButton = (ImageView) findViewById(R.id.add_node);
		mPlusButton.setEnabled(false);
		mPlusDisableButton = (ImageView) findViewById(R.id.add_node_disable);

		// ShortcutMenuインテント判定
		if (!isFinishing()) {

			// Both flags live in the content resolver settings; a value of 0 means "not yet
			// acknowledged".
			mDontShowAgain = SecuritySettingsUtility.getInt(getContentResolver(), "smart_control_checked");
			mLaunchedMulti = SecuritySettingsUtility.getInt(getContentResolver(), "launch_multi_trigger");

			// The attention dialog appears if either flag is 0, e.g. dont-show 1 and launched 0
			// still shows it, holding only the upgrade text.
			if (mDontShowAgain == Integer.parseInt("0") || mLaunchedMulti == Integer.parseInt("0")) { // Attentionダイアログの表示
				showCustomDialog(new ViewManager.DialogParameter(1, R.string.setting_autmation, -1, new ViewManager.DialogBtnParameter(R.string.ok)));
			}
		}

	}

	/**
	 * Reacts first to the authorization result left by onActivityResult, then (for cancel and the
	 * default case) reloads the node list.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Each handled case resets the value to -1, so a later resume takes the default path.
		int authResult = mCollaborationModelInterface.getAuthResult();
		switch (authResult) {
			// Thermostat NG
		case 0: {
			// Result 0: tells the user the thermostat cannot be reached; OK returns to the
			// home-security top only when no scenario exists.
			AlertDialog dialog = new AlertDialog.Builder(this).setTitle(R.string.dialog_title_notice).setMessage(R.string.thermostat_no_access_msg)
					.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (mScenarioTotal == 0) {
								// シナリオなしの時に戻る
								vm.softKeyPress(VIEW_ITEM.START_HOMESECURITY_TOP);
							}
						}
					}).create();

			// Non-cancelable, so the OK handler is the only way out and the return-home check
			// always runs.
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(false);
			dialog.show();
			closeAlert();

			// ビジネス層にセット
			mCollaborationModelInterface.setAuthResult(-1);
			break;
		}
			// Thermostat OK(アカウント情報)
		case 1: {
			// Result 1: authorization succeeded and a token request is under way, so a progress
			// dialog is shown instead of reloading the list.
			closeAlert();
			vm.showProgressDialog();
			// ビジネス層にセット
			mCollaborationModelInterface.setAuthResult(-1);
			break;
		}
			// Thermostat Cancel
		case 2:
			// Result 2 (cancel) has no break and falls into the default branch to rebuild the
			// list.
			closeAlert();

			// ビジネス層にセット
			mCollaborationModelInterface.setAuthResult(-1);
			// 以降は通常表示と同じ処理
		default: {
			// Kept disabled until refleshViewReal decides from counts whether adding is allowed.
			mPlusButton.setEnabled(false);

			// 一覧表示Layout表示
			mSecurityModelInterface.setSmrtCntrlMultiListMode(0);
			// リスト作成
			JSONObject jObj;
			try {
				// マルチトリガー一覧取得を送信
				jObj = (JSONObject) mSecurityModelInterface.getSettingMap("SmartControlNode");
				// A cached list is rendered directly as if a 200 reply had arrived, avoiding a
				// network round trip.
				if (jObj != null) {
					refleshViewReal(SecurityJsonInterface.DEVICE_GET_ACTIVE_NODE_LIST, 200, jObj);
				} else {
					// The request code must be stored before setHttpRequest, because the sender
					// reads it from the model.
					mSecurityModelInterface.setMultiTriggerMainReqCode(SecurityJsonInterface.DEVICE_GET_ACTIVE_NODE_LIST);
					setHttpRequest();
				}
			} catch (JSONException e) {
				// A cast failure is not caught here; only JSONException thrown by refleshViewReal
				// is.
				e.printStackTrace();
			}

			// ShortcutMenuTuTorial
			showShortcutMenuTutorial();

			// Read on every resume so a checkbox choice saved from dialog 9 takes effect.
			mDontShowNotice = SecuritySettingsUtility.getInt(getContentResolver(), "smartcontrol_motionlight_notice_checked");
			break;
		}
		}
	}

	/**
	 * Handles three lists by id: the device dialog (5), the main node list, and the trigger dialog
	 * (6). Each stores the chosen item in the model before starting the next request.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (!isClickEvent()) {
			return;
		}

		switch (parent.getId()) {

		// デバイスリストダイアログ
		case 5:

			closeAlert();
			// Rows without a device name are ignored, leaving only the dialog closed.
			SmartControlMultiTriggerData nodeData = (SmartControlMultiTriggerData) mNodeListView.getAdapter().getItem(position);
			if (nodeData.getDeviceName() != null) {
				// デバイス名がnullでない場合
				nodeData.setScenarioTotal(mScenarioTotal);
				nodeData.setScenarioMax(mScenarioMax);
				mSecurityModelInterface.setSettingMap("SmartControlData", nodeData);
				// Kind 18 asks for confirmation through dialog 9 only while its notice flag is 0;
				// kinds 20 and 21 always go through dialog 13. Both continue in
				// onCustomDialogClick.
				if (nodeData.getDeviceKind() == 18 && mDontShowNotice == Integer.parseInt("0")) {
					showCustomDialog(new ViewManager.DialogParameter(9, R.string.dialog_title_notice, -1, new ViewManager.DialogBtnParameter(
							R.string.cancel), new ViewManager.DialogBtnParameter(R.string.ok)));
				} else if (nodeData.getDeviceKind() == 20 || nodeData.getDeviceKind() == 21) {
					showCustomDialog(new ViewManager.DialogParameter(13, R.string.dialog_title_notice, -1, new ViewManager.DialogBtnParameter(
							R.string.cancel), new ViewManager.DialogBtnParameter(R.string.ok)));
				} else if (nodeData.getDeviceKind() == 131) {
					// Kind 131: the scenario request and a refresh of its device info run
					// together; refleshInfo later chooses the next step.
					vm.showProgressDialog();
					// フラグを設定
					mIsScenarioAddMode = true;

					sendThermostatScenario();

					// サーモデバイス情報を再取得する
					mCollaborationModelInterface.getDataDeviceInfo(nodeData.getThermostatId());
				} else {
					// Other kinds send the scenario request straight away; the reply reaches
					// refleshViewReal as DEVICE_GET_SCENARIO_LIST.
					try {
						JSONObject jObj = new JSONObject();
						jObj.put("deviceNo", nodeData.getDeviceNo());
						mSecurityModelInterface.setSettingRequestData(jObj);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// 追加モード設定
					mIsScenarioAddMode = true;
					vm.showProgressDialog();
					vm.softKeyPress(VIEW_ITEM.GET_MULTI_TRIGGER_SCENARIO);
				}
			}

			break;

		// Opening an existing row clears add mode, so the scenario reply navigates to the scenario
		// list rather than the trigger dialog.
		case R.id.node_list_view:
			// デバイス選択

			SmartControlMultiTriggerData data = (SmartControlMultiTriggerData) mListView.getAdapter().getItem(position);
			data.setScenarioTotal(mScenarioTotal);
			data.setScenarioMax(mScenarioMax);

			mSecurityModelInterface.setSettingMap("SmartControlData", data);
			try {
				JSONObject jObj = new JSONObject();
				jObj.put("deviceNo", data.getDeviceNo());
				mSecurityModelInterface.setSettingRequestData(jObj);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			mIsScenarioAddMode = false;
			vm.showProgressDialog();
			// サーモスタットの場合は 1201通信を流す
			if (data.getDeviceKind() != 131) {
				vm.softKeyPress(VIEW_ITEM.GET_MULTI_TRIGGER_SCENARIO);
			} else {
				mSecurityModelInterface.setMultiTriggerMainReqCode(SecurityJsonInterface.THERMOSTAT_ACCOUNT_INFO_GET);
				setHttpRequest();

			}

			break;

		// トリガーリストダイアログ
		case 6:

			closeAlert();
			// Stored in a field because dialog 8 may later need the same trigger.
			mTriggerData = (SmartControlMultiTriggerData) mTriggerListView.getAdapter().getItem(position);
			if (mTriggerData.getSensorName() != null) {
				boolean isConfirm = false;
				// The node stored by the device dialog in the earlier step; this branch relies on
				// it having been set.
				SmartControlMultiTriggerData node = (SmartControlMultiTriggerData) mSecurityModelInterface.getSettingMap("SmartControlData");

				// 同じデバイスのセンサー類は選ぶことができない。
				if (node.getDeviceKind() == 132) {
					if(mTriggerData.getSensorKind() == -1) {
						showSmartRecordingNoiticeAlert();
						break;
					}
					if (node.getDeviceNo() == mTriggerData.getDeviceNo()) {
						if (mTriggerData.getSensorKind() == 18 || mTriggerData.getSensorKind() == 19 || mTriggerData.getSensorKind() == 20) {
							// ダイアログ表示
							// デバイスを変更してください。
							showSmartRecordingNoiticeAlert();
						    break;
						}
					}
				}

				// Triggers of kind 131 use the thermostat scenario cache; all others use
				// "SmartControlScenario".
				if (mTriggerData.getDeviceKind() == 131) {

					screenTransit(isConfirm, mTriggerData);

					JSONObject jobj = (JSONObject) mSecurityModelInterface.getSettingMap("SmartControlThermostatScenario");

					makeThermostatScenario(jobj, node);

				} else {
					// Sensor kinds 5 and 6 pass isConfirm as true to screenTransit; every other
					// kind passes false.
					if (mTriggerData.getSensorKind() == 5 || mTriggerData.getSensorKind() == 6) {
						isConfirm = true;
					}

					screenTransit(isConfirm, mTriggerData);

					JSONObject jobj = (JSONObject) mSecurityModelInterface.getSettingMap("SmartControlScenario");
					makeScenario(jobj, node);
				}

			}
		// Case 6 has no break of its own and ends here.
		default:
			break;
		}
	}

	/**
	 * Maps each dialog kind to the helper that fills in its body before it is shown.
	 */
	@Override
	public void adjustCustomDialog(int kind, AlertDialog.Builder adb) {
		switch (kind) {
		// 初回起動ダイアログ
		case 1:
			adjustAttentionDialog(kind, adb);
			break;
		// プレゼンテーションダイアログ (最大カウント)
		case 2:
			adjustPresentationDialog(adb, mScenarioMax);
			break;
		// スマートコントロールセットアップ選択ダイアログ
		case 4:
			adjustSelectActionDialog(kind, adb, getClass());
			break;
		// デバイスリストダイアログ
		case 5:
			adjustSelectNodeDialog(kind, adb);
			break;
		// センサー種類リストダイアログ(トリガーの種類を選択する)
		case 6:
			// The trigger list depends on the node chosen earlier, read back from the model.
			SmartControlMultiTriggerData nodeData = (SmartControlMultiTriggerData) mSecurityModelInterface.getSettingMap("SmartControlData");
			adjustSelectTriggerDialog(kind, adb, nodeData);
			break;
		// お知らせダイアログ
		case 9:
		// Kinds 9 and 13 share one body; they differ only in whether the notice checkbox is saved
		// on OK.
		case 13:
			adjustNoticeDialog(kind, adb);
			break;
		default:
			break;
		}
	}

	/**
	 * 初回起動ダイアログ
	 */
	private void adjustAttentionDialog(int kind, AlertDialog.Builder adb) {
		// 注意事項の詳細の表記箇所
		LayoutInflater factory;
		// Inflates a shared dialog layout whose message and checkbox are filled below.
		View view;
		factory = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With a null parent, the view is attached by adb.setView rather than by the inflater.
		view = factory.inflate(R.layout.dialog, null);
		StringBuilder msg = new StringBuilder();
		// 以前表示しないフラグが下がっていたら
		if (mDontShowAgain == 0) {
			// The checkbox is shown and kept only when the dont-show flag is 0; otherwise
			// mCheckBox stays null and no choice is saved.
			msg.append(getString(R.string.smart_control_attention));
			mCheckBox = (CheckBox) view.findViewById(R.id.dialog_check);
			mCheckBox.setVisibility(View.VISIBLE);
		}

		// アップグレードの場合
		if (mLaunchedMulti == 0) {
			// 二項目を設置する場合は改行する
			if (msg.length() > 0) {
				// Separates the two texts with a blank line when both apply, e.g. attention text,
				// blank line, upgrade text.
				msg.append("\n\n");
			}
			msg.append(getString(R.string.smart_control_upgrade_attention));
		}

		// 説明文をセット
		TextView tView = (TextView) view.findViewById(R.id.dialog_message);
		tView.setText(msg);

		adb.setView(view);
		// Blocks refleshViewReal from opening dialog 4 meanwhile; onCustomDialogClick and
		// onCustomDialogCancel clear it.
		mIsDisplayDialog = true;
	}

	/**
	 * Only the two list dialogs are resized once the AlertDialog exists.
	 */
	@Override
	public void accessCustomDialog(int kind, AlertDialog ad) {
		switch (kind) {
		case 5:
		case 6:
			// リストダイアログ
			resizeListDialog(kind, ad);
			break;
		default:
			break;
		}
	}

	/**
	 * Handles button presses of every custom dialog by kind; the superclass handler always runs
	 * afterward, whatever the branch.
	 */
	@Override
	public void onCustomDialogClick(DialogInterface dialog, int which, int kind, ViewManager.DialogBtnParameter btnPram) {
		switch (kind) {
		// 初回起動ダイアログ
		case 1:
			// Saves 1 if ticked, 0 if not, so an unticked box keeps the dialog appearing next
			// time.
			if (mCheckBox != null) {
				int i = mCheckBox.isChecked()?1:0;
				SecuritySettingsUtility.setInt(
						getContentResolver(), "smart_control_checked", 
						i);
			}
			mIsDisplayDialog = false;
			// Opens the action dialog that refleshViewReal held back, but only when the list is
			// empty and adding is allowed.
			if (mListNoItemText.getVisibility() == View.VISIBLE && mPlusButton.isEnabled()) {
				showCustomDialog(new ViewManager.DialogParameter(4, R.string.scenario_message, -1, new ViewManager.DialogBtnParameter(R.string.cancel)));
			}
			break;

		case 2:
		case 11:
			dialog.dismiss();
			break;
		// Kinds 3 and 12 (the communication-error dialog and another) always leave for the
		// home-security top.
		case 3:
		case 12:
			releaseMove(VIEW_ITEM.START_HOMESECURITY_TOP);
			break;
		case 4:
		case 5:
		case 6:
		case 7:
			// Closing any of the selection dialogs with no scenarios left nothing to show, so the
			// screen leaves.
			dialog.dismiss();
			if (mScenarioTotal == 0) {
				// シナリオなしの時に戻る
				releaseMove(VIEW_ITEM.START_HOMESECURITY_TOP);
				break;
			}
			break;
		case 8:
			// Neutral opens the saved trigger's screen without confirmation; the other button only
			// leaves when no scenario exists.
			if (which == DialogInterface.BUTTON_NEUTRAL) {
				screenTransit(false, mTriggerData);
			} else {
				if (mScenarioTotal == 0) {
					// ボタンを押す際にシナリオなしの時に戻る
					releaseMove(VIEW_ITEM.START_HOMESECURITY_TOP);
				}
			}
			break;
		case 9:
		case 13:
			if (which == DialogInterface.BUTTON_NEUTRAL) {
				// Only kind 9 stores the notice checkbox; once saved as 1, onItemClick skips
				// dialog 9 for kind 18 nodes.
				if (kind == 9 && mNoticeCheckBox != null && mNoticeCheckBox.isChecked()) {
					mDontShowNotice = 1;

					// チェックボックスの場合
					SecuritySettingsUtility.setInt(
							getContentResolver(), "smartcontrol_motionlight_notice_checked",
							mDontShowNotice);

				}

				// Continues the add flow paused in onItemClick, using the node stored there.
				SmartControlMultiTriggerData nodeData = (SmartControlMultiTriggerData) mSecurityModelInterface.getSettingMap("SmartControlData");
				try {
					JSONObject jObj = new JSONObject();
					jObj.put("deviceNo", nodeData.getDeviceNo());
					mSecurityModelInterface.setSettingRequestData(jObj);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// 追加モード設定
				mIsScenarioAddMode = true;
				vm.showProgressDialog();
				vm.softKeyPress(VIEW_ITEM.GET_MULTI_TRIGGER_SCENARIO);

			} else {
				if (mScenarioTotal == 0) {
					// ボタンを押す際にシナリオなしの時に戻る
					releaseMove(VIEW_ITEM.START_HOMESECURITY_TOP);
				}
			}
			break;
		case 14:
			// カメラ選択ダイアログ表示
			showCustomDialog(new ViewManager.DialogParameter(5, R.string.select_camera, -1, new ViewManager.DialogBtnParameter(R.string.cancel)));
			break;

		default:
			HmdectLog.e("invalid dialog kind:" + kind);
			break;
		}

		// Runs after the local handling in every case, including unknown kinds.
		super.onCustomDialogClick(dialog, which, kind, btnPram);
	}

	/**
	 * Back or outside-touch on a selection or notice dialog is treated like cancel: return home if
	 * no scenario exists.
	 */
	@Override
	public void onCustomDialogCancel(DialogInterface dialog, int kind) {
		switch (kind) {
		case 1:
			// Cancelling the attention dialog clears the flag but, unlike its OK button, saves no
			// checkbox choice and opens no action dialog.
			mIsDisplayDialog = false;
			break;
		case 4:
		case 5:
		case 6:
		case 7:
		case 8:
		case 9:
		case 13:
			dialog.dismiss();
			if (mScenarioTotal == 0) {
				// シナリオなしの時に戻る
				releaseMove(VIEW_ITEM.START_HOMESECURITY_TOP);
			}
			break;
		default:
			break;
		}
		super.onCustomDialogCancel(dialog, kind);
	}

	/**
	 * Returns true so the long press is consumed and no item click follows it.
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		HmdectLog.d("onItemLongClick");
		mClickPosition = position;

		showDeleteDialog();
		return true;
	}

	/**
	 * Results arrive off the UI flow; the work is posted to mHandler so views are changed there.
	 */
	@Override
	public void notifyHttpRequest(final int reqCode, final int reqResult, final JSONObject jObj, VIEW_ITEM viewItem) {
		super.notifyHttpRequest(reqCode, reqResult, jObj, viewItem);

		mHandler.post(new Runnable() {

			@Override
			public void run() {
				// Only HTTP 200 with a body is handled here; any other result leaves the screen
				// unchanged.
				if (reqResult == 200 && jObj != null) {
					try {
						refleshViewReal(reqCode, reqResult, jObj);
					} catch (JSONException e) {
						e.printStackTrace();

						// On malformed JSON the screen falls back to the empty-list layout.
						mListView.setVisibility(View.GONE);
						mListNoItemText.setVisibility(View.VISIBLE);

					}
				}

			}
		});
	}

	/**
	 * Applies one server reply to the screen. It checks the JSON "result" field first, then
	 * switches on the request code to rebuild the list, open a dialog or continue the thermostat
	 * flow.
	 */
	@SuppressWarnings("null")
	private void refleshViewReal(int reqCode, int reqResult, JSONObject obj) throws JSONException {

		JSONObject jobj = obj;
		// JSONの中身のresultから、どのエラーなのかを把握する。
		int resResult = obj.getInt("result");
		// 基本はresult = 0(成功）で、以下を取得する
		if (resResult != SecurityJsonInterface.SUCCESS) {
			HmdectLog.e("invalid response received:" + resResult);
			// サーモスタット関連のエラー時は取得失敗としてのダイアログを表示する
			switch (reqCode) {
			case SecurityJsonInterface.THERMOSTAT_ACCOUNT_INFO_GET:
			case SecurityJsonInterface.THERMOSTAT_DEVICE_LIST_SET:
			case SecurityJsonInterface.THERMOSTAT_SCENARIO_LIST_GET:
				showCustomDialog(new ViewManager.DialogParameter(7, R.string.dialog_title_notice, R.string.thermostat_no_access_msg, new ViewManager.DialogBtnParameter(
						R.string.ok)));
				return;
			default:
				// While a scenario is running, an alert is shown and processing continues with the
				// cached node list instead of the reply; with no cache it stops.
				if (resResult == SecurityJsonInterface.ERR_MULTITRIGGER_PROCESSING) {
					// シナリオ実行中の場合は保持している一覧で表示する
					HmdectLog.e("invalid response received:" + resResult);
					showAlert(new ViewManager.DialogParameter(R.string.setting_error, R.string.scenario_running));
					jobj = (JSONObject) mSecurityModelInterface.getSettingMap("SmartControlNode");
					if (jobj == null) {
						return;
					}
					break;
				}
				// The message reads, e.g. for code 5 and result 9: the error text, then
				// "Request:5", then "Result Error:9 (BBIC error)".
				final Context context = ModelInterface.getInstance().getAppContext();
				StringBuilder sb = new StringBuilder(context.getResources().getString(R.string.setting_communication_error));
				sb.append("\n");
				sb.append("Request:");
				sb.append(reqCode);
				sb.append("\n");
				sb.append("Result Error:");
				sb.append(resResult);
				sb.append(" (BBIC error)");
				showCustomDialog(new ViewManager.DialogParameter(3, R.string.setting_error, sb.toString(), new ViewManager.DialogBtnParameter(R.string.ok)));
				return;
			}
		}
		// 初回リクエストの場合設定
		if (resResult == SecurityJsonInterface.SUCCESS && mLaunchedMulti == 0) {
			SecuritySettingsUtility.setInt(ModelInterface.getInstance().getAppContext().getContentResolver(),
					"launch_multi_trigger",
					1);
		}

		// dataの取得
		JSONObject data = jobj.optJSONObject("data");

		switch (reqCode) {
		// 一覧取得 デバイス一覧画面表示
		case SecurityJsonInterface.DEVICE_GET_ACTIVE_NODE_LIST:
		case SecurityJsonInterface.DEVICE_DELETE_ACTIVE_NODE: {
			// No data: both add buttons stay inert and the empty layout is shown.
			if (data == null) {
				changeAddBtnState(false, false);
				mListView.setVisibility(View.GONE);
				mListNoItemText.setVisibility(View.VISIBLE);
				mDynamicText.setText("");
				mDynamicText.setVisibility(View.VISIBLE);
				break;
			}

			// A delete that leaves zero scenarios leaves the screen; a plain list fetch with zero
			// shows the empty layout and offers the action dialog.
			if (data.getInt("scenarioTotal") == 0) {
				// 登録数が「0」の場合
				if (reqCode == SecurityJsonInterface.DEVICE_DELETE_ACTIVE_NODE) {
					// シナリオなしの時に戻る
					releaseMove(VIEW_ITEM.START_HOMESECURITY_TOP);
					break;
				} else {
					changeAddBtnState(true, false);
					mListView.setVisibility(View.GONE);
					mListNoItemText.setVisibility(View.VISIBLE);
					mDynamicText.setVisibility(View.VISIBLE);
					mDynamicText.setText("");
					// シナリオ総登録数
					mScenarioTotal = data.getInt("scenarioTotal");
					// シナリオ最大登録数
					mScenarioMax = data.getInt("scenarioMax");
					// Remaining = max minus total, e.g. max 10 and total 3 show 7.
					String remainNum = getString(R.string.remaining, mScenarioMax - mScenarioTotal);
					mScenarioRemain.setText(remainNum);

					// Held back while the attention dialog is open; its OK button shows the action
					// dialog instead.
					if (!mIsDisplayDialog) {
						showCustomDialog(new ViewManager.DialogParameter(4, R.string.scenario_message, -1, new ViewManager.DialogBtnParameter(
								R.string.cancel)));
					}
					break;
				}
			}

			// シナリオ登録済みの場合
			// 登録数取得
			mScenarioTotal = data.getInt("scenarioTotal");
			mScenarioMax = data.getInt("scenarioMax");
			String remainNum = getString(R.string.remaining, mScenarioMax - mScenarioTotal);
			mScenarioRemain.setText(remainNum);
			// デバイスリスト
			JSONArray deviceList = data.optJSONArray("deviceList");
			// 配列の存在チェック
			int deviceListNum = 0;
			// A missing "deviceList" counts as zero devices.
			if (deviceList != null) {
				deviceListNum = deviceList.length();
			}
			// Deviceリストの存在チェック
			if (deviceListNum < 1) {
				changeAddBtnState(true, false);
				mListView.setVisibility(View.GONE);
				mListNoItemText.setVisibility(View.VISIBLE);
				mDynamicText.setText("");
				mDynamicText.setVisibility(View.VISIBLE);
				if (!mIsDisplayDialog) {
					showCustomDialog(new ViewManager.DialogParameter(4, R.string.scenario_message, -1, new ViewManager.DialogBtnParameter(
							R.string.cancel)));
				}
				break;
			}
			List<SmartControlMultiTriggerData> list = new ArrayList<SmartControlMultiTriggerData>();
			// デバイス種別の順序でシナリオのあるデバイスをリストに設定する
			int[] Kinds = { 2, 3, 18, 20, 21, 131, 132 };
			for (int deviceKind : Kinds) {
				for (int j = 0; j < deviceList.length(); j++) {
					JSONObject coop = deviceList.getJSONObject(j);
					// Devices with scenarioNum 0 are dropped, so the list can be empty even when
					// deviceList is not.
					if (deviceKind == coop.getInt("deviceKind") && coop.getInt("scenarioNum") != 0) {
						try {
							// A malformed entry is skipped with a toast; the rest of the list
							// still loads.
							list.add(new SmartControlMultiTriggerData(coop));
						} catch (JSONException e) {
							e.printStackTrace();
							vm.toastShowShort("invalid json data is included");
						}
					}
				}
			}

			if (list.isEmpty()) {
				changeAddBtnState(true, false);
				mListView.setVisibility(View.GONE);
				mListNoItemText.setVisibility(View.VISIBLE);
				mDynamicText.setText("");
				mDynamicText.setVisibility(View.VISIBLE);
				break;
			}
			// At or above the limit the plus button is replaced by a disabled one that opens error
			// dialog 2 when tapped.
			if (mScenarioTotal >= mScenarioMax) {
				changeAddBtnState(false, true);
			} else {
				changeAddBtnState(true, false);
			}
			mListView.setVisibility(View.VISIBLE);
			mListNoItemText.setVisibility(View.GONE);
			mDynamicText.setVisibility(View.GONE);

			// リストデータ作成
			if (list != null) {
				// The stable sort orders rows by device number; equal numbers keep the kind order
				// from above.
				Collections.sort(list, new NodeDataComparator());
			}
			mListView.setAdapter(new SmartControlMultiTriggerNodeListAdapter(this, list));

			break;
		}
		// トリガーリスト選択画面表示
		case SecurityJsonInterface.DEVICE_GET_SCENARIO_LIST: {
			// Stores the whole reply for the trigger dialog and the scenario list screen.
			mSecurityModelInterface.setSettingMap("SmartControlScenario", obj);
			if (mIsScenarioAddMode) {
				// ダイアログ表示
				showCustomDialog(new ViewManager.DialogParameter(6, R.string.select_trigger, -1, new ViewManager.DialogBtnParameter(R.string.cancel)));

			} else {
				vm.setView(VIEW_KEY.SMART_CONTROL_MULTI_TRIGGER_SCENARIO_LIST);
			}
			break;
		}

		// デバイスリストのレスポンス
		case SecurityJsonInterface.CONNECT_GET_DEVICE_CACHE_LIST: {
			// The device kind chosen earlier picks the dialog title; kinds other than these four
			// open no dialog.
			switch (mSelectDeviceKind) {
			case 2:
				// カメラ選択ダイアログ表示
				showCustomDialog(new ViewManager.DialogParameter(5, R.string.select_camera, -1, new ViewManager.DialogBtnParameter(R.string.cancel)));
				break;
			case 3:
				// コンセントダイアログ表示
				showCustomDialog(new ViewManager.DialogParameter(5, R.string.select_plug, -1, new ViewManager.DialogBtnParameter(R.string.cancel)));
				break;
			// モーションライトの場合
			case 18:
				showCustomDialog(new ViewManager.DialogParameter(5, R.string.select_motion_light, -1, new ViewManager.DialogBtnParameter(R.string.cancel)));
				break;
			case 21:
				// スマートスイッチの場合
				showCustomDialog(new ViewManager.DialogParameter(5, R.string.select_smart_switch, -1, new ViewManager.DialogBtnParameter(R.string.cancel)));
				break;
			}
			break;
		}

			// Honeywell サーモ系の通信について
		case SecurityJsonInterface.THERMOSTAT_ACCOUNT_INFO_GET: {
			// Without account data the empty layout shows the no-access message.
			if (data == null) {
				HmdectLog.e("THERMOSTAT_ACCOUNT_INFO_GET data is null");
				changeAddBtnState(false, false);
				mListView.setVisibility(View.GONE);
				mListNoItemText.setVisibility(View.VISIBLE);
				mDynamicText.setText(R.string.thermostat_no_access_msg);
				mDynamicText.setVisibility(View.VISIBLE);
				break;
			}
			// optInt gives 0 when the id is missing.
			int userid = data.optInt("userId");
			int locationid = data.optInt("locationId");
			// モデルにセット
			mSecurityModelInterface.setUserIdFromH(userid);
			mSecurityModelInterface.setLocationIdFromH(locationid);
			// 認可済みならデバイス情報を取得する
			if (checkThermostatAuth()) {
				refleshInfo();
			}

			break;
		}

		// After the server accepts the device list, refleshInfo decides the next step again.
		case SecurityJsonInterface.THERMOSTAT_DEVICE_LIST_SET: {

			refleshInfo();
			break;
		}

		case SecurityJsonInterface.THERMOSTAT_SCENARIO_LIST_GET: {

			// Unlike the other branches, the whole reply is cached here, not only its "data" part.
			data = obj;
			mSecurityModelInterface.setSettingMap("SmartControlThermostatScenario", data);
			if (mIsScenarioAddMode) {
				// ダイアログ表示
				showCustomDialog(new ViewManager.DialogParameter(6, R.string.select_trigger, -1, new ViewManager.DialogBtnParameter(R.string.cancel)));

			} else {
				vm.setView(VIEW_KEY.SMART_CONTROL_MULTI_TRIGGER_SCENARIO_LIST);
			}
			break;
		}
		default:
			break;
		}
	}

	/**
	 * Back is offered to releaseMove first; only if it declines does the default handling run.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			boolean isConsumed = releaseMove(VIEW_ITEM.BACK);
			if (isConsumed) {
				return true;
			}
		}
		// Back以外または、処理されなかったキーの判定。
		return super.onKeyUp(keyCode, event);
	}

	/**
	 * The plus button opens the action dialog and sets add mode; the disabled button only shows
	 * the limit error.
	 */
	@Override
	public void onClick(View v) {
		if (!isClickEvent()) {
			return;
		}
		int viewId = v.getId();
		switch (viewId) {
		case R.id.add_node:
			// 選択ダイアログ表示
			showCustomDialog(new ViewManager.DialogParameter(4, R.string.scenario_message, -1, new ViewManager.DialogBtnParameter(R.string.cancel)));
			// 追加モード設定
			mIsScenarioAddMode = true;
			break;
		case R.id.add_node_disable:
			// 登録シナリオ数が最大数の場合はエラー
			showCustomDialog(new ViewManager.DialogParameter(2, R.string.error, -1, new ViewManager.DialogBtnParameter(R.string.ok)));
			break;

		default:

			// エラーを返す
			HmdectLog.e("invalid case:" + viewId);
			break;
		}
	}

	// デバイス番号の昇順で並べる
	private class NodeDataComparator implements Comparator<SmartControlMultiTriggerData> {

		@Override
		public int compare(SmartControlMultiTriggerData lhs, SmartControlMultiTriggerData rhs) {
			// Compares rather than subtracting, so large device numbers cannot overflow; e.g. 3 vs
			// 7 gives -1.
			return lhs.getDeviceNo() > rhs.getDeviceNo() ? 1 : (lhs.getDeviceNo() == rhs.getDeviceNo() ? 0 : -1);
		}
	}

	/**
	 * 登録済みシナリオ削除ダイアログ
	 */
	private void showDeleteDialog() {
		// The row comes from mClickPosition, set by the long press that opened this dialog.
		AlertDialog dialog = new AlertDialog.Builder(this).setTitle(getString(R.string.delete_controlled_device)).setMessage(getString(R.string.confirm_delete_profile_message))
				.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						SmartControlMultiTriggerData data = (SmartControlMultiTriggerData) mListView.getAdapter().getItem(mClickPosition);

						try {
							JSONObject sendData = new JSONObject();
							// Non-thermostat rows are deleted at once; the
							// DEVICE_DELETE_ACTIVE_NODE reply reloads the list in refleshViewReal.
							if (data.getDeviceKind() != 131) {
								sendData.put("deviceNo", data.getDeviceNo());

								// 送信データをモデルにセット
								mSecurityModelInterface.setSettingRequestData(sendData);

								// 送信リクエストしてproc呼び出し
								// コールバック関数を受けて一覧再取得
								mSecurityModelInterface.setMultiTriggerMainReqCode(SecurityJsonInterface.DEVICE_DELETE_ACTIVE_NODE);
								setHttpRequest();
							} else {
								// フラグを設定
								mIsThermostatDelete = true;

								mSecurityModelInterface.setMultiTriggerMainReqCode(SecurityJsonInterface.THERMOSTAT_ACCOUNT_INFO_GET);
								setHttpRequest();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).setOnKeyListener(new DialogInterface.OnKeyListener() {

					@Override
					public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
						boolean isConsumed = false;
						if (keyCode == KeyEvent.KEYCODE_BACK) {
							dialog.dismiss();
							isConsumed = true;
						}
						return isConsumed;
					}
				}).create();

		// Touching outside dismisses without deleting, like the cancel button.
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	/**
	 * シナリオ登録数を判定して表示・非表示にするボタンを設定
	 * 
	 * @param isEnable
	 *            登録できるかどうか true:選択可 false:選択不可
	 * @param isMaxScenario
	 *            登録シナリオ数が最大数に達しているか
	 */
	private void changeAddBtnState(boolean isEnable, boolean isMaxScenario) {
		// Swaps which of the two overlapping buttons is visible and clickable.
		if (isEnable) {
			mPlusDisableButton.setVisibility(View.GONE);
			mPlusDisableButton.setOnClickListener(null);
			mPlusButton.setVisibility(View.VISIBLE);
			mPlusButton.setEnabled(true);
			mPlusButton.setOnClickListener(this);
		} else {
			// e.g. (false, true) shows the disabled button with a listener for the limit error;
			// (false, false) shows it with no listener.
			mPlusButton.setVisibility(View.GONE);
			mPlusButton.setOnClickListener(null);
			mPlusDisableButton.setVisibility(View.VISIBLE);
			// 最大数の場合のみエラーダイアログを表示
			if (isMaxScenario) {
				mPlusDisableButton.setOnClickListener(this);
			} else {
				mPlusDisableButton.setOnClickListener(null);
			}
		}
	}

	/**
	 * Handles Web API results for thermostat calls; results from other groups are ignored.
	 */
	@Override
	public void notifyWebAPICallback(WebAPIData data) {
		super.notifyWebAPICallback(data);
		HmdectLog.d("[WebAPI] notifyWebAPICallback");

		if (!data.checkGroup("Honeywell")) {
			HmdectLog.d("[WebAPI] different groups");
			return;
		}
		// サーモスタット関連の通信ならば
		// この時点でレスポンスコードを取得し、正常に終了か判別しておく。
		int resCode = data.getResponseCode();

		// Failures other than HTTP 401 show dialog 7 and close the progress dialog; a 401 is only
		// logged here.
		if (!CollaborationModelInterface.isSuccess(data)) {
			// エラーの場合
			if (resCode != HttpURLConnection.HTTP_UNAUTHORIZED) {
				// 認可エラーじゃない場合
				HmdectLog.w("[WebAPI] get failed.");

				showCustomDialog(new ViewManager.DialogParameter(7, R.string.dialog_title_notice, R.string.thermostat_no_access_msg, new ViewManager.DialogBtnParameter(
						R.string.ok)));
				vm.closeProgressDialog();

			} else {
				HmdectLog.w("[WebAPI] get unauthorized.");
			}
		} else {
			// 送信に成功
			switch (data.getId()) {
			// SCENARIO_DEVICE_INFO_REQ
			case 4: {
				// Id 4 (device info) returns to refleshInfo to choose the next step.
				refleshInfo();
				break;
			}
				// SCENARIO_DEVICE_LIST_REQ
			case 7: {
				// The flag is set by refleshInfo when it had to fetch the device list; only then
				// is the list forwarded to the server.
				if (mSecurityModelInterface.isThermostatSendDeviceList()) {
					// サーバに通信をする
					JSONObject sendData = new JSONObject();

					try {
						// The thermostat ids are added only if any exist; the request is sent as
						// THERMOSTAT_DEVICE_LIST_SET, whose reply calls refleshInfo again.
						sendData.put("serverId", 2);
						sendData.put("userId", mCollaborationModelInterface.getUserId());
						sendData.put("deviceKind", 131);
						sendData.put("locationId", mSecurityModelInterface.getLocationIdFromH());

						JSONArray deviceId = mCollaborationModelInterface.getSendThermoDeviceId(mCollaborationModelInterface.getDataDeviceList());

						// 送信データをモデルにセット
						if (deviceId != null) {
							sendData.put("thermostatIdArray", deviceId);
						}
						mSecurityModelInterface.setSettingRequestData(sendData);
						mSecurityModelInterface.setMultiTriggerMainReqCode(SecurityJsonInterface.THERMOSTAT_DEVICE_LIST_SET);
						setHttpRequest();
						// Cleared after sending so a later list callback goes straight to
						// refleshInfo.
						mSecurityModelInterface.setThermostatSendDeviceList(false);
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
				} else {
					refleshInfo();
				}
				break;
			}
			default:
				break;
			}
		}
	}

	/**
	 * Chooses the next thermostat step. With no user id it fetches account info; otherwise, after
	 * checkUserId passes, it builds the device dialog (no scenarios yet), sends a pending delete,
	 * or fetches scenarios or the device dialog depending on add mode.
	 */
	@Override
	protected void refleshInfo() {

		HmdectLog.d("[Thermostat] refleshInfo");
		// A user id of -1 means no account info yet; account info is requested and this method
		// runs again from its callback.
		if (mCollaborationModelInterface.getUserId() != -1) {
			// 異なる端末でサーモAPPが使用されていないかをチェック。
			if (checkUserId()) {
				// With no scenarios the only useful step is adding one, so the device dialog is
				// built regardless of add mode.
				if (mScenarioTotal == 0) {
					JSONArray jarray = mCollaborationModelInterface.getDataDeviceList();
					// A missing device list is fetched first; its callback (id 7) forwards it and
					// then comes back here.
					if (jarray == null) {
						// デバイスリストがない場合は取得する
						SecurityModelInterface.getInstance().setThermostatSendDeviceList(true);
						mCollaborationModelInterface.apiGetDeviceList(mSecurityModelInterface.getLocationIdFromH());
					} else {
						// デバイスリストを作成
						if (createThermostatActionList()) {
							// 選択ダイアログ表示
							showCustomDialog(new ViewManager.DialogParameter(5, R.string.select_node_thermostat_title, -1,
									new ViewManager.DialogBtnParameter(R.string.cancel)));
						} else {
							HmdectLog.e("[Thermostat] action list creation failed.");
						}
						vm.closeProgressDialog();
					}
				} else if (mIsThermostatDelete) {
					// Deletes the row picked by the long press, now adding the server, user and
					// thermostat ids to the request.
					SmartControlMultiTriggerData data = (SmartControlMultiTriggerData) mListView.getAdapter().getItem(mClickPosition);

					JSONObject sendData = new JSONObject();
					try {
						sendData.put("deviceNo", data.getDeviceNo());
						sendData.put("serverId", 2);
						sendData.put("userId", mCollaborationModelInterface.getUserId());
						sendData.put("deviceKind", 131);
						sendData.put("thermostatId", data.getThermostatId());
						// 送信データをモデルにセット
						mSecurityModelInterface.setSettingRequestData(sendData);

						// コールバック関数を受けて一覧再取得
						mSecurityModelInterface.setMultiTriggerMainReqCode(SecurityJsonInterface.DEVICE_DELETE_ACTIVE_NODE);
						setHttpRequest();
					} catch (JSONException e) {

						e.printStackTrace();
					}

					// Cleared even if building the request failed, so the next refresh does not
					// delete again.
					mIsThermostatDelete = false;

				}
				else {

					JSONArray jarray = mCollaborationModelInterface.getDataDeviceList();
					if (jarray == null) {
						// デバイスリストがない場合は取得する
						SecurityModelInterface.getInstance().setThermostatSendDeviceList(true);
						mCollaborationModelInterface.apiGetDeviceList(mSecurityModelInterface.getLocationIdFromH());
					} else {
						// 追加モードでなければシナリオを取得する

						if (!mIsScenarioAddMode) {
							sendThermostatScenario();
						} else {
							if (createThermostatActionList()) {
								// 選択ダイアログ表示
								showCustomDialog(new ViewManager.DialogParameter(5, R.string.select_node_thermostat_title, -1,
										new ViewManager.DialogBtnParameter(R.string.cancel)));
							} else {
								HmdectLog.e("[Thermostat] action list creation failed.");
							}
							vm.closeProgressDialog();
						}

					}

				}
			}
		} else {
			mCollaborationModelInterface.apiGetAccountInfo();
			vm.showProgressDialog();
		}
	}

	// 認可情報(userId)が有効か確認
	public boolean checkThermostatAuth() {
		// 認可していない場合
		if (!mCollaborationModelInterface.enableAuthInfo()) {
			// Starts the notice activity later through mHandler and returns false at once, so the
			// caller stops here.
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					HmdectLog.d("[WebAPI] authorization start");
					Intent intent = mCollaborationModelInterface.createThermostatRegistMsgIntent(SmartControlMultiTriggerActivity.this);
					startActivityForResult(intent, ACTIVITY_REQUEST_CODE.THERMOSTAT_REGIST_MSG_ACTIVITY);
				}
			});
			// 認可してない場合
			return false;
		}
		// 認可してる場合
		return true;
	}

	/**
	 * Chains the two authorization activities and stores their outcome for onResume to act on.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// 認可メッセージ画面からの戻り
		if (requestCode == ACTIVITY_REQUEST_CODE.THERMOSTAT_REGIST_MSG_ACTIVITY.getIntValue()) {
			// Cleared here so a resume between the two activities shows nothing.
			mCollaborationModelInterface.setAuthResult(-1);

			// 認可メッセージからOKが押された
			if (resultCode == RESULT_OK) {
				// Marks that another app is in use, then starts the OAuth activity.
				setIsUseOtherApp(true);
				Intent intent = mCollaborationModelInterface.createAuthIntent(this);
				startActivityForResult(intent, ACTIVITY_REQUEST_CODE.THERMOSTAT_OAUTH_ACTIVITY);
			} else {
				// 認可メッセージからキャンセルが押された
				if (mScenarioTotal == 0) {
					vm.softKeyPress(VIEW_ITEM.START_HOMESECURITY_TOP);
				}
			}

		}
		// 認可コード取得後処理
		if (requestCode == ACTIVITY_REQUEST_CODE.THERMOSTAT_OAUTH_ACTIVITY.getIntValue()) {
			// Stored before onResume runs, so onResume's switch reacts: 1 shows progress, 2
			// reloads the list, 0 shows the no-access dialog.
			mCollaborationModelInterface.setAuthResult(resultCode);

			if (resultCode == 1) {
				HmdectLog.d("[WebAPI] authorization success");
				// The token reply continues the thermostat flow through the Web API callback.
				mCollaborationModelInterface.apiGetAccessTokenFromCode();
			} else if (resultCode == 2) {
				HmdectLog.w("[WebAPI] authorization cancel");
				if (mScenarioTotal == 0) {
					vm.softKeyPress(VIEW_ITEM.START_HOMESECURITY_TOP);
				}
			} else {
				HmdectLog.w("[WebAPI] authorization failed");
			}
		}
		// Runs for every request code, not only the two handled above.
		clearActivityRequestCode();
	}

}
