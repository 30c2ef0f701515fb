/*
 * Shows alert telephone destinations as checkable rows and deletes the ones the user checks. The
 * list is the PSTN list, or the BUB notification list when the view key is
 * SETTING_BUB_ALERT_DELETE. getPstnList shows the response cached under "AlertToTelephone" if
 * there is one, otherwise it requests the list. The reply goes through notifyHttpRequest into
 * refleshViewReal, which fills parallel lists of row labels and raw JSON entries by index. OK runs
 * setPstnList, which blanks the checked entries, drops the cache and sends the whole list back,
 * and the success reply then presses BACK. The request code held in the security model tells
 * refleshViewReal whether a reply is a list fetch or a save.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.setting;

import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.model.SecurityModelInterface;
import com.zennolor.psn.android.hmdect.security.network.SecurityJsonInterface;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SettingSensorAlertDeleteActivity extends BaseDeviceSettingActivity
        implements View.OnClickListener, AdapterView.OnItemClickListener {
    private ListView mListView;

    private String mNoneStr;

    private Button mOkButton;

    /**
     * mContactList holds the row labels and mContactInfoList the JSON entries they came from, both
     * at the same index.
     */
    private List<String> mContactList = new ArrayList<String>();
    private List<JSONObject> mContactInfoList = new ArrayList<JSONObject>();
    /**
     * Names kept per destination index: replaced by the model's names in getPstnList and
     * overwritten by non-empty names from the server.
     */
    private String[] mPstnNames = new String[5];

    /**
     * Mode values from the last fetch, sent back unchanged with the saved list; which one is used
     * depends on the view key.
     */
    private int mPstnSetting;
    private boolean mBubCallSetting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarTitle(R.string.setting_select_delete);
        setContentView(R.layout.setting_sensor_alert_delete_activity);

        mListView = (ListView) findViewById(R.id.contact_listview);
        mListView.setOnItemClickListener(this);
        mOkButton = (Button) findViewById(R.id.ok);
        mOkButton.setOnClickListener(this);
        mNoneStr = new StringBuilder().append("(").append(getString(R.string.setting_time_setting_none)).append(")").toString();

        if (!isFinishing()) {
            getPstnList();
        }
    }

    @Override
    public void onClick(View v) {
        final int viewId = v.getId();
        switch (viewId) {
            case R.id.ok:/* OK */
                setPstnList();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int i;
        for (i = 0; i < mContactList.size(); i++) {
            // Builds the exact label getListViewStr gives an empty row, such as "[3] : " plus
            // mNoneStr for the third row, so checking only empty rows leaves OK disabled.
            String noneWord = new StringBuilder().append("[").append(i + 1).append("] : ").append(mNoneStr).toString();
            if (mListView.isItemChecked(i) && (!mContactList.get(i).equals(noneWord))) {
                mOkButton.setEnabled(true);
                break;
            }
        }
        // Reaching the end of the loop without a break means no checked row has content.
        if (i >= mContactList.size()) {
            mOkButton.setEnabled(false);
        }
    }

    private void getPstnList() {
        mPstnNames = mSecurityModelInterface.getAlertTelephoneNames();
        if (vm.getView() == VIEW_KEY.SETTING_BUB_ALERT_DELETE) {
            // This GET request code is set even when the cache is used, because refleshViewReal
            // only takes the list branch while a GET code is current.
            mSecurityModelInterface.setSettingReqCode(SecurityJsonInterface.CONNECT_GET_BUB_NOTIFICATION);
        } else {
            mSecurityModelInterface.setSettingReqCode(SecurityJsonInterface.DEVICE_GET_PSTN_LIST);
        }
        final JSONObject jObj = (JSONObject) mSecurityModelInterface.getSettingMap("AlertToTelephone");
        if (jObj != null) {
            try {
                refleshViewReal(HttpURLConnection.HTTP_OK, jObj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            if (vm.getView() == VIEW_KEY.SETTING_BUB_ALERT_DELETE) {
                mSecurityModelInterface.setSettingReqCode(SecurityJsonInterface.CONNECT_GET_BUB_NOTIFICATION);
            } else {
                mSecurityModelInterface.setSettingReqCode(SecurityJsonInterface.DEVICE_GET_PSTN_LIST);
            }
            // With no cache, the list is requested and the reply arrives through
            // notifyHttpRequest.
            setHttpRequest();
        }
    }

    private void setPstnList() {
        final JSONArray destinationList = new JSONArray();

        try {

            for (int i = 0; i < mContactList.size(); i++) {
                JSONObject info = mContactInfoList.get(i);
                SparseBooleanArray checked = mListView.getCheckedItemPositions();
                for (int j = 0; j < checked.size(); j++) {
                    int key = checked.keyAt(j);
                    HmdectLog.d("key:" + key);
                    // Checked rows get number and name blanked in the same JSONObject held in
                    // mContactInfoList, and the model's and local names for that index are
                    // cleared; unchecked rows go out unchanged, so the request carries every
                    // destination in order.
                    if (i == key && checked.valueAt(j)) {
                        info.put("number", "");
                        info.put("name", "");
                        mSecurityModelInterface.clearAlertTelephoneData(i);
                        mPstnNames[i] = "";
                    }
                }
                destinationList.put(info);
            }

            // Dropping the cache makes the next opening of this screen fetch the list again.
            mSecurityModelInterface.setSettingMap("AlertToTelephone", null);

            final JSONObject data = new JSONObject();

            if (vm.getView() == VIEW_KEY.SETTING_BUB_ALERT_DELETE) {
                data.put("callSetting", mBubCallSetting);
                mSecurityModelInterface.setSettingReqCode(SecurityJsonInterface.CONNECT_SET_BUB_NOTIFICATION);
            } else {
                data.put("pstnSetting", mPstnSetting);
                mSecurityModelInterface.setSettingReqCode(SecurityJsonInterface.DEVICE_SET_PSTN_LIST);
            }
            data.put("destinationList", destinationList);
            mSecurityModelInterface.setSettingRequestData(data);
            setHttpRequest();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void notifyHttpRequest(int reqCode, int reqResult, JSONObject jObj, VIEW_ITEM viewItem) {
        super.notifyHttpRequest(reqCode, reqResult, jObj, viewItem);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (reqResult == HttpURLConnection.HTTP_OK) {
                    if (jObj != null) {
                        try {
                            if (jObj.has("data")) {
                                // Only replies that carry a "data" object, which are list fetches,
                                // are cached; a save reply still reaches refleshViewReal.
                                mSecurityModelInterface.setSettingMap("AlertToTelephone", jObj);
                            }
                            refleshViewReal(reqResult, jObj);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    private void refleshViewReal(int reqResult, JSONObject obj) throws JSONException {
        final int resResult = obj.getInt("result");
        if (resResult == SecurityJsonInterface.SUCCESS/* response: normal */) {
            HmdectLog.d("normal response received");
            // After a save the request code is a SET code, so the same success reply goes to the
            // else branch and leaves the screen.
            if ((mSecurityModelInterface.getSettingReqCode() == SecurityJsonInterface.DEVICE_GET_PSTN_LIST) || (mSecurityModelInterface.getSettingReqCode() == SecurityJsonInterface.CONNECT_GET_BUB_NOTIFICATION)) {
                final JSONObject data = obj.getJSONObject("data");

                /* データ取得 */
                if (vm.getView() == VIEW_KEY.SETTING_BUB_ALERT_DELETE) {
                    // optBoolean gives false when callSetting is missing, while getInt throws if
                    // pstnSetting is missing, which stops the rebuild before the lists are
                    // cleared.
                    mBubCallSetting = data.optBoolean("callSetting");
                } else {
                    mPstnSetting = data.getInt("pstnSetting");
                }

                mContactList.clear();
                mContactInfoList.clear();

                final JSONArray destinationList = data.getJSONArray("destinationList");
                for (int i = 0; i < destinationList.length(); i++) {
                    JSONObject destinationInfo = destinationList.getJSONObject(i);

                    mContactInfoList.add(destinationInfo);

                    final String number =
                            SecurityModelInterface.getString(destinationInfo, "number", "");
                    final String name =
                            SecurityModelInterface.getString(destinationInfo, "name", "");
                    // An empty name from the server keeps the locally stored name for that index.
                    if (!name.isEmpty()) {
                        mPstnNames[i] = name;
                    }

                    mContactList.add(getListViewStr(i + 1, number, mPstnNames[i]));
                }

                final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                        R.layout.row_setting_multiple_choice);
                adapter.addAll(mContactList);
                mListView.setAdapter(adapter);
                // Multiple choice mode lets several rows be checked at once, and setPstnList reads
                // them by row index.
                mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
            } else {
                HmdectLog.d("Pstn Element Delete Success");

                vm.softKeyPress(VIEW_ITEM.BACK);
            }
        } else {
            HmdectLog.e("invalid response received:" + resResult);
        }
    }

    private String getListViewStr(int index, String number, String name) {
        final String str;
        // A name is shown only together with a number; with no number the row shows mNoneStr even
        // if a name exists. Example: a name with number "" at index 2 gives "[2] : " plus
        // mNoneStr.
        if (!name.isEmpty() && !number.isEmpty()) {
            str = name;
        } else if (!number.isEmpty()) {
            str = number;
        } else {
            str = mNoneStr;
        }
        return new StringBuilder().append("[").append(index).append("] : ").append(str).toString();
    }
}
