/*
 * Shows the smart-control entries from an HTTP response, kind 2 first and kind 3 after, and opens
 * the info view for a tapped row. onCreate starts with the no-item text visible and may show an
 * attention dialog whose checkbox state is saved, so a checked box stops it on later creations. It
 * then calls setHttpRequest. notifyHttpRequest posts a 200 response to mHandler, where
 * refleshViewReal builds the adapter. The raw JSON of each listed entry is kept in
 * mListResponseJsonString at the same index, and onItemClick parses it to pass the chosen entry
 * on.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.smartcontrol;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.database.SecuritySettingsUtility;
import com.zennolor.psn.android.hmdect.security.model.SmartControlData;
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
 * スマートコントロール一覧画面
 */
public class SmartControlActivity extends BaseSmartControlActivity {
    /*
     * 定数定義
     */
    private static final int  DIALOG_KIND_ATTENTION = 0;

    /**
     * private変数定義
     */
    private LinearLayout mListNoItemText = null;
    /**
     * Checkbox from the attention dialog's layout, assigned when that dialog is built and read
     * when its button is pressed.
     */
    private CheckBox     mCheckBox=null;

    //スマートコントロールメインListView
    private ListView     mListView = null;
    /**
     * Raw JSON of each listed entry, kept in the adapter's order so one row position indexes both
     * lists. refleshViewReal appends to it, and onResume replaces it with an empty list while a
     * fetch is in progress.
     */
    private List<String> mListResponseJsonString = new ArrayList<>();


    /*
     * (非 Javadoc)
     *
     * @see com.zennolor.psn.android.hmdect.view.activity.BaseActivity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Actionbnar初期化
        this.setActionBarSmartControl();
        // 画面表示（Viewインスタンス化）
        this.setContentView(R.layout.smart_control_activity);

        // Viewインスタンス化
        mListNoItemText = (LinearLayout)findViewById(R.id.list_no_item_text);
        mListView = (ListView) this.findViewById(R.id.listview);
        mListView.setOnItemClickListener(this);

        // 初期化
        mListView.setVisibility(View.GONE);
        // The list stays hidden and the no-item text shows until a response is processed.
        mListNoItemText.setVisibility(View.VISIBLE);
        
        if(isFinishing()) {
            //処理なし
        } else {
            // The attention dialog appears only while the stored value is 0; onCustomDialogClick
            // writes that value.
            int boolVal = SecuritySettingsUtility.getInt(this.getContentResolver(), "smart_control_checked");
            if( boolVal == Integer.parseInt("0") ) {
                this.showCustomDialog(new ViewManager.DialogParameter(DIALOG_KIND_ATTENTION, R.string.setting_autmation, View.NO_ID, new ViewManager.DialogBtnParameter(R.string.ok)));
            }
            // The request is sent whether or not the attention dialog is shown.
            setHttpRequest();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // While the model reports the list is being fetched, progress is shown and a fresh JSON
        // list is started, so positions start again from 0.
        if( mSecurityModelInterface.getSmartControlGettingList() == true ){
            this.vm.showProgressDialog();
            mListResponseJsonString = new ArrayList<>();
        }
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        //リストタップ処理
        try {
            // The position indexes mListResponseJsonString directly because refleshViewReal fills
            // it together with the adapter list. Parse errors are only logged.
            final JSONObject jObj = new JSONObject(mListResponseJsonString.get(position));

            final SmartControlData data = new SmartControlData(jObj);
            // The chosen entry goes through the model's setting map under "SmartControlData"
            // before the view switches.
            mSecurityModelInterface.setSettingMap("SmartControlData", data);
            this.vm.setView(VIEW_KEY.SMART_CONTROL_INFO);
        }
        catch (final JSONException e) {
            e.printStackTrace();
        }
    }

    /*--------------------------------------------------------------------------*
     *  Custom Dialog Override & Listener Methods
     *--------------------------------------------------------------------------*/
    @Override
    public void adjustCustomDialog(final int kind, final AlertDialog.Builder adb) {
        // Only the attention kind is customised; other kinds are logged as invalid.
        switch(kind){
            case DIALOG_KIND_ATTENTION:
                this.adjustAttentionDialog(kind, adb);
                break;
            default:
                HmdectLog.e("invalid dialog kind:" + kind);
                break;
        }
    }

    @SuppressLint("InflateParams")
    private void adjustAttentionDialog(final int kind, final AlertDialog.Builder adb) {
        final LayoutInflater li = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent because the view is handed to the dialog builder.
        final View view = li.inflate(R.layout.dialog, null);
        ((TextView) view.findViewById(R.id.dialog_message)).setText(this.getString(R.string.smart_control_attention));
        mCheckBox = (CheckBox) view.findViewById(R.id.dialog_check);
        mCheckBox.setVisibility(View.VISIBLE);
        adb.setView(view);
    }

