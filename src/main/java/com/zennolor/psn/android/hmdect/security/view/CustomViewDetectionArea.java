/*
 * Renders a detection-area frame as a bitmap painted in code and set as this ImageView's image.
 * The four public setters choose the header or normal style. They then draw either the selected
 * look (grey fill, red diagonal, red border) or the deselected look (transparent, with a border
 * only for a header). Drawing needs the measured size, so a call made before layout registers this
 * view as a global layout listener and records which draw to replay. onGlobalLayout then runs that
 * draw and unregisters the view.
 */
package com.zennolor.psn.android.hmdect.security.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.zennolor.psn.android.hmdect.R;

public class CustomViewDetectionArea extends ImageView implements
        ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Both are rebuilt at the measured size on every draw. mCanvas paints into the current
     * mBitmap, so drawHeaderView only works right after a draw method has assigned both.
     */
    private Bitmap mBitmap;
    private Canvas mCanvas;

    /**
     * Each public setter sets this before drawing, and both draw paths read it to choose the
     * border width and whether the header border is added.
     */
    private boolean mIsHeaderView;
    
    private boolean mIsSelectOnGlobaLayout = false;
    private boolean mIsDeSelectOnGlobaLayout = false;
    
    public CustomViewDetectionArea(Context context) {
        super(context);
    }
    
    public CustomViewDetectionArea(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public void setSelectHeaderView() {
        mIsHeaderView = true;
    	drawSelectView();
    }

    public void setSelectView() {
        mIsHeaderView = false;
    	drawSelectView();
    }

    public void setDeSelectHeaderView() {
        mIsHeaderView = true;
    	drawDeSelect();
    }

    public void setDeSelectView() {
        mIsHeaderView = false;
    	drawDeSelect();
    }

    private void drawSelectView() {
        // not measured yet: draw once layout is done
        if (this.getMeasuredWidth() <= 0 || this.getMeasuredHeight() <= 0) {
            this.getViewTreeObserver().addOnGlobalLayoutListener(this);
            mIsSelectOnGlobaLayout = true;
            mIsDeSelectOnGlobaLayout = false;
        } else {
            // A fresh bitmap is made on every call, so every draw starts from scratch and nothing
            // of the previous look remains.
            mBitmap = Bitmap.createBitmap(this.getMeasuredWidth(), this.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            mCanvas = new Canvas(mBitmap);
            mCanvas.drawColor(Color.argb(255, 191, 191, 191));
            
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.RED);
            paint.setStrokeWidth(3);
            mCanvas.drawLine(0, 0, this.getMeasuredWidth(), this.getMeasuredHeight(), paint);
            
            
            Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
            p.setStyle(Paint.Style.STROKE);
            p.setColor(Color.RED);
            // A stroke is centred on the rectangle's edge, so about half of it falls outside the
            // bitmap: width 10 leaves about 5 visible pixels for a header, and width 5 leaves
            // about 2.5 otherwise.
            if(mIsHeaderView) {
                p.setStrokeWidth(10);
            } else {
                p.setStrokeWidth(5);
            }
            mCanvas.drawRect(0, 0, this.getMeasuredWidth(), this.getMeasuredHeight(), p);

            // The header border is drawn last, over the outer part of the red border.
            if(mIsHeaderView) {
               drawHeaderView();
            }
            this.setImageBitmap(mBitmap);
        }
    }

    private void drawDeSelect() {
        // not measured yet: draw once layout is done
        if (this.getMeasuredWidth() <= 0 || this.getMeasuredHeight() <= 0) {
            this.getViewTreeObserver().addOnGlobalLayoutListener(this);
            mIsDeSelectOnGlobaLayout = true;
            mIsSelectOnGlobaLayout = false;
        } else {
           mBitmap = Bitmap.createBitmap(this.getMeasuredWidth(), this.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
           mCanvas = new Canvas(mBitmap);
           // Deselected leaves the view see-through, showing only the header border when
           // mIsHeaderView is set.
           mCanvas.drawColor(Color.TRANSPARENT);
           if(mIsHeaderView) {
               drawHeaderView();
           }
           this.setImageBitmap(mBitmap);
        }
    }

    private void drawHeaderView() {
        Paint pBoder = new Paint(Paint.ANTI_ALIAS_FLAG);
        pBoder.setStyle(Paint.Style.STROKE);
        pBoder.setColor(getResources().getColor(R.color.hmdect_text_camera));
        pBoder.setStrokeWidth(5.0f);
        mCanvas.drawRect(0, 0, this.getMeasuredWidth(), this.getMeasuredHeight(), pBoder);
    }
    
    @Override
    public void onGlobalLayout() {
        // Deferring one draw clears the other's flag, so only the most recently requested
        // deferred draw runs here.
        if(mIsSelectOnGlobaLayout) {
            drawSelectView();
        }
        if(mIsDeSelectOnGlobaLayout) {
            drawDeSelect();
        }
        this.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}
