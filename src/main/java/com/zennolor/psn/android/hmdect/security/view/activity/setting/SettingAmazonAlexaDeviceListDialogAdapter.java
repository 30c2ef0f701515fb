/*
 * Lists operation data entries for a dialog, each row an icon plus one message line. The message
 * starts with the entry's short function string. Except for device kinds 0, 4 and 5, a comma and
 * the device name are added after it. Null lists count as empty, rows are recycled through a
 * holder in the view tag, and setList only swaps the list reference.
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
 * アマゾンアレクサデバイスのダイアログ用リストアダプター.
 */
public class SettingAmazonAlexaDeviceListDialogAdapter extends BaseAdapter {

    private static class ViewHolder {
        ImageView mImagDeviceIcon;
        TextView mTxtDeviceMsg;
    }

    private Context mContext;
    private List<AmazonAlexaOperationData> mList;
    private LayoutInflater mInflater;

    public SettingAmazonAlexaDeviceListDialogAdapter(Context context, List<AmazonAlexaOperationData> list){
        mContext = context;
        mList = list;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return (mList == null) ? 0 : mList.size();
    }

    @Override
    public AmazonAlexaOperationData getItem(int position) {
        // Null for a null or empty list; any other position goes straight to List.get.
        if (mList == null || mList.size() == 0) {
            return null;
        }
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as the row id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view = convertView;
        if (view == null) {
            view = mInflater.inflate(R.layout.row_setting_amazon_alexa_device_dialog, parent, false);
            holder = createViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        AmazonAlexaOperationData deviceData = getItem(position);
        holder.mImagDeviceIcon.setImageResource(deviceData.getIconResource());

        // The builder is new for every bind, so a recycled row never keeps text from an earlier
        // entry.
        StringBuilder stringBuilder = new StringBuilder(mContext.getString(deviceData.getFunctionSimplicityResource()));
        // 種別0, 4, 5はデバイス名を付けない
        switch (deviceData.getDeviceKind()) {
        case 0:
        case 4:
        case 5:
            holder.mTxtDeviceMsg.setText(stringBuilder);
            break;
        // Any other kind appends the name: function "A" with name "B" gives "A, B", while kinds 0,
        // 4 and 5 show "A" alone.
        default:
            stringBuilder.append(", ");
            stringBuilder.append(deviceData.getDeviceName());
            holder.mTxtDeviceMsg.setText(stringBuilder);
            break;
        }
        return view;
    }

    /**
     * Only replaces the reference; the caller must call notifyDataSetChanged.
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
        holder.mTxtDeviceMsg = (TextView) view.findViewById(R.id.text_device_msg);
        return holder;
    }
}
