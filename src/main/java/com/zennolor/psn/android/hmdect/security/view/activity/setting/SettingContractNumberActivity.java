/*
 * Lets the user view and change the device's contract number. Each time the screen starts it asks
 * the device for the current number. The reply arrives through notifyHttpRequest, is posted to
 * mHandler, and refleshViewReal fills the field and keeps the reply data. Pressing OK goes back if
 * the trimmed input equals the stored number; otherwise it validates the input, may ask for
 * confirmation, and sends a set request, and a successful set reply returns to the previous
 * screen. Both requests share the setHttpRequest path and differ only in the request code set just
 * before it.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.setting;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.security.network.SecurityJsonInterface;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.ViewManager;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <PRE>
 * 契約番号画面のActivity
 * </PRE>
 */
public class SettingContractNumberActivity extends BaseDeviceSettingActivity implements View.OnClickListener {

    /**
     * A valid number must be exactly this many characters; the pattern below (DW1 plus seven
     * digits) also spans ten, so both checks agree.
     */
    private static final int CONTRACT_NUMBER_INPUT_CHARACTERS = 10;
    /**
     * Length passed to shortenStrings before the number is shown and sent.
     */
    private static final int CONTRACT_NUMBER_MAX_SIZE = 16;
    private static final String CONTRACT_NUMBER_STRING_PATTERN = "^DW1[0-9]{7}";

    /** キャンセルボタン */
    private Button mCancel;
    /** OKボタン */
    private Button mOk;
    /** 契約番号 */
    private EditText mContractNumber;
    /**
     * Data object from the last successful get reply; null until then, and while null
     * checkRegisteredEmptyNumber returns true, so no confirmation is asked.
     */
    private JSONObject mResponseData;
    /**
     * Trimmed number from the last get reply, empty until one arrives; OK compares the input
     * against it to decide whether anything changed.
     */
    private String mSavedContractNumber = new String();


    /**
     * <PRE>
     * Activityのライフサイクルメソッド。契約番号設定画面を表示する。
     * </PRE>
     *
     * @param savedInstanceState savedInstanceState　状態保存時Bundle
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarTitle(R.string.setting_contract_number_title);

        setContentView(R.layout.setting_contract_number_activity);

        mCancel = (Button) findViewById(R.id.cancel);
        mOk = (Button) findViewById(R.id.ok);
        mContractNumber = (EditText) findViewById(R.id.contract_number);

        mCancel.setOnClickListener(this);
        mOk.setOnClickListener(this);
        mResponseData = null;
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    @Override
    protected void onStart() {
        // Fetching here rather than in onCreate re-reads the number each time the screen is
        // started again, so the field and mSavedContractNumber follow the device.
        super.onStart();

        // 取得用
        mSecurityModelInterface.setSettingReqCode(SecurityJsonInterface.DEVICE_GET_CONTRACT_NUMBER);
        // HTTPリクエスト
        setHttpRequest();
    }

    @Override
    public void notifyHttpRequest(final int reqCode, final int reqResult, final JSONObject jObj, final VIEW_ITEM viewItem) {
        super.notifyHttpRequest(reqCode, reqResult, jObj, viewItem);
        // The view is updated from a Runnable posted to mHandler, not inside this callback; the
        // parameters are final so the Runnable can capture them.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                refleshViewReal(reqCode, reqResult, jObj, viewItem);
            }
        });
    }

    private void refleshViewReal(int reqCode, int reqResult, JSONObject jsonData, VIEW_ITEM viewItem) {
        // ステータスコード:200以外は何もしない
        if (reqResult != 200) {
            return;
        }
        // bodyがnullの場合は何もしない
        if (jsonData == null) {
            return;
        }
        // bodyから結果を取得
        int resResult = jsonData.optInt("result", 2);
        JSONObject data = jsonData.optJSONObject("data");

        // 正常時応答
        if (resResult == SecurityJsonInterface.SUCCESS) {
            // One handler serves both requests; reqCode tells whether this reply answers the get
            // from onStart or the set sent by setContractNumber.
            switch (reqCode) {
                case SecurityJsonInterface.DEVICE_GET_CONTRACT_NUMBER:
                    if(data != null){
                        mResponseData = data;
                        // A missing contractNum yields an empty string; the trimmed value is both
                        // shown and kept as the comparison base, and the cursor is placed after
                        // its last character.
                        mSavedContractNumber = mResponseData.optString("contractNum", new String());
                        mSavedContractNumber = mSavedContractNumber.trim();
                        mContractNumber.setText(mSavedContractNumber);
                        mContractNumber.setSelection(mSavedContractNumber.length());
                    }
                    break;
                case SecurityJsonInterface.DEVICE_SET_CONTRACT_NUMBER:
                    // 設定保存に成功したら前の画面に戻る
                    vm.softKeyPress(VIEW_ITEM.BACK);
                    isClickEvent();
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * <PRE>
     * 押下されたビューを処理（OnClickListernerの処理）
     * </PRE>
     *
     * @param v v View
     */
    @Override
    public void onClick(View v) {
        // Clicks are handled only when isClickEvent returns true.
        if(isClickEvent() == true){
            int viewId = v.getId();
            switch (viewId) {
                case R.id.cancel:
                    vm.softKeyPress(VIEW_ITEM.BACK);
                    break;
                case R.id.ok:
                    // An unchanged number, compared after trimming, closes the screen without any
                    // request.
                    if(checkSameNumber()){
                        vm.softKeyPress(VIEW_ITEM.BACK);
                    }else{
                        doRegist();
                    }
                    break;
            }
        }
    }
    
