/*
 * Binds the entries of a CallLogDataSecurity list (each a CallLogListData carrying a list of
 * incoming-call details) to call-log rows. Each entry is matched once against the contact list
 * taken from ModelInterface when the adapter is built. callLogConvContact uses getContactId,
 * getViewName and getPhotoId to fill in the name, number and photo id, then marks the entry
 * converted. That conversion runs lazily in getView or in bulk on a background thread through
 * callLogConvContactInBack, and it is synchronized so the check of the converted flag and the
 * update happen together. getView then shows the converted fields, the newest call's date and
 * time, and up to three incoming-type icons with a count.
 */
package com.zennolor.psn.android.hmdect.view.activity;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.ContactsContract;
import android.text.format.DateUtils;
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
import com.zennolor.psn.android.hmdect.model.calllog.CallLogDataSecurity;
import com.zennolor.psn.android.hmdect.model.calllog.CallLogDetail;
import com.zennolor.psn.android.hmdect.model.calllog.CallLogListData;
import com.zennolor.psn.android.hmdect.security.HmdectLog;

import java.util.ArrayList;
import java.util.List;

/**
 * アクティビティー:発着信履歴一覧アダプタークラス(SD)
 */
public class CallLogAdapterSecurity extends BaseAdapter {

    /** タグ名 */
    private final String TAG = "CallLogAdapterSecurity";

    /**
     * Most incoming-type icons drawn per row; a larger detail count is shown as "(n)".
     */
    private static final int MAX_TYPE_ICON_VIEW = 3;

    /** リソースID:データない時 */
    private static final int NO_DATA = -1;

    /**
     * Fewest trailing digits that getContactId accepts as a partial match, and the first suffix
     * length it compares.
     */
    private static final int LMINT_DIGIT = 5;

    /**
     * Upper end of the 5 to 7 digit band in which getContactId demands a stricter match.
     */
    private static final int HMINT_DIGIT = 7;

    /** 発着信履歴データ */
    private CallLogDataSecurity mListData;

    /** Context */
    private Context mContext;

    /** OnClickListener */
    private View.OnClickListener mListener;

    /** 発着信履歴(SD) */
    private ArrayList<CallLogListData> mCallerList;

    /** ModelInterface */
    ModelInterface mModelInterface = ModelInterface.getInstance();

    /** List<CallLogData> */
    private List<CallLogData> mDatas = mModelInterface.getContactsData();

    /**
     * コンストラクタ
     * 
     * @param context
     *            mContext
     * @param data
     *            CallLogDataSecurity
     * @param listener
     *            OnClickListener
     */
    public CallLogAdapterSecurity(Context context, CallLogDataSecurity data, View.OnClickListener listener) {
        // The data object is kept by reference; the contact list was already captured by the field
        // initializers.
        mContext = context;
        mListData = data;
        mListener = listener;
    }

    /**
     * @see android.widget.Adapter#getCount()
     */
    @Override
    public int getCount() {
        // Row count is the number of entries in the call list, not the number of individual calls.
        return mListData.getCallList().size();
    }

    /**
     * 指定位置の履歴の詳細件数取得
     */
    public int getDetailCount(int pos) {
        // Counts the call details grouped under one entry; an out-of-range position throws.
        return mListData.getCallList().get(pos).getDetailList().size();
    }

    /**
     * @see android.widget.Adapter#getItem(int)
     */
    @Override
    public Object getItem(int position) {
        return mListData.getCallList().get(position);
    }

    /**
     * @see android.widget.Adapter#getItemId(int)
     */
    @Override
    public long getItemId(int position) {
        // The id is only the position, so it does not follow entries when the data changes.
        return position;
    }

    /**
     * データを設定
     * 
     * @param data
     *            セットするデータ
     */
    public void setData(CallLogDataSecurity data) {
        // Swaps the source list only; entries in the new data are converted as they are drawn or
        // by a new background pass.
        mListData = data;
    }

