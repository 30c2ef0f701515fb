/*
 * Backs a list of handset rows, each a checkbox labelled with the handset's name, for choosing
 * which handsets are transfer targets. At construction it removes entries that don't qualify from
 * the caller's list. It then seeds a position-keyed checked map in one of three ways: from each
 * entry's stored target flag when reloading, by setting every entry on, or by setting every entry
 * off when disabled. A user toggle updates that map, and optionally the entry's target flag, then
 * sends every registered listener the count of entries currently marked as targets. The checked
 * map is keyed by list position, so it must change together with mData, as addPsInfo and clear do.
 */
package com.zennolor.psn.android.hmdect.view.activity;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.model.ifmiddle.PsInfoForTransfer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * ハンドセットリスト アダプタクラス
 *
 */
public class HandsetListAdapter extends BaseAdapter implements AbsListView.OnScrollListener,
        CompoundButton.OnCheckedChangeListener {

    /**
     * アダプタ対象データ
     */
    protected List<PsInfoForTransfer> mData = new ArrayList<PsInfoForTransfer>();

    /** Viewcache */
    private static class ViewHolder {
        /** ポジション */
        public int position;
        /** チェックボックス */
        public CheckBox check1;
    }

    /** コンテキスト*/
    protected Context mContext;

    /** ロードフラグ*/
    protected boolean mReload;

    /** HandsetCheckedList*/
    protected SparseBooleanArray mHandsetCheckedList = new SparseBooleanArray();

    /** TAG */
    private String TAG = "HandsetListAdapter";

    /** OnChangedListener*/
    private List<OnChangedListener> mOnChangedListeners;

    /** チェックボックス有効フラグ */
    protected boolean mCheckboxEnabled;
    /**
     * When true, every row is drawn greyed out and not clickable, and initialize clears every
     * entry's transfer target.
     */
    private boolean mDisable = false;

    /**
     * チェックボックス変更リスナー
     */
    public interface OnChangedListener {

        /**
        *
        * ONチェンジ
        * @param count 有効数
        */
        public void onChange(int count);
    }

    /**
     * HandsetListAdapter
     *
     * @param context コンテキスト
     * @param data ビューに反映するデータ
     * @param listener 変更リスナーListener
     * @param reload ロードフラグ
     * @param checkboxEnabled Enable/Disable
     * @param disable 無効化フラグ
     */
    public HandsetListAdapter(Context context, List<PsInfoForTransfer> data, List<OnChangedListener> listener, boolean reload,
            boolean checkboxEnabled, boolean disable) {
        mContext = context;
        // The caller's list is kept by reference, so the exclude call inside initialize removes
        // entries from that list as well.
        mData = data;
        mReload = reload;
        mCheckboxEnabled = checkboxEnabled;
        mDisable = disable;
        // initialize
        initialize(mData);
        // addAll is called on the argument, so the listener list passed in must not be null.
        addListener(listener);
    }

    /**
    * getCount
    */
    @Override
    public int getCount() {
        return (mData == null) ? 0 : mData.size();
    }

    /**
    * getItem
    */
    @Override
    public Object getItem(int position) {
        Object data = null;

        // A position at or past the end returns null, and getView then leaves that row's content
        // untouched.
        if ((mData != null) && (position < mData.size())) {
            data = mData.get(position);
        }

        return data;
    }

    /**
    * getItemId
    */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
    * getView
    */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Constructs the View of the line
        Log.d(TAG, "getView() position=" + position);
        View v = convertView;
        ViewHolder viewHolder;
        CheckBox checkBox1;

        // Rows are recycled: a new row is inflated only when convertView is null, and its checkbox
        // is cached in the ViewHolder stored as the row's tag.
        if (v == null) {
            LayoutInflater li = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = li.inflate(R.layout.handset_list_row, null);
            viewHolder = new ViewHolder();
            viewHolder.check1 = (CheckBox) v.findViewById(R.id.ps_name);
            v.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) v.getTag();
        }

        /** Set the information to be displayed for each line */
        PsInfoForTransfer data = (PsInfoForTransfer) getItem(position);

        if (data != null) {
            // Set
            v.setBackgroundResource(getBackgroundResource(position));

            checkBox1 = viewHolder.check1;
            // onCheckedChanged reads this tag to map a checkbox back to its entry, so it must hold
            // this row's current position.
            checkBox1.setTag(position);
            // On a recycled row this adapter is already the listener, so if the state changes this
            // call reaches onCheckedChanged and writes the stored value back for the same
            // position.
            checkBox1.setChecked(mHandsetCheckedList.get(position, false));
            checkBox1.setOnCheckedChangeListener(this);

            String psName = data.getPsName();
            // A missing or empty name falls back to a default label formatted with the handset
            // number.
            if (psName == null || psName.length() == 0) {
                psName = mContext.getString(R.string.default_handset_name, data.getPsNumberInt());
            }
            checkBox1.setText(psName);

            if (mDisable) {
                // 128 / 255f gives about half opacity.
                checkBox1.setAlpha(128 / 255f);
                checkBox1.setEnabled(false);
                checkBox1.setTextColor(Color.GRAY);
            }
        }
        return v;
    }

    /**
     * 行背景色の取得
     */
    public int getBackgroundResource(int position) {
        /** Get PsInfoForTransfer */
        PsInfoForTransfer data = (PsInfoForTransfer) getItem(position);
        /**
         * All access to handles is calculated
         * based on the available status
         */
        return (data.isAvailable()) ? ((data.isSelectable()) ? R.color.blue : R.color.list_item) : R.color.white;
    }

    /**
     * 指定されたデータを行リストに追加する.
     *
     * @param psInfoForTransfer 追加したいデータ
     */
    public void addPsInfo(PsInfoForTransfer psInfoForTransfer) {

        // Entries already present (by equals) are ignored. A new entry goes to the last index, and
        // its checked state is taken from its own target flag at that same index, which keeps map
        // positions aligned with mData.
        if ((mData != null) && (!mData.contains(psInfoForTransfer))) {
            /** Because we will inform the change of data for the added data */
            mData.add(psInfoForTransfer);
            int count = mData.size();
            mHandsetCheckedList.put(count - 1, psInfoForTransfer.isTransferTarget());
            notifyDataSetChanged();
        }
    }

    /**
     * Clear the list data.
     */
    public void clear() {
        if (mData != null) {
            mData.clear();
            // A new map replaces the old one so that no positions from the old contents remain.
            mHandsetCheckedList = new SparseBooleanArray();
            notifyDataSetChanged();
        }
    }

    /**
     * 除外
     * Wi-Fiデータ転送対象でスマートフォン以外のもの以外を対象から除外
     */
    public void exclude(){
        if (mData != null) {
            boolean updated = false;
            for (Iterator<PsInfoForTransfer> iterator = mData.iterator(); iterator.hasNext();) {
                PsInfoForTransfer psInfoForTransfer = iterator.next();
                // Only entries that are Wi-Fi data transfer targets and not smartphones are kept.
                // All others are removed through the iterator, which allows removal while
                // iterating.
                if (psInfoForTransfer.isWifiDataTransfer() && !psInfoForTransfer.isSmartphone()) {
                    continue;
                }
                iterator.remove();
                updated = true;
            }
            // The list view is notified only when at least one entry was removed.
            if (updated) {
                notifyDataSetChanged();
            }
        }
    }

    /**
     * onScroll
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Do NOTHING
    }

    /**
     * スクロール状態の変化
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Check if the icon is updated
        if (mReload) {
            // After all the icon can be displayed, reset the flag.
            mReload = !mReload;
        }
    }

    /**
     * ロードフラグを設定
     *
     * @param reload ロードフラグ
     */
    public void setReload(boolean reload) {
        mReload = reload;
    }
    /**
     * チェックボクッスの初期化
     */
    public void initialize(List<PsInfoForTransfer> psInfoForTransferList) {
        // exclude runs first so that index i matches positions in the trimmed list; the
        // constructor passes mData itself as the argument.
        exclude();
        int i = 0;
        for (PsInfoForTransfer psInfoForTransfer : psInfoForTransferList) {
            // Disabled sets both the entry and the map to false. Reload copies the entry's flag
            // into the map. Otherwise every entry becomes a target and is checked. For example,
            // with two entries, reload false and disable false, both become targets and positions
            // 0 and 1 are checked.
            boolean checked = true;
            if (!mDisable) {
                if (mReload) {
                    checked = psInfoForTransfer.isTransferTarget();
                } else {
                    psInfoForTransfer.setTransferTarget(checked);
                }
            } else {
                // Disable
                psInfoForTransfer.setTransferTarget(false);
                checked = false;
            }
            mHandsetCheckedList.put(i,checked);
            i++;
        }
    }

    /**
     * @see android.widget.CompoundButton.OnCheckedChangeListener#onCheckedChanged(android.widget.CompoundButton, boolean)
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int checkBoxId;
        int position;
        checkBoxId = buttonView.getId();
        // The position comes from the tag set in getView; it is ignored below when it is no longer
        // within mData.
        position = (Integer) buttonView.getTag();

        if (mData != null) {
            int dataSize = mData.size();
            // 対象のViewに到達するまでは、以降の処理は実施しない
            if (dataSize > position) {
                // Walks four parents up from the checkbox to find the title progress view. While
                // that view shows the send-progress text, the toggle is undone and nothing is
                // recorded. If a parent along the way is missing, the resulting
                // NullPointerException also causes the toggle to be ignored.
                try {
                    /*
                     * 設定中はalertdialogの領域までハンドセットのチェックボックスが変更されてしまう。
                     */
                    TextView titleProgress = (TextView) ((View) buttonView.getParent().getParent().getParent().getParent())
                            .findViewById(R.id.title_progress);
                    if (titleProgress != null && titleProgress.getText().equals(
                            mContext.getString(R.string.title_send_progress))) {
                        buttonView.setChecked(!isChecked);
                        return;
                    }
                } catch (NullPointerException e) {
                    // 親Viewが取得できない場合は何もしない
                    return;
                }

                // 該当ステータスに変更
                mHandsetCheckedList.put(position, isChecked);

                // Entry flags change only when checkbox updating is enabled. The count sent to
                // listeners is taken from those flags, not from the checked map, so with updating
                // off the reported count does not follow the checkboxes.
                if (mCheckboxEnabled) {
                    PsInfoForTransfer psInfoForTransfer = mData.get(position);
                    psInfoForTransfer.setTransferTarget(isChecked);
                }

                // チェックON数を判定
                onChanged(getTransferCount());
            }
        }
    }

    /**
     * 転送対象となっている数を取得する<br>
     *
     * @return 移行対象数を返す
     */
    private int getTransferCount() {
        int count = 0;

        for (PsInfoForTransfer psInfoForTransfer : mData) {
            if (psInfoForTransfer.isTransferTarget()) {
                count++;
            }
        }
        return count;
    }

    /**
     * 変更リスナー追加
     *
     * @param listener リスナー
     */
    public void addListener(List<OnChangedListener> listener) {
        // The list is created on first use, so listeners from repeated calls are added together.
        if (mOnChangedListeners == null) {
            mOnChangedListeners = new ArrayList<HandsetListAdapter.OnChangedListener>();
        }
        mOnChangedListeners.addAll(listener);
    }

    /**
    * 変更通知
    *
    * @param count 有効数
    */
    private void onChanged(int count) {
        // Listeners are called in the order they were added, each with the same count.
        for (OnChangedListener listener : mOnChangedListeners) {
            listener.onChange(count);
        }
    }
}
