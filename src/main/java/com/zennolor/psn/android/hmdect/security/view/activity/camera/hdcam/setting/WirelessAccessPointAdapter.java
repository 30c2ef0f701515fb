package com.zennolor.psn.android.hmdect.security.view.activity.camera.hdcam.setting;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;

import java.util.List;

/**
 * Wireless Access Point Adapter
 *
 */
public class WirelessAccessPointAdapter extends BaseAdapter {

    /** Context */
    private Context mContext;

    /** List Wireless Access Point data */
    private List<WirelessAccessPointData> mListWirelessAccessPoint;

    /**
     * Constructor
     *
     * @param context
     * @param list
     */
    public WirelessAccessPointAdapter(final Context context,
            final List<WirelessAccessPointData> list) {
        mContext = context;
        mListWirelessAccessPoint = list;
    }

    /**
     * Refresh list.
     *
     * @param listData The list of wireless access point data
     */
    public void refreshView(final List<WirelessAccessPointData> listData) {
        // The caller's list is kept by reference, not copied. Changes made to it later show up
        // after notifyDataSetChanged.
        mListWirelessAccessPoint = listData;
        notifyDataSetChanged();
    }

    /**
     * (non-Javadoc)
     *
     * @see android.widget.Adapter#getCount()
     */
    @Override
    public int getCount() {
        // The list must be non-null. An empty list gives an empty view.
        return mListWirelessAccessPoint.size();
    }

    /**
     * (non-Javadoc)
     *
     * @see android.widget.Adapter#getItem(int)
     */
    @Override
    public Object getItem(final int position) {
        // Rows are not exposed through getItem or getItemId. The fragment's click handler reads
        // its own list by position instead.
        return null;
    }

    /**
     * (non-Javadoc)
     *
     * @see android.widget.Adapter#getItemId(int)
     */
    @Override
    public long getItemId(final int position) {
        return 0;
    }

    /**
     * (non-Javadoc)
     *
     * @see android.widget.Adapter#getView(int, android.view.View,
     *      android.view.ViewGroup)
     */
    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, final View convertView,
            final ViewGroup parent) {
        View v = convertView;
        // A row is inflated only when no recycled view is passed in. Its ViewHolder caches the
        // text view, so findViewById runs once per row.
        if (convertView == null) {
            LayoutInflater inf = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            v = inf.inflate(R.layout.row_wireless_access_point_node, null);

            final ViewHolder vh = new ViewHolder();
            vh.textAccessPoint = (TextView) v.findViewById(R.id.text_wireless_access_point_node);
            v.setTag(vh);
        }

        final ViewHolder vh = (ViewHolder) v.getTag();

        WirelessAccessPointData data = mListWirelessAccessPoint.get(position);

        // Text is set only for a non-empty label. The fragment always passes a "N. " prefixed
        // label, so this holds for its rows.
        if (null != data.mSsid && !data.mSsid.isEmpty()) {
            vh.textAccessPoint.setText(data.getAccessPoint());
        }
        return v;
    }

    /**
     * ViewHolder.
     *
     * ViewHolder Pattern用クラス(各行要素)
     */
    static class ViewHolder {
        public TextView textAccessPoint;
    }

    /**
     * Data class for wireless access point
     *
     */
    protected static class WirelessAccessPointData {

        /** SSID */
        private String mSsid;

        /** Number */
        private int mNumber;

        /** Ap Number */
        private int mApNumber;

        /**
         * Constructor
         *
         * @param accessPoint The name of wireless access point
         * @param number The number
         * @param apNumber The AP number
         */
        public WirelessAccessPointData(final String accessPoint, final int number,
                final int apNumber) {
            this.mSsid = accessPoint;
            setNumber(number);
            setApNumber(apNumber);
        }

        /**
         * @return Access point
         */
        public String getAccessPoint() {
            return mSsid;
        }

        /**
         * @param accessPoint Access point name
         */
        public void setAccessPoint(final String accessPoint) {
            this.mSsid = accessPoint;
        }

        /**
         * @return apNumber of AP
         */
        public int getApNumber() {
            return mApNumber;
        }

        /**
         * @param apNumber Number of Ap
         */
        public void setApNumber(int apNumber) {
            this.mApNumber = apNumber;
        }

        /**
         * @return number of ap
         */
        public int getNumber() {
            return mNumber;
        }

        /**
         * @param number Number of Ap
         */
        public void setNumber(int number) {
            this.mNumber = number;
        }
    }

}
