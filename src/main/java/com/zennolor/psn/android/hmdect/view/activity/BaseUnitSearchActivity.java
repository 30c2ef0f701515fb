/*
 * Lists the base units a search finds, lets the user pick one or search a typed IP address, and
 * passes the choice with a unit name and a handset name to vm for registration. onCreate starts
 * the first search once per ModelInterface session. Each refresh is then posted through mHandler
 * to refleshViewReal, which rebuilds the list from mCallInterface and reads the scan state from
 * SecurityControlManager. The m_bSearchFinish flag links these steps: a rescan or IP search clears
 * it, and the first refresh after scanning stops sets it again, registering automatically when
 * exactly one available unit came back.
 */
package com.zennolor.psn.android.hmdect.view.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.NumberKeyListener;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.model.ModelInterface;
import com.zennolor.psn.android.hmdect.model.ifmiddle.BaseUnitData;
import com.zennolor.psn.android.hmdect.security.controller.manager.SecurityControlManager;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;

import java.util.List;

/**
 * ベース端末検索画面の表示を行う.
 * 
 */
public class BaseUnitSearchActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	
	/** アプリケーションIF制御クラス. */
	private ModelInterface mModelInterface = ModelInterface.getInstance();
	/** 検索終了か否か. */
	private boolean m_bSearchFinish = true;
 
	/** view. */
	private TextView mScan;
	/**
	 * mRescan, mOK, mSetup and mCancel all send their clicks to onClick, which tells them apart by
	 * view id, and list taps go to onItemClick.
	 */
	private Button mRescan;
	private ListView mListBaseUnit;
	private Button mOK;
	private Button mSetup;
	private Button mCancel;
	/** ベース端末一覧の内容を表示するアダプタ. */
	private BaseUnitAdapter mAdapter;
	/** 親機名. */
	private EditText mBaseUnitName;
	/** 子機名. */
	private EditText mMobilePhoneName;
	/** 開始ダイアログ. */
	private AlertDialog mDialogInitialStart;
	/** ダイアログ(IPアドレス). */
	private AlertDialog mDialogEnterIP;
	/** ダイアログ(名前). */
	private AlertDialog mDialogEnterName;
	/** IPアドレス入力領域. */
	private EditText mIpAddress;
	
	/** {@inheritDoc} */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// アクションバーの設定
		setActionBarPhone();
		setContentView(R.layout.base_unit_search);
		// UI部品の取得
		mScan = (TextView) findViewById(R.id.scan);
		mRescan = (Button) findViewById(R.id.rescan);
		mListBaseUnit = (ListView) findViewById(R.id.list_base_unit);
		mOK = (Button) findViewById(R.id.ok);
		mSetup = (Button) findViewById(R.id.setup);
		mCancel = (Button) findViewById(R.id.cancel);
		// リスナークラスの設定
		mOK.setOnClickListener(this);
		mSetup.setOnClickListener(this);
		mCancel.setOnClickListener(this);
		mRescan.setOnClickListener(this);
		mListBaseUnit.setOnItemClickListener(this);
		
		// OKボタン無効化
		mOK.setEnabled(false);
		
		// isBaseSearched keeps a recreated activity from starting another search. Both branches
		// press RESCAN, mark the session as searched and clear m_bSearchFinish, so the first idle
		// refresh may register automatically.
		if (!mModelInterface.isBaseSearched()) {
			if(mModelInterface.isInitial()){
				// On the initial run the search panel is shown and base id 1 is selected before
				// scanning. OK stays disabled until a row holding an available unit is tapped.
				mOK.setEnabled(false);	
				
				findViewById(R.id.base_unit_search).setVisibility(View.VISIBLE);
												
				mModelInterface.setInit(true);
				vm.setSelectBaseId(1L);
				vm.softKeyPress(VIEW_ITEM.RESCAN);
				mModelInterface.setBaseSearched(true);
				m_bSearchFinish = false;
				
			}else{
				vm.softKeyPress(VIEW_ITEM.RESCAN);
				mModelInterface.setBaseSearched(true);
				m_bSearchFinish = false;
			}
		}
		// Runs even when no search was started, so a recreated screen still shows the list held by
		// mCallInterface.
		vm.refleshView();
	}
	
	private void createDialogInitialStart() {
		
		// 開始ダイアログ
		if (mDialogInitialStart == null) {

			mDialogInitialStart = new AlertDialog.Builder(this).setTitle(getString(R.string.dialog_title)).setMessage(
					getString(R.string.startup_message)).setNegativeButton(getString(R.string.cancel),
					new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {

							// 終了処理
							mSecurityModelInterface.clearSecurityModelInterfaceInfo();
							mModelInterface.clearModelInterfaceInfo();
							mModelInterface.exitSystem();
							finish();
						}
					}).setPositiveButton(getString(R.string.start),
					new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {
														
							// OKボタン無効化
							mOK.setEnabled(false);
							
							findViewById(R.id.base_unit_search).setVisibility(View.VISIBLE);
							
							mModelInterface.setInit(true);
							vm.setSelectBaseId(1L);
							vm.softKeyPress(VIEW_ITEM.RESCAN);
							mModelInterface.setBaseSearched(true);
							m_bSearchFinish = false;
						}
					}).setOnKeyListener(new DialogInterface.OnKeyListener() {
						public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

							switch (keyCode) {
							case KeyEvent.KEYCODE_BACK:
								if (event.getAction() == KeyEvent.ACTION_UP) {
									// 終了処理
									mSecurityModelInterface.clearSecurityModelInterfaceInfo();
									mModelInterface.clearModelInterfaceInfo();
									mModelInterface.exitSystem();
									finish();
								}
								break;
							default:
								break;
							}
							return false;
						}
					}).create();

			mDialogInitialStart.setCanceledOnTouchOutside(false);
		}
	}

	/**
	 * IPアドレス入力ダイアログを作成する.
	 */
	private void createDialogEnterIP() {

		// 数字と「.」のみ入力可能なEditTextを設定する
		mIpAddress = new EditText(this);
		mIpAddress.setFocusable(true);
		// Only the eleven characters in getAcceptedChars can be typed. Whether OK is enabled is
		// decided by setButtonStateForIp on each edit.
		mIpAddress.setKeyListener(new NumberKeyListener() {

			/** {@inheritDoc} */
			@Override
			public int getInputType() {

				return 4080;
			}

			/** {@inheritDoc} */
			@Override
			protected char[] getAcceptedChars() {

				char[] number = { '1', '2', '3', '4', '5', '6', '7', '8', '9', '0', '.' };
				return number;
			}
		});
		
		//EditTextのカーソル位置を末尾にする
		mIpAddress.setSelection(mIpAddress.getText().toString().length());
		
		// IP設定ダイアログ
		mDialogEnterIP = new AlertDialog.Builder(this).setTitle(getString(R.string.ip_input_title)).setView(
				mIpAddress).setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
			
				// The typed address goes to searchBaseUnit with null as the second argument.
				// Clearing m_bSearchFinish lets the refresh after that search register a single
				// available result.
				String ip = mIpAddress.getText().toString();
				mCallInterface.searchBaseUnit(ip, null);
				m_bSearchFinish = false;
				vm.refleshView();
			}
		}).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {

				// 何もしない
			}
		}).create();

		// IP入力エリアに値が入力されたら設定ボタンの状態を設定する
		mIpAddress.addTextChangedListener(new TextWatcher() {

			/** {@inheritDoc} */
			public void afterTextChanged(Editable s) {

				// Do nothing.
			}

			/** {@inheritDoc} */
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				// Do nothing.
			}

			/** {@inheritDoc} */
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				// Called on every edit. The positive button exists only once the dialog is shown,
				// and onClick disables it right after show, so an empty field starts with OK off.
				setButtonStateForIp(mDialogEnterIP.getButton(AlertDialog.BUTTON_POSITIVE), mIpAddress.getText().toString());
			}
		});
	}

	/**
	 * 子機名入力ダイアログを作成する.
	 */
	private void createDialogEnterName() {

		// A fresh view and fresh EditTexts are inflated on each call, so names typed into an
		// earlier dialog are not kept.
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_name, null);
		mBaseUnitName = (EditText) view.findViewById(R.id.base_unit_name);
		mMobilePhoneName = (EditText) view.findViewById(R.id.mobile_name);

		// 端末名の入力領域に端末型番の先頭10文字を表示する
		if (Build.MODEL.length() > 10) {
			// Example: a 12-character model string keeps only its first 10 characters, and a model
			// of 10 or fewer characters is used as is.
			mMobilePhoneName.setText(Build.MODEL.substring(0, 10));
		}
		else {
			mMobilePhoneName.setText(Build.MODEL);
		}

		// 名前入力ダイアログ
		mDialogEnterName = new AlertDialog.Builder(this).setTitle(getString(R.string.name_title)).setView(
				view).setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {

			// The selected item is read again from mAdapter at click time. If it is null or
			// unavailable by then, nothing is registered and the dialog simply closes.
			public void onClick(DialogInterface dialog, int which) {

				// 選択されたベース端末データを取得
				BaseUnitData data = mAdapter.getSelectableItem();
				if ((data != null) && data.isAvailable()) {

					// ベース端末データを設定
					vm.setBaseUnitData(data, mBaseUnitName.getText().toString(), mMobilePhoneName.getText().toString());

					// 子機登録処理 (A)
					vm.softKeyPress(VIEW_ITEM.SEARCH_REGIST);
				}
			}
		}).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {

				// キャンセル処理
				vm.softKeyPress(VIEW_ITEM.CANCEL);
			}
		}).setOnKeyListener(new DialogInterface.OnKeyListener() {

			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

				// Back is consumed (true), and on key release the dialog is dismissed by hand and
				// CANCEL is sent. Any other key returns false, so default handling still applies.
				boolean result = true;

				switch (keyCode) {
				case KeyEvent.KEYCODE_BACK:
					if (event.getAction() == KeyEvent.ACTION_UP) {
						dialog.dismiss();

						// キャンセル処理
						vm.softKeyPress(VIEW_ITEM.CANCEL);
					}
					break;
				default:
					result = false;
					break;
				}
				return result;
			}
		}).create();
	}

	/** {@inheritDoc} */
	@Override
	protected void onPause() {

		// 表示されているダイアログをキャンセルして消す
		if (mDialogEnterIP != null) {
			// Both dialogs are rebuilt the next time they are used, so cancelling them on pause
			// loses only input that was not submitted.
			mDialogEnterIP.cancel();
		}
		if (mDialogEnterName != null) {
			mDialogEnterName.cancel();
		}
		super.onPause();
	}

	/** {@inheritDoc} */
	public void refleshView() {

		// The update is queued on mHandler instead of running in the caller, so callers on another
		// thread reach the views through that queue.
		mHandler.post(new Runnable() {

			public void run() {

				refleshViewReal();
			}
		});
	}

	/** 画面の表示内容を更新する. */
	private void refleshViewReal() {

		// ベース端末一覧の設定
		List<BaseUnitData> dataList = mCallInterface.getBaseUnitList();
		// A new adapter is built on every refresh, so a row selected in the previous adapter is
		// not carried over, and getSelectableItem reads from this new one.
		mAdapter = new com.zennolor.psn.android.hmdect.view.activity.BaseUnitAdapter(this, dataList);
		mListBaseUnit.setAdapter(mAdapter);

		// 検索中の場合再検索ｘ選択不可
		if(SecurityControlManager.getInstance().isScanTimerStart()){
			mScan.setText(getString(R.string.scanning));
			// While the scan timer runs, rescan is disabled, so a second scan cannot start during
			// one.
			mRescan.setEnabled(false);
		}
		else {
			mScan.setText(getString(R.string.scanned));
			mRescan.setEnabled(true);

			// 検索結果が1台のみの場合は自動的に選択処理を行う
			if(!m_bSearchFinish){
				// The flag is set before the check, so only the first refresh after scanning stops
				// can register automatically. Later refreshes leave the choice to the user.
				m_bSearchFinish = true;
				// Exactly one available result is registered without user input, using the base unit's own
				// name and the full Build.MODEL, without the 10-character cut the name dialog
				// applies.
				if(dataList.size() == 1 && dataList.get(0).isAvailable()){
					//該当する1台のベース端末情報を取得する
					BaseUnitData data = dataList.get(0);
					data.setSelectable(true);//選択可能
					// ベース端末データを設定
					vm.setBaseUnitData(data, data.getName(), Build.MODEL);
					// 子機登録処理 (A)
					vm.softKeyPress(VIEW_ITEM.SEARCH_REGIST);
				}
			}
		}


	}

	/** {@inheritDoc} */
	public void setDialog() {

	}

	/** {@inheritDoc} */
	public void setToast() { }

	/** {@inheritDoc} */
	public void setIns() {
		// ベース検索画面では進行中のダイアログをキャンセルする.
		cancelDialogBase();
	}

	/** ベース検索画面のダイアログを全てキャンセルする. */
	private void cancelDialogBase() {
		// setIns closes both progress dialogs so none stays over this screen.
		closeProgressDialog();
		closeFirmwareUpdatingProgressDialog();
	}

	/** {@inheritDoc} */
	public void onClick(View view) {

		switch (view.getId()) {
		  case R.id.cancel:
			// 画面に表示するレイアウトの切り替え(ベース一覧画面へ)
			m_bSearchFinish = true;
		    // Setting the flag first stops a pending automatic registration before the layout
		    // switches away.
		    vm.setView(VIEW_KEY.BASE_SEARCH_FIRST);
			break;
		  case R.id.ok:
			  m_bSearchFinish = true;
			  // 選択されたベース端末情報を取得
			  BaseUnitData data = mAdapter.getSelectableItem();
			  if ((data != null) && data.isAvailable()) {
				  // The name dialog is shown only for an available selection, and it is rebuilt
				  // each time, so the model-based default name is filled in again.
				  createDialogEnterName();
				  mDialogEnterName.show();
			  }
			  break;
		  case R.id.rescan:
			  // ベース端末を再検索
			  vm.softKeyPress(VIEW_ITEM.RESCAN);
			  // Cleared after RESCAN, so the refresh showing "scanning" leaves it alone and the
			  // first refresh after the timer stops decides on automatic registration.
			  m_bSearchFinish = false;
			  break;
		  case R.id.setup:
			  // IP設定ダイアログを表示
			  m_bSearchFinish = true;
			  createDialogEnterIP();
			  mDialogEnterIP.show();
			  // The button can only be fetched after show, so it is disabled here. The text
			  // watcher then enables it or keeps it off as the address is typed.
			  mDialogEnterIP.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
			  break;
		default:
			break;
		}
	}

	/** {@inheritDoc} */
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// ベース端末一覧で選択したデータを保持する
		if (parent.equals(mListBaseUnit)) {
			// The adapter is taken from the list that was tapped, which is the most recent one set
			// by refleshViewReal.
			ListView listView = (ListView) parent;
			BaseUnitAdapter adapter = (BaseUnitAdapter) listView.getAdapter();

			// 選択されたベース端末情報を取得
			BaseUnitData data = (BaseUnitData) adapter.getItem(position);

			// 選択されたベース端末以外は非選択として示す
			adapter.setSelectable(position);
			// リストの表示を更新する
			adapter.notifyDataSetChanged();
			listView.invalidateViews();

			// 選択ボタンの設定
			if (data.isAvailable()) {
				mOK.setEnabled(true);
			}
		}
	}

	/** {@inheritDoc} */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if(keyCode == KeyEvent.KEYCODE_BACK) {

			VIEW_KEY viewKey = vm.getView();
			// While vm reports BASE_SEARCH, back is swallowed on key down and again in onKeyUp, so
			// the default back action never runs. In other views the superclass handles the key.
			switch(viewKey){
			case BASE_SEARCH:
				return true;
			default:
				break;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/** {@inheritDoc} */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {

		if(keyCode == KeyEvent.KEYCODE_BACK) {

			// Mirrors onKeyDown. Both halves of the back press must be consumed, or the key-up
			// alone could still reach the default handling.
			VIEW_KEY viewKey = vm.getView();
			switch(viewKey){
			case BASE_SEARCH:
				return true;
			default:
				break;
			}
		}

		return 	super.onKeyUp(keyCode, event);
	}
}
