/*
 * Edits one Alexa scene: its name, its list of target device operations, and sending the result to
 * the server. onCreate takes the current scene and its operation list from the model. Each
 * onResume requests the device cache list, and the reply becomes the candidate list for the
 * add-device dialog. Picking a candidate adds it to the scene, and a long press deletes an
 * operation after confirmation; both then redraw the remaining count and the add button. OK checks
 * that the scene has at least one device and sends it. A successful reply updates the model's
 * scene list and returns to the scene list screen.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.setting;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.model.AmazonAlexaModelInterface;
import com.zennolor.psn.android.hmdect.security.model.AmazonAlexaMultipleOperationsData;
import com.zennolor.psn.android.hmdect.security.model.AmazonAlexaOperationData;
import com.zennolor.psn.android.hmdect.security.model.AmazonAlexaSceneData;
import com.zennolor.psn.android.hmdect.security.network.SecurityJsonInterface;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;
import com.zennolor.psn.android.hmdect.view.manager.ViewManager;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * AmazonEchoのシーン詳細編集画面Activity
 *
 */
public class SettingAmazonAlexaSceneEditActivity extends BaseDeviceSettingActivity
implements View.OnClickListener, AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener
{

	/** ダイアログの高さを調整するリスト件数の閾値 */
	private static final int DEVICE_COUNT =5;

	/**
	 * The dialog kind is passed when the add-device dialog is opened, and accessCustomDialog
	 * matches it to decide whether to enlarge that dialog.
	 */
	private static final int DIALOG_KIND_ADD_DEVICE =0;

	/** ダイアログの高さ割合 */
	private static final double DIALOG_RATIO = 0.75;

	// Model
	/** AmazonAlexa情報のModelInterface */
	private AmazonAlexaModelInterface mAmazonAlexaModelInterface;
	/** 現在編集中のAmazonAlexaシーンデータ */
	private AmazonAlexaSceneData mCurrentSceneData;
	/** ダイアログ表示用のデバイスリスト */
	private List<AmazonAlexaOperationData> mResponseDeviceList;
	/** シーンの対象デバイスリスト */
	private List<AmazonAlexaOperationData> mDeviceList;

	// View
	/** シーン名表示用テキスト*/
	private TextView mSceneNameText;
	/** 残りデバイス数表示用テキスト*/
	private TextView mDeviceRemainText;

	/** デバイス追加ボタン */
	private ImageView mAddDeviceButton;
	/** ListViewアダプター */
	private SettingAmazonAlexaDeviceListAdapter mDeviceListAdapter;
	/** ダイアログ用アダプター */
	private SettingAmazonAlexaDeviceListDialogAdapter mResponseDeviceListAdapter;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setActionBarAmazonEchoScenes();

		setContentView(R.layout.setting_amazon_alexa_scene_edit_activity);

		//シーン名項目文字設定
		TextView sceneName =(TextView) findViewById(R.id.scene_name_label)
				.findViewById(R.id.statusbar_notification_label);
		// Both label rows use the same inner id, so each TextView is looked up inside its own
		// container to get the right one.
		sceneName.setText(getString(R.string.echo_scene_name));
		sceneName.setGravity(Gravity.START);

		//対象デバイス項目の文字設定
		TextView targetDevices =(TextView) findViewById(R.id.target_devices_label)
				.findViewById(R.id.statusbar_notification_label);
		targetDevices.setText(getString(R.string.echo_target_devices));
		targetDevices.setGravity(Gravity.START);

		// Modelのインスタンスを取得
		mAmazonAlexaModelInterface =AmazonAlexaModelInterface.getInstance();

		// 現在表示対象のシーンデータを取得
		mCurrentSceneData =mAmazonAlexaModelInterface.getCurrentSceneData();

		// 各部品の取得
		mSceneNameText = (TextView)findViewById(R.id.text_scene_name);
		mSceneNameText.setOnClickListener(this);
		mDeviceRemainText = (TextView)findViewById(R.id.text_remain_device);
		mAddDeviceButton = (ImageView)findViewById(R.id.add_device);
		mAddDeviceButton.setOnClickListener(this);
		ListView deviceListView = (ListView)findViewById(R.id.list_view_device);
		deviceListView.setOnItemClickListener(this);
		deviceListView.setOnItemLongClickListener(this);
		Button buttonOk = (Button)findViewById(R.id.ok);
		buttonOk.setOnClickListener(this);
		Button buttonCancel = (Button)findViewById(R.id.cancel);
		buttonCancel.setOnClickListener(this);

		mDeviceListAdapter = new SettingAmazonAlexaDeviceListAdapter(this, null);
		deviceListView.setAdapter(mDeviceListAdapter);

		// mDeviceList is fetched once here. refleshView and sendRequest read it, while additions
		// and deletions go through mCurrentSceneData.
		mDeviceList =mCurrentSceneData.getOperationDataList();

		mResponseDeviceList =new ArrayList<AmazonAlexaOperationData>();
		mResponseDeviceListAdapter = new SettingAmazonAlexaDeviceListDialogAdapter(this, null);

		// The candidate list stays null until the device list reply arrives; accessCustomDialog
		// counts null as zero entries.
		mResponseDeviceList =null;

	}

	/**
	 * 本画面の表示処理。
	 *
	 */
	@Override
	protected void onResume() {
		super.onResume();

		// The request is repeated on every resume so the add-device candidates follow the current
		// devices. Its reply is handled in notifyHttpRequest, while refleshView below redraws at
		// once from the data already held.
		try {
			//追加可能なデバイス一覧を要求
			sendHttpRequest(SecurityJsonInterface.CONNECT_GET_DEVICE_CACHE_LIST, null);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// 画面更新
		refleshView();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 本画面の再描画
	 */
	@Override
	public void refleshView() {
		super.refleshView();

		// If the scene was not available, it is fetched again from the model before drawing.
		if(mCurrentSceneData==null){
			// 現在表示対象のシーンデータを取得
			mCurrentSceneData =mAmazonAlexaModelInterface.getCurrentSceneData();
		}
		AmazonAlexaMultipleOperationsData multipleData = mAmazonAlexaModelInterface.getMultipleOperationsData();

		// Nothing is drawn when the operations data is missing, because the device maximum comes
		// from it.
		if (multipleData != null) {
			String sceneNameStr = mCurrentSceneData.getSceneName();
			int max = multipleData.getTargetDeviceMax();
			int total = mCurrentSceneData.getTargetDeviceTotal();
			// For example, a maximum of 10 and a total of 3 shows 7 remaining.
			int remain = max - total;

			// シーン名表示
			mSceneNameText.setText(sceneNameStr);
			// 残りデバイス表示
			mDeviceRemainText.setText(getResources().getString(R.string.echo_remaining, remain));

			mDeviceListAdapter.setList(mDeviceList);
			mDeviceListAdapter.notifyDataSetChanged();

			// The add button is disabled once the list reaches the maximum. For example, a maximum
			// of 5 and 5 listed operations disables it.
			if (mDeviceList.size() >= max) {
				mAddDeviceButton.setEnabled(false);
			} else {
				mAddDeviceButton.setEnabled(true);
			}
		}
	}

	@Override
	public void adjustCustomDialog(int kind, AlertDialog.Builder adb) {
		super.adjustCustomDialog(kind, adb);

		// The dialog adapter is reloaded every time the dialog is built, so it shows the latest
		// candidates.
		mResponseDeviceListAdapter.setList(mResponseDeviceList);
		mResponseDeviceListAdapter.notifyDataSetChanged();

		adb.setAdapter(mResponseDeviceListAdapter, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				HmdectLog.d("onClick handler which=" +which);
				// which indexes mResponseDeviceList because that list feeds the adapter. A result
				// of 0 means the operation was added and the view is redrawn. Any other code goes
				// to showAddDevicesErrDialog.
				int chkRes =mCurrentSceneData.addOperationData(mResponseDeviceList.get(which));
				if (chkRes == 0) {
					refleshView();
				} else {
					showAddDevicesErrDialog(chkRes);
				}
			}
		});
	}

	@Override
	public void accessCustomDialog(int kind, AlertDialog ad) {
		Resources res = getResources();
		int count = (mResponseDeviceList == null) ? 0 : mResponseDeviceList.size();
		switch(kind) {
		case DIALOG_KIND_ADD_DEVICE:
			// Only lists longer than DEVICE_COUNT get a fixed height. For example, 6 candidates on
			// a 1920-pixel-high screen give 1920 × 0.75 = 1440 pixels, while 5 or fewer keep the
			// default height.
			if (count > DEVICE_COUNT) {
				DisplayMetrics metrics = res.getDisplayMetrics();

				int heightPixcel = (int) (metrics.heightPixels * DIALOG_RATIO);
				WindowManager.LayoutParams lp = ad.getWindow().getAttributes();
				lp.height = heightPixcel;
				ad.getWindow().setAttributes(lp);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 通常画面操作のクリックイベントを処理します
	 */
	@Override
	public void onClick(View v) {

		// ダブルタッチガード
		if (!isClickEvent()) {
			return;
		}

		switch (v.getId()) {

			// The request is sent only when checkSceneErr finds no error; otherwise that method
			// has already shown its own dialog.
			case R.id.ok:
				// 入力チェック
				if(!checkSceneErr()){
					// 送信処理へ
					sendRequest();
				}
				break;

			case R.id.cancel:
				vm.setView(VIEW_KEY.SETTING_AMAZON_ALEXA_SCENE_LIST);
				break;

			case R.id.text_scene_name:
				// Tapping the scene name opens the name edit screen; whatever name the scene holds
				// is shown again by refleshView.
				vm.setView(VIEW_KEY.SETTING_AMAZON_ALEXA_SCENE_NAME_EDIT);
				break;

			case R.id.add_device:
				// ダイアログ表示
				ViewManager.DialogParameter param = new ViewManager.DialogParameter(
						DIALOG_KIND_ADD_DEVICE,
						R.string.echo_target_device_add_title,
						-1,
						new ViewManager.DialogBtnParameter(R.string.cancel));
				// DIALOG_KIND_ADD_DEVICE is the kind that accessCustomDialog matches to resize
				// this dialog.
				showCustomDialog(param);
				break;

			default:
				break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
	            long id) {

		// ダブルタッチガード
		if (!isClickEvent()) {
			return;
		}

		//タッチされたデバイス編集テキスト編集画面に遷移
		AmazonAlexaOperationData data = (AmazonAlexaOperationData) parent.getItemAtPosition(position);
		// The tapped operation is stored in the model as the current one, so the target device
		// edit screen works on that entry.
		mAmazonAlexaModelInterface.setCurrentOperationData(data);
		vm.setView(VIEW_KEY.SETTING_AMAZON_ALEXA_TARGET_DEVICE_EDIT);
	}

	/* 長押し処理 */
	@Override
	public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
		HmdectLog.d("onItemLongClick, position=" +position +", id=" +id);
		AmazonAlexaOperationData deleteData = (AmazonAlexaOperationData) adapterView.getItemAtPosition(position);
		showOperationDeleteDialog(deleteData);
		// Returning true consumes the long press, so the same touch does not also start
		// onItemClick.
		return true;
	}

	@Override
	public void notifyHttpRequest(int reqCode, int reqResult,
			JSONObject jsonObject, VIEW_ITEM viewItem) {
		super.notifyHttpRequest(reqCode, reqResult, jsonObject, viewItem);

		// Both HTTP 200 and a non-null body are required. Any other case deletes all Alexa data
		// and shows the common error with the status code.
		if (reqResult == 200 && jsonObject != null) {

			int resResult;
			try {
				// The result field is checked before the request code. The no-account error shows
				// the account dialog and keeps the data, and any other non-success code deletes
				// all Alexa data. A missing result field only prints the exception, and processing
				// continues to the switch below.
				resResult = jsonObject.getInt("result");

				// アカウントステータスエラーの場合、アカウント情報は削除しない
				if (resResult == SecurityJsonInterface.ERR_AMAZON_ALEXA_NO_ACCOUNT_REG) {
					// 「アカウント情報異常」ダイアログ表示
					showAccountLoadErrorDialog();
					return;
				}
				else if (resResult != SecurityJsonInterface.SUCCESS) {
					// Internalエラー時ダイアログ表示
					HmdectLog.e("JSON RESULT:" +resResult);
					mAmazonAlexaModelInterface.delAmazonAlexaAllData();
					vm.showCommonErrDialog(1, null);
					// 処理を終了する
					return;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// The device list reply rebuilds the add-dialog candidates. The scene reply updates
			// the model's scene list and returns to the scene list screen.
			switch (reqCode) {
			case SecurityJsonInterface.CONNECT_GET_DEVICE_CACHE_LIST:
				setOperationDeleteDialog(jsonObject);
				break;

			// シーン編集受信時処理
			case SecurityJsonInterface.AMAZON_ALEXA_SET_SCENE:
				// ModelにJSONを通知
				mAmazonAlexaModelInterface.getMultipleOperationsData().updateSceneList(jsonObject);
				// Goto AmazonAlexaシーン一覧表示Activity
				vm.setView(VIEW_KEY.SETTING_AMAZON_ALEXA_SCENE_LIST);

				break;

			default:
				break;
			}

		}
		else{
			// Internalエラー時ダイアログ表示
			mAmazonAlexaModelInterface.delAmazonAlexaAllData();
			vm.showCommonErrDialog(1, "HTTP Status Error:" +reqResult);
			// 処理を終了する
			return;
		}
	}

	/**
	 * シーン編集送信処理
	 */
	protected void sendRequest() {

		// The body holds sceneNo, sceneName and targetDeviceList. Each device becomes one object
		// with deviceKind, deviceNo, settingKind and settingValue, in mDeviceList order; for
		// example, two listed devices give an array of two objects.
		JSONObject setSceneRootData = new JSONObject();
		JSONArray devices = new JSONArray();

		try {
			setSceneRootData.put("sceneNo",mCurrentSceneData.getSceneNo());
			setSceneRootData.put("sceneName",mCurrentSceneData.getSceneName());

			for(AmazonAlexaOperationData deviceData : mDeviceList){
				JSONObject data = new JSONObject();
				data.put("deviceKind",deviceData.getDeviceKind());
				data.put("deviceNo",deviceData.getDeviceNo());
				data.put("settingKind",deviceData.getSettingKind());
				data.put("settingValue",deviceData.getSettingValue());
				devices.put(data);
			}

			setSceneRootData.put("targetDeviceList",devices);

			// シーン編集・追加要求送信
			sendHttpRequest(SecurityJsonInterface.AMAZON_ALEXA_SET_SCENE, setSceneRootData);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 保持データのエラーチェック
	 * @return　　true:エラーあり
	 */
	private boolean checkSceneErr() {
		// A scene with no target devices is rejected: the error dialog is shown and true stops the
		// send in onClick.
		boolean err = false;
		// 対象デバイス数取得
		int total = mCurrentSceneData.getTargetDeviceTotal();

		// 対象デバイスが0の場合はエラー
		if (total == 0){

			err = true;
			showCustomDialog(new ViewManager.DialogParameter(
					R.string.echo_error,
					R.string.echo_target_devices_not,
					new ViewManager.DialogBtnParameter(R.string.ok)));
		}
		return err;
	}

	/**
	 * デバイス追加時エラーメッセージダイアログ表示
	 * @param errType
	 */
	private void showAddDevicesErrDialog(int errType) {
		ViewManager.DialogParameter param = null;

		// Only code 1, a duplicate device, shows a message. Code 0 and any unknown code show
		// nothing.
		switch (errType) {
		case 0:
			// 正常時は処理しない
			break;
		case 1:
			// デバイス重複エラー
			param = new ViewManager.DialogParameter(
					R.string.echo_error,
					R.string.echo_target_devices_duplicated,
					new ViewManager.DialogBtnParameter(R.string.ok));
			break;
		default:
			// その他は処理しない
			break;
		}
		if (param != null) {
			showCustomDialog(param);
		}
	}

	/**
	 * デバイス削除確認ダイアログ表示
	 * @param deleteData
	 */
	private void showOperationDeleteDialog(final AmazonAlexaOperationData deleteData){
		AlertDialog dialog = new AlertDialog.Builder(this)
			.setTitle(getString(R.string.echo_delete_target_device))
			.setMessage(getString(R.string.echo_delete_target_device_msg))
			.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface dialogInterface, int i) {
					dialogInterface.dismiss();
					// The operation is removed only after OK is pressed. The redraw then updates
					// the remaining count and the add button.
					mCurrentSceneData.delOperationData(deleteData);
					refleshView();
				}
			})
			.setNegativeButton(
				getString(R.string.cancel), new DialogInterface.OnClickListener(){
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						dialogInterface.dismiss();
					}
			})
			.create();
		// The delete confirmation can be dismissed by tapping outside it.
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	/**
	 * アカウント情報エラーダイアログを表示する
	 */
	private void showAccountLoadErrorDialog(){

		AlertDialog dialog = new AlertDialog.Builder(this)
			.setTitle(getResources().getString(R.string.echo_error))
			.setMessage(getResources().getString(R.string.echo_account_invalid))
			.setPositiveButton(getResources().getString(R.string.ok),
				new DialogInterface.OnClickListener(){
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						dialogInterface.dismiss();
							// AmazonAlexaデバイス設定Activityに戻る
							vm.setView(VIEW_KEY.SETTING_AMAZON_ALEXA_TOP);
						}
			})
		.create();
		// The account error dialog cannot be dismissed by tapping outside, so the user must press
		// OK, which returns to the Alexa top screen.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	/** デバイス追加ダイアログ用リスト設定 */
	private void setOperationDeleteDialog(JSONObject jData){
		// The configurable kinds are copied into a new list, so removing kinds below leaves the
		// model's list unchanged.
		List<Integer> kindlList=new ArrayList<>(mAmazonAlexaModelInterface.getConfigurableDeviceKindList());

		// The candidate list is rebuilt from scratch on each reply.
		mResponseDeviceList=new ArrayList<>();

		try {
			// ハブのオペレーションデータを設定
			AmazonAlexaOperationData data =new AmazonAlexaOperationData().createHubOperationData();
			// The hub entry is always the first candidate, added before the reply is read.
			mResponseDeviceList.add(data);

			// 返却値のデータを展開
			JSONArray coopList =jData.getJSONObject("data").getJSONArray("devices");
			AmazonAlexaOperationData addData =null;
			for(int i=0;i<coopList.length();i++){
				// デバイスデータ生成
				addData =new AmazonAlexaOperationData(coopList.getJSONObject(i));
				// 設定可能種別リストに存在チェック
				if(kindlList.contains(addData.getDeviceKind())){
					// A device is kept only while its kind is still in kindlList. The first device
					// of kind 4 or 5 removes both kinds, so later devices of either kind are
					// skipped. For example, with kinds [4, 5, 7] and reply kinds 5, 4, 7, the 5
					// and the 7 are added and the 4 is skipped; further devices of kind 7 are also
					// added.
					switch (addData.getDeviceKind()) {
					case 4:
					case 5:
						// 種別4、5の場合、両方削除
						kindlList.remove(Integer.valueOf(4));
						kindlList.remove(Integer.valueOf(5));
						break;

					default:
						break;
					}
				// リストに存在するため、追加デバイスリストに設定
				mResponseDeviceList.add(addData);
				}
			}
		} catch (JSONException e) {
			// On a parse error the list keeps the entries added so far, which always include the
			// hub.
			e.printStackTrace();
		}
	}

}
