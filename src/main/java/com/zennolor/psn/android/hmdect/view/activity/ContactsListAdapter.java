/*
 * Backs a contact-selection list in which each row shows a contact's name checkbox, lookup key and
 * phone-number count. The adapter keeps checked flags per row position in two sparse arrays and
 * also stores them on each Contact. Checkbox changes arrive in onCheckedChanged, which updates
 * both copies, adjusts the counts and forces a redraw. notifyDataUpdated then recomputes the
 * counts from the contacts, posts the two-argument onChange to every listener through the handler,
 * and on request also calls a three-argument variant directly.
 */
package com.zennolor.psn.android.hmdect.view.activity;

import android.content.Context;
import android.os.Handler;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.model.OnWriteContactListener;
import com.zennolor.psn.android.hmdect.model.ifandroid.IF_Contacts;
import com.zennolor.psn.android.hmdect.model.ifandroid.IF_Contacts.Contact;

import java.util.ArrayList;
import java.util.List;

public class ContactsListAdapter extends BaseAdapter implements AbsListView.OnScrollListener, CompoundButton.OnCheckedChangeListener {
	/**
	 * Static, so every adapter instance shares this list and each constructor replaces it for all
	 * of them.
	 */
	private static List<IF_Contacts.Contact> mData = new ArrayList<IF_Contacts.Contact>();
	private LayoutInflater mInflater;
	private Context mContext;
	private List<OnChangedListener> mOnChangedListeners;
	private boolean mReload;
	/**
	 * Counts phone numbers of name-checked contacts, not names; notifyDataUpdated overwrites it
	 * from the contacts' flags.
	 */
	private int mCountDisplayName = 0;
	private int mCountPhoto = 0;
	private boolean mChecked;
	/**
	 * Keyed by row position; a position with no entry reads as unchecked wherever a default of
	 * false is passed.
	 */
	private SparseBooleanArray mDisplayNameCheckedList = new SparseBooleanArray();
	private SparseBooleanArray mPhotoCheckedList = new SparseBooleanArray();
	private OnWriteContactListener mOnWriteContactListener;
	private Handler mHandler = new Handler();

	public static interface OnChangedListener {
		/**
		 * 選択数の変化時にListView上から呼び出される。
		 * @param countDisplayNameChecked 表示名の選択数
		 * @param countPhotoChecked 写真画像の選択数
		 */
		void onChange(int countDisplayNameChecked,int countPhotoChecked);

		/**
		 * 選択数の変化時にListView上から呼び出される。
		 * @param countDisplayNameChecked 表示名の選択数
		 * @param countPhotoChecked 写真画像の選択数
		 * @param contact 選択数の変更された表示名、写真の更新された連絡帳データ
		 */
		void onChange(int countDisplayNameChecked, int countPhotoChecked,Contact contact);

		/**
		 * 選択数の変化時にListView上から呼び出される。
		 * @param countDisplayNameChecked 表示名の選択数
		 * @param countPhotoChecked 写真画像の選択数
		 * @param data 表示名、写真の選択有無が変更された連絡帳データリスト
		 */
		void onChange(int countDisplayNameChecked, int countPhotoChecked, List<Contact> data );
	}

	/**
	 * コンストラクタ
	 * @param context View上のContext
	 * @param dataList 連絡帳データリスト
	 * @param onChangedListener 選択数の変更通知処理
	 * @param reload 再表示時にテーブルの内容をリロードする場合、true、しない場合、false
	 */
	public ContactsListAdapter(Context context, List<Contact> dataList, List<OnChangedListener> onChangedListener,boolean reload) {
		mContext = context;
		mReload = reload;
		mData = getValidList(dataList);
		// Listeners must be registered before the first notifyDataUpdated, which loops over
		// mOnChangedListeners with no null check.
		addListener(onChangedListener);
		// Seeds the position flags; with reload false every contact starts checked, so the first
		// notification reports all numbers and photos.
		initialize(dataList);
		notifyDataUpdated(false);
		// getView depends on the inflater, so it must be set before the list first asks for a row.
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return mData==null?0:mData.size();
	}

	/**
	 * Sums the number lists of name-checked contacts, e.g. two checked contacts with 2 and 3
	 * numbers give 5; each checked contact needs a non-null number list.
	 */
	public int getPhoneNumberCount() {
		int countPS = 0;
		if (mData != null){
			for (Contact contact : mData) {
				if (contact.isDisplayNameChecked()) {
					List<String> phoneNumberList = contact.getPhoneNumberList();
					countPS += phoneNumberList.size();
				}
			}
		}
		return countPS;
	}

