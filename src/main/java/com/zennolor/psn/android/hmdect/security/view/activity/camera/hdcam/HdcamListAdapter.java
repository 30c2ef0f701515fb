/*
 * Turns a list of Item records into list rows that all use one row layout holding two alternative
 * lines: a single-text line and a two-column line. The constructor inflates a spare row once, only
 * to read the padding that the layout gives each line. getView then sets that padding again on
 * every row, doubling the left side for indented items, so a recycled view never keeps an earlier
 * item's indent. Which line is shown depends on which of the two texts are empty, the text colour
 * follows the item's disable flag, and isEnabled reports each item's own clickability.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.camera.hdcam;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.model.MyApplication;

import java.util.List;

/**
 * HDCamの設定画面リストアイテムのAdapter
 *
 */
@SuppressLint("InflateParams")
public class HdcamListAdapter extends ArrayAdapter<HdcamListAdapter.Item> {

    /**
     * Fetched once in the constructor and reused for every row that getView inflates.
     */
    private LayoutInflater layoutInflater_;

    /**
     * Plain record read field by field in getView; mText1 and mText2 must be non-null there
     * because both are compared with equals, and an empty string marks a text as absent.
     */
    public static class Item {
        /** テキスト情報1*/
        public String mText1 = null;
        /** テキスト情報2*/
        public String mText2 = null;
        /** インデント状態*/
        public boolean mIsIndent = false;
        /** クリックの有効状態*/
        public boolean mIsEnable = true;
        /** アイテムのテキストを無効色で表示するか否か*/
        public boolean mIsDisableColor = false;
    }

    // アイテムのレイアウトのpadding情報
    private int mPaddingLeft1;
    /**
     * Base padding taken from the layout itself, so indentation is always computed from these
     * values and never builds up across recycled views.
     */
    private int mPaddingRight1;
    private int mPaddingTop1;
    private int mPaddingBottom1;
    private int mPaddingLeft2;
    private int mPaddingRight2;
    private int mPaddingTop2;
    private int mPaddingBottom2;

    /**
     * コンストラクタ
     *
     * @param context アプリケーションコンテキスト
     * @param objects リストデータ
     */
    @SuppressLint("InflateParams")
    public HdcamListAdapter(Context context, List<Item> objects) {
        // Resource id 0 is passed because getView inflates its own row layout instead of using
        // ArrayAdapter's default view.
        super(context, 0, objects);
        layoutInflater_ = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);

        // パディング情報を取得する
        View view = layoutInflater_.inflate(R.layout.row_hd_cam_node, null);
        // This row is only read for its padding values and is not attached to any list.
        LinearLayout mLayout1 = (LinearLayout) view
                .findViewById(R.id.line1_layout_hd_cam_node);
        mPaddingLeft1 = mLayout1.getPaddingLeft();
        mPaddingRight1 = mLayout1.getPaddingRight();
        mPaddingTop1 = mLayout1.getPaddingTop();
        mPaddingBottom1 = mLayout1.getPaddingBottom();
        LinearLayout mLayout2 = (LinearLayout) view
                .findViewById(R.id.line2_layout_hd_cam_node);
        mPaddingLeft2 = mLayout2.getPaddingLeft();
        mPaddingRight2 = mLayout2.getPaddingRight();
        mPaddingTop2 = mLayout2.getPaddingTop();
        mPaddingBottom2 = mLayout2.getPaddingBottom();
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        Item item = getItem(position);
        ViewHolder holder;

        // The view-holder lookups run only for a newly inflated row; a recycled row gets its
        // holder back from the tag set here.
        if (convertView == null) {
            // 新しくアイテムのViewを生成した場合
            convertView = layoutInflater_.inflate(R.layout.row_hd_cam_node, null);
            holder = new ViewHolder();
            holder.mLayout1 = (LinearLayout) convertView
                    .findViewById(R.id.line1_layout_hd_cam_node);
            holder.mLayout2 = (LinearLayout) convertView
                    .findViewById(R.id.line2_layout_hd_cam_node);
            holder.mLine1 = (TextView) convertView.findViewById(R.id.line1_text_hd_cam_node);
            holder.mFirst = (TextView) convertView.findViewById(R.id.first_text_hd_cam_node);
            holder.mSecond = (TextView) convertView.findViewById(R.id.second_text_hd_cam_node);
            holder.mViewHdcamList = convertView.findViewById(R.id.view_hd_cam_node);
            // ViewHolderをセットする
            convertView.setTag(holder);
        } else {
            // 既存のViewを再利用する場合
            holder = (ViewHolder) convertView.getTag();
        }

