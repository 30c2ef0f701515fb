/*
 * Next button that is enabled while the contacts list reports at least one name or photo counted,
 * and disabled otherwise.
 */
package com.zennolor.psn.android.hmdect.view;

import android.content.Context;
import android.util.AttributeSet;

import com.zennolor.psn.android.hmdect.model.ifandroid.IF_Contacts;
import com.zennolor.psn.android.hmdect.view.activity.ContactsListAdapter;

import java.util.List;

public class DataTransferNextButton extends ActionButton implements
        ContactsListAdapter.OnChangedListener {

    public DataTransferNextButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onChange(int countDipsplayName, int countPhoto) {

        if (countDipsplayName == 0 && countPhoto == 0) {
            setEnabled(false);
        } else {
            // Skips setEnabled when the button is already enabled, which avoids setting the label
            // again.
            if (!isEnabled()) {
                setEnabled(true);
            }
        }
    }

    /**
     * This button ignores the other listener callbacks.
     */
    @Override
    public void onChange(int defaultCount, int checkedCount,
            List<IF_Contacts.Contact> checkedList) {

    }

    @Override
    public void onChange(int countDipsplayName, int countPhoto, IF_Contacts.Contact contact) {

    }
}