    /**
     * Example: stored DW10000001 and input " DW10000001 " are equal after trimming, so OK just
     * goes back.
     */
    private boolean checkSameNumber(){
        boolean retFlag = true;
        String tempNumber = mContractNumber.getText().toString();
        retFlag = mSavedContractNumber.equals(tempNumber.trim());
        return retFlag;
    }

    /**
     * 新たに入力された契約番号を登録する
     */
    private void doRegist() {
        String number = mContractNumber.getText().toString();
        number = number.trim();
        // An empty input is sent as is, with no validation or confirmation, so clearing the field
        // submits an empty number.
        if(number.isEmpty()){
            setContractNumber(number);
        } else {
            if(checkInputNumber(number)){
                number = shortenStrings(number, CONTRACT_NUMBER_MAX_SIZE);
                // The field is rewritten with the trimmed, shortened number so it shows exactly
                // what will be sent.
                mContractNumber.setText(number);
                // Dialog 1 is skipped when checkRegisteredEmptyNumber returns true. Otherwise only
                // its positive button sends, and any other button leaves the field as rewritten
                // without a request.
                if(checkRegisteredEmptyNumber(mResponseData)){
                    setContractNumber(number);
                } else {
                    final String finalNumber = number;
                    showDialogFragment(1, new DialogInterface.OnClickListener() {
                        
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if(which == DialogInterface.BUTTON_POSITIVE){
                                setContractNumber(finalNumber);
                            }
                        }
                    });
                }
            }else{
                // Invalid input shows an error alert and clears the field; nothing is sent.
                vm.showAlertDialog(new ViewManager.DialogParameter(R.string.error, R.string.contract_number_incorrect, null, true));
                mContractNumber.setText("");
            }
        }
    }
    
    private boolean checkInputNumber(String number){
        // matches needs the whole string to fit and is case-sensitive: DW10012345 passes, while
        // dw10012345, DW20012345 and any length other than ten fail.
        return (number.length() != CONTRACT_NUMBER_INPUT_CHARACTERS 
                || !number.matches(CONTRACT_NUMBER_STRING_PATTERN)) ? false : true; 
    }
    
    /**
     * Returns true when the get data is null, has no destinationList array, or has an object entry
     * whose number is missing or empty. Example: two entries with one empty number give true; an
     * empty array or all numbers filled give false. Entries that are not objects are skipped.
     */
    private boolean checkRegisteredEmptyNumber(JSONObject tempObject){
        boolean retFlag = true;
        if(tempObject != null){
            JSONArray tempArray = tempObject.optJSONArray("destinationList");
            if(tempArray != null){
                // 空の番号が見つからなければfalse
                retFlag = false;
                for(int i = 0; i<tempArray.length(); i++){
                    JSONObject loopJsonObject = tempArray.optJSONObject(i);
                    if(loopJsonObject != null){
                        String number = loopJsonObject.optString("number", new String());
                        if(number.isEmpty()){
                            retFlag = true;
                            break;
                        }
                    }
                }
            }
        }
        return retFlag;
    }
    
    private void setContractNumber(String number){
        // The request code is set first so the reply reaches refleshViewReal as a set, which on
        // success leads back to the previous screen.
        mSecurityModelInterface.setSettingReqCode(SecurityJsonInterface.DEVICE_SET_CONTRACT_NUMBER);
        try {
            JSONObject sendData = new JSONObject();
            sendData.put("contractNum", number);
            // Company phone number and name come from the model and are sent together with the
            // contract number.
            sendData.put("companyTelNo", mSecurityModelInterface.getContractCompanyTelNo());
            sendData.put("companyName", mSecurityModelInterface.getContractCompanyName());
            mSecurityModelInterface.setSettingRequestData(sendData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        setHttpRequest();
    }
}
