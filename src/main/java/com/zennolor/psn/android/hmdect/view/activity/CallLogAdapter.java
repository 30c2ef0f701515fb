/*
 * Binds a list of CallLogData entries to call-log rows in a list view. getView reuses or inflates
 * a row and tags its tap area and call button with the row position, so the one shared click
 * listener can tell which entry was pressed. It then loads the contact photo from the contacts
 * provider, picks the name, number and type-label text, and lists up to three status icons
 * followed by a count and the time text. setDatas swaps the backing list without notifying
 * observers.
 */
package com.zennolor.psn.android.hmdect.view.activity;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.middle.DebugLog;
import com.zennolor.psn.android.hmdect.model.CALL_LOG_STATUS;
import com.zennolor.psn.android.hmdect.model.CallLogData;
import com.zennolor.psn.android.hmdect.model.ModelInterface;

import java.util.List;

/**
 * アクティビティー:発着信履歴一覧アダプタークラス
 */
public class CallLogAdapter extends BaseAdapter {

    /** タグ名 */
    private final String TAG = "CallLogAdapter";

    /**
     * Most status icons drawn in one row; when an entry has more statuses, the "(n)" count text
     * reports the full number.
     */
    private static final int MAX_TYPE_ICON_VIEW = 3;

    /** リソースID:データない時 */
    private static final int NO_DATA = -1;

    /** List<CallLogData> */
    private List<CallLogData> mListData;

    /** Context */
    private Context mContext;

    /** OnClickListener */
    private View.OnClickListener mListener;

    /**
     * コンストラクタ
     * 
     * @param context
     *            mContext
     * @param data
     *            List<CallLogData>
     * @param listener
     *            OnClickListener
     */
    public CallLogAdapter(Context context, List<CallLogData> data, View.OnClickListener listener) {
        // The list is kept by reference, so getCount and getItem read whatever the caller's list
        // holds at that moment.
        mContext = context;
        mListData = data;
        mListener = listener;
    }

    /**
     * @see android.widget.Adapter#getCount()
     */
    @Override
    public int getCount() {
        // The list must be non-null before the view first asks for a count.
        return mListData.size();
    }

    /**
     * @see android.widget.Adapter#getItem(int)
     */
    @Override
    public Object getItem(int position) {
        return mListData.get(position);
    }

    /**
     * @see android.widget.Adapter#getItemId(int)
     */
    @Override
    public long getItemId(int position) {
        // The id is only the position, so ids do not follow entries when the list changes.
        return position;
    }

    /**
     * データを設定
     * 
     * @param datas
     *            セットするデータ
     */
    public void setDatas(List<CallLogData> datas) {
        // Replaces the backing list only; the caller must notify the adapter for the list view to
        // redraw.
        mListData = datas;
    }

