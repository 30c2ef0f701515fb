/*
 * Second-level telephone settings screen. The security model's getTelephoneMenuSecondTouch() id
 * chooses which list it shows: telephone line settings (dial mode, flash time, line mode) or phone
 * number settings (international code, country code, trunk prefix). Rows are built from the JSON
 * cached in TelephoneResponseData, and a progress dialog stays up while that data is absent.
 * Tapping a line row opens a choice or number dialog. The picked index goes into the model as the
 * dialog position, and eventHttpRequest sends it with TEL_SETUP_TEL_SET_LINE_SET. Tapping a phone
 * number row opens the telephone edit view instead.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.telsetup;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.model.db.AREA_CODE;
import com.zennolor.psn.android.hmdect.security.model.TelephoneData;
import com.zennolor.psn.android.hmdect.security.model.TelephoneRequestData;
import com.zennolor.psn.android.hmdect.security.model.TelephoneResponseData;
import com.zennolor.psn.android.hmdect.security.network.SecurityJsonInterface;
import com.zennolor.psn.android.hmdect.security.view.activity.setting.BaseDeviceSettingActivity;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TelephoneMenuSecondActivity extends BaseDeviceSettingActivity
implements AdapterView.OnItemClickListener{
    //*******************************************************************
    //                          Members
    //*******************************************************************
    private ListView mListTelephoneInfo;
    private TelephoneMenuSecondAdapter mAdapter;
    List<TelephoneData> mDataList;
    /**
     * -1 means not loaded yet. The response fills this value only while it is negative, and later
     * sends overwrite it.
     */
    private int mFlashTime = -1;
    /**
     * Boolean rather than boolean, so null can mean "not loaded yet". mLineMode uses the same
     * rule.
     */
    private Boolean mDialMode;
    private Boolean mLineMode;
    /**
     * Codes read from the phone number setting response and shown as row text.
     */
    private String mInternationalCode;
    private String mCountryCode;
    private String mTrunkPrefix;
    /**
     * Shared request holder; eventHttpRequest stores the last line-setting payload in it.
     */
    protected TelephoneRequestData mTelephoneRequestData = TelephoneRequestData.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set Action Bar
        setActionBarSetupBase();
        setActionBarTitle(R.string. telephone_menu_title);
        setContentView(R.layout.telephone_menu_second);

        // Set List View
        mListTelephoneInfo = (ListView)findViewById(R.id.list_telephone_menu_second);
        mListTelephoneInfo.setOnItemClickListener(this);

        // Skips building the list when the activity is already finishing.
        if ( !isFinishing()){
            refleshView();
        }
    }

    @Override
    public void refleshView(){
        // The rebuild is posted to mHandler rather than run directly. A JSONException is only
        // printed, which leaves the list as it was.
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
    private void refleshViewReal() throws JSONException{
        TelephoneResponseData mTelephoneResponseData = TelephoneResponseData.getInstance();
        int id = mSecurityModelInterface.getTelephoneMenuSecondTouch();
        // First pass: for the two known screens, if the cached response has no "data" value
        // (missing or JSON null), show the busy dialog and stop without building a list.
        switch (id){
        case R.string.telephone_menu_set_tel_line:
            if ( mTelephoneResponseData.mTelSetLineGet.isNull("data")){
                // Data not received yet, show the busy dialog
                vm.showProgressDialog();
                return;
            }
            break;
        case R.string.telephone_menu_phone_number_settings:
            if ( mTelephoneResponseData.mTelephoneNoSettingGet.isNull("data")){
                // Data not received yet, show the busy dialog
                vm.showProgressDialog();
                return;
            }
            break;
        // Other ids fall through to close the dialog, but the second switch then returns before
        // any adapter is set.
        default:
            break;
        }
        // Successful, closing the busy dialog
        vm.closeProgressDialog();

        // Display the respective screen according to the tapped menu item
        switch (id){
        case R.string.telephone_menu_set_tel_line:
            setActionBarTitle(id);
            JSONObject jobj = mTelephoneResponseData.mTelSetLineGet.optJSONObject("data");
            if ( jobj != null){
                // Response values fill only unset fields, so a value chosen in a dialog and sent
                // earlier survives later refreshes. The defaults are dialMode true, flashTime 10
                // and lineMode false.
                if ( mDialMode == null){
                    mDialMode = jobj.optBoolean("dialMode", true);
                }
                if ( mFlashTime < 0){
                    mFlashTime = jobj.optInt("flashTime", 10);
                }
                if ( mLineMode == null){
                    mLineMode = jobj.optBoolean("lineMode", false);
                }
            }
            // Get Adapter data
            adapterDataSetTelLine();
            break;
        case R.string.telephone_menu_phone_number_settings:
            setActionBarTitle(id);
            // Get Adapter data
            adapterDataSetPhoneNumberSettings();
            break;
        default:
            return;
        }

        // A new adapter is created on every refresh, wrapping the freshly built mDataList.
        mAdapter = new TelephoneMenuSecondAdapter(getApplicationContext(), mDataList);
        mListTelephoneInfo.setAdapter(mAdapter);
        // Set Visible
        mListTelephoneInfo.setVisibility(View.VISIBLE);
    }

    private void adapterDataSetTelLine(){
        mDataList = mSecurityModelInterface.getListTelephoneSetTelLine();
        mDataList = new ArrayList<TelephoneData>();

        // Dial Mode Setting
        int area = mSecurityModelInterface.getForwardingPlaceAlsoCountry();
        if ( area != AREA_CODE.E.getCode() &&
                area != AREA_CODE.G.getCode() &&
                area != AREA_CODE.SL.getCode() &&
                area != AREA_CODE.SL1.getCode() &&
                area != AREA_CODE.AR.getCode() &&
                area != AREA_CODE.NL.getCode() &&
                area != AREA_CODE.BL.getCode() &&
                area != AREA_CODE.AL.getCode() &&
                area != AREA_CODE.NZ.getCode() &&
                area != AREA_CODE.AZ.getCode() &&
                area != AREA_CODE.NE.getCode() ){
            TelephoneData data = new TelephoneData();
            data.setTitle(getString(R.string.set_tel_line_title_dial_mode));
            mDataList.add(data);
        }

        // Flash Time Setting
        TelephoneData data1 = new TelephoneData();
        data1.setTitle(getString(R.string.set_tel_line_title_flash_time));
        mDataList.add(data1);

        // Line Mode
        int region = mSecurityModelInterface.getForwardingRegion();
        // The line mode row appears only for region 0. This is why dialogs and sends find a row by
        // its title rather than its index.
        if ( region == 0){
            TelephoneData data2 = new TelephoneData();
            data2.setTitle(getString(R.string.set_tel_line_title_line_mode));
            mDataList.add(data2);
        }

        // Update List Data
        mSecurityModelInterface.setListTelephoneSetTelLine(mDataList);

    }

    private void adapterDataSetPhoneNumberSettings(){
        mDataList = mSecurityModelInterface.getListTelephonePhoneNumber();
        mDataList = new ArrayList<TelephoneData>();
        TelephoneResponseData mTelephoneResponseData = TelephoneResponseData.getInstance();

        // The three reads share one try block. If a key is missing, that field and every field
        // after it keep their previous value, which is null on the first load. Example: with no
        // countryCode, mInternationalCode is updated but mCountryCode and mTrunkPrefix are not.
        try {
            mInternationalCode = mTelephoneResponseData.mTelephoneNoSettingGet.getJSONObject("data").getString("internationalCode");
            mCountryCode = mTelephoneResponseData.mTelephoneNoSettingGet.getJSONObject("data").getString("countryCode");
            mTrunkPrefix = mTelephoneResponseData.mTelephoneNoSettingGet.getJSONObject("data").getString("trunkPrefix");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // International Code
        TelephoneData data = new TelephoneData();
        data.setTitle(getString(R.string.phone_number_settings_title_international_code));
        data.setTextBox(mInternationalCode);
        mDataList.add(data);
        // Each code shown in a row is also stored in the security model.
        mSecurityModelInterface.setInternationalCode(mInternationalCode);
        // Country Code
        TelephoneData data1 = new TelephoneData();
        data1.setTitle(getString(R.string.phone_number_settings_title_country_code));
        data1.setTextBox(mCountryCode);
        mDataList.add(data1);
        mSecurityModelInterface.setCountryCode(mCountryCode);
        // Trunk Prefix
        TelephoneData data2 = new TelephoneData();
        data2.setTitle(getString(R.string.phone_number_settings_title_trunk_prefix));
        data2.setTextBox(mTrunkPrefix);
        mDataList.add(data2);
        mSecurityModelInterface.setTrunkPrefix(mTrunkPrefix);

        // Update List Data
        mSecurityModelInterface.setListTelephonePhoneNumber(mDataList);
    }

    /**
     * Detect List item click event
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Get Data
        TelephoneData data = (TelephoneData) mAdapter.getItem(position);
        if (data != null) {
            // Records the tapped row so that showDialogRequestSend, eventHttpRequest and the edit
            // view can find it.
            mSecurityModelInterface.setPositionList(position);
            switch (mSecurityModelInterface.getTelephoneMenuSecondTouch()){
            case R.string.telephone_menu_set_tel_line:
                try {
                    showDialogRequestSend();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case R.string.telephone_menu_phone_number_settings:
                vm.softKeyPress(VIEW_ITEM.START_TELEPHONE_EDIT);
                break;
            default:
                break;
            }
        }
    }

    private void showDialogRequestSend() throws JSONException{
        // Looks up the tapped row by the position that onItemClick saved.
        TelephoneData data = mDataList.get(mSecurityModelInterface.getPositionList());
        String mTitle;
        String[] mItemList;
        int mIndex = 0;

        // The row is matched by its title because its index depends on area and region.
        if (data.getTitle().equals(getString( R.string.set_tel_line_title_dial_mode))){
            mTitle = getString(R.string.set_tel_line_title_dial_mode);
            mItemList = getResources().getStringArray(R.array.radio_button_dial_mode);
            // In the choice list, index 0 stands for true and index 1 for false. eventHttpRequest
            // maps the index back the same way.
            mIndex = (mDialMode) ? 0 : 1;
            showItemListDialog(mTitle, mItemList, mIndex);
        }else if ( data.getTitle().equals(getString( R.string.set_tel_line_title_flash_time))){
            mTitle = getString(R.string.set_tel_line_title_flash_time);
            mItemList = getResources().getStringArray(R.array.number_picker_flash_time);
            // The flash time value is used directly as the picker index, so the index sent equals
            // the stored value. Example: flashTime 10 preselects the 11th entry of
            // number_picker_flash_time.
            mIndex = mFlashTime;
            showNumberPickerDialog(mTitle, mItemList, mIndex);
        }else if ( data.getTitle().equals(getString( R.string.set_tel_line_title_line_mode))){
            mTitle = getString(R.string.set_tel_line_title_line_mode);
            mItemList = getResources().getStringArray(R.array.radio_button_line_mode);
            mIndex = (mLineMode) ? 0 : 1;
            showItemListDialog(mTitle, mItemList, mIndex);
        }
    }

    /**
     * Show alert dialog
     */
    private void showItemListDialog(String title, String[] itemList, int Confirmation){

        // Set alart dialog
        mSecurityModelInterface.setPositionDialog(Confirmation);
        AlertDialog mDialog = new AlertDialog.Builder(this)
        .setTitle(title)
        .setSingleChoiceItems(itemList, Confirmation, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                // Each tap overwrites the stored index; only the last one is sent when OK is
                // pressed.
                mSecurityModelInterface.setPositionDialog(whichButton);
            }
        })
        // Button : OK
        .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                eventHttpRequest();
                // Transmit the request data
            }
        }).create();

        mDialog.show();
    }

    private void showNumberPickerDialog(String title, String[] itemList, int Confirmation){

        LayoutInflater inflater = LayoutInflater.from(this);

        // Set layout from xml file
        View layoutForDialog = inflater.inflate(R.layout.number_picker, null);
        // Get number picker
        final NumberPicker numPicker = (NumberPicker) layoutForDialog.findViewById(R.id.number_picker);
        //set range to picker
        numPicker.setDisplayedValues(itemList);
        // The picker's range is 0 to length-1, so its value is an index into itemList, not the
        // displayed text.
        numPicker.setMaxValue(itemList.length - 1);
        numPicker.setMinValue(0);
        numPicker.setFocusableInTouchMode(true);
        numPicker.setValue(Confirmation);

        TextView text = (TextView)layoutForDialog.findViewById(R.id.picker_right_text);
        text.setText(getString(R.string.dialog_picker_unit_msec));

        // Set dialog
        AlertDialog mDialog = new AlertDialog.Builder(this)
                .setTitle(title)
                .setView(layoutForDialog)
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Clearing focus commits any value typed into the picker's edit field
                        // before getValue reads it.
                        numPicker.clearFocus();
                        mSecurityModelInterface.setPositionDialog(numPicker.getValue());
                        eventHttpRequest();
                        // Transmit the request data
                    }
                }).create();

        mDialog.show();
    }

    /**
     * Builds a one-key JSON object for the row saved by onItemClick, using the stored dialog
     * index. It updates the matching local field so later refreshes keep the value, then sends the
     * object. Example: OK on line mode with index 1 sends {"lineMode": false} and sets mLineMode
     * to false.
     */
    public void eventHttpRequest() {
        try {
            JSONObject dataObj = new JSONObject();
            TelephoneResponseData mTelephoneResponseData = TelephoneResponseData.getInstance();
            TelephoneData data = mDataList.get(mSecurityModelInterface.getPositionList());
            if (data.getTitle().equals(getString( R.string.set_tel_line_title_dial_mode))){
                boolean sendData = mSecurityModelInterface.getPositionDialog() == 0 ?
                        true :
                            false;
                dataObj.put("dialMode", sendData);
                mDialMode = sendData;
            } else if (data.getTitle().equals(getString( R.string.set_tel_line_title_flash_time))){
                dataObj.put("flashTime", mSecurityModelInterface.getPositionDialog());
                mFlashTime = mSecurityModelInterface.getPositionDialog();
            } else if (data.getTitle().equals(getString( R.string.set_tel_line_title_line_mode))){
                boolean sendData = mSecurityModelInterface.getPositionDialog() == 0 ?
                        true :
                            false;
                dataObj.put("lineMode", sendData);
                mLineMode = sendData;
            }
            // The request holder keeps the same object that is sent.
            mTelephoneRequestData.mTelSetLineSet = dataObj;
            // Command : telephone menu
            mTelephoneResponseData.DataClearTelephoneNoSettingGet();
            sendHttpRequest(SecurityJsonInterface.TEL_SETUP_TEL_SET_LINE_SET, dataObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
