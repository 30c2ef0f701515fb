/*
 * Fills a settings list from ViewData items: each row has main and sub text, indentation of 10dp
 * per level, an optional single-line layout and an optional switch image with its own click
 * listener. Rows are recycled through ViewHolder, which keeps the row layout's original margins so
 * that indentation is recomputed from them each time instead of piling up on a reused view. A row
 * with a visible image is disabled for list selection, so only the image reacts to taps.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.camera;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;

import java.util.List;
import java.util.Map;

public class OutdoorCameraSettingsAdapter extends ArrayAdapter<OutdoorCameraSettingsAdapter.ViewData> {

    private LayoutInflater layoutInflater_;
    /**
     * The same list handed to the ArrayAdapter, so get(position) here matches the adapter's
     * positions.
     */
    private List<ViewData> mListViewData;

    public OutdoorCameraSettingsAdapter(Context context, int textViewResourceId, List<ViewData> objects) {
        super(context, textViewResourceId, objects);

        mListViewData = objects;
        layoutInflater_ = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // Inflates a row only when there is no view to recycle, and records its base margins once
        // at that point.
        if (null == convertView) {
            convertView = layoutInflater_.inflate(R.layout.outdoor_baby_camera_settings_row, parent, false);

            holder = new ViewHolder();

            holder.lineLayout = ((LinearLayout) convertView.findViewById(R.id.text_layout));
            holder.line1 = (TextView) convertView.findViewById(R.id.camera_settings_main_text);
            holder.line2 = (TextView) convertView.findViewById(R.id.camera_settings_sub_text);
            holder.image = (ImageView) convertView.findViewById(R.id.camera_settings_switch);
            LinearLayout.LayoutParams baseLp = (LinearLayout.LayoutParams) holder.lineLayout.getLayoutParams();
            holder.baseLeftMargin = baseLp.leftMargin;
            holder.baseTopMargin = baseLp.topMargin;
            holder.baseBottomMargin = baseLp.bottomMargin;

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ViewData item = mListViewData.get(position);
        // Each item's map needs both "main" and "sub" keys, since toString is called on both
        // values.
        String mainText = item.getMapText().get("main").toString();
        String subText = item.getMapText().get("sub").toString();

        holder.line1.setText(mainText);
        holder.line2.setText(subText);
        // Resets the visibility of the sub text and image, because a recycled view may still carry
        // another row's settings.
        holder.line2.setVisibility(View.VISIBLE);
        holder.image.setVisibility(View.INVISIBLE);

        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.lineLayout.getLayoutParams();
        // Left margin is base plus 10dp per indent level; for example, indent 2 at density 2.0
        // gives DPtoPX(10) = 20, so base + 40px.
        lp.setMargins(holder.baseLeftMargin + DPtoPX(10) * item.getIndent(), holder.baseTopMargin, lp.rightMargin, holder.baseBottomMargin);
        holder.lineLayout.setLayoutParams(lp);

        if (item.getOneLine()) {
            holder.line2.setVisibility(View.GONE);
            // Single-line rows hide the sub text and add 10dp above and below. The padding is
            // added to the base margins just set, so it does not grow on reuse.
            lp.setMargins(lp.leftMargin, lp.topMargin + DPtoPX(10), lp.rightMargin, lp.bottomMargin + DPtoPX(10));
            holder.lineLayout.setLayoutParams(lp);
        }

        // The image and its listener are set only when the flag is on and a resource id is
        // non-zero.
        if (item.getImageVisible() && item.getImageResource() != 0) {
            holder.image.setVisibility(View.VISIBLE);
            holder.image.setImageResource(item.getImageResource());
            holder.image.setOnClickListener(item.getButtonListner());
        }

        return convertView;
    }

    @Override
    public long getItemId(int position) {
        ViewData item = mListViewData.get(position);
        // Returns the item's own id rather than its position.
        return item.getId();
    }

    @Override
    public boolean isEnabled(int position) {
        ViewData item = mListViewData.get(position);
        // Same test as in getView, so a row shows its image exactly when list selection is
        // disabled for it.
        if (item.getImageVisible() && item.getImageResource() != 0) {
            return false;
        } else {
            return super.isEnabled(position);
        }
    }

    /**
     * Converts dp to pixels, rounding to nearest: 10dp at density 1.5 gives 15 + 0.5 = 15.5, which
     * is cut to 15.
     */
    int DPtoPX(float dip) {
        float scale = getContext().getResources().getDisplayMetrics().density;
        return (int) (dip * scale + 0.5f);
    }

    /**
     * Settings for one row. Defaults are no image, id 0, indent 0 and a two-line layout; the text
     * map must be set before the row is shown.
     */
    public static class ViewData {
        /** テキスト項目(Map型で複数行対応) */
        Map<String, String> mMapText;

        /**
         * 設定から参照する場合のディスパッチのためのテキスト項目(全選択など)
         */
        int mId;

        /** ON/OFF表示有無 */
        boolean mIsImageVisible;

        /** 画像のリソース */
        int mImageResource;

        /** ボタンが押された時のリスナ */
        View.OnClickListener mButtonListner;

        /** インデント */
        int mIndent = 0;

        /** 1行で表示する */
        boolean mIsOneLine = false;

        /**
         * コンストラクタ
         */
        public ViewData() {
            mId = 0;
            mImageResource = 0;
            mButtonListner = null;
        }

        public Map<String, String> getMapText() {
            return mMapText;
        }

        public void setMapText(Map<String, String> data) {
            mMapText = data;
        }

        public boolean getImageVisible() {
            return mIsImageVisible;
        }

        public void setImageVisible(boolean data) {
            mIsImageVisible = data;
        }

        public int getIndent() {
            return mIndent;
        }

        public void setIndent(int data) {
            mIndent = data;
        }

        public boolean getOneLine() {
            return mIsOneLine;
        }

        public void setOneLine(boolean data) {
            mIsOneLine = data;
        }

        public int getId() {
            return mId;
        }

        public void setId(int data) {
            mId = data;
        }

        public int getImageResource() {
            return mImageResource;
        }

        public void setImageResource(int resid) {
            mImageResource = resid;
        }

        public void setButtonListner(View.OnClickListener listner) {
            mButtonListner = listner;
        }

        public View.OnClickListener getButtonListner() {
            return mButtonListner;
        }
    }

    /**
     * Cached child views of one row, plus the margins the layout had when it was inflated.
     */
    public static class ViewHolder {
        ImageView image;
        TextView line1;
        TextView line2;
        LinearLayout lineLayout;
        int baseLeftMargin, baseTopMargin, baseBottomMargin;
    }

}