    /**
     * @see android.widget.Adapter#getView(int, android.view.View,
     *      android.view.ViewGroup)
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when the list view offers one, so every field below must be reset
        // for the new entry.
        View v = convertView;

        // 未生成の場合
        if (v == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = inflater.inflate(R.layout.dialer_calllog_row, null);
        }

        CallLogData data = (CallLogData) getItem(position);

        if (data != null) {

            ImageView image = (ImageView) v.findViewById(R.id.image);
            TextView name = (TextView) v.findViewById(R.id.name);
            TextView kind = (TextView) v.findViewById(R.id.kind);
            TextView dialNumber = (TextView) v.findViewById(R.id.dial_number);
            LinearLayout icons = (LinearLayout) v.findViewById(R.id.icons);
            TextView iconCount = (TextView) v.findViewById(R.id.type_count);
            TextView ago = (TextView) v.findViewById(R.id.ago);
            LinearLayout tapLayout = (LinearLayout) v.findViewById(R.id.tap_layout);
            ImageButton callButton = (ImageButton) v.findViewById(R.id.log_send);

            // The position tag is how the shared listener maps a clicked view back to getItem.
            tapLayout.setTag(Integer.valueOf(position));
            callButton.setTag(Integer.valueOf(position));

            tapLayout.setOnClickListener(mListener);
            callButton.setOnClickListener(mListener);

            // Set the default image first so a recycled row never keeps the previous entry's photo
            // when this one has none or its lookup fails.
            image.setImageResource(R.drawable.draw_02_070);
            try {
                // A photo id of -1 means no photo. The long id goes through parseInt, so an id
                // above Integer.MAX_VALUE, such as 3000000000, throws NumberFormatException and
                // the row keeps the default image.
                if (data.getPhotoId() != -1) {
                    // クエリーでフォトIDからデータ取得
                    Uri uri = ContentUris.withAppendedId(ContactsContract.Data.CONTENT_URI,
                            Integer.parseInt(String.valueOf(data.getPhotoId())));

                    String[] projection = new String[] {
                        ContactsContract.CommonDataKinds.Photo.PHOTO
                    };
                    Cursor c = null;
                    byte[] photoData = null;

                    // The query may return null or an empty cursor; only the first row's single
                    // projected column is read as the photo bytes.
                    c = mContext.getContentResolver().query(uri,
                            projection, null, null, null);
                    if (c != null) {
                        if (c.moveToFirst()) {
                            photoData = c.getBlob(0);
                        }
                    }

                    if (c != null) {
                        c.close();
                    }

                    if (photoData != null) {
                        // decodeByteArray returns null for bytes it cannot decode.
                        Bitmap imgBitmap = BitmapFactory.decodeByteArray(photoData, 0, photoData.length);
                        image.setImageBitmap(imgBitmap);
                    }
                }
            } catch (NumberFormatException e) {
                DebugLog.e(TAG, new Throwable(), "getView() Invalid String : data.getPhotoId() = " + data.getPhotoId()
                        + " String.valueOf(data.getPhotoId()) = " + String.valueOf(data.getPhotoId()));
            }

            String strName = ""; // 画面名前（連絡帳名、CID名）
            String strDialNumber = ""; // 画面電話番号（連絡帳電話番号、相手電話番号）
            String strKind = "-";

            // 画面電話番号取得
            String numberTmp = ModelInterface.getInstance().getViewNumber(data.getDialNumber(),
                    data.getCallerId(0));
            // 画面名前取得(連絡帳名優先、CID名))
            String nameTmp = ModelInterface.getInstance().getViewName(data.getContactsId(),
                    data.getCallerId(0));

            // 画面名前セット(連絡帳名優先、CID名)
            if (data.getName() != null && !data.getName().equals("")) {
                // タップ時に渡すように保持:連絡帳名
                strName = data.getName();
                // 画面表示:連絡帳電話番号

                strDialNumber = numberTmp; // ルックアップ出来れば連絡帳電話番号をセット
            } else {
                // Example: with no contact name and an empty caller-id name, the number goes in
                // the name slot and the number line stays empty; with a caller-id name, that name
                // and the number are shown on separate lines.
                if (nameTmp == null || nameTmp.equals("")) {
                    // 画面表示:電話番号（ブラック、ホワイト理由設定時）
                    strName = numberTmp;
                } else {
                    // タップ時に渡すように保持:CID名
                    strName = nameTmp;
                    // 画面表示:相手電話番号
                    strDialNumber = numberTmp;
                }
            }

            // 画面電話番号種別セット
            // 連絡帳種別取得
            if (data.getLookupUri() != null && !data.getLookupUri().equals("")) {
                // The type label is looked up only for entries with a lookup URI; other entries
                // keep the "-" placeholder.
                strKind = (String) ContactsContract.CommonDataKinds.Phone.getTypeLabel(mContext.getResources(),
                        data
                                .getNumberType(), data.getNumberLabel());
            }
            name.setText(strName);

            dialNumber.setText(strDialNumber);

            kind.setText(strKind);

            ago.setText(data.getTimeAgo());

            // icon removeAllViews
            icons.removeAllViews();

            // The loop stops at the icon limit. For example, with five statuses, three icons are
            // drawn and the count text shows "(5)".
            int size = data.getCount();
            for (int i = 0; i < size && i < MAX_TYPE_ICON_VIEW; i++) {
                // Statuses that have no icon mapping are skipped, so fewer than three icons can
                // appear.
                int resourceId = getTypeIconResourceId(data.getStatus(i), NO_DATA);
                if (resourceId != NO_DATA) {
                    ImageView typeIcon = new ImageView(mContext);
                    typeIcon.setVisibility(View.VISIBLE);
                    typeIcon.setImageResource(resourceId);
                    typeIcon.setPadding(0, 0, 3, 0);
                    icons.addView(typeIcon);
                }
            }
            // icon count
            if (size > MAX_TYPE_ICON_VIEW) {
                iconCount.setText("(" + size + ")");
                iconCount.setVisibility(View.VISIBLE);
            } else {
                iconCount.setVisibility(View.GONE);
            }

            // These two are appended after the status icons, so the count and time always come
            // last in the icon row.
            icons.addView(iconCount);
            icons.addView(ago);
        }

        return v;
    }

    /**
     * 発着信履歴表示種別ごとのアイコンリソースID取得
     * 
     * @param status
     *            発着信履歴表示種別
     * @param defaultId
     *            デフォルトアイコンリソースID
     * @return アイコンリソースID
     */
    private int getTypeIconResourceId(CALL_LOG_STATUS status, int defaultId) {
        // Any status not listed below returns the caller's default, which getView treats as "draw
        // no icon".
        int rtn = defaultId;
        switch (status) {
            case OUTGOING_CALL: // 発信アイコン
                rtn = R.drawable.draw_03_001;
                break;
            case INCOMING_CALL: // 着信アイコン
                rtn = R.drawable.draw_03_002;
                break;
            case MISSED_CALL_NOT_CHECKED: // 不在着信(未確認)アイコン
                rtn = R.drawable.draw_03_003;
                break;
            case MISSED_CALL_CHECKED: // 不在着信(確認済)アイコン
                rtn = R.drawable.draw_03_004;
                break;
            default:
                break;
        }
        return rtn;
    }
}
