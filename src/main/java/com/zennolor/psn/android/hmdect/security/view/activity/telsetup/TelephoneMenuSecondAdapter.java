/*
 * Adapter for the second-level telephone list. It asks the security model which screen is active
 * and fills one of two row layouts. On the telephone line screen a row shows only its title. On
 * the phone number screen a row shows its title plus its code text, and tapping the text opens the
 * telephone edit view. Row clicks are enabled only on the line screen, so phone number rows are
 * edited through the text listener instead.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.telsetup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.security.model.SecurityModelInterface;
import com.zennolor.psn.android.hmdect.security.model.TelephoneData;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.ViewManager;

import java.util.List;

public class TelephoneMenuSecondAdapter extends BaseAdapter{
    //***************************************************************
    //                      Members
    //***************************************************************
    // Context
    private Context mContext;
    // Model
    protected SecurityModelInterface mSecurityModelInterface = SecurityModelInterface.getInstance();

    // List
    private List<TelephoneData> mTelephoneList;


    //***************************************************************
    //                      Public Functions
    //***************************************************************
    /**
     * Constructor
     */
    public TelephoneMenuSecondAdapter(final Context context, List<TelephoneData> data) {
        mContext = context;
        // The caller's list object is kept as is; setSelectable changes its entries directly.
        mTelephoneList = data;
    }

    @Override
    public int getCount() {
        return mTelephoneList.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions past the end return null instead of throwing: with 3 rows, position 3 gives
        // null.
        return position > mTelephoneList.size() - 1 ? null : mTelephoneList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The whole list is clickable only on the telephone line screen. On the phone number screen,
     * row clicks are disabled and the text box listener below takes over.
     */
    @Override
    public boolean isEnabled(int position) {
        // List enable judgment
        return mSecurityModelInterface.getTelephoneMenuSecondTouch() == R.string.telephone_menu_set_tel_line;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View v = convertView;
        // Inflates only when no recycled view is passed in; otherwise the earlier row's view is
        // filled again.
        if (v == null) {
            LayoutInflater vi = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.row_telephone_menu_second, null);
        }

        // Get list data
        TelephoneData data = (TelephoneData) getItem(position);
        if (data != null) {
            // Both sub-layouts are looked up, but only the one for the current screen is made
            // visible below.
            LinearLayout setTelLineLayout = (LinearLayout)v.findViewById(R.id.row_telephone_menu_aoh_view);
            LinearLayout setPhoneNumberLayout = (LinearLayout)v.findViewById(R.id.row_telephone_menu_phone_number_setting_view);

            switch (mSecurityModelInterface.getTelephoneMenuSecondTouch()){
            case R.string.telephone_menu_set_tel_line:
                TextView setTelLineTitle = (TextView)v.findViewById(R.id.row_telephone_menu_aoh_title);
                setTelLineTitle.setText(data.getTitle());

                // Layout Visible
                setTelLineLayout.setVisibility(View.VISIBLE);

                break;
            case R.string.telephone_menu_phone_number_settings:
                TextView setPhoneNumberTitle = (TextView)v.findViewById(R.id.row_telephone_menu_phone_number_setting_title);
                final TextView setPhoneNumberTextBox = (TextView)v.findViewById(R.id.row_telephone_menu_phone_number_setting_textbox);

                setPhoneNumberTitle.setText(data.getTitle());
                setPhoneNumberTextBox.setText(data.getTextBox());
                // The listener keeps this row's final position and saves it before switching
                // views, just as the activity's onItemClick does for line rows.
                setPhoneNumberTextBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mSecurityModelInterface.setPositionList(position);
                        ViewManager.getInstance().softKeyPress(VIEW_ITEM.START_TELEPHONE_EDIT);
                    }
                });

                // Layout Visible
                setPhoneNumberLayout.setVisibility(View.VISIBLE);

                break;
            default:
                break;
            }
        }

        return v;
    }

        /**
         * Set selectable item position
         *
         * @param position
         */
        public void setSelectable(int position) {
            TelephoneData data = (TelephoneData) getItem(position);

            // Selecting an unavailable row changes nothing. Otherwise every row is cleared first,
            // so only one row is ever selectable.
            if (data.isAvailable()) {
                // Set all data to not selectable
                for (TelephoneData d : mTelephoneList) {
                    d.setSelectable(false);
                }
                // Set targeted data to selectable
                data.setSelectable(true);
            }
        }

        /**
         * Get selected item
         *
         * @return Telephone Data which is selectable true
         *         If selected item not exists, return null.
         */
        public TelephoneData getSelectableItem() {
            // Returns the first selectable row in list order, or null when none is marked.
            for (TelephoneData d : mTelephoneList) {
                if (d.isSelectable()) {
                    return d;
                }
            }
            return null;
        }

}
