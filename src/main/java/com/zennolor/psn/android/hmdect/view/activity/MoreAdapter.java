/*
 * Supplies the rows of the More tab menu, each an icon with a text. Only the answering machine and
 * contacts rows are built, and the answering machine row is left out unless the model reports its
 * function as 1. Each row's item id is its kind constant, and that id drives both isEnabled and
 * the greying in getView. The registered flag set through setRegister changes how the contacts row
 * looks and handles touches, and enables the ringtone and wallpaper kinds. It does not notify the
 * list, so the change shows only when rows are next drawn.
 */
package com.zennolor.psn.android.hmdect.view.activity;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.middle.Log;
import com.zennolor.psn.android.hmdect.model.ModelInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * その他タブ用アダプタクラス.
 */
public class MoreAdapter extends BaseAdapter {

    /**
     * TAG
     */
    private static final String TAG = "MoreAdapter";

    /**
     * 留守番電話
     */
    public static final int LIST_TAM = 0;

    /**
     * 電話帳
     */
    public static final int LIST_CONTACTS = 1;

    /**
     * 壁紙
     */
    public static final int LIST_WALLPAPER = 2;

    /**
     * 着信音
     */
    public static final int LIST_RINGTONE = 3;

    /**
     * 設定
     */
    public static final int LIST_SETTING = 4;

    /**
     * ヘルプ
     */
    public static final int LIST_HELP = 5;

    /**
     * データ
     */
    private List<Data> mDatas = null;

    /**
     * コンテキスト
     */
    private Context mContext = null;

    /**
     * 登録確認のマーカー
     */
    private boolean mRegistered = false;

    /**
     * コンストラクタ.
     *
     * @param context コンテキスト
     */
    public MoreAdapter(Context context) {
        mContext = context;
        mDatas = new ArrayList<Data>();
        // createAdapter reads strings through the context, so mContext must be set first.
        createAdapter();
    }

    /**
     * アダプタ生成処理
     */
    private void createAdapter() {

        Data data = null;
        List<Data> datas = new ArrayList<Data>();

        // Add TAM
        data = new Data(LIST_TAM, R.drawable.draw_04_001,
                mContext.getString(R.string.more_tam));
        datas.add(data);

        // Add Contacts
        data = new Data(LIST_CONTACTS, R.drawable.draw_04_002,
                mContext.getString(R.string.more_contacts));
        datas.add(data);

        // isVisible is given the index i rather than the kind. With the two rows built here, i is
        // 0 and then 1, which equal LIST_TAM and LIST_CONTACTS.
        for (int i = 0; i < datas.size(); i++) {
            if (isVisible(i)) {
            mDatas.add(datas.get(i));
        }
    }
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the kind, not the position: when the answering machine row is hidden, position
        // 0 has id LIST_CONTACTS (1).
        return mDatas.get(position).getKind();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Log.d(TAG, "getView() called.");
        View v = convertView;
        if (v == null) {
            LayoutInflater li = (LayoutInflater) mContext.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            v = li.inflate(R.layout.dialer_more_row, null);
            // The text view's original colours are saved in the row tag so that a later enabled
            // row can restore them after being greyed out.
            v.setTag(((TextView) v.findViewById(R.id.text)).getTextColors());
        }

        //データ取得
        Data data = (Data) getItem(position);
        if (data != null) {
			ImageView image = (ImageView) v.findViewById(R.id.image);
			TextView text = (TextView) v.findViewById(R.id.text);
			image.setImageResource(data.getIconResource());
			text.setText(data.getText());

            // グレーアウト/タッチ制御
			if (getItemId(position) == LIST_CONTACTS) {
                // When not registered, the contacts row is greyed out at half opacity. Its touch
                // listener consumes every event except ACTION_MOVE, so taps never reach the row's
                // own handling while move events pass through.
                if (!mRegistered) {
					image.setAlpha(128);
					text.setTextColor(Color.GRAY);
					v.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            if (event.getAction() != MotionEvent.ACTION_MOVE) {
                                return true;
                            } else {
                                return false;
                            }
                        }
                    });
    } else {
					// When registered, the row gets full opacity, the saved colours, and a
					// listener that consumes nothing, which replaces the blocking listener on a
					// recycled row.
					image.setAlpha(255);
					text.setTextColor((ColorStateList) v.getTag());
					v.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            return false;
                        }
                    });
                }
            } else {
                // Other rows drop any touch listener left over from a recycled contacts row.
                v.setOnTouchListener(null);
                // グレーアウト
                if (!isEnabled(position)) {
					image.setAlpha(128);
					text.setTextColor(Color.GRAY);
                } else {
					image.setAlpha(255);
					text.setTextColor((ColorStateList) v.getTag());
                }
            }
        }
        return v;
    }

    /**
     * 項目の表示設定を取得
     *
     * @param kind リスト項目
     * @return 表示・非表示
     */
    private boolean isVisible(int kind) {
        // 留守番電話は留守番電話機能が1の場合のみ表示
        return kind != LIST_TAM || ModelInterface.getInstance().getTamFunction() == 1;
    }

    @Override
    public boolean isEnabled(int position) {
        boolean enable = false;
        int id = (int) getItemId(position);
        // Kinds without a case, including unknown ids, are disabled. Ringtone and wallpaper follow
        // mRegistered, although createAdapter does not add those rows.
        switch (id) {
        case LIST_TAM:
        case LIST_CONTACTS:
        case LIST_SETTING:
        case LIST_HELP:
            enable = true;
            break;
        case LIST_RINGTONE:
        case LIST_WALLPAPER:
            enable = mRegistered;
            break;
        default:
            enable = false;
        }
        return enable;
    }

    /**
     * 登録状態の書き込み.
     *
     * @param registered
     *            登録状態
     */
    public void setRegister(boolean registered) {
        this.mRegistered = registered;
    }

    /**
     * 登録状態の読み込み.
     *
     * @return 登録状態
     */
    public boolean isRegister() {
        return this.mRegistered;
    }

    /**
     * リスト情報用
     */
    private class Data {

        /**
         * リストの種類
         */
        private int mKind = LIST_TAM;

        /**
         * アイコン
         */
        private int mIconResource = 0;

        /**
         * テキスト
         */
        private String mText = null;

        /**
         * コンストラクタ.
         *
         * @param kind リストタイプ
         * @param iconResource アイコンリソースID
         * @param text テキスト
         */
        public Data(int kind, int iconResource, String text) {
            this.mKind = kind;
            mIconResource = iconResource;
            mText = text;
        }

        /**
         * リストの種類取得.
         *
         * @return リストID
         */
        public int getKind() {
            return mKind;
        }

        /**
         * アイコン取得.
         *
         * @return アイコンリソースID
         */
        public int getIconResource() {
            return mIconResource;
        }

        /**
         * テキスト取得.
         *
         * @return テキスト
         */
        public String getText() {
            return mText;
        }
    }
}
