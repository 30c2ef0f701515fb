/*
 * Callback contract through which IF_AndroidSystem reports call-state changes and proximity
 * transitions, isFar being true when nothing is near.
 */
package com.zennolor.psn.android.hmdect.model.ifandroid;

import com.zennolor.psn.android.hmdect.model.TELEPHONE_STATE;

public interface IF_AndroidSystemListener {

	public void telephoneStateChanged(TELEPHONE_STATE state);
	public void proximitySensorChanged(boolean isFar);
	
}
