/*
 * Base for the smart plug screens. After the parent setup it calls adjustStateMismatchForHome, and
 * it turns a released Back key into vm.otherPress(VIEW_ITEM.BACK), leaving other keys to the
 * parent.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.plug;

import android.os.Bundle;
import android.view.KeyEvent;

import com.zennolor.psn.android.hmdect.security.view.activity.SecurityBaseActivity;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;

public abstract class BaseSmartPlugActivity extends SecurityBaseActivity {

	/**
	 * Called when the activity is first created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		adjustStateMismatchForHome();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean result = false;

		// Back is reported as consumed so the parent never handles it.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			vm.otherPress(VIEW_ITEM.BACK);
			result = true;
		}

		else {
			result = super.onKeyUp(keyCode, event);
		}

		return result;
	}

}
