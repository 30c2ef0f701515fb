/*
 * Shows and toggles the automatic-login setting for the connected base unit, stored as the
 * "auto_login" integer in the base-info store. The stored value is read in onCreate and again in
 * onResume, and the toggle's background is set to match. When on, a press writes off directly.
 * When off, a press opens the password screen, which sets the flag after a successful check.
 * Re-reading in onResume is what shows the new state when the user comes back.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.security.database.SecurityBaseInfoUtility;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;

public class SettingAutomaticLoginActivity extends BaseDeviceSettingActivity
    implements View.OnClickListener {

    private ToggleButton mAuto = null;
    private final int AUT_LOGIN_ON = 1;
    private final int AUT_LOGIN_OFF = 0;
    /**
     * Cached copy of the stored flag, defaulting to 0 (off) when the key is absent. A value other
     * than 0 or 1 leaves the background untouched and makes presses do nothing.
     */
    private int LOGIN_STATE = 0;
    private TextView mText = null;
    private TextView mTextNote = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setActionBarTitle(R.string.setting_automatic_login);
        setContentView(R.layout.setting_automatic_login_activity);

        mText = (TextView) findViewById(R.id.automatic_body);
        String bodyA = getString(R.string.setting_auto_login_messeage);
        String bodyB = getString(R.string.setting_auto_login_messeage_off);
        // Both message strings are joined with a blank line between them. The note text below also
        // starts with two line breaks.
        String TextBody = bodyA + "\n"+"\n" + bodyB;
        mText.setText(TextBody);

        mTextNote = (TextView) findViewById(R.id.automatic_body_note);
        String bodyC = getString(R.string.setting_auto_login_messeage_note);
        String bodyD = getString(R.string.setting_auto_login_messeage_note_body);
        String TextBody2 = "\n"+"\n" + bodyC + "\n" + bodyD;
        mTextNote.setText(TextBody2);

        mAuto = (ToggleButton) findViewById(R.id.automatic);

        // 現在のステータス情報を取得
        LOGIN_STATE = SecurityBaseInfoUtility.getInt(this.getContentResolver(),
                mSecurityModelInterface.getCurrentConnectedBaseNumberWrapper(), "auto_login",0);

        if(LOGIN_STATE == AUT_LOGIN_ON){
            mAuto.setBackgroundResource(R.drawable.bt_on);
        }else if(LOGIN_STATE == AUT_LOGIN_OFF){
            mAuto.setBackgroundResource(R.drawable.bt_off);
        }

        mAuto.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.automatic:
            boolean flg = false;
            if(LOGIN_STATE == AUT_LOGIN_ON){
                // OFFに切り替える
                flg =  SecurityBaseInfoUtility.setInt(this.getContentResolver(),
                        mSecurityModelInterface.getCurrentConnectedBaseNumberWrapper(), "auto_login", AUT_LOGIN_OFF);
                if( flg == true ) {
                    LOGIN_STATE = AUT_LOGIN_OFF;
                    mAuto.setBackgroundResource(R.drawable.bt_off);
                }
            }else if(LOGIN_STATE == AUT_LOGIN_OFF){
                // 自動ログイン画面へ遷移
                vm.setView(VIEW_KEY.SETTING_AUTO_LOGIN_PASSWORD);
            }
            break;
        default:
            break;
        }
    }
    @Override
    protected void onResume() {
        super.onResume();

        // 現在のステータス情報を取得
        LOGIN_STATE = SecurityBaseInfoUtility.getInt(this.getContentResolver(),
                mSecurityModelInterface.getCurrentConnectedBaseNumberWrapper(), "auto_login",0);

        if(LOGIN_STATE == AUT_LOGIN_ON){
            mAuto.setBackgroundResource(R.drawable.bt_on);
        }else if(LOGIN_STATE == AUT_LOGIN_OFF){
            mAuto.setBackgroundResource(R.drawable.bt_off);
        }
    }
}
