/*
 * A SurfaceView for camera preview that resizes itself so a video's aspect ratio fits inside a
 * configurable maximum box. setMaxSize stores the bounds, and setPreviewSize reads them with the
 * current surface frame, writes new layout params and asks the parent to lay out again. The
 * lifecycle overrides only add trace logging.
 */
package com.zennolor.psn.android.hdvcm.mediacont.video.display;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.zennolor.psn.android.hdvcm.mediacont.Log;

/**
 * カメラプレビュー表示サーフェスビュークラス.<BR>
 * カメラプレビュー表示用のSurfaceViewクラスです。<BR>
 *
 */
public class Preview extends SurfaceView 
{	
	private Handler mHandler = new Handler();

	/**
	 * Default bounding box of 80 by 80 pixels, used until setMaxSize is called; setMaxSize itself
	 * does not trigger a resize, so setPreviewSize must be called again afterwards.
	 */
	private int mMaxWidth = 80;
	private int mMaxHeight = 80;
		
	/**
	 * コンストラクタ.<BR>
	 *
	 * @param context
	 * @param attrs
	 */
	public Preview(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}


	/**
	 * プレビューサイズをビューサイズに従って設定するメソッド.<BR>
	 * プレビューサイズが最大縦横サイズからはみ出さないように計算します.<BR>
	 * 
	 * @param videoWidth width
	 * @param videoHeight height
	 * @return boolean サイズ設定が実際に実行されたらtrue、実行されなかったらfalse
	 */
	public boolean setPreviewSize(int videoWidth, int videoHeight)
	{
		Rect prect = getHolder().getSurfaceFrame();
		float hvalue = (float)videoHeight;
		float wvalue = (float)videoWidth;
		float videoRatio = wvalue/hvalue;
		float hmaxvalue = (float)mMaxHeight;
		float wmaxvalue = (float)mMaxWidth;
		float maxRatio = wmaxvalue/hmaxvalue;
		float height, width;
		// A video wider than the box fills the max width, otherwise the max height; e.g. 640x480
		// in an 80x80 box gives ratio 1.33 > 1, so width 80 and height 80*480/640 = 60.
		if( videoRatio > maxRatio ) {
			width = wmaxvalue;
			height = width*(hvalue/wvalue);
		}
		else {
			height = hmaxvalue;
			width = height*(wvalue/hvalue);
		}
		
		Log.d( "setPreviewSize current: width="+prect.width()+" height="+prect.height()
				+" new: width="+width + " height=" + height );
		
		boolean result = false;
		
		// Sizes are truncated to int before comparing, so only a change of at least a whole pixel
		// rewrites the layout params and returns true.
		if (prect.width() != (int)width || prect.height() != (int)height)
		{
			getLayoutParams().height = (int)height;
			getLayoutParams().width = (int)width;
			// Requesting layout on the parent is what makes the changed layout params take effect.
			View vg = (View)getParent();
			vg.requestLayout();
			result = true;
		}
		return result;
	}
	
	public void setMaxSize(int maxWidth, int maxHeight)
	{
		mMaxWidth = maxWidth;
		mMaxHeight = maxHeight;
	}
	
	@Override
	public void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		Log.d("tracelog: Preview onAttachedToWindow()");
	}
	
	@Override
	public void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
		Log.d("tracelog: Preview onDetachedFromWindow()");
	}
	
	@Override
	public void onWindowVisibilityChanged(int visibility)
	{
		super.onWindowVisibilityChanged(visibility);
		Log.d("tracelog: Preview onWindowVisibilityChanged() visibility="+visibility);
	}
}
