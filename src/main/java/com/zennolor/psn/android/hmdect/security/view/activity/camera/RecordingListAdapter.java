/*
 * Turns RecordingListAdapter.ListData rows into recording list row views. Rows reuse recycled
 * views through a ViewHolder kept in each view's tag. mMapRecStatusToId maps record statuses 1 to
 * 3 to icons. In delete mode each checkbox writes its state into the row's ListData, and
 * getListDeletePosition and setDeleteOne read and set those flags for RecordingListActivity.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.camera;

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

public class RecordingListAdapter extends ArrayAdapter<RecordingListAdapter.ListData> {

    /**
     * Child views of one row, cached in the row's tag so a recycled row skips findViewById.
     */
    public static class ViewHolder {
        TextView line1;
        TextView line2;
        TextView line3;
        CheckBox mDeleteCheck;
        ImageView mRecImage;
        ImageView mNextImage;
        ImageView mSoundOff;
    }

    private LayoutInflater layoutInflater_;
    /**
     * Holds the same list passed to the superclass, so the flags read here belong to the rows on
     * screen.
     */
    private List<ListData> mListData = null;
    private SparseIntArray mMapRecStatusToId = new SparseIntArray();

    public RecordingListAdapter(Context context, List<ListData> appList) {
        super(context, 0, appList);
        layoutInflater_ = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        /**mListData has same as objects.*/
        mListData = appList;

        // record status -> icon
        mMapRecStatusToId.append(1, R.drawable.rl_manual);
        // SparseIntArray.get returns 0 for any status other than 1, 2 or 3.
        mMapRecStatusToId.append(2, R.drawable.rl_schedule);
        mMapRecStatusToId.append(3, R.drawable.rl_sensor);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = layoutInflater_.inflate(R.layout.recording_list_row, null);
            // Creates a ViewHolder and store references
            // to the child views
            holder = new ViewHolder();
            holder.line1 = (TextView) convertView.findViewById(R.id.recordin_list_main_text);
            holder.line2 = (TextView) convertView.findViewById(R.id.recordin_list_sub_text);
            holder.line3 = (TextView) convertView.findViewById(R.id.recordin_list_rec_time_text);
            holder.mRecImage = (ImageView) convertView.findViewById(R.id.recording_list_img);
            holder.mDeleteCheck = (CheckBox) convertView.findViewById(R.id.recording_list_check);
            holder.mNextImage = (ImageView) convertView
                    .findViewById(R.id.camera_settings_next_page);
            holder.mSoundOff = (ImageView) convertView.findViewById(R.id.camera_sound_off);
            convertView.setTag(holder);
        } else {
            // Get the ViewHolder back to get fast access to the TextViews
            holder = (ViewHolder) convertView.getTag();
        }

        // Every visibility below is reset on each call, so a recycled view keeps no state from its
        // earlier row.
        final ListData listData = mListData.get(position);

        if (listData.getCameraName() != null) {
            holder.line1.setText(listData.getCameraName());
            holder.line1.setVisibility(View.VISIBLE);
        } else {
            holder.line1.setVisibility(View.GONE);
        }

        // The sub-line layout is hidden only when both the start time and the duration are null.
        // It is looked up each time because the holder does not cache it.
        if (listData.getStartTime() == null && listData.getRecTime() == null) {
            convertView.findViewById(R.id.recordin_list_sub_layout).setVisibility(View.GONE);
        } else {
            convertView.findViewById(R.id.recordin_list_sub_layout).setVisibility(View.VISIBLE);
        }
        holder.line2.setText(listData.getStartTime());
        holder.line3.setText(listData.getRecTime());

        holder.mDeleteCheck.setVisibility(View.GONE);
        holder.mRecImage.setVisibility(View.GONE);
        holder.mNextImage.setVisibility(View.INVISIBLE);

        int recType = listData.getRecType();
        // A recType of 0, the ListData default, shows no record-status icon.
        if (recType != RecordingListActivity.RECORDING_SOUND_OFF) {
            holder.mRecImage.setVisibility(View.VISIBLE);
            holder.mRecImage.setImageResource(mMapRecStatusToId.get(recType));
        }
        
        if(listData.isSoundOn() == true){
            holder.mSoundOff.setVisibility(View.INVISIBLE);
        }else{
            holder.mSoundOff.setVisibility(View.VISIBLE);
        }

        if (listData.isDeleteMode() == true) {
            holder.mDeleteCheck.setVisibility(View.VISIBLE);
            holder.mNextImage.setVisibility(View.INVISIBLE);

            // The new listener is set before setChecked. Otherwise a recycled checkbox would send
            // this row's state to the listener of the row it showed before.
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

    /**
     * Returns a new list of delete flags in row order; RecordingListActivity indexes it by
     * recordList position and checks contains(true).
     */
    public List<Boolean> getListDeletePosition() {
        List<Boolean> ret = new ArrayList<Boolean>();
        for (ListData data : mListData) {
            ret.add(data.isDelete());
        }
        return ret;
    }

    /**
     * Marks one row for deletion; pos must be a valid index in the list.
     */
    public void setDeleteOne(int pos) {
        mListData.get(pos).setDelete(true);
    }

    /**
     * Display data for one row. A null text hides its line, a recType of 0 shows no icon, and a
     * sound-on value of true hides the sound-off icon. mIsDelete is set by the checkbox or by
     * setDeleteOne.
     */
    public static class ListData {
        private String mCameraName;
        private String mStartTime;
        private String mRecTime;
        private boolean mIsDeleteMode;
        private boolean mIsDelete;
        private int mRecType;
        private boolean mIsSoundOn;
        
        public ListData() {
            mCameraName = null;
            mStartTime = null;
            mRecTime = null;
            mIsDeleteMode = false;
            mIsDelete = false;
            mRecType = 0;
            mIsSoundOn = true;
        }

        public String getCameraName() {
            return mCameraName;
        }

        public void setCameraName(String cameraName) {
            this.mCameraName = cameraName;
        }

        public String getStartTime() {
            return mStartTime;
        }

        public void setStartTime(String startTime) {
            this.mStartTime = startTime;
        }

        public String getRecTime() {
            return mRecTime;
        }

        public void setRecTime(String recTime) {
            this.mRecTime = recTime;
        }

        public boolean isDeleteMode() {
            return mIsDeleteMode;
        }

        public void setDeleteMode(boolean isDeleteMode) {
            this.mIsDeleteMode = isDeleteMode;
        }

        public boolean isDelete() {
            return mIsDelete;
        }

        public void setDelete(boolean isDelete) {
            this.mIsDelete = isDelete;
        }

        public int getRecType() {
            return mRecType;
        }

        public void setRecType(int recType) {
            this.mRecType = recType;
        }

        public boolean isSoundOn() {
            return mIsSoundOn;
        }

        public void setSoundOn(boolean isSoundOn) {
            this.mIsSoundOn = isSoundOn;
        }
    }
}
