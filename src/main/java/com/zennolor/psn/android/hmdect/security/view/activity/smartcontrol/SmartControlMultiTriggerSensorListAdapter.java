/*
 * Turns the activity's row list into ListView rows, and each row takes one of five layouts.
 * Schedule rows (kind -1), Wi-Fi rows (kind 7) and device-kind-131 rows show an icon and a name at
 * a fixed height. Label rows show only a location header. Every other row shows its location and
 * the device name plus a suffix chosen by sensor kind. Resource strings are read once in the
 * constructor, and icons are cached by resource id, so recycled rows reuse them.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.smartcontrol;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.security.model.SecurityModelInterface;
import com.zennolor.psn.android.hmdect.security.model.SmartControlMultiTriggerData;

import java.util.HashMap;
import java.util.List;

/**
 * マルチトリガーセンサ選択画面用アダプタ
 *
 */
public class SmartControlMultiTriggerSensorListAdapter extends BaseAdapter {
    /**
     * Source of location names for area numbers other than 31 and 255.
     */
    private SecurityModelInterface mSmi = SecurityModelInterface.getInstance();
    /** センサーのデータを格納しているリスト */
    private List<SmartControlMultiTriggerData> mList = null;
    private Context mContext = null;
    /**
     * Drawables keyed by resource id, filled lazily by getIconCache.
     */
    private HashMap<Integer, Drawable> mIconMap = null;

    // 行のビュー保持用
    private static class ViewHolder {
        /**
         * Each recycled row carries both the label section and the sensor section; getView hides
         * whichever one the current item does not use.
         */
        LinearLayout sensorLabelLayout = null;
        TextView sensorLabelText = null;

        LinearLayout sensorLayout = null;
        LinearLayout rowLayout = null;
        ImageView image = null;
        TextView location = null;
        TextView name = null;
    }
    