    /**
     * @see android.widget.Adapter#getView(int, android.view.View,
     *      android.view.ViewGroup)
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HmdectLog.d("[test] position:" + position);
        // Recycled rows are reused, so every field below is reset for the current entry.
        View v = convertView;

        // 未生成の場合
        if (v == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The row layout is shared with the plain call-log adapter.
            v = inflater.inflate(R.layout.dialer_calllog_row, null);

        }

        CallLogListData data = (CallLogListData) getItem(position);

        if (data != null) {
            // 連絡帳変換処理
            callLogConvContact(data);

            // The entry was converted just above, so its name, number and photo id now hold the
            // contact-resolved values.
            ImageView image = (ImageView) v.findViewById(R.id.image);
            TextView name = (TextView) v.findViewById(R.id.name);
            TextView kind = (TextView) v.findViewById(R.id.kind);
            TextView dialNumber = (TextView) v.findViewById(R.id.dial_number);
            LinearLayout icons = (LinearLayout) v.findViewById(R.id.icons);
            TextView iconCount = (TextView) v.findViewById(R.id.type_count);
            TextView ago = (TextView) v.findViewById(R.id.ago);
            LinearLayout tapLayout = (LinearLayout) v.findViewById(R.id.tap_layout);
            ImageButton callButton = (ImageButton) v.findViewById(R.id.log_send);

            // The shared click listener reads this position tag to find the entry that was
            // pressed.
            tapLayout.setTag(Integer.valueOf(position));
            callButton.setTag(Integer.valueOf(position));

            tapLayout.setOnClickListener(mListener);
            callButton.setOnClickListener(mListener);

            // Reset to the default image so a recycled row never shows another entry's photo.
            image.setImageResource(R.drawable.draw_02_070);

            name.setText(data.getName());
            dialNumber.setText(data.getNumber());
            try {
                // A photo id of -1 (set by getPhotoId when no contact matched) skips the lookup.
                // An id that does not fit in an int makes parseInt throw, and the default image
                // stays.
                if (data.getPhotoId() != -1) {
                    // クエリーでフォトIDからデータ取得
                    Uri uri = ContentUris.withAppendedId(ContactsContract.Data.CONTENT_URI,
                            Integer.parseInt(String.valueOf(data.getPhotoId())));

                    String[] projection = new String[] {
                        ContactsContract.CommonDataKinds.Photo.PHOTO
                    };
                    Cursor c = null;
                    byte[] photoData = null;

                    // The query may yield null or no rows; only column 0 of the first row is used
                    // as the photo bytes.
                    c = mContext.getContentResolver().query(uri,
                            projection, null, null, null);
                    if (c != null) {
                        if (c.moveToFirst()) {
                            photoData = c.getBlob(0);
                        }
                    }

                    // The cursor is closed whether or not a row was found.
                    if (c != null) {
                        c.close();
                    }

                    if (photoData != null) {
                        // An undecodable blob gives a null bitmap from decodeByteArray.
                        Bitmap imgBitmap = BitmapFactory.decodeByteArray(photoData, 0, photoData.length);
                        image.setImageBitmap(imgBitmap);
                    }
                }
            } catch (NumberFormatException e) {
                // Logs the id and leaves the default image in place.
                DebugLog.e(TAG, new Throwable(), "getView() Invalid String : data.getPhotoId() = " + data.getPhotoId()
                        + " String.valueOf(data.getPhotoId()) = " + String.valueOf(data.getPhotoId()));
            }

            DebugLog.d(TAG, new Throwable(), "getView() data.getDetailList().size() = ", Integer.valueOf(data
                    .getDetailList().size()));
            // Detail 0 is taken as the latest incoming call. An empty detail list throws, the
            // exception is swallowed, and ago is cleared.
            try {
                // 最新の着信日時を表示
                String aaa = DateUtils.formatDateTime(mContext, data.getDetailList().get(0).getIncomingDateLong(),
                        DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME);
                // Shows an absolute date and time, not a relative "ago" text, even though the view
                // is named ago.
                ago.setText(aaa);
            } catch (Exception e) {
                // 取得できない場合は表示しない
                ago.setText("");
            }

            // icon removeAllViews
            icons.removeAllViews();

            // The detail count is re-read on every pass; the break below caps the icons at three.
            for (int i = 0; i < getDetailCount(position); i++) {
                HmdectLog.d("[test]2 position:" + position);
                if (i >= MAX_TYPE_ICON_VIEW) {
                    break;
                }
                // Type 1 maps to missed and type 2 to blocked, and any other value to incoming, so
                // the outgoing icon is never picked here.
                int incomingType = data.getDetailList().get(i).getIncomingType();
                CALL_LOG_STATUS hmcallType;
                switch (incomingType) {
                    case 1: // 不在着信
                        hmcallType = CALL_LOG_STATUS.MISSED_CALL;
                        break;
                    case 2: // 着信拒否
                        hmcallType = CALL_LOG_STATUS.MISSED_CALL_BLOCK;
                        break;
                    default:
                        hmcallType = CALL_LOG_STATUS.INCOMING_CALL;
                        break;
                }
                // All three mapped statuses have an icon, so this check only guards against an
                // unmapped status.
                int resourceId = getTypeIconResourceId(hmcallType, NO_DATA);
                if (resourceId != NO_DATA) {
                    ImageView typeIcon = new ImageView(mContext);
                    typeIcon.setVisibility(View.VISIBLE);
                    typeIcon.setImageResource(resourceId);
                    typeIcon.setPadding(0, 0, 3, 0);
                    icons.addView(typeIcon);
                }
            }
            // icon count
            if (getDetailCount(position) > MAX_TYPE_ICON_VIEW) {
                iconCount.setText("(" + getDetailCount(position) + ")");
                iconCount.setVisibility(View.VISIBLE);
            } else {
                iconCount.setVisibility(View.GONE);
            }

            // Re-added after the type icons so the count and time always end the icon row.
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
        // Unlisted statuses fall back to defaultId, which getView reads as "no icon".
        int rtn = defaultId;
        switch (status) {
            case OUTGOING_CALL: // 発信アイコン
                rtn = R.drawable.draw_03_001;
                break;
            case INCOMING_CALL: // 着信アイコン
                rtn = R.drawable.draw_03_002;
                break;
            case MISSED_CALL: // 不在着信(未確認)アイコン
                rtn = R.drawable.draw_03_003;
                break;
            case MISSED_CALL_BLOCK:
                rtn = R.drawable.ocl_callblock;
                break;
            default:
                break;
        }
        return rtn;
    }

    /**
     * 連絡帳変換(非同期処理)
     * 
     */
    public void callLogConvContactInBack() {

        // Converts every entry off the UI thread so that later getView calls find entries already
        // converted.
        new AsyncTask<Void, Void, Void>() {

            // 非同期処理
            @Override
            protected Void doInBackground(Void... params) {

                try {

                    // Waits 300 ms before the pass begins.
                    Thread.sleep(300);
                    int sleepCount = 0;

                    for (CallLogListData data : mListData.getCallList()) {

                        // 連絡帳変換処理
                        callLogConvContact(data);
                        // The counter reaches 11 before the pause, so the thread sleeps 100 ms
                        // after every eleven conversions and then starts counting again.
                        sleepCount++;

                        if (sleepCount > 10) {
                            // 0.1秒停止
                            Thread.sleep(100);
                            sleepCount = 0;
                        }
                    }
                } catch (InterruptedException e) {
                    // An interrupt ends the pass early; entries left unconverted are converted
                    // when getView draws them.
                    e.printStackTrace();
                }

                return null;
            }
        }.execute();
    }

