/*
 * Edits the telephone area code in a text field and sends it as a one-field JSON request. A shared
 * marker read through getTelephoneMenuSecondTouch tells refleshViewReal which reply it is
 * handling. For the area-code marker it fills the field from the get response. For the OK marker,
 * which eventHttpRequest sets before sending, it returns to the telephone menu. Cancel returns to
 * the menu without sending anything.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.telsetup;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.model.TelephoneRequestData;
import com.zennolor.psn.android.hmdect.security.model.TelephoneResponseData;
import com.zennolor.psn.android.hmdect.security.network.SecurityJsonInterface;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.BaseDeviceSettingActivity;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import org.json.JSONException;
import org.json.JSONObject;

public class TelephoneAreaCodeActivity extends BaseDeviceSettingActivity  implements View.OnClickListener{
	/** エリアコード入力欄 */
	private EditText mEdit;
	/** リクエストデータ */
	protected TelephoneRequestData mTelephoneRequestData =  TelephoneRequestData.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setActionBarSetupBase();
        setActionBarTitle(R.string.telephone_menu_area_code);
        setContentView(R.layout.telephone_area_code);

        mEdit = (EditText) findViewById(R.id.edit);

        /* OK */
        findViewById(R.id.ok).setOnClickListener(this);

        /* Cancel */
        findViewById(R.id.cancel).setOnClickListener(this);

        /* ソフトキーボードを常に表示する */
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

	@Override
	public void onClick(View view) {
	    int id = view.getId();
	    switch (id){
	    case R.id.cancel:
	    	vm.softKeyPress(VIEW_ITEM.START_TELEPHONE_MENU);
	        break;

	    case R.id.ok:
			eventHttpRequest();
	        break;

	    default:
	        // Only OK and Cancel are registered for clicks, so any other id only gets logged.
	        HmdectLog.e("invalid case:" + id);
	        break;
		}
	}

    /**
     * 各リクエストデータ、リクエストコードを設定し、Httpリクエストする。
     */
    public void eventHttpRequest() {
        int reqCode = SecurityJsonInterface.TEL_SETUP_AREA_CODE_SET;
        try {
            // リクエストデータ設定
            JSONObject dataObj =new JSONObject();
            // The field text is sent as typed; an empty field sends an empty string.
            dataObj.put("areaCode", mEdit.getText().toString());

            //リクエストデータ設定
            mTelephoneRequestData.mAreaCodeSet = dataObj;

            TelephoneResponseData mTelephoneResponseData =  TelephoneResponseData.getInstance();
            mTelephoneResponseData.DataClearAreaCodeSet();

            //HTTP処理後に画面更新する処理種類を保持
            mSecurityModelInterface.setTelephoneMenuSecondTouch(R.string.ok);

            sendHttpRequest(reqCode, dataObj);

        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * HTTPの受信完了後に呼ばれ、画面更新を行う。
     */
    @Override
    public void refleshView(){
        // The update runs through mHandler, so the view changes happen on the handler's thread.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // 画面更新処理
                    refleshViewReal();
                } catch (JSONException e) {
                    // JSON処理エラー
                    e.printStackTrace();
                }
            }
        });
    }

    private void refleshViewReal() throws JSONException {

        // R.string.ok marks this screen's own save, set in eventHttpRequest; the area-code title
        // id selects loading the current value into the field.
        int telephoneMenuSecondTouch	= mSecurityModelInterface.getTelephoneMenuSecondTouch();
        TelephoneResponseData mTelephoneResponseData =  TelephoneResponseData.getInstance();

    	switch(telephoneMenuSecondTouch){
    	case R.string.telephone_menu_area_code:{
    		JSONObject jobj =  mTelephoneResponseData.mAreaCodeGet.optJSONObject("data");
            // The code stays empty when the response has no data object, so the field is cleared
            // rather than keeping old text.
            String areaCode = "";
            if (null != jobj) {
                areaCode                  = jobj.optString("areaCode");
            }
            mEdit.setText(areaCode);
            // The cursor is placed after the loaded text, so typing appends to it.
            mEdit.setSelection(areaCode.length());
            break;
    	}

    	case R.string.ok:
            // After a save, the screen goes back to the telephone menu.
            vm.softKeyPress(VIEW_ITEM.START_TELEPHONE_MENU);
    		break;

    	default:
            // Any other marker leaves the screen unchanged and is only logged.
            HmdectLog.e("invalid telephoneMenuSecondTouch:" + telephoneMenuSecondTouch);
    		break;
    	}
    }
}
