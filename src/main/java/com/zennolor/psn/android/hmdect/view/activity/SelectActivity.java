/*
 * Shows a list of entries from mCallInterface whose isWifiTalk() is true, and sends list taps and
 * the two bottom buttons to vm as soft-key presses. onStart refills mPsInfoList and asks for a
 * render of vm.getView(). selectView posts the render to mHandler, and the render builds the
 * title, the lock-screen flag and the rows from mPsInfoList. Row positions match mPsInfoList
 * indices, and onItemClick depends on that. The back key is swallowed.
 */
package com.zennolor.psn.android.hmdect.view.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.middle.DebugLog;
import com.zennolor.psn.android.hmdect.model.ifmiddle.PSTN_STATE;
import com.zennolor.psn.android.hmdect.model.ifmiddle.PsInfo;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;

import java.util.ArrayList;
import java.util.List;

/**
 * 選択画面を表す。
 */
public class SelectActivity extends BaseActivity
        implements View.OnClickListener, AdapterView.OnItemClickListener {

    /** 最小値 */
    private static final int MIN_SMARTPHONE_NUMBER = 20;

    /** 最大値 */
    private static final int MAX_SMARTPHONE_NUMBER = 30;

    /**
     * Filtered entries in display order. Adapter row n is index n here, so onItemClick can map a
     * tapped position back to its PsInfo.
     */
    private List<PsInfo> mPsInfoList = new ArrayList<PsInfo>();

    private TextView mTitle;

    private ListView mList;

    private Button mEnd;

    private Button mCall;
    private ImageView mImageCall;
    private TextView mTextCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarPhone();
        setContentView(R.layout.select);

        mTitle = (TextView) findViewById(R.id.title);
        mList = (ListView) findViewById(R.id.list);
        mEnd = (Button) findViewById(R.id.closing_end);
        mCall = (Button) findViewById(R.id.closing_call);
        mImageCall = (ImageView) findViewById(R.id.image_closing_call);
        mTextCall = (TextView) findViewById(R.id.text_closing_call);

        mList.setOnItemClickListener(this);

        mEnd.setOnClickListener(this);
        mCall.setOnClickListener(this);
    }

    @Override
    protected void onStart() {

        super.onStart();

        List<PsInfo> list = mCallInterface.getPsInfoList();
        // Cleared before refilling so that a second onStart does not add the same rows twice.
        mPsInfoList.clear();
        for (PsInfo p : list) {
            if (p.isWifiTalk()) {
                try {
                    // A number that is not an integer throws here and the entry is logged and
                    // skipped. For example, "25" is dropped by the range test, "5" is kept, and
                    // "A1" is logged and left out.
                    int number = Integer.parseInt(p.getPsNumber());
                    // Both bounds are inclusive, so numbers 20 and 30 are left out too.
                    if (number >= MIN_SMARTPHONE_NUMBER && number <= MAX_SMARTPHONE_NUMBER) {
                        // 除外対象
                        continue;
                    }

                    mPsInfoList.add(p);
                } catch (NumberFormatException e) {
                    errorLog(new Throwable(), (new StringBuilder("invalid Number :"))
                            .append(p.getPsNumber()).toString());
                }
            }
        }

        // Renders whatever view key vm currently holds, using the list refilled just above.
        selectView(vm.getView());
    }

    @Override
    public void refleshView() {

        debugLog(new Throwable(), "refleshView");

        selectView(vm.getView());
    }

    @Override
    public void setDialog() {

        debugLog(new Throwable(), "setDialog");
    }

    @Override
    public void setIns() {

        // setIns only closes the progress and firmware-update dialogs.
        cancelDialogBase();
    }

    /**
     * ダイアログを消去するメソッド
     */
    private void cancelDialogBase() {

        closeProgressDialog();
        closeFirmwareUpdatingProgressDialog();
    }

    @Override
    public void setToast() {

        debugLog(new Throwable(), "setToast");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back is consumed on both key down and key up, so super never sees either event and the
        // screen cannot be left with back.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }

        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onClick(View v) {

        final int id = v.getId();

        switch (id) {
            // 終了ボタンが押された
            case R.id.closing_end:
                vm.softKeyPress(VIEW_ITEM.CLOSE);
                break;
            // 通話ボタンが押された
            case R.id.closing_call:
                vm.softKeyPress(VIEW_ITEM.TALK);
                break;
            default:
                errorLog(new Throwable(), (new StringBuilder("Illegal view id: id="))
                        .append(id).toString());
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // A position past the end of the list is ignored instead of throwing.
        if (position < mPsInfoList.size()) {
            // The selected number is stored in vm before the key press is sent.
            vm.setSelectItemId(mPsInfoList.get(position).getPsNumber());
            vm.softKeyPress(VIEW_ITEM.SELECT_INTERCOM);
        }
    }

    private void selectView(VIEW_KEY key) {

        DebugLog.d(new Throwable(), new Object[]{(new StringBuilder("selectView called. key:")).append(
                key).toString()});

        final VIEW_KEY k = key;
        // The rendering is posted to mHandler and runs later, not inside this call. The key is
        // copied to a final local so the anonymous Runnable can capture it.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                selectViewReal(k);
            }
        });

    }

    private void selectViewReal(VIEW_KEY key) {
        switch (key) {
            case SELECT_INTERCOM:
            case SELECT_LOCK_INTERCOM:
                Window window = getWindow();

                // An owner on HOLD gets the transfer title. An owner in TALK keeps the title
                // already shown. Any other case gets the intercom title.
                if ((mCallInterface.getPstnState() == PSTN_STATE.HOLD) && isOwner()) {
                    mTitle.setText(getResources().getString(R.string.transfer_call));
                } else if ((mCallInterface.getPstnState() == PSTN_STATE.TALK)
                        && isOwner()) {
                    // do nothing
                } else {
                    mTitle.setText(getResources().getString(R.string.intercom_call));
                }

                // SELECT_INTERCOM clears show-when-locked. SELECT_LOCK_INTERCOM sets it so this
                // window can appear over the lock screen.
                if (key == VIEW_KEY.SELECT_INTERCOM) {
                    window.clearFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
                } else {
                    window.setFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED,
                            WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
                }

                // リストを設定する
                List<String> strs = new ArrayList<String>();
                for (PsInfo p : mPsInfoList) {
                    // Each row reads as the display number, then one space, then the display name.
                    strs.add((new StringBuilder()).append(p.getViewPsNumber()).append(" ")
                            .append(p.getViewPsName(this)).toString());
                }

                // A new adapter is built on every render, so the rows always follow the current
                // contents and order of mPsInfoList.
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                        R.layout.select_row, strs);
                mList.setAdapter(adapter);

                setLed(mCall, mImageCall, mTextCall);

                break;
            default:
                // Any view key other than the two select keys only logs an error and changes
                // nothing on screen.
                errorLog(new Throwable(), (new StringBuilder("Illegal View: key="))
                        .append(key).toString());
                break;
        }
    }

}