    /**
     * 連絡帳変換
     * 
     */
    synchronized private void callLogConvContact(CallLogListData callLog) {

        // 変換済みチェック
        if (callLog.isConvContacts() == false) {
            // コンタクトID検索
            long contactId = getContactId(callLog.getNumber());

            // 名前検索
            String convName = getViewName(contactId, callLog.getName());
            // The name is replaced before the number lookup, so getViewNumber receives the
            // converted name rather than the raw caller-id name.
            callLog.setName(convName);

            // 電話番号検索
            String number = mModelInterface.getViewNumber(callLog.getNumber(), callLog.getName());

            // データセット(電話番号)
            callLog.setNumber(number);

            // 画像ID検索
            long photoId = getPhotoId(contactId);
            // Stays -1 when no contact entry carries this id, which makes getView skip the photo
            // query.
            callLog.setPhotoId(photoId);

            // 連絡先存在チェック用：連絡帳変換システムIDをセット
            if (contactId == -1) {
                // A contact id of -1 from getContactId means no contact number matched.
                callLog.setExistInContact(false);
            } else {
                callLog.setExistInContact(true);
            }

            // データに変換済みフラグをセット
            callLog.setConvContacts(true);

        }

    }

    /**
     * コンタクトIDから連絡帳表示名を取得する
     * 
     * @param contactId
     *            コンタクトID
     * @param destName
     *            基底クラス HMCallLogData 名前
     * @return 連絡帳表示名/CID名
     */
    public String getViewName(long contactId, String destName) {

        // 名称セット
        if (destName == null) {
            // A null name is treated as empty so the token comparisons below cannot throw.
            destName = "";
        }
        String destNameEx = destName;
        String name = "";

        // The application context supplies the localized strings for the caller-id tokens.
        Context sContext = ModelInterface.getInstance().getAppContext();

        // The first six tokens are only translated and can still be replaced by a contact name
        // below; the last three return at once without consulting contacts.
        if (destName.equals("PrivateCaller")) {
            // 非通知の場合
            destNameEx = sContext.getString(R.string.private_caller);
        } else if (destName.equals("OutOfArea")) {
            // 圏外の場合
            destNameEx = sContext.getString(R.string.out_of_area);
        } else if (destName.equals("LongDistance")) {
            // 長距離の場合
            destNameEx = sContext.getString(R.string.long_distance);
        } else if (destName.equals("CoinPhone")) {
            // コインフォンの場合
            destNameEx = sContext.getString(R.string.coin_phone);
        } else if (destName.equals("International")) {
            // 国際の場合
            destNameEx = sContext.getString(R.string.international);
        } else if (destName.equals("CallerBlocked")) {
            // Caller Blocked の場合
            destNameEx = sContext.getString(R.string.caller_blocked);
        } else if (destName.equals("UnavailableName_No.")) {
            // 名前なし（番号通知）の場合
            name = sContext.getString(R.string.unavailable) + " " + sContext.getString(R.string.name_no);
            // Returns without a contact lookup even if the number matched a contact.
            return name;
        } else if (destName.equals("Unavailable")) {
            name = sContext.getString(R.string.unavailable);
            return name;
        } else if (destName.equals("Name_No.")) {
            name = sContext.getString(R.string.name_no);
            return name;
        }

        // With no matching contact, the translated caller-id name is used; otherwise the contact
        // name is used, and an empty contact name falls back to the caller-id name.
        if (contactId == -1) {
            // 存在しない場合信頼セットCID名
            name = destNameEx; // 連絡帳名
        } else {
            name = getName(contactId); // 連絡帳名
            if (name == null || name.equals("")) {
                name = destNameEx; // 信頼セットCID名
            }
        }
        return name;
    }

