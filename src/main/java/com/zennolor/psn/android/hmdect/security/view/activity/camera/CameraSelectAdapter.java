/*
 * Feeds the camera selection list with rows built from CameraItem, a per-row record whose type
 * picks both the row layout and the row's sort position. Header label rows and a quad view row sit
 * alongside cordless camera rows and HD camera rows. CameraItemComparator orders rows by type,
 * then list softkey, then number. refleshItemList replaces the contents, adds an HD header when
 * any HD camera is present, and sorts. getView then inflates or reuses a row view per type,
 * recognising reusable views through a ViewHolder tag; the static create methods build the items
 * for each row type.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.model.ModelInterface;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.database.SecurityDataManager;
import com.zennolor.psn.android.hmdect.security.model.SecurityModelInterface;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CameraSelectAdapter extends BaseAdapter {

    /**
     * リスト要素のタイプ: 何も表示しない
     */
    public static final int TYPE_NONE = 0;

    /**
     * リスト要素のタイプ: カメラモードラベル(コードレスカメラに用途)
     */
    public static final int TYPE_CAMERA_NORMAL_LABEL = 1;

    /**
     * リスト要素のタイプ: 4画面モードアイテム
     */
    public static final int TYPE_QUAD_VIEW = 2;

    /**
     * リスト要素のタイプ: 通常カメラ(コードレスカメラ)アイテム
     */
    public static final int TYPE_CAMERA_NORMAL = 3;

    /**
     * リスト要素のタイプ: カメラモードラベル(HDカメラ用)
     */
    public static final int TYPE_CAMERA_HD_LABEL = 4;

    /**
     * リスト要素のタイプ: HDカメラアイテム
     */
    public static final int TYPE_CAMERA_HD = 5;

    /**
     * サムネイルなし
     */
    public static final int NO_IMAGE = -1;

    /**
     * リスト要素を保持する List
     */
    private final List<CameraItem> mListCameraItem;

    /**
     * コンテキスト
     */
    private final Context mContext;

    /**
     * CameraItem() のソートに使用する sCameraItemComparator オブジェクト
     */
    private static Comparator<CameraItem> sCameraItemComparator = new CameraItemComparator();

    /**
     * カメラ名、IPアドレス、ステータス、サムネイルIDを保持するクラス
     */
    public static class CameraItem {
        /**
         * One of the TYPE_ constants; it selects the row layout in getView and is the first sort
         * key.
         */
        private int mType;
        /**
         * Device number: the last sort key, and the value getItemId returns.
         */
        private int mNumber;
        /**
         * Drawable resource for the row icon, or NO_IMAGE for label rows.
         */
        private int mIcon;
        private String mName;
        /**
         * On cordless camera rows, 0 shows the out-of-range status line; HD rows never read it.
         */
        private int mDeviceStatus;
        /**
         * Drawable resource that HD rows show only when no bitmap is cached for the MAC address;
         * it is NO_IMAGE where unused.
         */
        private int mThumbnail;
        /**
         * Controls whether the badge image is visible on HD rows.
         */
        private boolean mBadge;
        private String mIpAddress;
        private String mMacAddress;
        /**
         * Second sort key, used within one type.
         */
        private int mListSoftkey;
        /**
         * Set to true for the HD label and to false for cordless cameras; HD cameras take it from
         * the caller.
         */
        private boolean mIsDBRegistFlg;
        /**
         * Taken from device_no for HD cameras; 0 otherwise.
         */
        private int mBaseDeviceNumber;

        /**
         * Stores every argument as given, with no check on the type or the resource ids.
         */
        public CameraItem(int type, int number, int icon, String name, int deviceStatus, int thumbnail, boolean badge, String ipAddress, String macAddress, int listSoftkey, boolean isDBRegistred, int baseDeviceNumber) {
            mType = type;
            mNumber = number;
            mIcon = icon;
            mName = name;
            mDeviceStatus = deviceStatus;
            mThumbnail = thumbnail;
            mBadge = badge;
            mIpAddress = ipAddress;
            mMacAddress = macAddress;
            mListSoftkey = listSoftkey;
            mIsDBRegistFlg = isDBRegistred;
            mBaseDeviceNumber = baseDeviceNumber;
        }

        public int getType() {
            return mType;
        }

        public int getNumber() {
            return mNumber;
        }

        public int getIcon() {
            return mIcon;
        }

        public String getName() {
            return mName;
        }

        public int getThumbnail() {
            return mThumbnail;
        }

        public boolean isBadge() {
            return mBadge;
        }

        public String getIpAddress() {
            return mIpAddress;
        }

        public String getMacAddress() {
            return mMacAddress;
        }

        public int getListSoftkey() {
            return mListSoftkey;
        }

        public int getDeviceStatus() {
            return mDeviceStatus;
        }

        public boolean isDBRegistred() {
            return mIsDBRegistFlg;
        }

        public void setIsDBRegistred(boolean dbRegistFlg) {
            mIsDBRegistFlg = dbRegistFlg;
        }

        public int getBaseDeviceNumber() {
            return mBaseDeviceNumber;
        }

        /**
         * HDカメラの情報を更新します
         */
        public void update(CameraItem item) {
            // Copies every field from item into this instance, so an object already held in the
            // list keeps its identity while taking the new values.
            mType = item.getType();
            mNumber = item.getNumber();
            mIcon = item.getIcon();
            mName = item.getName();
            mDeviceStatus = item.getDeviceStatus();
            mThumbnail = item.getThumbnail();
            mBadge = item.mBadge;
            mIpAddress = item.getIpAddress();
            mMacAddress = item.getMacAddress();
            mListSoftkey = item.getListSoftkey();
            mIsDBRegistFlg = item.mIsDBRegistFlg;
            mBaseDeviceNumber = item.getBaseDeviceNumber();
        }

        @Override
        public String toString() {

            StringBuilder sb = new StringBuilder();

            // Builds one line ending in a newline; getView logs it for each HD row it binds.
            sb.append("## HD camera data ")
                    .append("[Type = ").append(mType).append("]")
                    .append("[Number = ").append(mNumber).append("]")
                    .append("[Icon = ").append(mIcon).append("]")
                    .append("[Name = ").append(mName).append("]")
                    .append("[DeviceStatus = ").append(mDeviceStatus).append("]")
                    .append("[Thumbnail = ").append(mThumbnail).append("]")
                    .append("[Badge = ").append(mBadge).append("]")
                    .append("[IpAddress = ").append(mIpAddress).append("]")
                    .append("[MacAddress = ").append(mMacAddress).append("]")
                    .append("[ListSoftkey = ").append(mListSoftkey).append("]")
                    .append("[IsDBRegistFlg = ").append(mIsDBRegistFlg).append("]")
                    .append("[BaseDeviceNumber = ").append(mBaseDeviceNumber).append("]")
                    .append("\n");
            return sb.toString();
        }
    }

    /**
     * CameraItem() 比較演算<br>
     * [種別] > [リストソフトキー] > [デバイス番号] <br>
     */
    public static class CameraItemComparator implements Comparator<CameraItem> {

        @Override
        public int compare(CameraItem lhs, CameraItem rhs) {
            // The result is always -1, 0 or +1. Rows of different types sort by type number, which
            // gives the order: none, cordless label, quad view, cordless cameras, HD label, HD
            // cameras.
            int compare = +1;

            if (lhs.getType() == rhs.getType()) {
                // Type が同じ場合
                if (lhs.getType() == TYPE_CAMERA_HD_LABEL || lhs.getType() == TYPE_CAMERA_NORMAL_LABEL || lhs.getType() == TYPE_QUAD_VIEW) {
                    // ヘッダーと4画面モードは何もしない
                    compare = 0;
                } else {
                    // ヘッダー以外は list_softkey > number の順で並べる
                    if (lhs.getListSoftkey() != rhs.getListSoftkey()) {
                        // The lower list softkey comes first; for example, softkeys 1 and 3 give
                        // -1.
                        compare = lhs.getListSoftkey() <= rhs.getListSoftkey() ? -1 : +1;
                    } else {
                        // With equal softkeys the lower number comes first; for example, numbers 2
                        // and 5 give -1, and equal numbers give 0.
                        if (lhs.getNumber() == rhs.getNumber()) {
                            compare = 0;
                        } else {
                            compare = lhs.getNumber() <= rhs.getNumber() ? -1 : +1;
                        }
                    }
                }
            } else {
                // Type が異なる場合
                compare = lhs.getType() <= rhs.getType() ? -1 : +1;
            }

            return compare;
        }
    }

    /**
     * コンストラクタ
     *
     * @param context  コンテキスト
     * @param listItem カメラ選択画面で表示するデータをまとめたリスト
     */
    public CameraSelectAdapter(Context context, List<CameraItem> listItem) {
        mContext = context;
        // The list passed in is held as is, so add, addAll, sort and refleshItemList also change
        // the caller's list.
        mListCameraItem = listItem;

    }

    @Override
    public int getCount() {
        // Counts header and quad view rows as well as camera rows.
        return mListCameraItem.size();
    }

    @Override
    public Object getItem(int position) {
        return mListCameraItem.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        return mListCameraItem.get(position).getType();
    }

    @Override
    public long getItemId(int position) {
        // Returns the item number, so the HD label row, which is created with number 0, has id 0.
        return mListCameraItem.get(position).getNumber();
    }

    @Override
    public boolean isEnabled(int position) {
        // None and header rows cannot be selected; the quad view row, camera rows and any unknown
        // type can.
        boolean result = false;
        // アイテムのタイプ別にリスト要素を選択不可にします
        switch (mListCameraItem.get(position).getType()) {
            case TYPE_NONE:
            case TYPE_CAMERA_NORMAL_LABEL:
            case TYPE_CAMERA_HD_LABEL:
                result = false;
                break;
            case TYPE_QUAD_VIEW:
            case TYPE_CAMERA_NORMAL:
            case TYPE_CAMERA_HD:
            default:
                result = true;
                break;
        }
        return result;
    }

    /**
     * List addメソッド.
     *
     * @param object
     */
    public void add(CameraItem object) {

        // The list redraws after each add, but added items stay unsorted until sort() is called.
        mListCameraItem.add(object);
        notifyDataSetChanged();

    }

    /**
     * List addAllメソッド.
     *
     * @param listItem
     */
    public void addAll(List<CameraItem> listItem) {

        mListCameraItem.addAll(listItem);
        notifyDataSetChanged();

    }

    /**
     * CameraItem List: mListCameraItem の要素をソートします
     */
    public void sort() {

        // Collections.sort is stable, so items that compare equal keep their insertion order.
        Collections.sort(mListCameraItem, sCameraItemComparator);
        notifyDataSetChanged();

    }

    /**
     * mListCameraItem の要素を更新します
     */
    public void refleshItemList(List<CameraItem> listItem) {
        //既存のリストをクリアする
        mListCameraItem.clear();
        //新しいリストをセットする
        mListCameraItem.addAll(listItem);
        //HDカメラが存在するかチェックして存在した場合ヘッダーを追加する
        CameraSelectAdapter.CameraItem tmpHdItem = CameraSelectAdapter.createHdcamLabelItem();
        // At most one HD label is added per call, because the first HD camera found adds it and
        // the loop stops. sort() then places the label (type 4) ahead of the HD rows (type 5).
        // With no HD camera in listItem, no HD label is added.
        for (CameraSelectAdapter.CameraItem ci : listItem) {
            if (ci.getType() == CameraSelectAdapter.TYPE_CAMERA_HD) {
                if (!mListCameraItem.contains(tmpHdItem)) {
                    mListCameraItem.add(tmpHdItem);
                }
                break;
            }
        }

        //ソート実行
        sort();
    }

    /**
     * CameraItem リストからビューを作成します.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CameraItem data;
        ViewHolder holder;
        Bitmap bitmap;

        data = mListCameraItem.get(position);

        // The row type decides the layout; when the recycled view was built for another type,
        // needsCreate forces a fresh inflate.
        int rowType = data.getType();

        // 渡ってきたレイアウトと内包のViewIdが合致しない場合は作り直し
        boolean needsCreate = isCreateViewHolder(convertView, rowType);

        switch (rowType) {

            // カテゴリーモード
            case TYPE_CAMERA_NORMAL_LABEL:
            case TYPE_CAMERA_HD_LABEL:
                // Both header types share one label layout, and only its name TextView is bound.
                if (needsCreate) {
                    holder = new ViewHolder();
                    convertView = View.inflate(mContext, R.layout.row_camera_label, null);
                    holder.name = (TextView) convertView.findViewById(R.id.row_category_mode);
                    holder.type = rowType;
                    convertView.setTag(holder);
                } else {
                    // ViewHolderを再利用する
                    holder = (ViewHolder) convertView.getTag();
                }
                holder.name.setText(data.getName());
                break;
            case TYPE_QUAD_VIEW:
                if (needsCreate) {

                    holder = new ViewHolder();
                    convertView = View.inflate(mContext, R.layout.row_camera_item, null);
                    holder.name = (TextView) convertView.findViewById(R.id.camera_item_name);
                    holder.status = (TextView) convertView.findViewById(R.id.camera_status_under_text);
                    holder.icon = (ImageView) convertView.findViewById(R.id.camera_item_icon);
                    holder.thumbnail = (ImageView) convertView.findViewById(R.id.camera_item_thumbnail);
                    holder.type = rowType;
                    convertView.setTag(holder);
                } else {
                    // ViewHolderを再利用する
                    holder = (ViewHolder) convertView.getTag();
                }
                holder.icon.setImageResource(data.getIcon());
                holder.name.setText(data.getName());
                // The quad view row reuses the camera item layout but hides the status line and
                // makes the thumbnail INVISIBLE, so the thumbnail keeps its space; the badge is
                // not looked up for this type.
                holder.status.setVisibility(View.GONE);
                holder.thumbnail.setVisibility(View.INVISIBLE);
                break;
            case TYPE_CAMERA_NORMAL:
                if (needsCreate) {
                    holder = new ViewHolder();
                    convertView = View.inflate(mContext, R.layout.row_camera_item, null);
                    holder.icon = (ImageView) convertView.findViewById(R.id.camera_item_icon);
                    holder.name = (TextView) convertView.findViewById(R.id.camera_item_name);
                    holder.status = (TextView) convertView.findViewById(R.id.camera_status_under_text);
                    holder.thumbnail = (ImageView) convertView.findViewById(R.id.camera_item_thumbnail);
                    holder.badge = (ImageView) convertView.findViewById(R.id.camera_item_badge);
                    holder.type = rowType;
                    convertView.setTag(holder);
                } else {
                    // ViewHolderを再利用する
                    holder = (ViewHolder) convertView.getTag();
                }
                holder.icon.setImageResource(data.getIcon());
                holder.name.setText(data.getName());
                holder.thumbnail.setVisibility(View.INVISIBLE);
                int status = data.getDeviceStatus();

                // Status 0 shows the bracketed out-of-range text and makes the row focusable; any
                // other status clears and hides the text. Both branches set the text, visibility
                // and focus, so a reused view never keeps the other state.
                if (status == 0) {
                    // out of range
                    convertView.setFocusable(true);
                    String text = mContext.getResources().getString(R.string.out_of_range);
                    holder.status.setText("[ " + text + " ]");
                    holder.status.setVisibility(View.VISIBLE);
                } else {
                    // Not out of range
                    convertView.setFocusable(false);
                    holder.status.setText(null);
                    holder.status.setVisibility(View.GONE);
                }
                break;
            case TYPE_CAMERA_HD:
                if (needsCreate) {
                    holder = new ViewHolder();
                    convertView = View.inflate(mContext, R.layout.row_camera_item, null);
                    holder.icon = (ImageView) convertView.findViewById(R.id.camera_item_icon);
                    holder.name = (TextView) convertView.findViewById(R.id.camera_item_name);
                    holder.status = (TextView) convertView.findViewById(R.id.camera_status_under_text);
                    holder.thumbnail = (ImageView) convertView.findViewById(R.id.camera_item_thumbnail);
                    holder.badge = (ImageView) convertView.findViewById(R.id.camera_item_badge);
                    holder.type = rowType;
                    convertView.setTag(holder);
                } else {
                    // ViewHolderを再利用する
                    holder = (ViewHolder) convertView.getTag();
                }

                holder.icon.setImageResource(data.getIcon());
                holder.name.setText(data.getName());
                holder.status.setVisibility(View.GONE);
                holder.thumbnail.setVisibility(View.VISIBLE);
                // A bitmap cached for the item's MAC address takes precedence; otherwise the row
                // shows the item's thumbnail resource, which createHdcamItem sets to the default
                // HD thumbnail.
                SecurityModelInterface smi = SecurityModelInterface.getInstance();
                bitmap = smi.getHdcamThumbnail(data.getMacAddress());
                if (bitmap != null) {
                    holder.thumbnail.setImageBitmap(bitmap);
                } else {
                    holder.thumbnail.setImageResource(data.getThumbnail());
                }
                // Badge visibility is set in both branches, because the view may be reused from
                // another HD row.
                if (data.isBadge()) {
                    holder.badge.setVisibility(View.VISIBLE);
                } else {
                    holder.badge.setVisibility(View.INVISIBLE);
                }
                HmdectLog.d(data.toString());
                break;
            default:
                // TYPE_NONE and unknown types end up here: nothing is inflated or bound, and
                // convertView is returned as it was passed in.
                HmdectLog.e("invalid case: rowType = " + rowType);
                break;
        }
        return convertView;
    }

    /**
     * ViewHolder の再利用可否を判定します
     *
     * @param convertView 再利用候補のView
     * @param type        表示するアイテムのタイプ
     * @return 新たに作成する必要がある場合 true
     */
    private boolean isCreateViewHolder(View convertView, int type) {
        // The adapter keeps BaseAdapter's single view type count, so the list may pass back a view
        // built for any row type. A recycled view is reused only if its tag is a ViewHolder built
        // for the same type; a null view, a view with no tag, or a view of another type leads to a
        // new inflate.
        if (convertView != null) {
            ViewHolder tmpViewHolder = (ViewHolder) convertView.getTag();
            if (tmpViewHolder != null && tmpViewHolder.type == type) {
                return false;
            }
        }

        return true;
    }

    /**
     * Caches a row's child views, with type recording which row layout they belong to; fields the
     * layout was not searched for stay null.
     */
    private static class ViewHolder {
        ImageView icon;
        TextView name;
        ImageView thumbnail;
        TextView status;
        ImageView badge;
        int type;
    }

    /**
     * Cordless camera row: light blue icon, no thumbnail, no IP or MAC address, not marked as
     * DB-registered, and base device number 0.
     */
    protected static CameraItem createDectCamItem(int deviceNo, String cameraName, int deviceStatus, int softKey) {
        return new CameraItem(TYPE_CAMERA_NORMAL, deviceNo, R.drawable.sal_camera_lightblue, cameraName, deviceStatus, NO_IMAGE, false, null, null, softKey, false, 0);

    }

    /**
     * HD camera row built from stored device data: status 0 and the default thumbnail resource,
     * with list_softkey and number as its sort keys.
     */
    public static CameraItem createHdcamItem(SecurityDataManager.Settings.SecurityExtDeviceInfo.SecurityExtDeviceInfoData item, boolean isBadge, boolean isDbRegist) {
        return new CameraItem(TYPE_CAMERA_HD, item.number, getHdcamIcon(item), item.deviceName, 0, R.drawable.hdcam_thumbnail, isBadge, item.ipAddress, item.macAddress, item.list_softkey, isDbRegist, item.device_no);
    }

    public static CameraItem createHdcamLabelItem() {
        // The label text is read through the app context held by ModelInterface, which must
        // already be set when this is called; the item is marked as DB-registered and has number
        // 0.
        return new CameraItem(TYPE_CAMERA_HD_LABEL, 0, NO_IMAGE, ModelInterface.getInstance().getAppContext().getString(R.string.hdcam_hd_camera), 0, NO_IMAGE, false, null, null, 0, true, 0);
    }

    public static int getHdcamIcon(SecurityDataManager.Settings.SecurityExtDeviceInfo.SecurityExtDeviceInfoData item) {

        int result = R.drawable.sal_hdcam_gray;

        // A null item, or any deviceKind other than 1, gives the gray icon. deviceKind 1 with
        // baseNumber -1 gives the blue-gray icon, and deviceKind 1 with any other baseNumber gives
        // the normal HD icon.
        if (item != null && item.deviceKind == 1) {

            if (item.baseNumber == -1) {
                result = R.drawable.hdcam_sal_hdcam_bluegray;
            } else {
                result = R.drawable.hdcam_sal_hdcam;
            }
        }
        return result;
    }
}
