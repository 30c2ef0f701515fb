/*
 * Binds a list of TelephoneData rows to the answering-device menu ListView, drawing each row's
 * title, background colour and enabled look. Enabled state is decided per row: the greeting row,
 * found by comparing its title with the greeting string, follows whether the model reports the
 * phone as available, and every other row is enabled. It also keeps a single-selection flag across
 * the rows through setSelectable and getSelectableItem.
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
import com.zennolor.psn.android.hmdect.model.ModelInterface;
import com.zennolor.psn.android.hmdect.model.ifmiddle.CallInterface;
import com.zennolor.psn.android.hmdect.security.model.TelephoneData;

import java.util.List;

public class AnsweringDeviceAdapter extends BaseAdapter {

    protected ModelInterface mModelInterface = ModelInterface.getInstance();
    protected CallInterface mCallInterface = ModelInterface.getInstance().getCallInterface();

    private Context mContext;
    /**
     * The list is held by reference, so changes the caller makes to it show up on the next redraw.
     */
    private List<TelephoneData> mAnsweringDeivceList;

    public AnsweringDeviceAdapter(Context context, List<TelephoneData> dataList) {
        mContext = context;
        mAnsweringDeivceList = dataList;
    }

    @Override
    public int getCount() {
        return mAnsweringDeivceList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for any position at or beyond size, for example position 3 in a three-row
        // list; a negative position goes on to List.get.
        return position > mAnsweringDeivceList.size() - 1 ? null : mAnsweringDeivceList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;

        if (v == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A row is inflated only when the ListView has no recycled view to reuse; a reused
            // view is refilled for the new position.
            v = inflater.inflate(R.layout.row_answering_device_menu, null);
        }

        TelephoneData data = (TelephoneData) getItem(position);

        if (data != null) {
            v.setBackgroundResource(getBackgroundResource(position));

            LinearLayout vLayout = (LinearLayout) v.findViewById(R.id.row_answering_device_menu_view);
            vLayout.setVisibility(View.VISIBLE);

            TextView vTitle = (TextView) v.findViewById(R.id.row_answering_device_menu_title);
            vTitle.setText(data.getTitle());

            // Disabled rows get the disabled text colour; because ListView also consults
            // isEnabled, such rows do not deliver item clicks.
            if (isEnabled(position) == false) {
                vTitle.setEnabled(false);
                vTitle.setTextColor(mContext.getResources().getColor(R.color.hmdect_text_disable));
            } else {
                vTitle.setEnabled(true);
                vTitle.setTextColor(v.getResources().getColor(R.color.hmdect_text_gray));
            }
        }
        return v;
    }

    public int getBackgroundResource(int position) {
        TelephoneData data = (TelephoneData) getItem(position);

        // Available and selectable rows are blue, available but unselected rows use the list
        // colour, and unavailable rows use the back colour.
        return data.isAvailable() ? (data.isSelectable() ? R.color.blue : R.color.list_item) : R.color.back_color;

    }

    public void setSelectable(int position) {
        TelephoneData data = (TelephoneData) getItem(position);
        // Selection moves only to an available row: every row is cleared first so at most one
        // stays selectable, and picking an unavailable row leaves the previous selection
        // untouched.
        if (data.isAvailable()) {
            for (TelephoneData dt : mAnsweringDeivceList) {
                dt.setSelectable(false);
            }
            data.setSelectable(true);
        }
    }
    public TelephoneData getSelectableItem() {
        for (TelephoneData dt : mAnsweringDeivceList) {
            // Returns the first selectable row in list order, or null if none is selected.
            if (dt.isSelectable()) return dt;
        }
        return null;
    }

    @Override
    public boolean isEnabled(int position) {
        TelephoneData data = (TelephoneData) getItem(position);
        boolean flg = true;
        // The greeting row is recognised by its visible title rather than its id, so the title
        // must match the current text of the greeting string resource.
        if (data.getTitle().equals((String) mContext.getText(R.string.answering_device_menu_greeting))){
            flg = switchGreetingMenu();
        }
        return flg;
    }

    private boolean switchGreetingMenu(){
        return mModelInterface.isAvailablePhone();
    }
}
