/*
 * Lists operation data entries as rows showing an icon, a device name, an optional location, and
 * labelled function and setting-value texts. getCount and getItem treat a null list as empty. Row
 * views are recycled with a holder that is built once per inflated view and stored in its tag.
 * setList swaps the backing list, and the list view redraws only after the caller calls
 * notifyDataSetChanged.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.security.model.AmazonAlexaOperationData;

import java.util.List;

/**
 * アマゾンアレクサデバイス設定のリストアダプター.
 */
public class SettingAmazonAlexaDeviceListAdapter extends BaseAdapter {

    private static class ViewHolder {
        ImageView mImagDeviceIcon;
        TextView mTxtDeviceName;
        TextView mTxtDeviceLocation;
        TextView mTxtDeviceFunctionTitle;
        TextView mTxtDeviceFunction;
        TextView mTxtDeviceValueTitle;
        TextView mTxtDeviceValue;
    }

    private Context mContext;
    private List<AmazonAlexaOperationData> mList;
    private LayoutInflater mInflater;

    public SettingAmazonAlexaDeviceListAdapter(Context context, List<AmazonAlexaOperationData> list){
        mContext = context;
        mList = list;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so getView is never asked for a position.
        return (mList == null) ? 0 : mList.size();
    }

    @Override
    public AmazonAlexaOperationData getItem(int position) {
        // Returns null for a null or empty list; an out-of-range position on a non-empty list goes
        // straight to List.get and throws.
        if (mList == null || mList.size() == 0) {
            return null;
        }
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they change whenever entries shift.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view = convertView;
        if (view == null) {
            view = mInflater.inflate(R.layout.row_setting_amazon_alexa_device, parent, false);
            holder = createViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        AmazonAlexaOperationData deviceData = getItem(position);
        holder.mImagDeviceIcon.setImageResource(deviceData.getIconResource());
        holder.mTxtDeviceName.setText(deviceData.getDeviceName());

        // GONE rather than INVISIBLE collapses the location line, and the explicit VISIBLE brings
        // it back on a recycled row.
        if (deviceData.getDeviceLocationEnable()) {
            holder.mTxtDeviceLocation.setVisibility(View.VISIBLE);
            holder.mTxtDeviceLocation.setText(deviceData.getLocation());
        } else {
            holder.mTxtDeviceLocation.setVisibility(View.GONE);
        }

        holder.mTxtDeviceFunctionTitle.setText(R.string.echo_function);
        // Each value is prefixed with a full-width colon, so the row reads as title, colon, then
        // the resolved function string.
        StringBuilder stringBuilder = new StringBuilder("：");
        stringBuilder.append(mContext.getString(deviceData.getFunctionResource()));
        holder.mTxtDeviceFunction.setText(stringBuilder);

        holder.mTxtDeviceValueTitle.setText(R.string.echo_value);
        stringBuilder = new StringBuilder("：");
        // When the setting value is disabled, the value text is the colon alone, which also clears
        // any value left on a recycled row.
        if (deviceData.getSettingValueEnable()) {
            stringBuilder.append(mContext.getString(deviceData.getSettingValueResource()));
        }
        holder.mTxtDeviceValue.setText(stringBuilder);

        return view;
    }

    /**
     * Only replaces the reference; call notifyDataSetChanged afterwards so the list redraws.
     */
    public void setList(List<AmazonAlexaOperationData> list) {
        mList = list;
    }

    /**
     * ViewHolderを作成.
     * @return 作成したViewHolderのインスタンス
     */
    private ViewHolder createViewHolder(View view) {
        // ViewHolder生成
        ViewHolder holder = new ViewHolder();
        holder.mImagDeviceIcon = (ImageView) view.findViewById(R.id.image_device_icon);
        holder.mTxtDeviceName = (TextView) view.findViewById(R.id.text_device_name);
        holder.mTxtDeviceLocation = (TextView) view.findViewById(R.id.text_device_location);
        holder.mTxtDeviceFunctionTitle = (TextView) view.findViewById(R.id.text_device_function_title);
        holder.mTxtDeviceFunction = (TextView) view.findViewById(R.id.text_device_function);
        holder.mTxtDeviceValueTitle = (TextView) view.findViewById(R.id.text_device_value_title);
        holder.mTxtDeviceValue = (TextView) view.findViewById(R.id.text_device_value);
        return holder;
    }
}
