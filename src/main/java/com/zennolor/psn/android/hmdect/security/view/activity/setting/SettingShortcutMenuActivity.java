/*
 * Lets the user choose where the shortcut menu sits: right, left or off. The stored setting picks
 * which radio button starts checked. OK writes the chosen code back and returns to the general
 * settings view.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;

public class SettingShortcutMenuActivity extends BaseDeviceSettingActivity implements View.OnClickListener {

	private RadioGroup mRadioGroup;
	private Button mOK;
	private RadioButton mRadioBtnRight;
	private RadioButton mRadioBtnLeft;
	private RadioButton mRadioBtnOff;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setActionBarTitle(R.string.shortcut_menu);
		setContentView(R.layout.setting_shortcut_menu_activity);
		
		mRadioGroup = (RadioGroup) this.findViewById(R.id.selectGroup);
		mOK = (Button) this.findViewById(R.id.ok);
		mOK.setOnClickListener(this);
		
		mRadioBtnRight = (RadioButton)this.findViewById(R.id.id_right);
		mRadioBtnLeft = (RadioButton)this.findViewById(R.id.id_left);
		mRadioBtnOff = (RadioButton)this.findViewById(R.id.id_off);
		
		// Anything other than 1 or 2, such as 0, falls through to Off.
		int position = mSecurityModelInterface.getShortcutMenuSetting();
		
		// "1" = right, "2" = left, anything else = off
		if(position == Integer.parseInt("1")){
			mRadioBtnRight.setChecked(true);
		}
		else if(position == Integer.parseInt("2")){
			mRadioBtnLeft.setChecked(true);
		}
		else{
			mRadioBtnOff.setChecked(true);
		}
		
	}

	@Override
	public void onClick(View view) {
		final int resId = view.getId();
		switch (resId) {
			case R.id.ok:
				// With Off checked the id falls to the default case, and position keeps "0". With
				// nothing checked the id is -1, which gives the same result.
				int id = mRadioGroup.getCheckedRadioButtonId();
				String position = "0";
				switch (id) {
					case R.id.id_right:
						position = "1";
						break;
					case R.id.id_left:
						position = "2";
						break;
					default:
						// Only the Off path resets the stored Y coordinate to -1. Right and left
						// keep whatever coordinate was saved before.
						mSecurityModelInterface.setShortcutMenuCoordinateY(-1);
						break;
				}

				mSecurityModelInterface.setShortcutMenuSetting(Integer.parseInt(position));

				// The new value is saved before this navigation, so the general settings view
				// reads it already updated.
				vm.setView(VIEW_KEY.SETTING_GENERAL);
	            break;
	            
	        default:
	            break;
		}			
	}
}
