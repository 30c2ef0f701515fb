/*
 * Turns a list of SmartControlMultiTriggerData into ListView rows, where each row shows either a
 * location heading or a device with its icon, location text and name. The display mode read from
 * the SecurityModelInterface singleton picks the layout. Modes 1 and 2 use the heading-or-device
 * branch, with an icon table for each mode. Any other mode uses the plain device-list layout,
 * where the scenario count shows only when the parent list has the id node_list_view. Icons are
 * loaded once for each resource id and kept in a map for the adapter's lifetime. Rows are recycled
 * through a ViewHolder kept in the view tag, so each branch must set the visibility and height of
 * every child that another branch may have changed.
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
 * Smart controlマルチトリガ TRIGGER機器追加画面のListViewのadapter
 *
 */

public class SmartControlMultiTriggerNodeListAdapter extends BaseAdapter {

    /** SecurityModelInterfaceのインスタンス. */
    private SecurityModelInterface mSmi = SecurityModelInterface.getInstance();
    /** ノードリスト. */
    private List<SmartControlMultiTriggerData> mList = null;
    /** コンテキスト. */
    private Context mContext = null;
    /** ロケーションラベル部分にセットする文字列. */
    private final String mLabelPrefix;
    /** ロケーション名「その他」. */
    private final String mLocationOther;
    /** Drawableのリスト. */
    private HashMap<Integer, Drawable> mIconMap = null;

    /**
     * コンストラクタ(引数あり).
     * @param context アプリケーションコンテキスト
     * @param list ノードリスト
     */
    public SmartControlMultiTriggerNodeListAdapter(Context context, List<SmartControlMultiTriggerData> list) {
        super();
        mContext = context;
        mList = list;
        // Both label strings are resolved once here, so every row reuses the same prefix and
        // "other" text instead of reading resources for each row.
        Resources rc = mContext.getResources();
        mLabelPrefix = rc.getString(R.string.setting_device_location);
        mLocationOther = rc.getString(R.string.location_other);
        // The map starts empty, is filled lazily by getIconCache and is never cleared, so it ends
        // up holding one Drawable for each distinct icon id that has been drawn.
        mIconMap = new HashMap<Integer, Drawable>();
    }

    /** ListViewに送るカウント. */
    @Override
    public int getCount() {
        // The list is kept by reference, not copied, so the count follows whatever size the
        // caller's list has now; the list must not be null.
        return mList.size();
    }

    /** 返すアイテムの取得. */
    @Override
    public SmartControlMultiTriggerData getItem(int position) {
        // A position at or past the end returns null instead of throwing, e.g. position 3 of a
        // 3-item list; getView then skips all binding for that row.
        if (position > getCount()-1) {
            return null;
        } else {
            return mList.get(position);
        }
    }

