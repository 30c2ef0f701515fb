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
 * タイトルとメッセージ付きのアイテム選択ダイアログ ,
 * Item selection dialog with title and message
 */
public class ItemPickerTitleDialog extends DialogFragment implements DialogInterface.OnKeyListener, DialogInterface.OnCancelListener {

    /** 表示文字列 , Display string */
    private String[] mPickerStrings;

    /** 初期表示位置 ,  initial display position */
    private int      mPickerValue;

    /** ダイアログタイトル ,Dialog Title*/
    private String mPickerTitle = "";

    /** テキストメッセージ ,Text Message*/
    private String mPickerMsg = "";

    /**
     * インスタンス作成（インスタンス作成の一元管理） ,instance creation (The instance is created unified management)
     *
     * @return ダイアログ , dialog
     */
    public static ItemPickerTitleDialog newInstance() {
        ItemPickerTitleDialog alertDialogFragment = new ItemPickerTitleDialog();
        Bundle b = new Bundle();
        alertDialogFragment.setArguments(b);
        return alertDialogFragment;
    }

    /**
     * 表示文字列の設定  ,  Setting display string
     *
     * @param data 設定する文字列 ,The string to be set
     */
    public void setPickerStrings(String[] data) {
        mPickerStrings = data;
    }

    /**
     * 表示文字列の取得 , Get the display string
     *
     * @return 文字列 , string
     */
    public String[] getPickerStrings() {
        return mPickerStrings;
    }

    /**
     * ピッカー選択値の設定  ,  Setting the picker value
     *
     * @param data 設定する値 ,The value to be set
     */
    public void setPickerValue(int data) {
        mPickerValue = data;
    }

    /**
     * ピッカー選択値の取得 ,  Get the picker value
     *
     * @return 選択値 , selected value
     */
    public int getPickerValue() {
        return mPickerValue;
    }

    /**
     * ダイアログタイトルの取得 ,  Get Dialog Title
     *
     * @return ダイアログタイトル , Dialog Title
     */
    public String getPickerTitle() {
        return mPickerTitle;
    }

    /**
     * ダイアログタイトルの設定  , Setting up the dialog title
     *
     * @param pickerTitle ダイアログタイトル , Dialog Title
     */
    public void setPickerTitle(String pickerTitle) {
        this.mPickerTitle = pickerTitle;
    }

    /**
     * テキストメッセージの取得 ,  Gets the text message
     *
     * @return テキストメッセージ , Text Message
     */
    public String getPickerMsg() {
        return mPickerMsg;
    }

    /**
     * テキストメッセージの設定 ,  Setting Text Message
     *
     * @param pickerMsg テキストメッセージ , Text Message
     */
    public void setPickerMsg(String pickerMsg) {
        this.mPickerMsg = pickerMsg;
    }


    /**
     * ダイアログ生成 , dialogue generation
     *
     * @param savedInstanceState 前回保存インスタンス値 , Previous save instance value
     * @return 生成ダイアログ , Generate dialog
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
        // Only one button is passed in; the title and message come from the fields, not from
        // resources.
        Dialog dialog = createDialogPicker(R.string.ok);

        if (dialog != null) {
            // Outside touches are ignored, while the back key can still cancel the dialog.
            dialog.setCanceledOnTouchOutside(false);
        }

        return dialog;
    }

    /**
     * ピッカーダイアログ生成 , Picker dialog generation
     *
     * @param button1 ボタン１ , button 1
     * @return 生成ダイアログ , Generate dialog
     */
    private Dialog createDialogPicker(int button1) {

        // getActivity() must be non-null, so the dialog can only be built while the fragment is
        // attached.
        View view = getActivity().getLayoutInflater().inflate(R.layout.item_picker, null, false);

        NumberPicker np = (NumberPicker) view.findViewById(R.id.item_picker);

        // mPickerStrings must be set first. A null array fails at .length. An empty array gives a
        // max of -1, which NumberPicker rejects.
        np.setDisplayedValues(mPickerStrings);
        // The values run from 0 to length-1, one per string. For example, four strings give 0..3.
        np.setMaxValue(mPickerStrings.length - 1);
        np.setMinValue(0);
        // The listener below is set after this call, and setValue does not notify it. mPickerValue
        // stays the caller's value until the user scrolls.
        np.setValue(mPickerValue);

        // 選択値を保持 , keep the selected value
        np.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // getPickerValue therefore returns the last scrolled position, read by the host
                // when OK is pressed.
                mPickerValue = newVal;
            }
        });

        // 子ビューへのフォーカスを禁止（テキスト編集を無効にする） , block focus on child views (disables text editing)
        np.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        // The title and message are both applied every time. They default to empty strings when
        // the setters are not called.
        dialog.setTitle(mPickerTitle);
        // The message is shown above the custom view set below, so both appear together.
        dialog.setMessage(mPickerMsg);

        // The host activity must implement DialogInterface.OnClickListener, or this cast throws
        // ClassCastException. Only the OK button reaches it.
        DialogInterface.OnClickListener listener = (DialogInterface.OnClickListener) getActivity();

        dialog.setPositiveButton(getString(button1), listener);

        dialog.setView(view);

        return dialog.create();
    }

    /**
     * キーイベント ,  key event
     *
     * @return false（何も処理してないのでキーイベントの戻り値的にfalse） ,
     *  false, because the key event is not handled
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
