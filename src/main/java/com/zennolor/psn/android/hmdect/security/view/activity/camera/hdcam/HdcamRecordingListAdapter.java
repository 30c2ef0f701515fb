/*
 * Backs a list of camera recordings in which each row shows the recording type name, a formatted
 * start time, a minutes:seconds duration, a type icon, a sound-off marker and, in delete mode, a
 * selection checkbox. The list held in mListData is sorted newest first in the constructor and on
 * every refreshContent call. getCount, getItem and getView all read that field, not the list
 * handed to ArrayAdapter, so replacing it through refreshContent changes what the list shows.
 * Selection is kept in each RecordingItem's selected flag, and the hosting BaseHdcamActivity is
 * told when a checkbox changes so it can update its buttons.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.camera.hdcam;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.security.model.SecurityModelInterface;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class HdcamRecordingListAdapter extends ArrayAdapter<HdcamRecordingListAdapter.RecordingItem> {

	/**
	 * Start times arrive with hyphens in the time part; getStartTime and the comparator parse them
	 * with this pattern, and the display pattern below swaps the hyphens for colons.
	 */
	private static final String DATETIME_FORMAT_IN_JSON = "yyyy-MM-dd HH-mm-ss";
	private static final String ONLY_DATE_FORMAT_IN_JSON = "yyyy-MM-dd";
	private static final String DATE_FORMAT_DISP_PLAYBACK = "yyyy-MM-dd HH:mm:ss";

	/**
	 * Maps a recording type code to its row icon; filled in the constructor, and getView falls
	 * back to the sensor icon for any code not listed.
	 */
	private SparseIntArray mMapRecStatusToId = new SparseIntArray();

	private BaseHdcamActivity mActivity;

    private List<RecordingItem> mListData;
    private boolean mIsActionDeleted;

    /**
     * The caller's list is sorted in place, so the caller also sees the newest-first order.
     */
    public HdcamRecordingListAdapter(BaseHdcamActivity activity,List<RecordingItem> dataList) {
        super(activity, R.layout.row_recording_list_item, dataList);

        mActivity = activity;
        mListData = dataList;
        mIsActionDeleted = false;

        // 録画種別ごとのアイコン (1:手動, 2:スケジュール, 3〜6:センサー)
        mMapRecStatusToId.append(1, R.drawable.hdcam_rl_manual);
        mMapRecStatusToId.append(2, R.drawable.hdcam_rl_schedule);
        mMapRecStatusToId.append(3, R.drawable.hdcam_rl_sensor);
        mMapRecStatusToId.append(4, R.drawable.hdcam_rl_sensor);
        mMapRecStatusToId.append(5, R.drawable.hdcam_rl_sensor);
        mMapRecStatusToId.append(6, R.drawable.hdcam_rl_sensor);

        Collections.sort(mListData, new DateTimeComparator());
    }

    private void changeDeleteMode(boolean isDeleteMode) {
    	mIsActionDeleted = isDeleteMode;
    }

    /**
     * Replaces the displayed list and sorts it newest first in place; the adapter keeps the
     * reference, so later changes the caller makes to listDay show up at the next redraw.
     */
    public void refreshContent(List<RecordingItem> listDay) {
    	mListData = listDay;
    	notifyDataSetChanged();
    	Collections.sort(mListData, new DateTimeComparator());
    }

    @Override
    public int getCount() {
    	return mListData.size();
    }

    @Override
    public RecordingItem getItem(int position) {
    	return mListData.get(position);
    }

    /**
     * Returns the first index at which this position's item is found; RecordingItem does not
     * override equals, so this matches by identity and equals position unless the same object
     * appears earlier in the list.
     */
    @Override
    public long getItemId(int position) {
    	RecordingItem item = getItem(position);
    	return mListData.indexOf(item);
    }

    private int getItemIdInList(int position){
    	return (int) getItemId(position);
    }

    /**
     * Switches between normal and delete display; when isListGetting is false every selection is
     * cleared first, and when it is true selections are kept, then the current list is sorted
     * again and redrawn.
     */
    public void selectDispMode(boolean isDeleteMode, boolean isListGetting) {
    	if(!isListGetting) {
    		setCheckAll(false);
    	}
    	changeDeleteMode(isDeleteMode);
    	refreshContent(mListData);
    }

    private void setCheckAll(boolean isCheck) {

        for (RecordingItem recordingItem : mListData) {
        	recordingItem.setSelected(isCheck);
        }
    }

    /**
     * A recycled convertView is reused through its ViewHolder tag, so each view property below is
     * set on every path to clear what the previous row left behind.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(mActivity, R.layout.row_recording_list_item, null);
            viewHolder = new ViewHolder();
            viewHolder.line1 = (TextView)convertView.findViewById(R.id.recordin_list_main_text);
            viewHolder.line2 = (TextView)convertView.findViewById(R.id.recordin_list_sub_text);
            viewHolder.line3 = (TextView)convertView.findViewById(R.id.recordin_list_rec_time_text);
            viewHolder.recImage = (ImageView) convertView.findViewById(R.id.recording_list_img);
            viewHolder.check = (CheckBox) convertView.findViewById(R.id.recording_list_check);
            viewHolder.mSoundOff = (ImageView) convertView.findViewById(R.id.camera_sound_off);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        RecordingItem listData = mListData.get(position);
        if (listData.getRecTypeName() != null) {
            viewHolder.line1.setText(listData.getRecTypeName()); // 録画タイプ
            viewHolder.line1.setVisibility(View.VISIBLE);
        } else {
            viewHolder.line1.setVisibility(View.GONE);
        }

        // line2,line3のvisibleの設定を行う。(どちらもnull時はline2,line3ごと非表示)
        if (listData.getStartTime() == null && listData.getRecTime() == null) {
            convertView.findViewById(R.id.recordin_list_sub_layout).setVisibility(View.GONE);
        } else {
            convertView.findViewById(R.id.recordin_list_sub_layout).setVisibility(View.VISIBLE);
        }
        viewHolder.line2.setText(listData.getStartTime()); // 開始時刻
        viewHolder.line3.setText(listData.getRecTime());   // 録画時間

        // Hidden first because a recycled row may still show the previous item's icon; type 0
        // means no icon, and an unlisted code such as 7 gets the sensor icon through the map's
        // default.
        viewHolder.recImage.setVisibility(View.GONE);
        int recType = listData.getRecType();
    	if (recType != 0) {
    		viewHolder.recImage.setVisibility(View.VISIBLE);
    		viewHolder.recImage.setImageResource(mMapRecStatusToId.get(recType, R.drawable.hdcam_rl_sensor));
    	}

        // INVISIBLE rather than GONE keeps the icon's space in the layout, so rows with and
        // without sound keep the same positions.
        if (listData.isSoundOn() == true) {
			viewHolder.mSoundOff.setVisibility(View.INVISIBLE);
		} else {
			viewHolder.mSoundOff.setVisibility(View.VISIBLE);
		}
		RecordingItem element = mListData.get(getItemIdInList(position));

        // Outside delete mode, drawing a row clears its selection, so checks made in delete mode
        // do not survive leaving it.
        if(mIsActionDeleted == false) {
            viewHolder.check.setVisibility(View.GONE);
            element.setSelected(false);
            mListData.set(getItemIdInList(position), element);
        } else {
            viewHolder.check.setVisibility(View.VISIBLE);
            viewHolder.check.setChecked(element.isSelected());
            viewHolder.check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    // The change is stored only when position lies between the first and last rows
                    // the activity reports as visible; a callback for any other position is
                    // ignored, and after storing, the activity re-evaluates which buttons are
                    // enabled.
                    if (mActivity.getListViewFirstVisible() <= position
                            && position <= mActivity.getListViewLastVisible()) {

                        RecordingItem element = mListData.get(position);
                        element.setSelected(isChecked);

                        mListData.set(getItemIdInList(position), element);

                        mActivity.setUpdateBtnEnableByItemState();
                    }
				}
			});
        }
        return convertView;
    }

    /**
     * Orders items newest first by parsing both sides to Dates and comparing rhs with lhs. If both
     * items carry a date folder name, only the day is compared, so recordings from the same folder
     * compare equal; otherwise the full start time is used. A ParseException on either side leaves
     * the result at 0, treating the pair as equal.
     */
    static class DateTimeComparator implements Comparator<RecordingItem> {

		@Override
		public int compare(RecordingItem lhs, RecordingItem rhs) {

			int result = 0;
			SimpleDateFormat sdf;

			try {
				Date dateL;
				Date dateR;

				if (lhs.getDateFolderName() != null && rhs.getDateFolderName() != null) {
					// フォルダ毎に録画リストを取得した場合
					sdf = new SimpleDateFormat(ONLY_DATE_FORMAT_IN_JSON, Locale.US);
					dateL = sdf.parse(lhs.getDateFolderName());
					dateR = sdf.parse(rhs.getDateFolderName());
				} else {
					// 一括で録画リストを取得した場合
					sdf = new SimpleDateFormat(DATETIME_FORMAT_IN_JSON, Locale.US);
					dateL = sdf.parse(lhs.getStartTimeForJson());
					dateR = sdf.parse(rhs.getStartTimeForJson());
				}

				result = dateR.compareTo(dateL);

			} catch (ParseException e) {
				e.printStackTrace();
			}

			return result;
		}
	}

    /**
     * Holds a row's child views in the row's tag so getView does not search for them on every
     * bind.
     */
    private static class ViewHolder {
        TextView line1;   // 撮影タイプ
        TextView line2;   // 録画開始日時
        TextView line3;   // 録画時間
        ImageView recImage; // 録画種別アイコン
        CheckBox check;
        ImageView mSoundOff;
    }

    /**
     * 録画リスト表示用データの定義
     */
    public static class RecordingItem{

    	private String mDateFolderName = null;
    	private String mRecTypeName = null;
    	private String mStartTimeForJson = null;
    	/**
    	 * -1 means no duration is known, and getRecTime then returns null.
    	 */
    	private int mRecTimeForJson = -1;
    	private String mFilePath = null;
    	private boolean mIsSelected;
    	private boolean mIsDeleteMode = false;
    	/**
    	 * 0 means no type icon is drawn for the row.
    	 */
    	private int mRecType = 0;
    	private boolean mIsSoundOn = true;

    	public String getDateFolderName() {
			return mDateFolderName;
		}
		public void setDateFolderName(String dateFolderName) {
			this.mDateFolderName = dateFolderName;
		}
		public void setSelected(boolean checked) {
			mIsSelected = checked;
		}
		public boolean isSelected() {
			return mIsSelected;
		}
		public String getRecTypeName() {
			return mRecTypeName;
		}
		public void setRecTypeName(String recTypeName) {
			this.mRecTypeName = recTypeName;
		}

		public String getStartTimeForJson() {
			return mStartTimeForJson;
		}
		public void setStartTimeForJson(String startTimeForJson) {
			this.mStartTimeForJson = startTimeForJson;
		}
		/**
		 * Returns null when no start time is set; otherwise the hyphenated time is parsed,
		 * formatted again with colons and passed to date2DisplayString, and if parsing fails an
		 * empty string is passed instead.
		 */
		public String getStartTime() {

			String displayTimeExceptYMD = "";
			String result = null;

			if (mStartTimeForJson != null) {

				try {
					SimpleDateFormat sdf = new SimpleDateFormat(DATETIME_FORMAT_IN_JSON, Locale.US);
					Date addDate = sdf.parse(mStartTimeForJson);

					sdf.applyPattern(DATE_FORMAT_DISP_PLAYBACK);
					displayTimeExceptYMD = sdf.format(addDate);
				} catch (ParseException e) {
					e.printStackTrace();
				}

				result = SecurityModelInterface.date2DisplayString(displayTimeExceptYMD, true);
			}

			return result;
		}
		public int getRecTimeForJson() {
			return mRecTimeForJson;
		}
		public void setRecTimeForJson(int recTimeForJson) {
			this.mRecTimeForJson = recTimeForJson;
		}

		/**
		 * Formats a duration in seconds as minutes:seconds, each padded to at least two digits:
		 * 125 gives 02:05, and 3725 gives 62:05 because minutes are never split into hours; the -1
		 * sentinel gives null.
		 */
		public String getRecTime() {

			String result = null;

			if (mRecTimeForJson != -1) {
				StringBuilder recTimeStr = new StringBuilder();
				int minutes = mRecTimeForJson / 60;
				recTimeStr.append(String.format("%1$02d", minutes));

				recTimeStr.append(':');

				int seconds = mRecTimeForJson % 60;
				recTimeStr.append(String.format("%1$02d", seconds));

				result = recTimeStr.toString();
			}

			return result;
		}
		public String getFilePath() {
			return mFilePath;
		}
		public void setFilePath(String filePath) {
			this.mFilePath = filePath;
		}
		public boolean isDeleteMode() {
			return mIsDeleteMode;
		}
		public void setDeleteMode(boolean mIsDeleteMode) {
			this.mIsDeleteMode = mIsDeleteMode;
		}

		/**
		 * 録画種別の取得
		 * @return 録画種別
		 */
		public int getRecType() {
			return mRecType;
		}

		/**
		 * 録画種別の設定
		 * @param mRecType 録画種別
		 */
		public void setRecType(int mRecType) {
			this.mRecType = mRecType;
		}

		/**
		 * @return 音声付き静止画ON/OFF状態
		 */
		public boolean isSoundOn() {
			return mIsSoundOn;
		}

		/**
		 * @param isSoundOn 音声付き静止画ON/OFF状態
		 */
		public void setSoundOn(boolean isSoundOn) {
			this.mIsSoundOn = isSoundOn;
		}
	}

	/**
	 * Returns the live list, not a copy, so changes made through it affect what the adapter shows.
	 */
	public List<RecordingItem> getListData() {
		return mListData;
	}

	/**
	 * Marks one row selected without calling notifyDataSetChanged, so its checkbox reflects this
	 * only at the next redraw.
	 */
	public void setDeleteOne(int position) {
		mListData.get(position).setSelected(true);
	}
}