    /**
     * 連絡帳の名前取得
     * 
     * @param id
     *            連絡帳電話番号ID
     * @return 連絡帳の名前
     */
    public String getName(long id) {

        // Linear scan of the captured contact list; the first entry with the same contact id wins.
        if (mDatas != null) {
            for (CallLogData data : mDatas) {
                if (data.getContactsId() == id) {
                    return data.getName();
                }
            }
        }

        // Returns an empty string when the list is null or no entry matches, which getViewName
        // treats as "use the caller-id name".
        return "";
    }

    /**
     * 連絡帳の画像ID取得
     * 
     * @param id
     *            連絡帳電話番号ID
     * @return 連絡帳の画像ID
     */
    public long getPhotoId(long id) {

        if (mDatas != null) {
            for (CallLogData data : mDatas) {
                if (data.getContactsId() == id) {
                    return data.getPhotoId();
                }
            }
        }

        // -1 is the same "no photo" value that getView checks.
        return -1;
    }

    /**
     * 対象の電話番号から該当するコンタクトIdを取得
     * 
     * @param dialNumber
     *            対象の電話番号
     * @return 対象電話番号が登録されているコンタクトId（ない場合は -1 を返す）
     */
    public long getContactId(String dialNumber) {

        // -1 stays the result when the number is null, filters to empty, or matches no contact.
        long rtn = -1;
        if (dialNumber != null) {

            // 入力された電話番号フィルタリング
            String pattern = "[^0-9*#]";
            // Keeps only digits, '*' and '#'; for example "+1 (555) 123-4567" becomes
            // "15551234567".
            String filteredInputNumber = dialNumber.replaceAll(pattern, "");

            // Without digits to compare or without a contact list, no matching is attempted.
            if (!filteredInputNumber.equals("") && mDatas != null) {

                int matchLength = 0;
                // 連絡帳分繰り返し
                for (CallLogData data : mDatas) {
                    // 連絡帳の電話番号フィルタリング
                    String contactsNumber = data.getDialNumber();

                    if (contactsNumber == null) {
                        continue;
                    } else {
                        // Contact numbers get the same filter, and those left empty are skipped.
                        contactsNumber = contactsNumber.replaceAll(pattern, "");
                        if (contactsNumber.equals("")) {
                            continue;
                        }
                    }

                    // 完全一致の場合
                    if (filteredInputNumber.equals(contactsNumber)) {
                        // An exact match ends the search at once and overrides any earlier suffix
                        // match.
                        rtn = data.getContactsId();
                        break;
                    }
                    // 5~7桁以上の電話番号で、現状のマッチ長より長い部分がある場合
                    if (filteredInputNumber.length() >= LMINT_DIGIT && contactsNumber.length() >= LMINT_DIGIT
                            && matchLength < filteredInputNumber.length() && matchLength < contactsNumber.length()) {

                        // 前回以降のマッチしていない部分が右から何桁かを取得
                        int beforeMatchedLength;
                        // Both numbers have at least 5 digits and matchLength is shorter than
                        // both, so this suffix length always fits inside both numbers for the
                        // substring calls below.
                        if (matchLength == 0) {
                            beforeMatchedLength = LMINT_DIGIT;
                        } else {
                            beforeMatchedLength = matchLength + 1;
                        }

                        // 前回以降マッチしていない部分切り出し
                        String contactsLimitNumber = contactsNumber.substring(contactsNumber.length()
                                - beforeMatchedLength);
                        // The first contact is tried on its last 5 digits. Later contacts must
                        // also match the digit just beyond the best match so far, which means only
                        // a strictly longer match can replace the current candidate.
                        String targetLimitNumber = filteredInputNumber.substring(filteredInputNumber.length()
                                - beforeMatchedLength);

                        // 連絡帳の現状のマッチ長より 1 桁増やしたもので比較し、前回以降マッチしていない部分が一致するかどうかのチェック
                        if (contactsLimitNumber.equals(targetLimitNumber)) {
                            // （前回以降マッチしていない部分は一致していたため）現状のマッチ長を取得
                            int afterMatchedLength = getMatchedLength(filteredInputNumber, contactsNumber,
                                    beforeMatchedLength);
                            // 前回のマッチ長よりも現状マッチした長さが長いかをチェック
                            if (afterMatchedLength > matchLength) {

                                // 現状のマッチ長が5~7桁かをチェック
                                if (afterMatchedLength >= LMINT_DIGIT && afterMatchedLength <= HMINT_DIGIT) {

                                    // Example: a 7-digit input such as "1234567" against the
                                    // contact "0311234567" matches on 7 digits. The shorter number
                                    // has 7 digits and all 7 matched, so the contact is taken.
                                    String targetNumber;
                                    // 番号の短い方をチェック対象にする
                                    if (filteredInputNumber.length() < contactsNumber.length()) {
                                        targetNumber = filteredInputNumber;
                                    } else {
                                        targetNumber = contactsNumber;
                                    }
                                    // 短い方が5~7桁の場合且つ、同一の場合は候補として採用
                                    if (targetNumber.length() >= LMINT_DIGIT && targetNumber.length() <= HMINT_DIGIT) {
                                        // A short number (5 to 7 digits) counts as matching only
                                        // if the whole of it matched; for example, input "45678"
                                        // matches the contact "0312345678" on all 5 digits.
                                        if (targetNumber.length() == afterMatchedLength) {
                                            rtn = data.getContactsId();
                                            matchLength = afterMatchedLength;
                                        }
                                    } else {
                                        // 短い方が5~7桁でない場合且つ
                                        // 7桁以上マッチしている場合は候補として採用
                                        if (afterMatchedLength >= HMINT_DIGIT) {
                                            // When the shorter number is longer than 7 digits, a
                                            // match inside the 5 to 7 band is accepted only at
                                            // exactly 7. For example, "0312345678" against
                                            // "99945678" matches only 5 digits and is rejected.
                                            rtn = data.getContactsId();
                                            matchLength = afterMatchedLength;
                                        }
                                    }
                                } else {
                                    // A match longer than 7 digits is always taken. For example,
                                    // "0312345678" against "12345678" matches all 8 digits of the
                                    // contact number.
                                    rtn = data.getContactsId();
                                    matchLength = afterMatchedLength;
                                }
                            }
                        }
                    }
                }
            }
        }
        return rtn;
    }

