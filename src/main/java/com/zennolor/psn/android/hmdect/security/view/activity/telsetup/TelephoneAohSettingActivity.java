/*
 * Shows the AOH settings as a list, opens a choice dialog for the tapped row, and sends the edited
 * settings back as a JSON request. Eight cached int fields hold the current values.
 * refleshViewReal fills them from the stored get response, onItemClick turns one into a dialog
 * index, and eventHttpRequest turns the chosen index back into a value and posts the other values
 * too, adding mode only when mode itself was edited. The tapped row and the chosen index pass
 * between these steps through setPositionList and setPositionDialog, so a dialog's OK must follow
 * the row tap that opened it. Seven taps on the action bar add a Number of Rings row at the end of
 * the list.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.telsetup;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.security.model.TelephoneData;
import com.zennolor.psn.android.hmdect.security.model.TelephoneRequestData;
import com.zennolor.psn.android.hmdect.security.model.TelephoneResponseData;
import com.zennolor.psn.android.hmdect.security.network.SecurityJsonInterface;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.BaseDeviceSettingActivity;
import com.zennolor.psn.android.hmdect.view.manager.ViewManager;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TelephoneAohSettingActivity extends BaseDeviceSettingActivity
	implements AdapterView.OnItemClickListener, View.OnClickListener {
    /** ListView for AOH Setting */
    private ListView mListView;

    /** LinearLayout for Action Bar */
    private LinearLayout mActionBar;

    /** TelephoneAohSettingAdapter */
    private TelephoneAohSettingAdapter mAdapter;

    /**
     * Row taps within this many milliseconds of the last accepted tap are ignored, so a quick
     * double tap does not open two dialogs.
     */
    private static final int CONTINUOUS_TAP_GUARD_TIME	= 500;
    private long mTappedTimeStamp;			// リスト項目タップ時刻

    /**
     * Cached settings; each default here matches the optInt fallback in refleshViewReal. Mode,
     * digits and ring limit hold a list index directly, signals and rings count from 1, and the
     * three timing fields are milliseconds on a MIN plus STEP grid.
     */
    private int	mAohMode					= 0		;
    private int	mAohNumberOfDigits 			= 3		;
    private int	mAohNumberOfSignals			= 3		;
    private int	mAohSignalLength			= 140	;
    private int	mAohSignalDelay				= 200	;
    private int	mAoh1stSignalDelay			= 200	;
    private int	mAohNumberOfRings			= 1		;
    private int	mAohRingLimit				= 2		;

    /** TelephoneRequestData */
    protected TelephoneRequestData mTelephoneRequestData =  TelephoneRequestData.getInstance();
    /** TelephoneResponseData */
    protected TelephoneResponseData mTelephoneResponseData =  TelephoneResponseData.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setActionBarSetupBase();
        setActionBarTitle(R.string.telephone_menu_aoh_setting);
        setContentView(R.layout.telephone_aoh_setting);

        mActionBar = (LinearLayout) findViewById(R.id.action_bar);
        mListView = (ListView) findViewById(R.id.list_telephone_aoh_setting);

        mActionBar.setOnClickListener(this);
        mListView.setOnItemClickListener(this);

        // The bar is tapped repeatedly as a hidden gesture, so its clicks play no sound.
        mActionBar.setSoundEffectsEnabled(false);

        // Setup is skipped when the activity is already finishing; the progress dialog shown here
        // is closed in refleshViewReal.
        if (!isFinishing()) {
            ViewManager.getInstance().showProgressDialog();
            // The first build leaves out Number of Rings unless mTapCount has already reached
            // seven.
            adapterDataSetAohSetting();
        }
    }

    @Override
    public void onClick(View view){
    	// TAP数が７以上の場合、Number of Rings 項目を表示させる。
        int id = view.getId();
        switch (id){
        case R.id.action_bar:
            // Only the first tap starts the timer; later taps count against that same running
            // timer.
            if (null == mCountDownTimer) {
                /* タイマ起動 */
                startTimerBarTap();
            }
            mTapCount ++;
            // On the seventh tap the timer is cancelled and the bar stops listening, so the list
            // is rebuilt once with the extra row and further taps change nothing.
            if (mTapCount >= 7) {
                mCountDownTimer.cancel();
                mActionBar.setOnClickListener(null);
                adapterDataSetAohSetting();
            }
            break;
        default:
            // 不正
            break;
        }
    }

    /**
     * HTTPの受信完了後に呼ばれ、画面更新を行う。
     * 更新前に進捗ダイアログを閉じる。
     */
    @Override
    public void refleshView(){
        // Posting to mHandler runs the dialog close and the field updates on the handler's thread
        // rather than on the caller's.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    refleshViewReal();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * HTTP受信完了後の画面更新実処理
     * @throws JSONException
     */
    private void refleshViewReal() throws JSONException {
        vm.closeProgressDialog();

        // Missing keys fall back to the same defaults as the field initializers; if the response
        // has no data object, the cached values are kept unchanged.
        JSONObject jobj = mTelephoneResponseData.mAohGet.optJSONObject("data");
        if (null != jobj) {
        	mAohMode				= jobj.optInt("mode"			, 0		);
        	mAohNumberOfDigits		= jobj.optInt("noOfDigits"		, 3		);
        	mAohNumberOfSignals		= jobj.optInt("noOfSignals"		, 3		);
        	mAohSignalLength		= jobj.optInt("signalLength"	, 140	);
        	mAohSignalDelay			= jobj.optInt("signalDelay"		, 200	);
        	mAoh1stSignalDelay		= jobj.optInt("1stSigDelay"		, 200	);
        	mAohNumberOfRings		= jobj.optInt("numberOfRings"	, 1		);
        	mAohRingLimit			= jobj.optInt("ringLimit"		, 2		);
        }
    }

	// メニュー項目をセット
    private void adapterDataSetAohSetting() {
        // onItemClick and eventHttpRequest pick the setting by each row's string id, not by its
        // position, so reordering rows here does not change which setting a tap edits.
        List<TelephoneData> dataList = new ArrayList<TelephoneData>();
        dataList.add(new TelephoneData(this, R.string.telephone_menu_aoh_mode));
        dataList.add(new TelephoneData(this, R.string.telephone_menu_aoh_number_of_digits));
        dataList.add(new TelephoneData(this, R.string.telephone_menu_aoh_number_of_signals));
        dataList.add(new TelephoneData(this, R.string.telephone_menu_aoh_signal_length));
        dataList.add(new TelephoneData(this, R.string.telephone_menu_aoh_signal_delay));
        dataList.add(new TelephoneData(this, R.string.telephone_menu_aoh_1st_signal_delay));
        dataList.add(new TelephoneData(this, R.string.telephone_menu_aoh_ring_limit));
        // With seven rows before it at positions 0 to 6, Number of Rings always lands at position
        // 7.
        if (mTapCount >= 7) {
        	dataList.add(new TelephoneData(this, R.string.telephone_menu_aoh_number_of_rings));
        }
        // A new adapter replaces the old one on every build, so any state held by the previous
        // adapter is dropped when the list is rebuilt.
        mAdapter = new TelephoneAohSettingAdapter(getApplicationContext(), dataList);
        mListView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

	// 設定値設定ダイアログを生成して表示する
    @Override
    public void onItemClick (AdapterView<?> parent, View view, int position, long id) {
        long curTimeStamp = System.currentTimeMillis();
        // The tap is accepted when it comes more than 500 ms after the last accepted tap, or when
        // the clock has moved back by more than 500 ms. Taps inside that window on either side
        // return early. Example: last tap 10000, now 10300 fails the first test and returns; now
        // 10600 passes both tests and becomes the new mark. The field starts at 0, so the first
        // tap passes.
        if ((mTappedTimeStamp >= curTimeStamp || curTimeStamp > mTappedTimeStamp + CONTINUOUS_TAP_GUARD_TIME)
        	&& (curTimeStamp >= mTappedTimeStamp || mTappedTimeStamp > CONTINUOUS_TAP_GUARD_TIME + curTimeStamp)) {
        	mTappedTimeStamp = curTimeStamp;
        }
        else {
    		return;
        }

        TelephoneData data = (TelephoneData)mAdapter.getItem(position);
        if (null != data) {
        	int dataId = data.getId();
        	// The row position is stored so that the OK handlers and showNumberPickerDialog can
        	// look the row up again after the dialog closes.
        	mSecurityModelInterface.setPositionList(position);
        	switch (dataId) {
            case R.string.telephone_menu_aoh_mode:{
    			// 多言語対応のため、項目名は取得して設定する
    			String[] title = {
    				getString(R.string.telephone_menu_aoh_aoh),
    				getString(dataId)
    			};

    			// 多言語対応のため、項目一覧は取得して設定する
    	        String[] itemList = this.getResources().getStringArray(R.array.telephone_menu_aoh_mode);

    	        // Mode is stored as an index into the mode string array, so it is used as the
    	        // checked item unchanged.
    	        int selectChecked = mAohMode;
    	        showItemListDialog(title, itemList, selectChecked);
            	break;
            }
            case R.string.telephone_menu_aoh_number_of_digits:{
    			// 多言語対応のため、項目名は取得して設定する
    			String[] title = {
    				getString(R.string.telephone_menu_aoh_aoh),
    				getString(dataId)
    			};

    			// 多言語対応のため、項目一覧は取得して設定する
    	        String[] itemList = this.getResources().getStringArray(R.array.telephone_menu_aoh_number_of_digit);

    	        // Digits are also kept as an array index, not a count; eventHttpRequest writes the
    	        // chosen index back unchanged.
    	        int selectChecked = mAohNumberOfDigits;
    	        showItemListDialog(title, itemList, selectChecked);
            	break;
            }
            case R.string.telephone_menu_aoh_number_of_signals:{
    			// 多言語対応のため、項目名は取得して設定する
    			String[] title = {
    				getString(R.string.telephone_menu_aoh_aoh),
    				getString(dataId)
    			};

    			// 項目一覧を生成する（1～5）
    			int itemListSize = 5;
    	        String[] itemList = new String[itemListSize];
    	        for (int i = 0; i < itemListSize; i++) {
    	        	itemList[i] = String.valueOf(i+1);
    	        }

    	        // Signals count from 1 but the list is 0-based, so 3 signals checks index 2;
    	        // eventHttpRequest adds the 1 back.
    	        int selectChecked = mAohNumberOfSignals - 1;
    	        showItemListDialog(title, itemList, selectChecked);
            	break;
            }
            case R.string.telephone_menu_aoh_signal_length:{
    			// 多言語対応のため、項目名は取得して設定する
    			String[] title = {
    				getString(R.string.telephone_menu_aoh_aoh),
    				getString(dataId),
    				getString(R.string.dialog_radio_messeage_100_300_msec)
    			};

    			// 項目一覧を生成する（100～300、10刻み）
    			int itemListSize = 21;
    	        String[] itemList = new String[itemListSize];
    	        for (int i = 0; i < itemListSize; i++) {
    	        	// Item i shows i*STEP+MIN, so the index and the stored value convert by the
    	        	// formula below and its inverse in eventHttpRequest.
    	        	itemList[i] = String.valueOf(i*TelephoneData.AOH_SETTING_SIGNAL_LENGTH_STEP + TelephoneData.AOH_SETTING_SIGNAL_LENGTH_MIN);
    	        }

    	        // This is the inverse of the item formula: with the range in the comment above,
    	        // the default 140 gives (140-100)/10 = 4. Integer division rounds a value that
    	        // lies between steps down to the step below it.
    	        int selectChecked = (mAohSignalLength - TelephoneData.AOH_SETTING_SIGNAL_LENGTH_MIN) / TelephoneData.AOH_SETTING_SIGNAL_LENGTH_STEP;
    	        showNumberPickerDialog(title, itemList, selectChecked);
            	break;
            }
            case R.string.telephone_menu_aoh_signal_delay:{
    			// 多言語対応のため、項目名は取得して設定する
    			String[] title = {
    				getString(R.string.telephone_menu_aoh_aoh),
    				getString(dataId),
    				getString(R.string.dialog_radio_messeage_100_900_msec)
    			};

    			// 項目一覧を生成する（100～900、50刻み）
    			int itemListSize = 17;
    	        String[] itemList = new String[itemListSize];
    	        for (int i = 0; i < itemListSize; i++) {
    	        	itemList[i] = String.valueOf(i*TelephoneData.AOH_SETTING_SIGNAL_DELAY_STEP + TelephoneData.AOH_SETTING_SIGNAL_DELAY_MIN);
    	        }

    	        // With the 100 to 900 by 50 range, the default 200 selects (200-100)/50 = 2.
    	        int selectChecked = (mAohSignalDelay - TelephoneData.AOH_SETTING_SIGNAL_DELAY_MIN) / TelephoneData.AOH_SETTING_SIGNAL_DELAY_STEP;
    	        showNumberPickerDialog(title, itemList, selectChecked);
            	break;
            }
            case R.string.telephone_menu_aoh_1st_signal_delay:{
    			// 多言語対応のため、項目名は取得して設定する
    			String[] title = {
    				getString(R.string.telephone_menu_aoh_aoh),
    				getString(dataId),
    				getString(R.string.dialog_radio_messeage_100_900_msec)
    			};

    			// 項目一覧を生成する（100～900、50刻み）
    			int itemListSize = 17;
    	        String[] itemList = new String[itemListSize];
    	        for (int i = 0; i < itemListSize; i++) {
    	        	itemList[i] = String.valueOf(i*TelephoneData.AOH_SETTING_1ST_SIGNAL_DELAY_STEP + TelephoneData.AOH_SETTING_1ST_SIGNAL_DELAY_MIN);
    	        }

    	        // This uses the same grid as the signal delay, but through its own MIN and STEP
    	        // constants, so the two ranges can be changed separately.
    	        int selectChecked = (mAoh1stSignalDelay - TelephoneData.AOH_SETTING_1ST_SIGNAL_DELAY_MIN) / TelephoneData.AOH_SETTING_1ST_SIGNAL_DELAY_STEP;
    	        showNumberPickerDialog(title, itemList, selectChecked);
            	break;
            }
            case R.string.telephone_menu_aoh_number_of_rings:{
    			// 多言語対応のため、項目名は取得して設定する
    			String[] title = {
    				getString(R.string.telephone_menu_aoh_aoh),
    				getString(dataId)
    			};

    			// 項目一覧を生成する（1～9）
    			int itemListSize = 9;
    	        String[] itemList = new String[itemListSize];
    	        for (int i = 0; i < itemListSize; i++) {
    	        	itemList[i] = String.valueOf(i+1);
    	        }

    	        // Rings count from 1, so one ring selects the first picker entry, at index 0.
    	        int selectChecked = mAohNumberOfRings - 1;
    	        showNumberPickerDialog(title, itemList, selectChecked);
            	break;
            }
            case R.string.telephone_menu_aoh_ring_limit:{
    			// 多言語対応のため、項目名は取得して設定する
    			String[] title = {
    				getString(R.string.telephone_menu_aoh_aoh),
    				getString(dataId)
    			};

    			// 多言語対応のため、項目一覧は取得して設定する
    	        String[] itemList = this.getResources().getStringArray(R.array.telephone_menu_aoh_ring_limit);

    	        // Ring limit, like mode, is kept as an index into its string array.
    	        int selectChecked = mAohRingLimit;
    	        showItemListDialog(title, itemList, selectChecked);
            	break;
            }
            default:
            	//処理無し
            	break;
        	}
        }
	}

	/**
	 * 設定項目の単一選択リストダイアログを表示する。
	 * @param String[] title : 見出し
	 * @param String[] itemList : 1つ以上の項目
	 * @param int selectChecked : 現在選択されている項目
	 */
    private void showItemListDialog(String[] title, String[] itemList, int selectChecked) {
        /* 現在の選択位置を保持 */
    	mSecurityModelInterface.setPositionDialog(selectChecked);
        // The checked index is stored before the dialog shows, so pressing OK without touching the
        // list resends the current value. Tapping a list item only updates the stored index, and
        // nothing is sent until OK. The dialog has no cancel button, so closing it any other way
        // sends nothing and leaves the cached settings as they were.
        AlertDialog dialog = new AlertDialog.Builder(this)
                                            .setCustomTitle(createMultiLineTitleView(title))
                                            .setSingleChoiceItems(itemList, selectChecked,
                                                                  new DialogInterface.OnClickListener() {
                                                                      @Override
                                                                      public void onClick(DialogInterface dialog, int whichButton) {
                                                                          /* ダイアログ中のリストの項目をタップ */
                                                                    	  mSecurityModelInterface.setPositionDialog(whichButton);
                                                                      }
                                                                  })
                                            .setPositiveButton(getString(R.string.ok),
                                                               new DialogInterface.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(DialogInterface dialog, int which) {
                                                                        /* OKボタンタップ時 */
                                                                    	eventHttpRequest();
                                                                    }
                                                               }).create();
        dialog.show();
    }

	/**
	 * NumberPickerを含む設定ダイアログを表示する。
	 * @param String[] title : 見出し
	 * @param String[] itemList : 1つ以上の項目
	 * @param int selectChecked : 予め選択されている項目
	 */
    private void showNumberPickerDialog(String[] title, String[]itemList, int selectChecked){

        LayoutInflater inflater = LayoutInflater.from(this);
        View layoutForDialog = inflater.inflate(R.layout.number_picker, null);

        final NumberPicker numPicker = (NumberPicker)layoutForDialog.findViewById(R.id.number_picker);
        // Picker values run from 0 to length-1 and index itemList, so getValue returns the same
        // index form that the item-list dialogs store.
        numPicker.setDisplayedValues(itemList);
        numPicker.setMaxValue(itemList.length - 1);
        numPicker.setMinValue(0);
        // Focusable in touch mode lets the value be typed; the clearFocus call in the OK handler
        // commits any typed text before getValue reads it.
        numPicker.setFocusableInTouchMode(true);
        // The value is set after the range, so an on-grid stored value maps to an index inside 0
        // to length-1.
        numPicker.setValue(selectChecked);

		// The row is found from the position stored in onItemClick. Only Number of Rings is a
		// plain count, so only it hides the msec unit label.
		TelephoneData data = (TelephoneData)mAdapter.getItem(mSecurityModelInterface.getPositionList());
        if (data.getId() == R.string.telephone_menu_aoh_number_of_rings) {
            TextView text = (TextView)layoutForDialog.findViewById(R.id.picker_right_text);
            text.setText("");
            // INVISIBLE keeps the label's space, so the picker does not shift compared with the
            // timing dialogs.
            text.setVisibility(View.INVISIBLE);
        }
        else {
            TextView text = (TextView)layoutForDialog.findViewById(R.id.picker_right_text);
            text.setText(getString(R.string.dialog_picker_unit_msec));
            text.setVisibility(View.VISIBLE);
        }
        AlertDialog dialog = new AlertDialog.Builder(this)
							.setCustomTitle(createMultiLineTitleView(title))
                            .setView(layoutForDialog)
                            .setPositiveButton(getString(R.string.ok),
                                               new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        /* OKボタンタップ時 */
                                                    	numPicker.clearFocus();
                                                    	// The picker index goes into the same slot that the
                                                    	// list dialogs use, so eventHttpRequest reads both
                                                    	// kinds of dialog the same way.
                                                    	mSecurityModelInterface.setPositionDialog(numPicker.getValue());
                                                    	eventHttpRequest();
                                                    }
                                                })
					.create();
        dialog.show();
    }

    /**
     * 各リクエストデータ、リクエストコードを設定し、Httpリクエストする。
     */
    public void eventHttpRequest() {
        int reqCode = SecurityJsonInterface.TEL_SETUP_AOH_SET;
        try {
            JSONObject dataObj = new JSONObject();

			// Which setting changed is known only from the stored row position, so this must
			// follow a dialog opened by onItemClick for that row.
			TelephoneData data = (TelephoneData)mAdapter.getItem(mSecurityModelInterface.getPositionList());
            switch (data.getId()) {
            case R.string.telephone_menu_aoh_mode:{
    			// Mode is put into the request only in this case; edits to the other settings send
    			// the remaining fields without it.
    			mAohMode = mSecurityModelInterface.getPositionDialog();
				dataObj.put("mode"						, mAohMode				);
            	break;
            }
            case R.string.telephone_menu_aoh_number_of_digits:{
    			mAohNumberOfDigits = mSecurityModelInterface.getPositionDialog();
            	break;
            }
            case R.string.telephone_menu_aoh_number_of_signals:{
    			// This inverts the index mapping in onItemClick, so index 2 becomes 3 signals.
    			mAohNumberOfSignals = mSecurityModelInterface.getPositionDialog() + 1;
            	break;
            }
            case R.string.telephone_menu_aoh_signal_length:{
    			// The index is turned back into milliseconds: index 4 becomes 4*STEP+MIN, which is
    			// 140 with the 100 to 300 by 10 range.
    			mAohSignalLength = mSecurityModelInterface.getPositionDialog()*TelephoneData.AOH_SETTING_SIGNAL_LENGTH_STEP + TelephoneData.AOH_SETTING_SIGNAL_LENGTH_MIN;
            	break;
            }
            case R.string.telephone_menu_aoh_signal_delay:{
    			mAohSignalDelay = mSecurityModelInterface.getPositionDialog()*TelephoneData.AOH_SETTING_SIGNAL_DELAY_STEP + TelephoneData.AOH_SETTING_SIGNAL_DELAY_MIN;
            	break;
            }
            case R.string.telephone_menu_aoh_1st_signal_delay:{
    			mAoh1stSignalDelay = mSecurityModelInterface.getPositionDialog()*TelephoneData.AOH_SETTING_1ST_SIGNAL_DELAY_STEP + TelephoneData.AOH_SETTING_1ST_SIGNAL_DELAY_MIN;
            	break;
            }
            case R.string.telephone_menu_aoh_number_of_rings:{
    			mAohNumberOfRings = mSecurityModelInterface.getPositionDialog() + 1;
            	break;
            }
            case R.string.telephone_menu_aoh_ring_limit:{
    			mAohRingLimit = mSecurityModelInterface.getPositionDialog();
            	break;
            }
            // An unknown row returns here, before any field is put or any request is sent.
            default:
            	//処理無し
            	return;
            }
			// The other settings are sent from the cached fields alongside the one just edited,
			// which has already been updated above.
			dataObj.put("noOfDigits"				, mAohNumberOfDigits	);
			dataObj.put("noOfSignals"				, mAohNumberOfSignals	);
			dataObj.put("signalLength"				, mAohSignalLength			);
			dataObj.put("signalDelay"				, mAohSignalDelay			);
			dataObj.put("1stSigDelay"				, mAoh1stSignalDelay		);
			dataObj.put("numberOfRings"				, mAohNumberOfRings		);
			dataObj.put("ringLimit"					, mAohRingLimit			);

    		mTelephoneRequestData.mAohSet = dataObj;
    		mTelephoneResponseData.DataClearAohGet();
            sendHttpRequest(reqCode, dataObj);

        } catch (JSONException ex) {
            // A JSON error is only printed, and the field updated above keeps its new value.
            ex.printStackTrace();
        }
    }

	/*
	 * ダイアログのカスタムタイトルを作成する。
	 * タイトルの各要素を1行ずつ縦に並べて表示する。
	 */
    private View createMultiLineTitleView(String[] title) {
    	LinearLayout view = new LinearLayout(this);
    	LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
													LinearLayout.LayoutParams.MATCH_PARENT,
													LinearLayout.LayoutParams.WRAP_CONTENT
													);
    	view.setOrientation(LinearLayout.VERTICAL);
    	// 20 sp is converted to pixels with the display metrics, so the side margins scale with
    	// the font size setting.
    	int padding = (int)TypedValue.applyDimension(
							TypedValue.COMPLEX_UNIT_SP,
							20,
							getResources().getDisplayMetrics()
    		 			);
    	layoutParams.setMargins(padding, 0, padding, 0);

    	// Null entries are skipped, so callers can pass fewer lines; every line shares one
    	// LayoutParams instance with the same margins.
    	for (int i = 0; i < title.length; i++) {
    		if (null != title[i]) {
    	    	TextView ttl = new TextView(this);
    	    	ttl.setText(title[i]);
    	    	ttl.setTextColor(getResources().getColor(android.R.color.holo_blue_light));
    	    	ttl.setTextSize(
    	    			TypedValue.COMPLEX_UNIT_SP,
    	    			22
    	    	);
    	    	view.addView(ttl, layoutParams);
    		}
    	}

    	return view;
    }
}
