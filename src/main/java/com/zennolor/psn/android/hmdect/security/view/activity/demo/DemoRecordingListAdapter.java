/*
 * Binds ListData rows to recording_list_row views, for both the date list and the recording list.
 * Each row shows a camera-name line and an optional sub line with start time and length. It can
 * also show a recording-type icon and, in delete mode, a checkbox whose state is written back into
 * the row's ListData. Views are recycled through a ViewHolder stored as the row's tag, so every
 * bind resets visibility before it applies the row's values. getListDeletePosition and
 * setDeleteOne read and set the delete flags by position.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.demo;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;

import java.util.ArrayList;
import java.util.List;

public class DemoRecordingListAdapter extends ArrayAdapter<DemoRecordingListAdapter.ListData> {
    /** LayoutInflater object */
    private LayoutInflater layoutInflater_;

    /** リスト. */
    private List<ListData> mListData = null;
    /**
     * Maps recording type to icon resource for types 1 to 9; SparseIntArray.get returns 0 for any
     * other key.
     */
    private SparseIntArray mMapRecStatusToId = new SparseIntArray();

    public DemoRecordingListAdapter(Context context, List<ListData> appList) {
        // Passes 0 as the layout resource because getView inflates rows itself.
        super(context, 0, appList);
        layoutInflater_ = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mListData = appList;
        // recording type -> icon
        mMapRecStatusToId.append(1, R.drawable.rl_manual);
        mMapRecStatusToId.append(2, R.drawable.rl_schedule);
        mMapRecStatusToId.append(3, R.drawable.rl_sensor);
        mMapRecStatusToId.append(4, R.drawable.rl_window_open);
        mMapRecStatusToId.append(5, R.drawable.rl_door);
        mMapRecStatusToId.append(6, R.drawable.rl_motion);
        mMapRecStatusToId.append(7, R.drawable.rl_cameraalert);
        mMapRecStatusToId.append(8, R.drawable.rl_oto);
        mMapRecStatusToId.append(9, R.drawable.rl_temp);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // The child views are looked up once per inflated row and cached in the tag.
        if(convertView == null) {
            convertView = layoutInflater_.inflate(R.layout.recording_list_row, null);
            holder = new ViewHolder();
            holder.line1 = (TextView)convertView.findViewById(R.id.recordin_list_main_text);
            holder.line2 = (TextView)convertView.findViewById(R.id.recordin_list_sub_text);
            holder.line3 = (TextView)convertView.findViewById(R.id.recordin_list_rec_time_text);
            holder.mRecImage = (ImageView) convertView.findViewById(R.id.recording_list_img);
            holder.mDeleteCheck = (CheckBox) convertView.findViewById(R.id.recording_list_check);
            holder.mNextImage = (ImageView) convertView.findViewById(R.id.camera_settings_next_page);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }

        final ListData listData = mListData.get(position);
        // A null name hides the main line.
        if(listData.getCameraName() != null) {
            holder.line1.setText(listData.getCameraName());
            holder.line1.setVisibility(View.VISIBLE);
        } else {
            holder.line1.setVisibility(View.GONE);
        }
        // Date-list rows set only the name, so both values are null and the sub layout is hidden.
        if(listData.getStartTime() == null && listData.getRecTime() == null) {
            convertView.findViewById(R.id.recordin_list_sub_layout).setVisibility(View.GONE);
        } else {
            convertView.findViewById(R.id.recordin_list_sub_layout).setVisibility(View.VISIBLE);
        }
        holder.line2.setText(listData.getStartTime());
        holder.line3.setText(listData.getRecTime());
        // Resets these on every bind, because a recycled view may still show the previous row's
        // checkbox or icon.
        holder.mDeleteCheck.setVisibility(View.GONE);
        holder.mRecImage.setVisibility(View.GONE);
        holder.mNextImage.setVisibility(View.INVISIBLE);
        int recType = listData.getRecType();
        // Type 0 means no icon. Type 5, for example, shows the drawable appended for key 5 in the
        // constructor.
        if (recType != 0) {
            holder.mRecImage.setVisibility(View.VISIBLE);
            holder.mRecImage.setImageResource(mMapRecStatusToId.get(recType));
        }

        if (listData.isDeleteMode()) {
            holder.mDeleteCheck.setVisibility(View.VISIBLE);
            holder.mNextImage.setVisibility(View.INVISIBLE);
            // The listener is replaced before setChecked, so the checked state of a recycled view
            // is written to this row's data and not to the previous row's.
            holder.mDeleteCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    listData.setDelete(isChecked);
                }
            });
            holder.mDeleteCheck.setChecked(listData.isDelete());
        }

        return convertView;
    }

    @Override
    public boolean isEnabled(int position) {
        // Rows in delete mode are disabled, so taps on them do not reach onItemClick.
        return ! mListData.get(position).isDeleteMode();
    }

    /**
     * Returns one entry per row, in list order. For example, three rows with only the second
     * marked give [false, true, false].
     */
    public List<Boolean> getListDeletePosition() {
        List<Boolean> list = new ArrayList<Boolean>();
        for (ListData data : mListData) {
            list.add(data.isDelete());
        }
        return list;
    }
    /**
     * Marks the row without changing delete mode and without asking for a redraw.
     */
    public void setDeleteOne (int position) {
        mListData.get(position).setDelete(true);
    }

    /** ViewHolder */
    public static class ViewHolder {
        TextView line1;
        TextView line2;
        TextView line3;
        ImageView mRecImage;
        CheckBox mDeleteCheck;
        ImageView mNextImage;
    }

    /** リストデータ */
    public static class ListData {
        /**
         * A null string here or in the next two fields hides its line in getView.
         */
        private String mCameraName = null;
        private String mStartTime = null;
        private String mRecTime = null;
        /**
         * When true, getView shows the checkbox and isEnabled disables the row.
         */
        private boolean mIsDeleteMode = false;
        private boolean mIsDelete = false;
        /**
         * 0 means no icon; 1 to 9 select an icon in the adapter.
         */
        private int mRecType = 0;

        /**
         * カメラ名を取得.
         *
         * @return mCameraName
         */
        public String getCameraName() {
            return mCameraName;
        }
        /**
         * カメラ名を設定.
         *
         * @param mCameraName
         *            を mCameraName に設定
         */
        public void setCameraName(String mCameraName) {
            this.mCameraName = mCameraName;
        }
        /**
         * 開始時間を取得.
         *
         * @return mStartTime
         */
        public String getStartTime() {
            return mStartTime;
        }
        /**
         * 開始時間を設定.
         *
         * @param mStartTime
         *            を mStartTime に設定
         */
        public void setStartTime(String mStartTime) {
            this.mStartTime = mStartTime;
        }
        public String getRecTime() {
            return mRecTime;
        }
        public void setRecTime(String mRecTime) {
            this.mRecTime = mRecTime;
        }
        public boolean isDeleteMode() {
            return mIsDeleteMode;
        }
        public void setDeleteMode(boolean mIsDeleteMode) {
            this.mIsDeleteMode = mIsDeleteMode;
        }
        public boolean isDelete() {
            return mIsDelete;
        }
        public void setDelete(boolean mIsDelete) {
            this.mIsDelete = mIsDelete;
        }
        public int getRecType() {
            return mRecType;
        }
        public void setRecType(int mRecType) {
            this.mRecType = mRecType;
        }

    }
}