    /**
     * 現状のマッチ長より 1 桁増やしたもので比較し、一致している数をチェック
     * 
     * @param cidNumber
     *            着信した番号
     * @param contactsNumber
     *            連絡帳番号
     * @param beforeMatchedLength
     *            前回のマッチ桁
     * @return contactsNumberとcidNumberのマッチ桁
     */
    private int getMatchedLength(String cidNumber, String contactsNumber, int beforeMatchedLength) {

        int afterMatchedLength = 0;

        int min;
        if (cidNumber.length() < contactsNumber.length()) {
            min = cidNumber.length();
        } else {
            min = contactsNumber.length();
        }

        // 前回の比較結果から比較を開始
        for (int i = beforeMatchedLength + 1; i <= min; i++) {
            // 比較対象文字列を右側から切り出し
            String cidCheckNumber = cidNumber.substring(cidNumber.length() - i);
            // The caller has already checked that the last beforeMatchedLength characters match,
            // so each step compares one more trailing digit than the last.
            String contactsCheckNumber = contactsNumber.substring(contactsNumber.length() - i);

            // 比較
            if (cidCheckNumber.equals(contactsCheckNumber)) {
                // マッチしている場合は次の桁へ
                continue;
            } else {
                // マッチしない場合は、ひとつ前の桁までがマッチ桁
                afterMatchedLength = i - 1;
                // Example: "0312345678" against "99945678" starting after 5 digits differs at 6
                // digits, so 5 is returned.
                return afterMatchedLength;
            }

        }

        // ここまできた場合は、短い方の番号と完全一致
        afterMatchedLength = min;
        // This is reached when every digit of the shorter number matched, or when
        // beforeMatchedLength already equals the shorter length; either way the result is that
        // length.
        return afterMatchedLength;
    }

}
