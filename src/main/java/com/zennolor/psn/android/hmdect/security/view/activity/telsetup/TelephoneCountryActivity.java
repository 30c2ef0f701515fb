/*
 * Lets the user choose the hub's country from up to five radio buttons filled from the stored
 * country-get response. onCreate binds the radio buttons, their dividers and a map from country
 * code to label string, then requests a refresh. The refresh shows one radio per code in
 * "countryList", tags it with that code, and checks the one equal to "selectedCountry". OK opens a
 * restart warning, and its positive button builds {"selectedCountry": tag}. It then stores that
 * body, clears the stored country response and sends the set request.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.telsetup;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.security.model.SecurityModelInterface;
import com.zennolor.psn.android.hmdect.security.model.TelephoneRequestData;
import com.zennolor.psn.android.hmdect.security.model.TelephoneResponseData;
import com.zennolor.psn.android.hmdect.security.network.SecurityJsonInterface;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.BaseDeviceSettingActivity;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TelephoneCountryActivity extends
        BaseDeviceSettingActivity implements View.OnClickListener, DialogInterface.OnClickListener {

    private Button mOk = null;

    private RadioGroup mCountryRadioGp;

    protected TelephoneRequestData mTelephoneRequestData = TelephoneRequestData.getInstance();

    protected TelephoneResponseData mTelephoneResponseData = TelephoneResponseData.getInstance();

    SecurityModelInterface mSecModelIF = SecurityModelInterface.getInstance();

    /**
     * Slot i here pairs with slot i in mListDiv and with position i in countryList; there are five
     * slots.
     */
    List<RadioButton> mListRadio = new ArrayList<RadioButton>();

    List<View> mListDiv = new ArrayList<View>();

    @SuppressLint("UseSparseArrays")
    Map<Integer, Integer> mMapSelectStringId = new HashMap<Integer, Integer> ();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarSetupBase();
        setActionBarTitle(R.string.telephone_menu_country);
        setContentView(R.layout.telephone_country);

        mCountryRadioGp = (RadioGroup)findViewById(R.id.coutry_radio_group);

        mOk = (Button) findViewById(R.id.ok);
        mOk.setOnClickListener(this);

        mListRadio.add((RadioButton)findViewById(R.id.country1));
        mListRadio.add((RadioButton)findViewById(R.id.country2));
        mListRadio.add((RadioButton)findViewById(R.id.country3));
        mListRadio.add((RadioButton)findViewById(R.id.country4));
        mListRadio.add((RadioButton)findViewById(R.id.country5));

        mListDiv.add(findViewById(R.id.country_div1));
        mListDiv.add(findViewById(R.id.country_div2));
        mListDiv.add(findViewById(R.id.country_div3));
        mListDiv.add(findViewById(R.id.country_div4));
        mListDiv.add(findViewById(R.id.country_div5));

        mMapSelectStringId.put(0,  R.string.telephone_country_other);
        mMapSelectStringId.put(1,  R.string.telephone_country_other);
        mMapSelectStringId.put(3,  R.string.telephone_country_poland);
        mMapSelectStringId.put(4,  R.string.telephone_country_czech);
        mMapSelectStringId.put(5,  R.string.telephone_country_slovakia);
        mMapSelectStringId.put(6,  R.string.telephone_country_other);
        mMapSelectStringId.put(7,  R.string.telephone_country_other);
        mMapSelectStringId.put(8,  R.string.telephone_country_other);
        mMapSelectStringId.put(9,  R.string.telephone_country_other);
        mMapSelectStringId.put(10, R.string.telephone_country_other);
        mMapSelectStringId.put(11, R.string.telephone_country_holland);
        mMapSelectStringId.put(12, R.string.telephone_country_other);
        mMapSelectStringId.put(13, R.string.telephone_country_other);
        mMapSelectStringId.put(14, R.string.telephone_country_hungary);
        mMapSelectStringId.put(15, R.string.telephone_country_other);
        mMapSelectStringId.put(16, R.string.telephone_country_other);
        mMapSelectStringId.put(17, R.string.telephone_country_australia);
        mMapSelectStringId.put(18, R.string.telephone_country_new_zealand);
        mMapSelectStringId.put(19, R.string.telephone_country_belgium);
        mMapSelectStringId.put(20, R.string.telephone_country_other);
        mMapSelectStringId.put(21, R.string.telephone_country_hong_kong);
        mMapSelectStringId.put(22, R.string.telephone_country_malaysia);
        mMapSelectStringId.put(23, R.string.telephone_country_singapore);
        mMapSelectStringId.put(24, R.string.telephone_country_ukraine);
        mMapSelectStringId.put(25, R.string.telephone_country_russia);

        // Refreshes at once from whatever response is already stored; the work is posted to the
        // handler, so it runs after onCreate returns.
        refleshView();
    }

    @Override
    public void refleshView() {
        mHandler.post(new Runnable() {
            public void run() {
                try {
                    refleshViewReal();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void refleshViewReal() throws JSONException{

        // ダイアログを閉じる
        vm.closeProgressDialog();

        // Without a "data" object nothing is shown, and every radio keeps its layout visibility.
        JSONObject jObj = mTelephoneResponseData.mCountryGet.optJSONObject("data");

        if (jObj != null) {
            // Defaults to 0 when missing, which checks a radio only if the list contains code 0.
            int select = jObj.optInt("selectedCountry");

            JSONArray jArray = jObj.optJSONArray("countryList");

            //display setting item
            int length = jArray.length();

            // A countryList longer than five entries makes mListRadio.get throw
            // IndexOutOfBoundsException on the sixth entry.
            for ( int i = 0 ; i < length ; i++) {
                int stringId = mMapSelectStringId.get(jArray.getInt(i));

                mListRadio.get(i).setText(getString(stringId));
                mListRadio.get(i).setVisibility(View.VISIBLE);
                // The tag carries the country code, which eventHttpRequest reads back as the value
                // to send.
                mListRadio.get(i).setTag(jArray.getInt(i));
                mListDiv.get(i).setVisibility(View.VISIBLE);

                // For countryList [3, 4, 25] with selectedCountry 4, the second radio is checked.
                if (select == jArray.getInt(i)) {
                    mCountryRadioGp.check(mListRadio.get(i).getId());
                }
            }
        }
    }

    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
        case R.id.ok:
            showDialogHubRestart();
            break;
        }
    }

    public void eventHttpRequest() {
        try {
            JSONObject dataObj = new JSONObject();
            int reqCode = SecurityJsonInterface.TEL_SETUP_COUNTRY_SET;
            // If no radio is checked, no key is added and an empty object is sent.
            for (RadioButton radio : mListRadio) {
                if (mCountryRadioGp.getCheckedRadioButtonId() == radio.getId()) {
                    // The tag is the Integer set during the refresh, so the code goes out as a
                    // number.
                    dataObj.put("selectedCountry", radio.getTag());
                }
            }

            mTelephoneRequestData.mCountrySet = dataObj;

            // Clears the stored country-get response before the set request goes out.
            this.mTelephoneResponseData.DataClearCountryGet();

            this.sendHttpRequest(reqCode , dataObj);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public void showDialogHubRestart()
    {
        // AlertDialogを作成
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle(getString(R.string.telephone_menu_country));
        alertDialogBuilder.setMessage(getString(R.string.hub_will_restart));
        // The activity handles both buttons itself; Cancel falls through the switch below, so the
        // dialog just closes.
        alertDialogBuilder.setPositiveButton(getString(R.string.ok), this);
        alertDialogBuilder.setNegativeButton(getString(R.string.cancel), this);
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        switch (whichButton)
        {
        // Only the positive button sends the country change.
        case AlertDialog.BUTTON_POSITIVE:

            eventHttpRequest();
            break;
        }

    }

}