    /** 返すアイテムIDの取得. */
    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids are not stable if the list is reordered.
        return  position;
    }

    /**
     * ViewHolder.
     */
    private static class ViewHolder {
        /** ノードラベルレイアウト. */
        LinearLayout nodeLabelLayout;
        /** ノードレイアウト. */
        LinearLayout nodeLayout;
        /** ノードラベル. */
        TextView nodeLabel;
        /** アイコン. */
        ImageView image;
        /** ローケーション名. */
        TextView location;
        /** スペース（ロケーションとノード名の間にある空間） */
        View space;
        /** ノード名. */
        TextView name;
        /** シナリオ設定数. */
        TextView scenarioCount;
        /** 行全体.*/
        LinearLayout rowLayout;
    }

    /**
     * 引数resIDからDrawableを取得.
     * @param resId ResourceID
     * @return Drawable
     */
    private Drawable getIconCache(int resId) {
        // Looks up the cache first; the int key is autoboxed to Integer for the HashMap.
        Drawable ret = mIconMap.get(resId);
        if (ret == null) {
            // On a miss the drawable is loaded from resources and stored, so later rows with the
            // same icon get the very same Drawable instance.
            ret = mContext.getResources().getDrawable(resId);
            mIconMap.put(resId, ret);
        }
        return ret;
    }

    /**
     * ViewHolderによる高速化.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder viewHolder = null;
        if (view == null) {
            LayoutInflater li = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflates only when no recycled view is offered; attachToRoot is false so the
            // ListView itself adds the row.
            view = li.inflate(R.layout.row_multi_trigger_node_add, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.nodeLabelLayout = (LinearLayout) view.findViewById(R.id.row_mult_trigger_node_add_label_view);
            viewHolder.nodeLabelLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Consumes every touch action except ACTION_MOVE, so taps on a heading row
                    // stop at the label, while move events are not consumed here.
                    return (event.getAction() == MotionEvent.ACTION_MOVE) ? false : true;
                }
            });
            viewHolder.nodeLabel = (TextView) view.findViewById(R.id.row_node_list_label);
            viewHolder.nodeLayout = (LinearLayout) view.findViewById(R.id.row_mult_trigger_node_add_view);
            viewHolder.image = (ImageView) view.findViewById(R.id.row_multi_trigger_node_image);
            viewHolder.rowLayout = (LinearLayout) view.findViewById(R.id.row_layout);
            viewHolder.location = (TextView) view.findViewById(R.id.row_multi_trigger_node_location);
            viewHolder.space = view.findViewById(R.id.space);
            viewHolder.name = (TextView) view.findViewById(R.id.row_multi_trigger_node_name);
            viewHolder.scenarioCount = (TextView) view.findViewById(R.id.row_multi_trigger_scenario_count);
            // Storing the holder in the tag lets a recycled view skip the findViewById lookups in
            // the else branch.
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        SmartControlMultiTriggerData item = getItem(position);
        /** item!=nullが必須。 */
        if (item != null) {
            /** マルチトリガ画面、表示モードの判定 (1:ADD SCENARIO, 2:TRIGGER) */
            if (mSmi.getSmrtCntrlMultiListMode() == 1
                    || mSmi.getSmrtCntrlMultiListMode() == 2) {
                /** ADD SCENARIO、TRIGGER画面用　ここから */
                if (item.getIsDispLabel()) {
                    // ラベル部を表示
                    viewHolder.nodeLabelLayout.setVisibility(View.VISIBLE);
                    // ラベルのセット文字列作成
                    StringBuilder strBuild = new StringBuilder();
                    // Builds the heading as prefix, " : ", then the location name, with the fixed
                    // "other" string used for area 31.
                    strBuild.append(mLabelPrefix);
                    strBuild.append(" : ");
                    // エリア番号31は「その他」
                    if (item.getDeviceAreaNo() == 31) {
                        strBuild.append(mLocationOther);
                    } else {
                        strBuild.append(mSmi.getLocationName(item.getDeviceAreaNo()));
                    }
                    viewHolder.nodeLabel.setText(strBuild);
                    // ノードレイアウト部を非表示
                    viewHolder.nodeLayout.setVisibility(View.GONE);

                } else {
                    // ラベル部を非表示
                    viewHolder.nodeLabelLayout.setVisibility(View.GONE);
                    // ノードレイアウト部を表示
                    viewHolder.nodeLayout.setVisibility(View.VISIBLE);
                    // sal_door is the fallback for kinds not listed in the mode 1 table; the mode
                    // 2 table sets sal_motherhub as its default, so sal_door shows only in mode 1.
                    int imageResource = R.drawable.sal_door;
                    if (mSmi.getSmrtCntrlMultiListMode() == 1) {
                        switch (item.getDeviceKind()) {
                        case 2:
                            imageResource = R.drawable.top_camera;
                            break;
                        case 3:
                            imageResource = R.drawable.top_plug;
                            break;
                        case 10:
                            imageResource = R.drawable.sal_waterleak;
                            break;
                        case 18:
                            imageResource = R.drawable.sal_sensorlight;
                            break;
                        case 20:
                        case 21:
                            imageResource = R.drawable.sal_smartswitch_3;
                            break;
                        case 132:
                            imageResource = R.drawable.sal_hdcam_navy;
                            break;
                        case 131:
                            imageResource = R.drawable.sal_thermostat;
                            break;
                        default:
                            break;
                        }
                    } else {
                        switch (item.getDeviceKind()) {
                        case 2:
                            imageResource = R.drawable.top_camera;
                            break;
                        case 8:
                            imageResource = R.drawable.sal_akp;
                            break;
                        case 12:
                            imageResource = R.drawable.sal_siren;
                            break;
                        case 18:
                            imageResource = R.drawable.sal_sensorlight;
                            break;
                        case 132:
                            imageResource = R.drawable.sal_hdcam_navy;
                            break;
                        default:
                            imageResource = R.drawable.sal_motherhub;
                            break;
                        }
                    }
                    // Goes through the cache so rows that share a kind reuse one loaded drawable.
                    viewHolder.image.setImageDrawable(getIconCache(imageResource));
                    // Location, space and the wrap-content height are restored first, because a
                    // recycled row may come from the area 31 kind 0 case, which hides them and
                    // fixes the height.
                    viewHolder.location.setVisibility(View.VISIBLE);
                    viewHolder.space.setVisibility(View.VISIBLE);
                    // The height is changed directly on the row's existing LayoutParams object.
                    ViewGroup.LayoutParams param = viewHolder.rowLayout.getLayoutParams();
                    param.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                    String areaStr = "";
                    if (item.getDeviceAreaNo() == 31) {
                        // In area 31 only kind 0 drops the location text; any other kind shows the
                        // "other" name.
                        if (item.getDeviceKind() != 0) {
                            areaStr = mLocationOther;
                        } else {
                            // 一行目の描画領域を広げる
                            param.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 54.0F,
                                    mContext.getResources().getDisplayMetrics());
                            viewHolder.location.setVisibility(View.GONE);
                            viewHolder.space.setVisibility(View.GONE);
                        }
                    } else {
                        areaStr = mSmi.getLocationName(item.getDeviceAreaNo());
                    }
                    // A non-empty location gets " :" appended; an empty string stays empty, so the
                    // location view shows nothing in the kind 0 case.
                    if (areaStr.length() > 0) {
                        areaStr = areaStr.concat(" :");
                    }
                    viewHolder.location.setText(areaStr);
                    viewHolder.name.setText(item.getDeviceName());
                    // Scenario counts are never shown in modes 1 and 2.
                    viewHolder.scenarioCount.setVisibility(View.GONE);
                }
            } else {
                /** TRIGGER画面用 ここまで */

                /** 機器一覧画面用　ここから */
                // ラベル部を非表示
                viewHolder.nodeLabelLayout.setVisibility(View.GONE);
                // ノードレイアウト部を表示
                viewHolder.nodeLayout.setVisibility(View.VISIBLE);
                // top_camera is the fallback icon for kinds not listed in the device-list table.
                int imageResource = R.drawable.top_camera;
                switch (item.getDeviceKind()) {
                case 2:
                    imageResource = R.drawable.top_camera;
                    break;
                case 3:
                    imageResource = R.drawable.top_plug;
                    break;
                case 18:
                    imageResource = R.drawable.sal_sensorlight;
                    break;
                case 20:
                case 21:
                    imageResource = R.drawable.sal_smartswitch_3;
                    break;
                case 131:
                    imageResource = R.drawable.sal_thermostat;
                    break;
                case 132:
                    imageResource = R.drawable.sal_hdcam_navy;
                    break;
                default:
                    break;
                }
                viewHolder.image.setImageDrawable(getIconCache(imageResource));
                // Kind 131 takes the branch without a location; every other kind shows it.
                if (item.getDeviceKind() != 131) {
                    viewHolder.location.setVisibility(View.VISIBLE);
                    // Unlike in modes 1 and 2, the space is hidden here even when the location is
                    // shown.
                    viewHolder.space.setVisibility(View.GONE);
                    viewHolder.rowLayout.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
                    String areaStr = "";
                    int areaNo = item.getDeviceAreaNo();
                    if (areaNo == 31) {
                        areaStr = mLocationOther;
                    } else if (areaNo >= 0) {
                        areaStr = mSmi.getLocationName(areaNo);
                    }
                    if (areaStr.length() > 0) {
                        // The area name is passed through makeAreaAndDeviceStr with an empty first
                        // string, 23 and false, and " :" is appended to the result.
                        areaStr = SmartControlMultiTriggerData.makeAreaAndDeviceStr(mSmi, "", areaStr, 23, false)
                                .concat(" :");
                    }
                    viewHolder.location.setText(areaStr);
                } else {
                    // サーモスタットはロケーションを表示せず、一行目の描画領域を広げる
                    ViewGroup.LayoutParams param = viewHolder.rowLayout.getLayoutParams();
                    param.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 54.0F,
                            mContext.getResources().getDisplayMetrics());
                    viewHolder.location.setVisibility(View.GONE);
                    viewHolder.space.setVisibility(View.GONE);
                }
                viewHolder.name.setText(item.getDeviceName());
                // The count depends on which ListView hosts the adapter, so the same adapter shows
                // counts only in the list with id node_list_view.
                if (parent.getId() == R.id.node_list_view) {
                    String scenarioLabel = mContext.getResources().getString(R.string.scenario);
                    int scenarioNum = item.getScenarioNum();
                    viewHolder.scenarioCount.setVisibility(View.VISIBLE);
                    // Shows the scenario label, " : " and the number, e.g. "<label> : 3" when
                    // getScenarioNum returns 3.
                    viewHolder.scenarioCount.setText(scenarioLabel + " : " + scenarioNum);
                } else {
                    viewHolder.scenarioCount.setVisibility(View.GONE);
                }
                /** 機器一覧画面用　ここまで */
            }
        }

        // The view is returned even when the item was null, with its children left as they were.
        return view;
    }
}
