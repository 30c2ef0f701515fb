/*
 * Builds a single-choice list dialog for one camera setting. TYPE_RESOLUTION shows two options and
 * hides the note; any other type shows three frame-rate options plus a note. Each tap on the list
 * stores its position in mSelectedItem, which getSelectedItem returns, for example to the caller's
 * OK listener. The dialog has only an OK button and is built once in the constructor, so after
 * cancel() this instance can no longer be shown.
 */
package com.zennolor.psn.android.hmdect.security.view.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;

/**
 * カメラの共通設定ダイアログ
 */
public class CameraCommonSettingDialog {
	/**
	 * Any type value other than TYPE_RESOLUTION is treated as frame rate.
	 */
	public static final int TYPE_RESOLUTION = 0;
	public static final int TYPE_FRAME_RATE = 1;

	private AlertDialog mDialog;
	/**
	 * Starts as the constructor's selectedItem and changes on every tap, even if OK is never
	 * pressed.
	 */
	private int mSelectedItem;

	/**
	 * コンストラクタ
	 * 
	 * @param context
	 *        コンテキスト
	 * @param type
	 *        タイプ
	 * @param selectedItem
	 *        選択項目
	 * @param onClickOK
	 *        OK押下時のリスナ
	 */
	public CameraCommonSettingDialog(Context context, int type, int selectedItem, DialogInterface.OnClickListener onClickOK) {
		create(context, type, selectedItem, onClickOK);
	}

	/**
	 * ダイアログ生成
	 * 
	 * @param context
	 *        コンテキスト
	 * @param type
	 *        タイプ
	 * @param selectedItem
	 *        選択項目
	 * @param onClickOK
	 *        OK押下時のリスナ
	 */
	private void create(Context context, int type, int selectedItem, DialogInterface.OnClickListener onClickOK) {
		cancel();
		mSelectedItem = selectedItem;

		String items[];
		String title;
		String[] itemsResolution = {
			context.getString(R.string.quality),
			context.getString(R.string.speed),
		};
		String[] itemsFrameRate = {
			context.getString(R.string.high),
			context.getString(R.string.middle),
			context.getString(R.string.low),
		};

		// Index meaning for selectedItem: resolution 0 quality, 1 speed; frame rate 0 high, 1
		// middle, 2 low.
		if (type == TYPE_RESOLUTION) {
			items = itemsResolution;
			title = context.getString(R.string.camera_quality);
		} else {
			items = itemsFrameRate;
			title = context.getString(R.string.camera_frame_rate);
		}

		LayoutInflater factory = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = factory.inflate(R.layout.dialog_camera_common_setting, null);

		TextView txt = (TextView) view.findViewById(R.id.text_view);
		if (type == TYPE_RESOLUTION) {
			view.findViewById(R.id.text_layout).setVisibility(View.GONE);
		} else {
			txt.setText(R.string.camera_speed_note);
		}

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_single_choice);
		for (String item : items) {
			adapter.add(item);
		}

		ListView list = (ListView) view.findViewById(R.id.list_view);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mSelectedItem = position;
			}
		});
		// Only the on-screen check mark is set here; mSelectedItem already holds the same value.
		list.setItemChecked(selectedItem, true);

		// ダイアログ作成
		AlertDialog dlg = new AlertDialog.Builder(context).setTitle(title).setView(view)
				.setPositiveButton(R.string.ok, onClickOK).create();
		mDialog = dlg;
	}

	/**
	 * ダイアログ表示中判定
	 * 
	 * @return true:表示中
	 */
	public boolean isShowing() {
		return (mDialog != null) ? mDialog.isShowing() : false;
	}

	/**
	 * ダイアログ表示
	 */
	public void show() {
		if (mDialog != null) {
			mDialog.show();
		}
	}

	/**
	 * ダイアログキャンセル
	 */
	public void cancel() {
		if (mDialog != null) {
			mDialog.cancel();
			// With the reference cleared, isShowing returns false and show does nothing; showing
			// the dialog again needs a new instance.
			mDialog = null;
		}
	}

	/**
	 * 選択項目を取得
	 * 
	 * @return 選択項目
	 */
	public int getSelectedItem() {
		return mSelectedItem;
	}
}
