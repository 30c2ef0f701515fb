/*
 * A TextView that shows how many contacts will be sent, formatted through the
 * separator_send_contacts string, and keeps a display-name count and a photo count in an inner
 * holder. It receives updates as a ContactsListAdapter.OnChangedListener. Only the two-int
 * onChange stores the counts and refreshes the text; the list and single-contact overloads do
 * nothing.
 */
package com.zennolor.psn.android.hmdect.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.model.ifandroid.IF_Contacts;
import com.zennolor.psn.android.hmdect.view.activity.ContactsListAdapter;

import java.util.List;

public class SendContactsTextView extends TextView implements ContactsListAdapter.OnChangedListener {
	private CountHolder mCountHolder;
	private Context mContext;

	public SendContactsTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		// Called for its side effect, so mCountHolder is non-null before any onChange, getter or
		// setter runs.
		getCountHolder();
	}

	public void onChange(int countDipsplayName, int countPhoto) {
		mCountHolder.countDisplayName = countDipsplayName;
		mCountHolder.countPhoto = countPhoto;
		// Only the display-name count appears in the text; the photo count is only stored.
		setText(mContext.getString(R.string.separator_send_contacts,
				countDipsplayName));
	}

	public void onChange(int countDipsplayName, int countPhoto,
			List<IF_Contacts.Contact> contactList) {

	}

	public void onChange(int countDipsplayName, int countPhoto, IF_Contacts.Contact contact){

	}

	/**
	 * Re-renders from the stored display-name count, for example after setCountDipsplayName, which
	 * does not refresh the text itself.
	 */
	public void setText(){
		setText(mContext.getString(
				R.string.separator_send_contacts, mCountHolder.countDisplayName));
	}

	public int getCountDipsplayName() {
		return mCountHolder.countDisplayName;
	}

	public void setCountDipsplayName(int countDisplayName) {
		mCountHolder.countDisplayName = countDisplayName;
	}

	public int getCountPhoto() {
		return mCountHolder.countPhoto;
	}

	public void setCountPhoto(int countPhoto) {
		mCountHolder.countPhoto = countPhoto;
	}

	public CountHolder getCountHolder() {
		if (mCountHolder == null) {
			mCountHolder = new CountHolder();
		}
		return mCountHolder;
	}

	public class CountHolder {
		public int countDisplayName;
		public int countPhoto;
	}
}