        // Only text1 gets the " :" suffix, so "Name" shows as "Name :" both alone and in the
        // two-column form.
        String strText1 = item.mText1 + " :";
        String strText2 = item.mText2;
        // 表示テキストの設定
        holder.mViewHdcamList.setVisibility(View.VISIBLE);
        // The divider view is first made visible again, because a recycled row may have been
        // hidden by an earlier empty item. Then: both empty hides the whole row; only text2 puts
        // text2 on the single line; only text1 puts "text1 :" there; both use the two-column line.
        if (item.mText1.equals("") && item.mText2.equals("")) {
            // 表示がない場合
            holder.mLayout1.setVisibility(View.GONE);
            holder.mLayout2.setVisibility(View.GONE);
            holder.mViewHdcamList.setVisibility(View.GONE);
        } else if (item.mText1.equals("") && !item.mText2.equals("")) {
            // text1 が無くtext2のみある場合
            holder.mLayout1.setVisibility(View.VISIBLE);
            holder.mLayout2.setVisibility(View.GONE);
            holder.mLine1.setText(strText2);
        } else if (item.mText2.equals("") && !item.mText1.equals("")) {
            // text2 が無くtext1のみある場合
            holder.mLayout1.setVisibility(View.VISIBLE);
            holder.mLayout2.setVisibility(View.GONE);
            holder.mLine1.setText(strText1);
        } else {
            // 両方テキストが表示する場合
            holder.mLayout1.setVisibility(View.GONE);
            holder.mLayout2.setVisibility(View.VISIBLE);
            holder.mFirst.setText(strText1);
            holder.mSecond.setText(strText2);
        }
        // インデント表示の設定
        if (item.mIsIndent) {
            // Only the left padding changes with the indent; the else branch sets the base values
            // again so a recycled indented row is reset.
            holder.mLayout1.setPadding(mPaddingLeft1 * 2, mPaddingTop1, mPaddingRight1,
                    mPaddingBottom1);
            holder.mLayout2.setPadding(mPaddingLeft2 * 2, mPaddingTop2, mPaddingRight2,
                    mPaddingBottom2);
        } else {
            holder.mLayout1.setPadding(mPaddingLeft1, mPaddingTop1, mPaddingRight1,
                    mPaddingBottom1);
            holder.mLayout2.setPadding(mPaddingLeft2, mPaddingTop2, mPaddingRight2,
                    mPaddingBottom2);
        }
        Resources resources = MyApplication.getInstance()
                .getResources();
        // 文字色の設定
        int textColor;
        // The colour goes to all three TextViews, hidden ones too, so a recycled row has the right
        // colour whichever line it shows next.
        if (item.mIsDisableColor) {
            textColor = resources.getColor(R.color.hmdect_text_disable);
        } else {
            textColor = resources.getColor(R.color.hmdect_text_gray);
        }
        holder.mLine1.setTextColor(textColor);
        holder.mFirst.setTextColor(textColor);
        holder.mSecond.setTextColor(textColor);
        return convertView;
    }

    /**
     * Removes by index and does nothing when the index is out of range, then calls ArrayAdapter's
     * remove with the item itself.
     */
    public void remove(int position) {
        if (position >= 0 && position < getCount()) {
            remove(getItem(position));
        }
    }

    /**
     * 各Viewを保持するクラス
     *
     */
    public static class ViewHolder {
        /**
         * Filled once per inflated row and kept in the view's tag, so recycled rows skip
         * findViewById.
         */
        LinearLayout mLayout1;
        LinearLayout mLayout2;
        TextView mLine1;
        TextView mFirst;
        TextView mSecond;
        View mViewHdcamList;
    }

    /**
     * A ListView treats rows that return false here as not clickable; the position must be a valid
     * index for getItem.
     */
    @Override
    public boolean isEnabled(int position) {
        Item item = getItem(position);
        return item.mIsEnable;
    }
}
