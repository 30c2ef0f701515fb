/*
 * Edits the camera name of the HdcamDeviceProfileData stored in the shared settings map under
 * HdcamDeviceProfile. onCreateView fills the text field from that profile, focuses it and forces
 * the soft keyboard up. afterTextChanged enables OK only while the text is non-empty. OK writes
 * the text into the profile and, like cancel, returns to the NODE_DETAIL screen, and onPause hides
 * the keyboard again.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.camera.hdcam.setting;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.security.model.HdcamDeviceProfileData;

/**
 * Implements TextWatcher so the fragment watches its own name field; only afterTextChanged acts on
 * the text.
 */
public class HdcamDeviceProfilesEditDeviceName extends BaseHdcamFragment implements TextWatcher {

    private EditText mInputTextName;
    private Button   mOk;
    private HdcamDeviceProfileData mDeviceProfile;



    /**
     * makeInstance
     *
     * @return HdcamDeviceProfilesEditDeviceName
     */
    public static HdcamDeviceProfilesEditDeviceName newInstance() {
        return new HdcamDeviceProfilesEditDeviceName();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.hdcam_setting_device_name_activity, container, false);

        mOk = (Button) view.findViewById(R.id.ok);
        // OK starts disabled. The listener is added before setText below, so loading a non-empty
        // stored name fires afterTextChanged and enables OK.
        mOk.setEnabled(false);
        mOk.setOnClickListener(this);
        view.findViewById(R.id.cancel).setOnClickListener(this);

        mInputTextName = (EditText)view.findViewById(R.id.device_name);
        mInputTextName = (EditText)view.findViewById(R.id.device_name);
        mInputTextName.addTextChangedListener(this);

        // When no profile is stored, the field stays empty and OK only switches the screen.
        mDeviceProfile = (HdcamDeviceProfileData)mSecurityModelInterface.getSettingMap("HdcamDeviceProfile");
        if(mDeviceProfile != null){
            mInputTextName.setText(mDeviceProfile.getCameraName());
        }

        //入力エリアにフォーカスを設定
        mInputTextName.requestFocus(mInputTextName.getText().length());
        //キーボード表示を制御するためのオブジェクト
        InputMethodManager imm = (InputMethodManager) mHdcamSettingActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        //キーボード表示を制御
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);

        // アクションバーを設定する
        mHdcamSettingActivity.setActionBarEditName();

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        //キーボードを隠す
        InputMethodManager imm = (InputMethodManager) mHdcamSettingActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mInputTextName.getWindowToken(), 0);
    }

    @Override
    public HdcamSettingActivity.SETTING_FRAGMENT_ITEM onBackPressed() {
        //DeviceProfileに戻る
        return HdcamSettingActivity.SETTING_FRAGMENT_ITEM.NODE_DETAIL;
    }

    //----------------------------------------------------------------
    // Clickリスナー実装
    //----------------------------------------------------------------

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            // After saving, OK falls through into the cancel case, so both buttons switch to
            // NODE_DETAIL; the name is written only for OK.
            case R.id.ok:
                if(mDeviceProfile!=null) {
                    mDeviceProfile.setCameraName(mInputTextName.getText().toString());
                }
            case R.id.cancel:
                //DeviceProfileに戻る
                changeFragment(HdcamSettingActivity.SETTING_FRAGMENT_ITEM.NODE_DETAIL);
                break;
        }
        // The base onClick runs after the switch for every click, including ids not handled here.
        super.onClick(v);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Any length above zero enables OK, so text made only of spaces is accepted.
        int len = s.length();
        mOk.setEnabled(len > 0);
    }
}