    @Override
    public void onCustomDialogClick(final DialogInterface dialog, final int which, final int kind,final ViewManager.DialogBtnParameter btnPram){
        switch(kind){
            case DIALOG_KIND_ATTENTION:
                final boolean isChecked = mCheckBox.isChecked();
                // Checked stores 1 and unchecked stores 0. Since onCreate shows the dialog only
                // for 0, a checked box suppresses it on later creations.
                final int checkedInteger = isChecked ? 1 : 0;
                SecuritySettingsUtility.setInt( getContentResolver(), "smart_control_checked", checkedInteger);
                break;

            default:
                HmdectLog.e("invalid dialog kind:" + kind);
                break;
        }
        // The base handling runs after the flag has been saved.
        super.onCustomDialogClick(dialog,which,kind,btnPram);
    }

    /*
     * (非 Javadoc)
     *
     * @see com.zennolor.psn.android.hmdect.security. view.activity.smartcontrol.BaseSmartControlActivity#notifyHttpRequest(int,
     * int, org.json.JSONObject,
     * com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM)
     */
    @Override
    public void notifyHttpRequest(final int reqCode, final int reqResult, final JSONObject jObj,
            final VIEW_ITEM viewItem) {
        super.notifyHttpRequest(reqCode, reqResult, jObj, viewItem);

        // The list is rebuilt inside a Runnable posted to mHandler, after the base class has seen
        // the response.
        this.mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Other status codes or a null body leave the screen unchanged.
                if (reqResult == 200 && (jObj != null)) {
                    try {
                        SmartControlActivity.this.refleshViewReal(reqResult, jObj);
                    }
                    catch (final JSONException e) {
                        // Any JSONException from refleshViewReal falls back to the empty state.
                        // This includes a missing "result" or a missing deviceKind on an entry.
                        e.printStackTrace();
                        // リストビューを非表示にする
                        SmartControlActivity.this.mListView.setVisibility(View.GONE);
                        SmartControlActivity.this.mListNoItemText.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * コールバックJSONからMapに格納しリスト表示を行う
     *
     * @param reqResult
     * @param obj
     * @throws JSONException
     */
    private void refleshViewReal(final int reqResult, final JSONObject obj) throws JSONException {
        final int resResult = obj.getInt("result");

        // A non-success result is only logged, and the views keep their current state.
        if (resResult != SecurityJsonInterface.SUCCESS) {
            HmdectLog.e("invalid response received:" + resResult);
        }
        else {
            final List<SmartControlData>  list = new ArrayList<>();

            final JSONObject data = obj.optJSONObject("data");
            // A missing data object and a missing coopList both show the no-devices text with the
            // list hidden.
            if (data == null) {
                // dataが無い場合
                HmdectLog.e("data is null");

                ((TextView)findViewById(R.id.smartcontrol_dynamic_text)).setText(R.string.no_devices);

                // リストビューを非表示にする
                this.mListView.setVisibility(View.GONE);
                this.mListNoItemText.setVisibility(View.VISIBLE);
            }
            else if (!data.has("coopList")) {
                // coopListが無い場合
                HmdectLog.e("coopList is 0");

                ((TextView)findViewById(R.id.smartcontrol_dynamic_text)).setText(R.string.no_devices);

                // リストビューを非表示にする
                this.mListView.setVisibility(View.GONE);
                this.mListNoItemText.setVisibility(View.VISIBLE);
            }
            else {

                final JSONArray coopList = data.getJSONArray("coopList");
                final int deviceCount = coopList.length();
                // カメラ、PGSの順で表示する
                final int[] deviceKind = {2, 3};

                // An empty coopList array also shows the no-devices text.
                if (deviceCount >= 1 ) {

                // The outer loop walks the kinds and the inner loop walks the whole array. Entries
                // are grouped by kind in that order but keep their array order within a kind, so
                // kinds [3, 2, 3] give rows for the 2nd, 1st and 3rd entries. Entries of any other
                // kind are skipped.
                for(int i = 0; i < deviceKind.length; i++) {
                    for (int j = 0; j < deviceCount; j++) {
                        final JSONObject coop = coopList.getJSONObject(j);
                        if( deviceKind[i] == coop.getInt("deviceKind")) {
                            try {
                                // If SmartControlData rejects an entry, it throws before either
                                // add, so neither list gets it and indexes stay aligned. A toast
                                // reports the bad entry.
                                list.add(new SmartControlData(coop));
                                 mListResponseJsonString.add(coop.toString());
                            }
                            catch (final JSONException e) {
                                e.printStackTrace();
                                this.vm.toastShowShort("invalid json data is included");
                            }
                        }
                    }
                }

                // リストフォームを設定
                this.mListView.setVisibility(View.VISIBLE);
                this.mListNoItemText.setVisibility(View.GONE);

                // A new adapter is set on each successful response.
                mListView.setAdapter(new SmartControlAdapter(list));
            }else {
                ((TextView)findViewById(R.id.smartcontrol_dynamic_text)).setText(R.string.no_devices);
                // リストビューを非表示にする
                this.mListView.setVisibility(View.GONE);
                this.mListNoItemText.setVisibility(View.VISIBLE);
            }
          }
        }
    }

    @Override
    public boolean onKeyUp(final int keyCode, final KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // 戻る
                if (this.releaseMove(VIEW_ITEM.BACK)) {
                    return true;
                }
                break;
            default:
                break;
        }

        return super.onKeyUp(keyCode, event);
    }

}
