/*
 * Adapter for a list of TelephoneData rows that each show a title. The rows at positions 0 through
 * 4 depend on ModelInterface.enableOwnNumber(): it decides whether they are clickable and whether
 * their titles are gray or greyed out. Row 3 also shows an on/off button that reads and flips the
 * voice quality alarm in the model. setSelectable and getSelectableItem keep at most one available
 * row marked as selectable. getBackgroundResource turns that mark into a blue row background.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.telsetup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.model.ModelInterface;
import com.zennolor.psn.android.hmdect.security.model.TelephoneData;

import java.util.List;

public class TelephoneMenuAdapter extends BaseAdapter{
    /**
     * Region list modes that a caller passes as listMode; the constructor stores the value in
     * mListMode.
     */
    public static final int LIST_MODE_US = 0;
    public static final int LIST_MODE_EU = 1;
    public static final int LIST_MODE_RU = 2;
    //***************************************************************
    //                      Constant
    //***************************************************************
 // List Position
    private static int TELEPHONE_RINGTONE = 0;
    /**
     * Row indexes that isEnabled and getView both compare against, so rows 0 to 4 follow the
     * own-number setting and every later row does not.
     */
    private static int TELEPHONE_INTERCOM_RINGTONE = 1;
    private static int TELEPHONE_VOLUME = 2;
    private static int TELEPHONE_VOICE_QUALITY = 3;
    private static int TELEPHONE_LANDLINE_CALL_HANDLING = 4;

    //***************************************************************
    //                      Members
    //***************************************************************
    // Context
    private Context mContext;
    // Model
    protected ModelInterface mModelInterface = ModelInterface.getInstance();

    // List
    private List<TelephoneData> mTelephoneList;
    private int mListMode;

    //***************************************************************
    //                      Public Functions
    //***************************************************************
    /**
     * Constructor
     */
    public TelephoneMenuAdapter(final Context context, List<TelephoneData> data, int listMode) {
        // The adapter keeps the caller's list object itself, so setSelectable and the switch click
        // change entries the caller can also see.
        mContext = context;
        mTelephoneList = data;
        mListMode = listMode;
    }

    @Override
    public int getCount() {
        return mTelephoneList.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions past the end return null instead of throwing: with 3 rows, position 3 gives 3
        // > 2, so the result is null.
        return position > mTelephoneList.size() - 1 ? null : mTelephoneList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        // Rows 0 to 4 are clickable only while the model allows an own number. Any other position
        // is always clickable.
        if ( position == TELEPHONE_RINGTONE
                || position == TELEPHONE_INTERCOM_RINGTONE
                || position == TELEPHONE_VOLUME
                || position == TELEPHONE_VOICE_QUALITY
                || position == TELEPHONE_LANDLINE_CALL_HANDLING
        ){
            return mModelInterface.enableOwnNumber();
        }

        return true;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        // Rows are inflated only when the ListView has no recycled view to pass in, so every row
        // setting below must be reset on each call.
        if (v == null) {
            LayoutInflater vi = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.row_telephone_menu_title, null);
        }

        // Get Data
        final TelephoneData data = (TelephoneData) getItem(position);

        if (data != null) {
            // Sets the background from the row's available and selectable flags; see
            // getBackgroundResource.
            v.setBackgroundResource(getBackgroundResource(position));

            final LinearLayout vLayout1 = (LinearLayout)v.findViewById(R.id.row_telephone_menu_view);
            vLayout1.setVisibility(View.VISIBLE);
            final Button vSwitch = (Button)v.findViewById(R.id.row_telephone_voice_quality_alarm_switch);
            // Hides the switch first because a recycled view may come from row 3, where it was
            // shown.
            vSwitch.setVisibility(View.GONE);

            TextView vTitle = (TextView)v.findViewById(R.id.row_telephone_menu_title);
            vTitle.setText(data.getTitle());
            // Gray is the default title color. Rows 0 to 4 override it below according to the
            // own-number setting.
            vTitle.setTextColor(v.getResources().getColor(R.color.hmdect_text_gray));

            if ( position == TELEPHONE_RINGTONE
                    || position == TELEPHONE_INTERCOM_RINGTONE
                    || position == TELEPHONE_VOLUME
                    || position == TELEPHONE_VOICE_QUALITY
                    || position == TELEPHONE_LANDLINE_CALL_HANDLING
            ){
                // Phone Number Setting
                if (!mModelInterface.enableOwnNumber()) {
                    vTitle.setTextColor(v.getResources().getColor(R.color.hmdect_text_disable));
                }else {
                    vTitle.setTextColor(v.getResources().getColor(R.color.hmdect_text_gray));
                }
                // Only the voice quality row has the switch. It becomes visible only while an own
                // number is enabled, but its on/off image always follows the model's alarm flag.
                if ( position == TELEPHONE_VOICE_QUALITY){
                    if (mModelInterface.enableOwnNumber()){
                        vSwitch.setVisibility(View.VISIBLE);
                    }
                    if (mModelInterface.isVoiceQualityAlarm()){
                        vSwitch.setBackgroundDrawable(v.getResources().getDrawable(R.drawable.bt_on));
                    }else{
                        vSwitch.setBackgroundDrawable(v.getResources().getDrawable(R.drawable.bt_off));
                    }
                    // The position is kept on the button because the listener is attached to a
                    // view that can be recycled. The click handler reads the row back from this
                    // tag.
                    vSwitch.setTag(position);
                    vSwitch.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            // arg0 is the clicked switch itself, and findViewById on a view whose
                            // id matches returns that same view.
                            Button vSwitch = (Button)arg0.findViewById(R.id.row_telephone_voice_quality_alarm_switch);
                            int position = Integer.valueOf(vSwitch.getTag().toString());

                            TelephoneData data = mTelephoneList.get(position);
                            if (data != null){
                                // The new state is the opposite of the model's current flag, not
                                // of data.getSwitch(). Example: if the alarm is on, the button
                                // shows bt_off, the row's switch is set to false and the model is
                                // set to false.
                                if (mModelInterface.isVoiceQualityAlarm()){
                                    vSwitch.setBackgroundDrawable(arg0.getResources().getDrawable(R.drawable.bt_off));
                                    data.setSwitch(false);
                                    mTelephoneList.set(position, data);
                                    mModelInterface.setVoiceQualityAlarm(data.getSwitch());
                                } else{
                                    vSwitch.setBackgroundDrawable(arg0.getResources().getDrawable(R.drawable.bt_on));
                                    data.setSwitch(true);
                                    mTelephoneList.set(position, data);
                                    mModelInterface.setVoiceQualityAlarm(data.getSwitch());
                                }
                            }
                        }
                    });
                }
            }
        }

        return v;
    }

    /**
     * Get background resource from Telephone data.
     *
     * @param position
     * @return resource id
     */
        public int getBackgroundResource(int position){
            // The position must be inside the list, because data is used without a null check. An
            // unavailable row gets back_color. An available row gets blue if it is selectable and
            // list_item if not.
            TelephoneData data = (TelephoneData) getItem(position);

            return (data.isAvailable()) ?
                            (data.isSelectable()) ? R.color.blue : R.color.list_item
                            : R.color.back_color;
        }

        /**
         * Set selectable item position
         *
         * @param position
         */
        public void setSelectable(int position) {
            TelephoneData data = (TelephoneData) getItem(position);

            // Selecting an unavailable row changes nothing, so the previous selection stays.
            // Otherwise every row is cleared first, so only one row is ever selectable.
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