    /**
     * The list reference is stored as given, so getCount and getItem always reflect that list.
     */
    public SmartControlMultiTriggerSensorListAdapter(Context context, List<SmartControlMultiTriggerData> list) {
        this.mContext = context;
        this.mList = list;

        // リソースの文字列をキャッシュする
        Resources rc = mContext.getResources();
        mLabelPrefix = rc.getString(R.string.setting_device_location);
        mLocationOther = rc.getString(R.string.location_other);
        mLocationHub = rc.getString(R.string.base_unit);
        mSuffixMotion = rc.getString(R.string.setting_sensor_motion);
        mSuffixSound = rc.getString(R.string.setting_sensor_sound);
        mSuffixTemp = rc.getString(R.string.setting_sensor_temperature);

        mIconMap = new HashMap<Integer, Drawable>();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public SmartControlMultiTriggerData getItem(final int position) {
        // A position past the end returns null instead of throwing, and getView then leaves such a
        // row unchanged.
        return (position <= getCount() - 1) ? mList.get(position) : null;
    }

    @Override
    public long getItemId(final int position) {
        // The position doubles as the id, so ids are only stable while the list stays the same.
        return position;
    }

    /**
     * アイコンキャッシュを取得する
     *
     * @param resId
     *            リソースID
     * @return Drawable
     */
    private Drawable getIconCache(final int resId) {
        // The first request loads the drawable and stores it. Later requests for the same id
        // return that same instance.
        Drawable icon = mIconMap.get(resId);
        if (icon == null) {
            icon = mContext.getResources().getDrawable(resId);
            mIconMap.put(resId, icon);
        }
        return icon;
    }
    
    // リソース文字列のキャッシュ
    private final String mSuffixMotion;
    /**
     * These are final yet declared below the constructor, which Java allows because the
     * constructor assigns each one exactly once.
     */
    private final String mSuffixSound;
    private final String mSuffixTemp;
    private final String mLabelPrefix;
    private final String mLocationOther;
    private final String mLocationHub;

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        View view = convertView;
        ViewHolder holder = null;

        // A view is inflated and its holder built only when there is no recycled view. Otherwise
        // the holder comes back from the view's tag.
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.row_multi_trigger_sensor_list, parent, false);
            holder = new ViewHolder();
            holder.sensorLabelLayout = (LinearLayout) view.findViewById(R.id.row_mult_trigger_sensor_select_label_view);
            // Returning true consumes every touch on the label section except ACTION_MOVE, which
            // is passed on so that drags can still reach the list.
            holder.sensorLabelLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(final View v, final MotionEvent event) {
                    return (event.getAction() != MotionEvent.ACTION_MOVE);
                }
            });
            holder.sensorLabelText = (TextView) view.findViewById(R.id.row_sensor_list_label);

            holder.sensorLayout = (LinearLayout) view.findViewById(R.id.row_mult_trigger_sensor_select_view);
            holder.rowLayout = (LinearLayout) view.findViewById(R.id.row_layout);
            holder.image = (ImageView) view.findViewById(R.id.row_multi_trigger_sensor_image);
            holder.location = (TextView) view.findViewById(R.id.row_multi_trigger_sensor_location);
            holder.name = (TextView) view.findViewById(R.id.row_multi_trigger_sensor_name);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        SmartControlMultiTriggerData data = getItem(position);

        if (data != null) {
            // The order of the checks matters: kind -1, kind 7 and device kind 131 are tested
            // before the label flag, so an item matching one of them never renders as a label.
            if (data.getSensorKind() == -1) {
                holder.sensorLabelLayout.setVisibility(View.GONE);
                holder.sensorLayout.setVisibility(View.VISIBLE);

                ViewGroup.LayoutParams layoutParams = holder.rowLayout.getLayoutParams();
                // dpをpixelに変換
                int heightPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 64, mContext.getResources().getDisplayMetrics());
                layoutParams.height = heightPx;

                holder.image.setImageDrawable(this.getIconCache(R.drawable.mt_schedule));
                holder.location.setVisibility(View.GONE);
                holder.name.setText(mContext.getString(R.string.setting_schedule));
            } else if (data.getSensorKind() == 7) {
                holder.sensorLabelLayout.setVisibility(View.GONE);
                holder.sensorLayout.setVisibility(View.VISIBLE);

                ViewGroup.LayoutParams layoutParams = holder.rowLayout.getLayoutParams();
                // dpをpixelに変換
                int heightPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 64, mContext.getResources().getDisplayMetrics());
                layoutParams.height = heightPx;

                // The icon comes from getSensorImageResource for kind 7. The name is a fixed
                // string, which is why the empty name set in the activity never shows.
                int resId = SmartControlMultiTriggerData.getSensorImageResource(data.getSensorKind(), true);
                holder.image.setImageDrawable(this.getIconCache(resId));
                holder.location.setVisibility(View.GONE);
                holder.name.setText(mContext.getString(R.string.setting_into_wifi));

            } else if (data.getDeviceKind() == 131) {
                holder.sensorLabelLayout.setVisibility(View.GONE);
                holder.sensorLayout.setVisibility(View.VISIBLE);

                ViewGroup.LayoutParams layoutParams = holder.rowLayout.getLayoutParams();
                // dpをpixelに変換
                int heightPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 64, mContext.getResources().getDisplayMetrics());
                layoutParams.height = heightPx;

                int resId = SmartControlMultiTriggerData.getThermostatSensorImageResource(data.getSensorKind(), true);
                holder.image.setImageDrawable(this.getIconCache(resId));
                holder.location.setVisibility(View.GONE);
                holder.name.setText(data.getSensorName());

            } else if (data.getIsDispLabel()) {
                // 配置場所のラベル表示
                holder.sensorLabelLayout.setVisibility(View.VISIBLE);
                // Builds the prefix, then " : ", then the area. Area 31 shows the Others string;
                // every other area is looked up through mSmi.
                StringBuilder sb = new StringBuilder();
                sb.append(mLabelPrefix); // ”配置場所”
                sb.append(" : ");
                int areaNo = data.getSensorAreaNo();
                // 31はOtherを表す
                if (areaNo == 31) {
                    sb.append(mLocationOther);
                } else {
                    sb.append(mSmi.getLocationName(areaNo));
                }
                holder.sensorLabelText.setText(sb.toString());
                holder.sensorLayout.setVisibility(View.GONE);

            } else {
                holder.sensorLabelLayout.setVisibility(View.GONE);
                holder.sensorLayout.setVisibility(View.VISIBLE);

                ViewGroup.LayoutParams layoutParams = holder.rowLayout.getLayoutParams();
                // The height is reset to WRAP_CONTENT because a recycled view may still hold the
                // 64 dp height left by a special row.
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

                int resId = SmartControlMultiTriggerData.getSensorImageResource(data.getSensorKind(), true);
                holder.image.setImageDrawable(this.getIconCache(resId));

                // View形成処理
                StringBuilder sb = new StringBuilder();
                // Area 31 shows the Others string and 255 shows the base unit string; any other
                // value is looked up by name. A trailing " :" follows.
                int areaNo = data.getSensorAreaNo();
                
                // 31はOther、255は本体を表す
                if (areaNo == 31) {
                    sb.append(mLocationOther);
                } else if (areaNo == 255) {
                    sb.append(mLocationHub);
                } else {
                    sb.append(mSmi.getLocationName(areaNo));
                }
                sb.append(" :");
                holder.location.setText(sb.toString());
                holder.location.setVisibility(View.VISIBLE);
                // センサ種別で接尾辞を切り替える
                sb = new StringBuilder(data.getDeviceName());
                // Example: a device name with sensor kind 4 becomes "name" followed by a space and
                // the motion suffix. Kinds 5 and 19 take the sound suffix, and 6 and 20 take the
                // temperature suffix.
                switch (data.getSensorKind()) {
                // 「動き」の接尾辞
                case 3:
                case 4:
                case 13:
                case 16:
                case 17:
                case 18:
                    sb.append(" ");
                    sb.append(mSuffixMotion);
                    break;
                // 「音」の接尾辞
                case 5:
                case 19:
                    sb.append(" ");
                    sb.append(mSuffixSound);
                    break;
                // 「温度」の接尾辞
                case 6:
                case 20:
                    sb.append(" ");
                    sb.append(mSuffixTemp);
                    break;
                // Kinds not listed show the device name alone.
                default:
                    break;
                }
                holder.name.setText(sb.toString());
            }
        } // if(data != null)
        // When the item is null, the view comes back exactly as it was recycled.
        return view;
    }
}