	public int getPhotoCount() {
		int countImage = 0;
		if (mData != null){
			for (Contact contact : mData) {
				if (contact.isPhotoChecked()) {
					countImage++;
				}
			}
		}
		return countImage;
	}

	@Override
	public Object getItem(int position) {
		Contact data = null;
		// Returns null for a position at or past the end, and getView then leaves the row unbound.
		if (mData != null && position <  mData.size())
		{
			data = mData.get(position);
		}
		return data;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		ViewHolder viewHolder;
		mChecked = true;
		// Child views are looked up only when a row is first inflated; a recycled row reuses the
		// holder stored in its tag.
		if (v == null) {
			v = mInflater.inflate(R.layout.contacts_list_row, null);
			viewHolder = new ViewHolder();
			viewHolder.position = position;
			viewHolder.key = (TextView) v.findViewById(R.id.lookup_key);
			viewHolder.phoneNumbers = (TextView) v.findViewById(R.id.phone_numbers);
			viewHolder.displayName = (CheckBox) v.findViewById(R.id.display_name);
			viewHolder.framelayout = (FrameLayout) v.findViewById(R.id.frameLayout_photo);
			v.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) v.getTag();
		}

		Contact data = (Contact) getItem(position);
		if (null != data)
		{
			v.setBackgroundResource(getBackgroundResource(position));
			// The tag is set before setChecked because a recycled checkbox still has this adapter
			// as its listener, and setChecked may fire onCheckedChanged, which must read the new
			// position.
			viewHolder.displayName.setTag(position);
			viewHolder.displayName.setChecked(mDisplayNameCheckedList.get(position, false));
			viewHolder.displayName.setOnCheckedChangeListener(this);
			viewHolder.displayName.setText(data.getDisplayName());
			viewHolder.key.setText(data.getLookupKey());
			String numbers = String.valueOf(data.getPhoneNumberList().size());
			viewHolder.phoneNumbers.setText(numbers);
			// Binding hides the photo area and clears the contact's photo flag in both places; the
			// recount that follows reports the new photo total.
			viewHolder.framelayout.setVisibility(View.GONE);
			data.setIsPhotoChecked(false);
			mPhotoCheckedList.put(position, false);
			notifyDataUpdated(false);
			notifyDataUpdated(false);
		}
		return v;
	}

	/**
	 * Blue for available and selectable, list_item for available only, white otherwise; the
	 * position must be in range because the contact is used without a null check.
	 */
	public int getBackgroundResource( int position ){
		Contact data=(Contact)getItem(position);

		if( data.isAvailable() ){
			if( data.isSelectable() ){
				return R.color.blue;
			}
			else{
				return R.color.list_item;
			}
		}
		else{
			return R.color.white;
		}
	}

	public void clear()
	{
		mData.clear();
		// Both flag arrays are replaced rather than cleared, and the recount on the now empty list
		// reports zero for both counts.
		mDisplayNameCheckedList = new SparseBooleanArray();
		mPhotoCheckedList = new SparseBooleanArray();
		notifyDataUpdated(false);
		notifyDataSetChanged();
	}

	public int getCountPhoto() {
		return mCountPhoto;
	}

	/**
	 * notifyDataUpdated immediately recomputes mCountPhoto from the contacts' flags, so the
	 * reported count follows the flags rather than the argument.
	 */
	public void setCountPhoto(int countImage, Contact contact) {
		mCountPhoto = countImage;
		notifyDataUpdated(contact, true);
	}

	public int getCountDisplayName() {
		return mCountDisplayName;
	}

	public void setCountDisplayName(int countDisplayName, Contact contact) {
		this.mCountDisplayName = countDisplayName;
		notifyDataUpdated(contact, true);
	}

	public void addListener(List<OnChangedListener> onChangedListener) {
		if (null == mOnChangedListeners) {
			mOnChangedListeners = new ArrayList<OnChangedListener>();

		}
		// Appends without checking for duplicates, so a listener passed twice is notified twice;
		// addAll needs a non-null list.
		mOnChangedListeners.addAll(onChangedListener);
	}

	private void notifyDataUpdated(boolean storeAtOnce) {
		notifyDataUpdated(null,storeAtOnce);
	}

	/**
	 * The posted Runnable reads the count fields when it runs, not when it was posted; the
	 * three-argument callback runs at once with the given contact, or with the whole list when
	 * contact is null.
	 */
	private void notifyDataUpdated(Contact contact, boolean storeAtOnce) {
		mCountDisplayName = getPhoneNumberCount();
		mCountPhoto = getPhotoCount();
		for (final OnChangedListener onChangedListener : mOnChangedListeners) {
			mHandler.post(new Runnable() {

				@Override
				public void run() {
					onChangedListener.onChange(mCountDisplayName, mCountPhoto);
				}
			});
			if (storeAtOnce) {
				if (contact != null) {
					onChangedListener.onChange(mCountDisplayName, mCountPhoto, contact);
				} else {
					onChangedListener.onChange(mCountDisplayName, mCountPhoto, mData);
				}
			}
		}
	}

	private List<Contact> getValidList(List<Contact> dataList) {
		return dataList;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Reload only affects initialize; the first scroll-state change switches it off.
		if (mReload) {
			mReload = false;
		}
	}

	/**
	 * With reload the contacts' existing flags are copied into the position arrays; without it
	 * every contact is marked checked for both name and photo. Positions follow list order from 0.
	 */
	public void initialize(List<Contact> contactList) {
		int i = 0;
		if (contactList != null) {
			for (Contact contact : contactList) {
				boolean displayChecked = true;
				boolean photoChecked = true;
				if (mReload) {
					displayChecked = contact.isDisplayNameChecked();
					photoChecked = contact.isPhotoChecked();
				} else {
					contact.setIsDisplayNameChecked(displayChecked);
					contact.setIsPhotoChecked(photoChecked);
				}
				mDisplayNameCheckedList.put(i, displayChecked);
				mPhotoCheckedList.put(i, photoChecked);
				i++;
			}
		}
	}

	public boolean isDisplayNameChecked( int position ){
		return mDisplayNameCheckedList.get(position, false);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		int mCheckBoxId = buttonView.getId();
		// The position comes from the tag set in getView, and the view id tells which checkbox
		// fired.
		int position= (Integer)buttonView.getTag();
		Contact contact = mData.get(position);
		if (mCheckBoxId == R.id.display_name) {
			mDisplayNameCheckedList.put(position, isChecked);
			contact.setIsDisplayNameChecked(isChecked);
			View viewParent = (View)buttonView.getParent();
			TextView phoneNumbers = (TextView)viewParent.findViewById(R.id.phone_numbers);
			int countDisplayName = getCountDisplayName();
			if (isChecked) {
				// The number count is parsed back from the row's text, e.g. a row showing 3 with a
				// total of 4 passes 7, before the recount in notifyDataUpdated.
				setCountDisplayName(Integer.parseInt((String)phoneNumbers.getText())+countDisplayName, contact);
				notifyDataSetChanged();
			} else {
				setCountDisplayName(countDisplayName - Integer.parseInt((String)phoneNumbers.getText()), contact);
				// Unchecking a name also clears that row's photo selection and lowers the photo
				// count.
				if (mPhotoCheckedList.get(position)) {
					CheckBox checkBox =	(CheckBox) viewParent.findViewById(R.id.checkbox_photo);
					checkBox.isChecked();
					checkBox.setChecked(false);
					mPhotoCheckedList.put(position, false);
					setCountPhoto(getCountPhoto() - 1,contact);
				}
				notifyDataSetChanged();
			}
		}
		if (mCheckBoxId == R.id.checkbox_photo) {
			// The photo checkbox sits one level deeper than the name checkbox, so the row is its
			// grandparent.
			View table = (View)buttonView.getParent().getParent();
			mPhotoCheckedList.put(position, isChecked);
			contact.setIsPhotoChecked(isChecked);
			int countPhoto = getCountPhoto();
			if (!isChecked) {
				setCountPhoto(countPhoto - 1, contact);
				notifyDataSetChanged();
			} else {
				setCountPhoto(countPhoto + 1, contact);
				boolean displayChecked = mDisplayNameCheckedList.get(position);
				// Checking a photo forces the name on; checkBox.setChecked re-enters this method
				// through the name checkbox's listener after the array is already set.
				if (!displayChecked) {
					mDisplayNameCheckedList.put(position, true);
					TextView phoneNum = (TextView) table.findViewById(R.id.phone_numbers);
					CheckBox checkBox =	(CheckBox) table.findViewById(R.id.display_name);
					checkBox.setChecked(true);
					int countDisplayName = getCountDisplayName();
					setCountDisplayName(Integer.parseInt((String)phoneNum.getText()) + countDisplayName, contact);
					notifyDataSetChanged();
				}
			}
		}
	}

	public void setOnWriteContactListener(OnWriteContactListener listener) {
		mOnWriteContactListener = listener;
	}

	/**
	 * Caches a row's child views; position is recorded only when the row is inflated.
	 */
	private static class ViewHolder {
		public int position;
		public CheckBox displayName;
		public TextView phoneNumbers;
		public TextView key;
		public FrameLayout framelayout;
	}

}
