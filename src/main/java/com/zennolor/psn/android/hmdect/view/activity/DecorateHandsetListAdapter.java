/*
 * Extends the handset list to show per-handset transfer state: each row has a checkbox, name, type
 * icon, status icon, detail icon and summary text, bound in getView from a PsInfoForTransfer.
 * setStatus changes one entry's send status by number and redraws the list, and setStatusIcon
 * turns status, error code and progress into icon states, visibility and summary text. Rows in
 * READY or RE_SEND keep a visible checkbox, while every other status hides it and shows a result
 * or a sending animation. Checked flags are read from the inherited mHandsetCheckedList, and this
 * adapter is set as each checkbox's listener.
 */
package com.zennolor.psn.android.hmdect.view.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.model.ifmiddle.PsInfoForTransfer;
import com.zennolor.psn.android.hmdect.view.DataTransferStatusView;
import com.zennolor.psn.android.hmdect.view.DataTransferStatusView.SendStatus;
import com.zennolor.psn.android.hmdect.view.manager.ERROR_CODE;
import com.zennolor.psn.android.hmdect.view.manager.ErrorView;

import java.util.List;

/**
 * 
 * 共通化リスト表示カスタマイズクラス
 *
 */
public class DecorateHandsetListAdapter extends HandsetListAdapter {
	
	/** 実行中、エラー発生時のステートセット */
	private final static int END_ERROR_STATE_SET [] = { R.attr.state_end_error };
	/** 実行中、正常時のステートセット */
	private final static int END_OK_STATE_SET [] = { R.attr.state_end_ok };
	/** 実行中、進捗中のステートセット */
	private final static int SENDING_STATE_SET [] = { R.attr.state_sending };
	/** ステータス表示用のステートセット  */
	private final static int INFO_STATE_SET [] = { R.attr.state_info };
	/**
	 * Selected on the detail icon whenever an error code is shown.
	 */
	private final static int WARNING_STATE_SET [] = { R.attr.state_warning };
	
	private IconType mIconType;//リストの種別アイコンの種別
	private Bitmap mIcon1;
	private Bitmap mIcon2;
	private Bitmap mIcon3;
	private String TAG = "DecorateHandsetListAdapter";
	/**
	 * When true, every row whose status is not RE_SEND is drawn disabled at about half opacity.
	 */
	private boolean mGleyOut = false;
	private SparseBooleanArray mCheckedList = new SparseBooleanArray();
	private Handler mHandler = new Handler();
	private ViewHolder mViewHolder;
	/**
	 * Field initialisers run after super(), so this relies on mContext already being set by the
	 * parent constructor.
	 */
	private LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	private boolean mShowProgress = true;

	public enum IconType {
		NONE,
		CONTACTS,
		IMAGE
	}

	private static class ViewHolder {
		public int position;
		public TextView text1;
		public ImageView image1;
		public ImageView image2;
		public ImageView image3;
		public ImageView image4;
		public TextView text_summary;
		public CheckBox check1;
		public int progress;
		public int total;
	}

