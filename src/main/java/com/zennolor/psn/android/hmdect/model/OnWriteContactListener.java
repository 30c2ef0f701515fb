/*
 * Callback pair for writing or deleting an IF_Contacts.Contact, flagged as new and as group, plus
 * an output file type enum.
 */
package com.zennolor.psn.android.hmdect.model;

import com.zennolor.psn.android.hmdect.model.ifandroid.IF_Contacts;

public interface OnWriteContactListener {
	public boolean onWrite(IF_Contacts.Contact MyContacts,boolean isNew, boolean isGroup);
	public void onDelete(IF_Contacts.Contact MyContacts, boolean isGroup);
	public enum OutputFileType{
		CONTACTS,
		PHOTO,
		ALL
	}

}
