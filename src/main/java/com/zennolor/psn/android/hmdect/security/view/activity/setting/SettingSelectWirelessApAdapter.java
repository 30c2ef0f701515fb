/*
 * Backs the access point list and keeps the selection as a flag on each WirelessApData instead of
 * in the adapter. setSelectable moves that flag, and getSelectableItem and getSelectablePosition
 * find the first flagged entry. getView and getBackgroundResource draw each row from the
 * availability and selection flags.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.setting;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.model.ifmiddle.WirelessApData;

import java.util.List;

public class SettingSelectWirelessApAdapter extends BaseAdapter {

    private Context mContext;

    private List<WirelessApData> mData;

    public SettingSelectWirelessApAdapter(Context context, List<WirelessApData> data) {
        mContext = context;
        mData = data;
    }

    @Override
    public int getCount() {
        return (mData != null) ? mData.size() : 0;
    }

    @Override
    public WirelessApData getItem(int position) {
        // A null list or an out-of-range position, including -1, yields null instead of throwing.
        return ((mData != null) && (position >= 0) && (position < mData.size())) ? mData.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            final LayoutInflater inflater =
                (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = inflater.inflate(R.layout.row_wireless_ap, null);
        }

        final WirelessApData data = getItem(position);
        if (data != null) {
            v.setBackgroundResource(getBackgroundResource(position));

            final TextView vName = (TextView) v.findViewById(R.id.row_wireless_ap_name);
            final TextView vBaseNumber =
                (TextView) v.findViewById(R.id.row_wireless_ap_base_num);

            String ssid = data.getSsid();
            // strip the surrounding quotes from the SSID
            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) && (ssid != null)) {
                // The length check leaves a bare two-quote string as it is, since stripping it
                // would leave nothing.
                if (ssid.startsWith("\"") && ssid.endsWith("\"") && (ssid.length() > 2)) {
                    ssid = ssid.substring(1, ssid.length() - 1);
                }
            }

            // display number cycles through 1..10
            final int startId = 1;
            final int idCount = 9 + 1;
            // Example: id 11 gives (11 - 1) % 10 + 1 = 1 and id 10 stays 10; Java's remainder
            // keeps the sign, so id 0 gives 0.
            final int id = (data.getId() - startId) % idCount + startId;
            vName.setText(new StringBuilder().append(id).append(": ").append(ssid).toString());

            vBaseNumber.setText(Integer.toString(data.getBaseNumber()));
            // The base number is filled in, but its view is hidden.
            vBaseNumber.setVisibility(View.GONE);
        }
        return v;
    }

    public int getBackgroundResource(final int position) {
        // Unavailable entries and positions with no item keep back_color; available entries use
        // the selected color when flagged and list_item otherwise.
        int colorRes = R.color.back_color;

        final WirelessApData data = getItem(position);
        if ((data != null) && (data.isAvailable())) {
            if (data.isSelectable()) {
                colorRes = R.color.hmdect_list_selected;
            } else {
                colorRes = R.color.list_item;
            }
        }
        return colorRes;
    }

    public void setSelectable(int position) {
        final WirelessApData data = getItem(position);
        // Tapping an unavailable entry changes nothing, so the previous selection stays; a
        // position with no item, such as -1, clears every flag.
        if ((data != null) && (!data.isAvailable())) {
            return;
        }

        if (mData != null) {
            for (WirelessApData d : mData) {
                d.setSelectable(false);
            }
            if (data != null) {
                data.setSelectable(true);
            }
        }
    }

    public WirelessApData getSelectableItem() {
        // After setSelectable, at most one entry is flagged, and the first flagged one is
        // returned.
        if (mData != null) {
            for (WirelessApData d : mData) {
                if (d.isSelectable()) {
                    return d;
                }
            }
        }
        return null;
    }

    public int getSelectablePosition() {
        final List<WirelessApData> dataList = mData;
        if (dataList != null) {
            final int size = dataList.size();
            for (int i = 0; i < size; i++) {
                final WirelessApData d = dataList.get(i);
                if (d.isSelectable()) {
                    return i;
                }
            }
        }
        return -1;
    }
}
