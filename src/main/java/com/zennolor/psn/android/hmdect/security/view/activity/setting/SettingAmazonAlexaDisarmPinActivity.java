/*
 * Lets the user enter the PIN used for disarming through Alexa. onCreate loads the disarm data
 * from the model and puts its PIN into the edit field, and every text change turns the OK button
 * on or off. OK writes the typed PIN back onto that data object and Cancel leaves it unchanged.
 * Both buttons then return to the disarm settings view.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.setting;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.security.model.AmazonAlexaDisarmData;
import com.zennolor.psn.android.hmdect.security.model.AmazonAlexaModelInterface;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;

/**
 * AmazonAlexa設定の解除PIN入力Activity
 *
 */
public class SettingAmazonAlexaDisarmPinActivity extends BaseDeviceSettingActivity implements View.OnClickListener
,TextWatcher {

	/** 暗証番号が有効の場合に設定可能な文字数  */
	private static final int PIN_NUMBER_LENGTH = 4;

	// Moedl
	/** 本画面保持データ*/
	private AmazonAlexaDisarmData mDisarmData;
	/** AmazonAlexa情報のModelInterface */
	private AmazonAlexaModelInterface mAmazonAlexaModelInterface;

	// View
	/** PINエディットテキスト  */
	private EditText mEditPinNumber;
	/** OKボタン */
	private Button mButtonOk;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setActionBarAmazonEchoDisarmOperation();

		setContentView(R.layout.setting_amazon_alexa_disarm_pin_number_edit_activity);

		// 各部品の取得
		mEditPinNumber = (EditText)findViewById(R.id.edit_pin_number);
		// The OK button is kept in a field because onTextChanged enables and disables it, while
		// Cancel is only needed here to attach the listener.
		mButtonOk = (Button)findViewById(R.id.ok);
		Button buttonCancel = (Button)findViewById(R.id.cancel);

		// リスナの設定
		mEditPinNumber.addTextChangedListener(this);
		// The text watcher is registered before the stored PIN is put into the field below, so
		// that setText runs onTextChanged and the OK button starts in the state that matches the
		// loaded PIN.
		mButtonOk.setOnClickListener(this);
		buttonCancel.setOnClickListener(this);

		// Modelのインスタンスを取得
		mAmazonAlexaModelInterface =AmazonAlexaModelInterface.getInstance();

		// 解除動作データを取得
		mDisarmData = mAmazonAlexaModelInterface.getDisarmData();

		// PIN番号設定
		mEditPinNumber.setText(mDisarmData.getPinNumber());

	}

	@Override
	protected void onResume() {
		super.onResume();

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

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// 入力文字数チェック
		int len = s.length();

		// 入力文字数が0または4文字の場合のみOKを押せる
		if (len == 0 || len == PIN_NUMBER_LENGTH){
			// An empty field is accepted as well as a full PIN. For example, "" or "1234" enables
			// OK, while "12" or any other length disables it.
			mButtonOk.setEnabled(true);
		}else{
			mButtonOk.setEnabled(false);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	/**
	 * WidgetのOnClickListener処理
	 *
	 */
	@Override
	public void onClick(View v) {

		// ダブルタッチガード
		if (!isClickEvent()) {
			// A click rejected by the double-tap guard does nothing, so the PIN is never stored
			// twice.
			return;
		}

		String pinNo;
		switch (v.getId()) {

			case R.id.ok:
				// PIN番号設定
				pinNo =mEditPinNumber.getText().toString();
				// The PIN is only set on the data object fetched in onCreate, and no request is
				// sent from this screen.
				mDisarmData.setPinNumber(pinNo);

				vm.setView(VIEW_KEY.SETTING_AMAZON_ALEXA_DISARM);
				break;

			case R.id.cancel:
				// Cancel returns to the same view without touching mDisarmData, so the edit is
				// discarded.
				vm.setView(VIEW_KEY.SETTING_AMAZON_ALEXA_DISARM);
				break;

			default:
				break;
		}
	}
}
