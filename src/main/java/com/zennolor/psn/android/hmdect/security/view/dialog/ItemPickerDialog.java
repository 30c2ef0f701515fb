package com.zennolor.psn.android.hmdect.security.view.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.NumberPicker;

import com.zennolor.psn.android.hmdect.R;

/**
 * アイテム選択ダイアログ
 *
 * Dialog for selecting picker.
 */
public class ItemPickerDialog extends DialogFragment implements DialogInterface.OnKeyListener, DialogInterface.OnCancelListener {

    /** 表示文字列 , display strings */
    private String[] mPickerStrings;

    /** defalt 選択位置 */
    private int      mPickerValue;

    /**
     * インスタンス作成（インスタンス作成の一元管理）
     *
     *  Instance creation , instance creation
     *
     * @return A ItemPickerDialog object
     */
    public static ItemPickerDialog newInstance() {
        ItemPickerDialog alertDialogFragment = new ItemPickerDialog();
        Bundle b = new Bundle();
        alertDialogFragment.setArguments(b);
        return alertDialogFragment;
    }

    /**
     * 表示文字列の設定 , Setting display string
     *
     * @param data 表示文字列データ(文字列格納配列) , Data display string
     */
    public void setPickerStrings(String[] data) {
        mPickerStrings = data;
    }

    /**
     * 表示文字列の取得  , acquiring the string
     */
    public String[] getPickerStrings() {
        return mPickerStrings;
    }

    /**
     * ピッカー選択値の設定 , pickers selected value set
     *
     * @param data 設定する値 , The value to be set
     */
    public void setPickerValue(int data) {
        mPickerValue = data;
    }
    /**
     * ピッカーの選択値の取得  , Gets the picker of the selected value
     */
    public int getPickerValue() {
        return mPickerValue;
    }

    /**
     * ダイアログ生成
     *
     * dialogue generation
     *
     * @param savedInstanceState 前回保存インスタンス値
     * @return A DialogFragment object
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (mPickerStrings == null) {
            // Recreated by the framework: the strings are gone, and the host reads the value from
            // its own instance, not this one, so show nothing.
            setShowsDialog(false);
            dismissAllowingStateLoss();
            return null;
        }
        // The title is always the ring-count string, whatever strings are shown.
        Dialog dialog = createDialogPicker(R.string.settings_menu_ring_count, R.string.ok);

        if (dialog != null) {
            // Touching outside does not close the dialog. The back key can still cancel it,
            // because setCancelable is not changed.
            dialog.setCanceledOnTouchOutside(false);
        }

        return dialog;
    }

    /**
     * ピッカーダイアログ生成 , Picker dialog generation
     *
     * @param title   ダイアログのタイトル , Dialog title
     * @param button1 ボタン1の表示文字列 , Button one display string
     * @return A Dialog object
     */
    private Dialog createDialogPicker(int title, int button1) {

        // The layout is inflated with no parent, so the dialog supplies its layout. getActivity()
        // must be non-null here, so this only works while the fragment is attached.
        View view = getActivity().getLayoutInflater().inflate(R.layout.item_picker, null, false);

        NumberPicker np = (NumberPicker) view.findViewById(R.id.item_picker);

        // mPickerStrings must be set before the dialog is created. A null array throws at .length
        // below. An empty one gives a max of -1, which NumberPicker rejects.
        np.setDisplayedValues(mPickerStrings);
        // The index range 0..length-1 matches the displayed strings one to one. For example, three
        // strings give values 0, 1 and 2.
        np.setMaxValue(mPickerStrings.length - 1);
        np.setMinValue(0);
        // The listener is registered after this call, and setValue does not notify it. So
        // mPickerValue keeps the caller's value until the user scrolls.
        np.setValue(mPickerValue);

        // 選択値を保持 , keep the selected value
        np.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // This is what getPickerValue returns when the host reads the choice in its OK
                // click handler.
                mPickerValue = newVal;
            }
        });

        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        dialog.setTitle(getString(title));

        // The host activity must implement DialogInterface.OnClickListener, or this cast throws
        // ClassCastException.
        DialogInterface.OnClickListener listener = (DialogInterface.OnClickListener) getActivity();

        dialog.setPositiveButton(getString(button1), listener);

        dialog.setView(view);

        return dialog.create();
    }

    /**
     * キーイベント  , key event
     *
     * @return 常にfalse（キーイベントを処理しない） , always false (the key event is not handled)
     */
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return false;
    }

    /**
     * Homeキーの外部アプリを処理 , Handles the External application Home key
     */
    public static class HomeButtonReceive extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // 処理なし , no processing
        }
    }

}
