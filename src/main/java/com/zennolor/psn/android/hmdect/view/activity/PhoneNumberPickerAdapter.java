package com.zennolor.psn.android.hmdect.view.activity;

import android.content.Context;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.model.CallLogData;

import java.util.List;

/**
 * List of a contact's phone numbers for the number choice dialog. Each row shows the number type
 * label and the number, e.g. "Mobile 0123456789". Row positions match the list given to the
 * constructor.
 */
public class PhoneNumberPickerAdapter extends ArrayAdapter<CallLogData> {

    public PhoneNumberPickerAdapter(Context context, List<CallLogData> datas) {
        super(context, android.R.layout.select_dialog_item, android.R.id.text1, datas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        CallLogData data = getItem(position);
        CharSequence label = Phone.getTypeLabel(getContext().getResources(),
                data.getNumberType(), data.getNumberLabel());
        ((TextView) view.findViewById(android.R.id.text1)).setText(label + " " + data.getDialNumber());
        return view;
    }
}
