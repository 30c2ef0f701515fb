package com.zennolor.psn.android.hmdect.security.view.activity.smartcontrol;

import android.content.Context;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * シナリオ名を表示するTextView。
 * TextView#onLayout() でシナリオ名の省略処理を行う。
 *
 */
public class SmartControlMultiTriggerScenarioListTextView extends TextView {
    
    /** 有効/無効状態. */
    private boolean mEnable = false;
    /** シナリオ名. */
    private String mName;
    /** 後置文字列. */
    private String mSuffix;

    
    /**
     * シナリオ名TextViewのコンストラクタ.
     * @param context コンテキスト
     * @param attrs   AttributeSet
     * @param defStyle int
     */
    public SmartControlMultiTriggerScenarioListTextView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * シナリオ名TextViewのコンストラクタ.
     * @param context コンテキスト
     * @param attrs   AttributeSet
     */
    public SmartControlMultiTriggerScenarioListTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * シナリオ名TextViewのコンストラクタ.
     * @param context コンテキスト
     */
    public SmartControlMultiTriggerScenarioListTextView(Context context) {
        super(context);
    }

    /**
     * シナリオ名省略処理の有効化.
     * @param b      true:有効 / false:無効
     * @param name   シナリオ名
     * @param suffix 後置文字列
     */
    public void setEllipse(boolean b, String name, String suffix) {
        // Values only take effect at the next layout pass.
        mEnable = b;
        mName = name;
        mSuffix = suffix;
    }
    
    /**
     * シナリオ名の省略処理.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // super.onLayout runs first so getWidth reflects the new bounds before the text is
        // shortened.
        super.onLayout(changed, left, top, right, bottom);
        if (mEnable) {
            // The text is recomputed on every layout pass while enabled; with setEllipse(false,
            // ...) the current text is left as it is.
            String text = calcEllipse(this, mName, mSuffix);
            setText(text);
        }
    }

    /**
     * シナリオ名の省略処理.
     * @param tv         TextView
     * @param strMain    シナリオ名
     * @param strSuffix  後置文字列
     * @return 省略処理後のテキスト
     */
    public String calcEllipse(TextView tv, String strMain, String strSuffix) {
        // A null name or suffix is treated as empty text.
        if (strMain == null) strMain = "";
        if (strSuffix == null) strSuffix = "";

        // A copy of the paint is used for measuring, so the view's own paint is left unchanged.
        TextPaint tp = new TextPaint(tv.getPaint());
        int widthView = tv.getWidth() - tv.getCompoundPaddingLeft() - tv.getCompoundPaddingRight();
        float widthSuffix = tp.measureText(strSuffix);
        // For a text area 300px wide and a suffix 40px wide, the name gets 260px.
        float avail = widthView - widthSuffix;

        // strMainに省略文字( ... )で省略処理したテキストを生成。
        String strEllips = TextUtils.ellipsize(strMain, tp, avail, TextUtils.TruncateAt.END).toString();
        // strEllipsにstrSuffixをつける
        return new StringBuilder(strEllips).append(strSuffix).toString();
    }

}