	/**
	 * コンストラクタ
	 * @param context ContecText
	 * @param data ListのData
	 * @param listener イベント Listnere
	 * @param gleyOut true:選択できないハンドセット様にグレーにする。false:その他
	 * @param isLongClickEnable trueの場合はチェックモード、falseの場合は選択モードとして、長押しを有効にする。
	 * @param iconType 種別アイコン
	 */
	public DecorateHandsetListAdapter(Context context,
									  List<PsInfoForTransfer> data,
									  List<OnChangedListener> listener,
									  boolean gleyOut,
									  boolean isLongClickEnable,
									  boolean iconType, boolean showProgress) {
		super(context, data, listener, true, isLongClickEnable, false);
		mIcon1 = BitmapFactory.decodeResource(context.getResources(),R.drawable.draw_06_013);
		mIcon2 = BitmapFactory.decodeResource(context.getResources(),R.drawable.draw_06_010);
		mIcon3 = BitmapFactory.decodeResource(context.getResources(),R.drawable.upload);
		mGleyOut = gleyOut;
		// setIcon loops over mData, so it must run after super has set up the list.
		setIcon(iconType);
		mShowProgress = showProgress;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Log.d(TAG, "getView() position=" + position +" convertView="+convertView);
		View v = convertView;
		ViewHolder viewHolder;
		if (v == null) {
			v = mInflater.inflate(R.layout.data_transfer_progress_list_row, null);
			viewHolder = new ViewHolder();
			viewHolder.check1 = (CheckBox)v.findViewById(R.id.checkbox_sending);
			viewHolder.text1 = (TextView)v.findViewById(R.id.item_name);
			viewHolder.image1 = (ImageView)v.findViewById(R.id.view_icon_type);
			viewHolder.image2 = (ImageView)v.findViewById(R.id.view_icon_status);
			viewHolder.image3 = (ImageView)v.findViewById(R.id.view_icon_detail);
			viewHolder.image4 = (ImageView)v.findViewById(R.id.view_icon_status2);
			viewHolder.text_summary = (TextView)v.findViewById(R.id.text_summary);
			v.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder)v.getTag();
		}
		PsInfoForTransfer data = (PsInfoForTransfer)getItem(position);
		if( null != data ){
			Log.d(TAG, "getView() data number=" + data.getPsNumber()+" ErrorCode="+data.getErrorCode()+" SendStatus="+data.getSendStatus());
			v.setBackgroundResource(getBackgroundResource(position));
			// The tag is set before setChecked so that a listener fired by a recycled checkbox
			// sees the new position.
			viewHolder.check1.setTag(Integer.valueOf(position));
			viewHolder.check1.setChecked(mHandsetCheckedList.get(position, false));
			viewHolder.check1.setOnCheckedChangeListener(this);
			DataTransferStatusView.SendStatus status = data.getSendStatus();
			String viewPsName = data.getViewPsName(mContext);
			viewHolder.text1.setText(viewPsName);
			Log.d(TAG, "setStatusIcon() call position="+position+" status ="+status+" errorCode="+data.getErrorCode());
			setStatusIcon(viewHolder,status, data.getErrorCode(),data.getTransComp(),data.getTransAll());
			int mTypeIconId = data.getTypeIconId();
			// A type icon id of 0 hides the icon; setIcon assigns ids only when the constructor's
			// iconType is true.
			if(mTypeIconId != 0)
			{
				viewHolder.image1.setImageResource(mTypeIconId);//ステータス変化と無関係に変化しないのでセット
				viewHolder.image1.setVisibility(View.VISIBLE);
			}
			else
			{
				viewHolder.image1.setVisibility(View.GONE);//ステータス変化と無関係に変化しないのでセット
			}
		}
		return v;
	}

	public PsInfoForTransfer getPsInfoForTransfer(int position) {
		// Null only when the list itself is null; an out-of-range position throws from List.get.
		return (mData == null) ? null:mData.get(position);
	}
	
	public void setStatus(String psNumber,DataTransferStatusView.SendStatus status) {
		// Only the first entry whose number matches is updated; with no match nothing changes and
		// no redraw happens. Every entry needs a non-null number for equals.
		for (PsInfoForTransfer psInfoForTransfer : mData) {
			String psi = psInfoForTransfer.getPsNumber();
			if(psi.equals(psNumber)) {
				psInfoForTransfer.setSendStatus(status);
				notifyDataSetChanged();
				break;
			}
		}
	}

	private void setStatusIcon(ViewHolder viewHolder, SendStatus status,ERROR_CODE errorCode,int progress,int total) {
		boolean showIcon3 = false;
		Log.d(TAG, "setStatusIcon() viewHolder="+viewHolder+" status ="+status+" errorCode="+errorCode);

		// A recycled row may still carry grey-out from an earlier binding, so alpha, enabled state
		// and text colours are reset first.
		setStatusIconInit(viewHolder);

		if(true == mGleyOut && SendStatus.RE_SEND != status){// ハンドセット選択様 でグレーアウト化の場合 && リトライ以外
			viewHolder.check1.setEnabled(false);
			// The CheckBox takes a float alpha, here 128/255, about 0.5, while
			// ImageView.setAlpha(int) takes 0 to 255, so both give about half opacity.
			viewHolder.check1.setAlpha(128 / 255.0f);
			viewHolder.image1.setAlpha(128);
			viewHolder.image2.setAlpha(128);
			viewHolder.image3.setAlpha(128);
			viewHolder.image4.setAlpha(128);
			viewHolder.text1.setTextColor(Color.GRAY);
			viewHolder.text_summary.setTextColor(Color.GRAY);
		}

		// END_NG, END_OK and SENDING each set their own icons; any other status here only hides
		// the checkbox and sets the detail icon's visibility.
		if( SendStatus.RE_SEND != status && SendStatus.READY != status ){
			viewHolder.check1.setVisibility(View.INVISIBLE);
			showIcon3 = false;
			if(status == SendStatus.END_NG){
				viewHolder.image2.setImageState(END_ERROR_STATE_SET, true);
				viewHolder.image4.setVisibility(View.GONE);
				viewHolder.image2.setVisibility(View.VISIBLE);
				String summary = null;
				// With an error code the summary names it, using the format without progress
				// numbers for E5_04 or when progress is hidden. Without a code the summary is set
				// to null and the detail icon is hidden.
				if (null != errorCode) {
					String errorCodeString = mContext.getString(ErrorView.getResourceId(errorCode));
					if( ERROR_CODE.E5_04 != errorCode && mShowProgress ){
					summary = mContext.getString(R.string.summary_send_error, errorCodeString, progress, total,
							ErrorView.getString(errorCode));
				}else{
						
						summary = mContext.getString(R.string.summary_send_error_no_progress, errorCodeString,
										ErrorView.getString(errorCode));
					}
					viewHolder.image3.setImageState(WARNING_STATE_SET, true);
				} else {
					showIcon3 = true;
				}
				viewHolder.text_summary.setText(summary);
			}
			if(status == SendStatus.END_OK){
				viewHolder.image2.setImageState(END_OK_STATE_SET, true);
				viewHolder.image4.setVisibility(View.GONE);
				viewHolder.image2.setVisibility(View.VISIBLE);
				// With progress shown, the summary reads progress out of total, e.g. 3 of 10.
				if(mShowProgress){
					viewHolder.image3.setImageState(INFO_STATE_SET, true);
					viewHolder.text_summary.setText(mContext.getString(R.string.summary_send_progress, progress, total));
				}else{
					showIcon3 = true;
					viewHolder.text_summary.setText("");
			}
			}
			if(status == SendStatus.SENDING){
				viewHolder.image4.setBackgroundResource(R.drawable.upload);
				viewHolder.image2.setVisibility(View.GONE);
				viewHolder.image4.setVisibility(View.VISIBLE);
				viewHolder.image2.refreshDrawableState();
				if(mShowProgress){
					
					viewHolder.text_summary.setText(mContext.getString(R.string.summary_send_progress, progress, total));
					viewHolder.image3.setImageState(INFO_STATE_SET, true);
				}else{
					showIcon3 = true;
					viewHolder.text_summary.setText("");
				}
				// The animation starts from a posted Runnable after this binding pass, reaching
				// the row through a holder captured for this row. R.drawable.upload must be an
				// animation-list, or the cast in the Runnable fails.
				mViewHolder = viewHolder;
				// A final copy is captured so the posted Runnable animates this row's icon even if
				// mViewHolder later points to another row.
				final ViewHolder sendingHolder = viewHolder;
				mHandler.post(new Runnable() {					
					@Override
					public void run() {
						AnimationDrawable imageMode=(AnimationDrawable)sendingHolder.image4.getBackground();
						imageMode.start();
					}
				});
			}
			// showIcon3 true makes the detail icon INVISIBLE, keeping its space; false shows it.
			if (showIcon3) {
				viewHolder.image3.setVisibility(View.INVISIBLE);//アイコン 「！」 stasuが「NGorOK状態」の場合
			} else {
				viewHolder.image3.setVisibility(View.VISIBLE);
			}
			// The checkbox ends up GONE, which overrides the INVISIBLE set at the start of this
			// branch.
			viewHolder.check1.setVisibility(View.GONE);
		}else{
			viewHolder.check1.setVisibility(View.VISIBLE);
			viewHolder.image4.setVisibility(View.GONE);
			viewHolder.image2.setVisibility(View.GONE);
			viewHolder.text_summary.setText("");
			// READY rows keep the detail icon's space but hide it.
			if(status == SendStatus.READY){
				viewHolder.image3.setVisibility(View.INVISIBLE);
			}
			if(status == SendStatus.RE_SEND){
				viewHolder.image3.setVisibility(View.VISIBLE);//アイコン「 ！」　status　が「Retry状態」
				String summary = "";
				if (null != errorCode) {
					String errorCodeString = mContext.getString(ErrorView.getResourceId(errorCode));
					if( ERROR_CODE.E5_04 != errorCode && mShowProgress ){
					summary = mContext.getString(R.string.summary_send_error, errorCodeString, progress, total,
							ErrorView.getString(errorCode));
				}else{
						summary = mContext.getString(R.string.summary_send_error_no_progress,
								errorCodeString, ErrorView.getString(errorCode));
					}
					viewHolder.image3.setImageState(WARNING_STATE_SET, true);
				} else {
					// A RE_SEND row without an error code hides the detail icon and leaves the
					// summary empty.
					viewHolder.image3.setVisibility(View.INVISIBLE);
				}
				viewHolder.text_summary.setText(summary);
			}
			
		}
	}

	/**
	 * サムネイル、アイコン等の情報を初期化する
	 * @param viewHolder
	 */
	private void setStatusIconInit(ViewHolder viewHolder) {
		viewHolder.check1.setEnabled(true);
		viewHolder.check1.setAlpha(255.f);
		viewHolder.image1.setAlpha(255);
		viewHolder.image2.setAlpha(255);
		viewHolder.image3.setAlpha(255);
		viewHolder.image4.setAlpha(255);
		// Both texts go back to the normal grey resource, replacing Color.GRAY from grey-out.
		viewHolder.text_summary.setTextColor(mContext.getResources().getColor(R.color.hmdect_text_gray));
		viewHolder.text1.setTextColor(mContext.getResources().getColor(R.color.hmdect_text_gray));
	}

	/**
	 * Maps mIconType to a drawable id, returning 0 for NONE or an unset type.
	 */
	private int getIconId() {
		int iconId = 0;
		if(mIconType == IconType.CONTACTS) {
			iconId = R.drawable.draw_06_008;
		} else if(mIconType == IconType.IMAGE) {
			iconId = R.drawable.draw_06_009;
		}
		return iconId;
	}

	public void remove(int i)
	{
		// No redraw follows, so callers must call notifyDataSetChanged after removing an entry.
		mData.remove(i);
	}

	/**
	 * iconTypeがtrue:全てのアイテムへ分類アイコンを設定
	 * @param iconType true:アイコン表示
	 */
	private void setIcon(boolean iconType) {
		// Entries whose number is "-1" get the contacts drawable and all others the image
		// drawable; when iconType is false no id is set and each entry keeps its existing id.
		for(PsInfoForTransfer info : mData) {
			int iconId = 0;
			if(iconType) {
				if("-1".equalsIgnoreCase(info.getPsNumber())) {
					iconId = R.drawable.draw_06_008;
				} else {
					iconId = R.drawable.draw_06_009;
				}
				info.setTypeIconId(iconId);
			}
		}
	}
}
