/*
 * Wraps one home-screen button, a clickable FrameLayout, and drives its look: normal or grayed-out
 * colors and icon, a message line, and a busy animation. The constructor binds the click listener;
 * setViews and setResources must supply the child views and resource ids before setEnabled or
 * setGrayOut reads them. startAnimation runs a sliding wave image and a repeating 3D flip of the
 * icon layout between the front icon and its back icon, chained through DisplayNextView while
 * mIconAnimation stays true. stopAnimation clears that flag, so the flip in progress finishes and
 * the listener then shows the front icon again.
 */
package com.zennolor.psn.android.hmdect.security.view.activity;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.security.model.SecurityModelInterface;

/**
 * 	クラス名：ホームボタンラッパークラス
 * 	説明：ホームボタンを制御するクラス
 *	クラスフィールド：
 *           -mContext…コンテキスト
 * 	       -mRes…リソース
 *           -mLayout…frameLayout
 * 	       -mIconLayout…リニアレイアウト
 * 	       -mIcon…アイコン領域
 * 	       -mIconAct…裏面アイコン領域
 *           -mLine…枠領域
 *           -mWave…波動領域
 *           -mTitle…タイトル領域
 *           -mMsg…メッセージ領域
 *           -mColorNormalId…通常時の色ID
 *           -mColorGrayOutId…グレーアウト時の色ID
 *           -mImageNormalId…通常時の画像ID
 *           -mImageGrayOutId…グレーアウト時の画像ID
 *           -mIconAnimation…アイコンアニメーションフラグ
 * 	メソッド......：
 * 		 	 HomeButtonWrapper(…)
 * 		 	 setViews
 *  		 setResources
 * 			 setMessage
 * 			 startAnimation
 * 		 	 stopAnimation
 * 			 isAnimation
 * 			 setEnabled
 * 			 isEnabled
 * 			 setGrayOut
 * 		 	 waveAnimation
 * 		 	 iconAnimationStart
 * 		 	 setTitle
 * 		 	 DisplayNextView
 * 		 	 Rotate3dAnimation
 */
public class HomeButtonWrapper {
	
    /** メンバの作成 */
	private final Context mContext;
	private Resources mRes;
	private final FrameLayout mLayout;

	private LinearLayout mIconLayout = null;
	private ImageView mIcon = null;
	private ImageView mIconAct = null;
	private View mLine = null;
	private ImageView mWave = null;
	private TextView mTitle = null;
	private TextView mMsg = null;

	/**
	 * These stay -1 until setResources runs; setEnabled and setGrayOut pass them straight to
	 * getColor and setImageResource, so setResources must come first.
	 */
	private int mColorNormalId = -1;
	private int mColorGrayOutId = -1;
	private int mImageNormalId = -1;
	private int mImageGrayOutId = -1;

	/** アニメーションフラグ */
	private boolean mIconAnimation = false;

	/**
	 * コンストラクタ。
	 * 
	 * @param context
	 *            コンテキスト
	 * @param layout
	 *            レイアウト
	 * @param l
	 *            イベントリスナー
	 *            
	 */
	public HomeButtonWrapper(Context context, FrameLayout layout,
			View.OnClickListener l) {
		mContext = context;
		mRes = mContext.getResources();
		mLayout = layout;
		// The click listener is bound to the outer layout, so setEnabled on that layout decides
		// whether taps reach it.
		mLayout.setOnClickListener(l);

	}
	/*
	 * 名称: setViews
	 * 機能概要:Viewsを設定する 
	 * 実行条件:
	 * 引数に:layout:LinearLayout
	 *      :icon:ImageView
	 *      :iconAct:ImageView
	 *      :line:View
	 *      :wave:ImageView
	 *      :title:TextView
	 *      :msg:TextView
	 *      
	 * 戻り値:
	 */
	public void setViews(LinearLayout layout, ImageView icon, ImageView iconAct,
			View line, ImageView wave, TextView title, TextView msg) {
		mIconLayout = layout;
		mIcon = icon;
		mIconAct = iconAct;
		mLine = line;
		mWave = wave;
		mTitle = title;
		mMsg = msg;
	}

	/*
	 * 名称: setResources
	 * 機能概要:Resourcesを設定する 
	 * 実行条件:
	 * 引数	  :colorNormalId:int
	 *      :imageNormalId:int
	 *      :colorGrayOutId:int
	 *      :imageGrayOutId:int
	 *      
	 * 戻り値:
	 */
	
	public void setResources(int colorNormalId, int imageNormalId,
			int colorGrayOutId, int imageGrayOutId) {
		mColorNormalId = colorNormalId;
		mColorGrayOutId = colorGrayOutId;
		mImageNormalId = imageNormalId;
		mImageGrayOutId = imageGrayOutId;
	}
	
	/*
	 * 名称: setMessage
	 * 機能概要:  メッセージを設定する
	 * 実行条件:
	 * 引数	 :String:メッセージ
	 *       
	 * 戻り値:
	 */
	public synchronized void setMessage(String s) {
		if (mMsg != null) {
			mMsg.setText(s);
		}
	}

	/*
	 * 名称: startAnimation
	 * 機能概要:  アニメーションを開始する 
	 * 実行条件:
	 * 引数0個:
	 *       
	 * 戻り値:
	 */
	public synchronized void startAnimation() {
		// The wave starts before the flag is set; the flag must be true before the first flip
		// ends, or DisplayNextView stops after one half-turn.
		waveAnimation(true, mWave);
		mIconAnimation = true;
		iconAnimationStart(mIconLayout, mIcon, mIconAct, false);
	}
	
	/*
	 * 名称: stopAnimation
	 * 機能概要:  アニメーションを停止する
	 * 実行条件:
	 * 引数0個:
	 *       
	 * 戻り値:
	 */
	public synchronized void stopAnimation() {
		// Only the wave is cancelled here; the running flip is left to finish, and DisplayNextView
		// then sees the cleared flag and stops.
		if (isAnimation()) {
			waveAnimation(false, mWave);
			mIconAnimation = false;
		}
	}

	/*
	 * 名称: isAnimation
	 * 機能概要:  アニメーションであるか判断する
	 * 実行条件:
	 * 引数0個:
	 *       
	 * 戻り値:boolean
	 */
	synchronized boolean isAnimation() {
		return mIconAnimation;
	}

	/*
	 * 名称: setEnabled
	 * 機能概要:  ボタンのenable設定を行う
	 * 実行条件:
	 * 引数に	 :enabled:boolean booleanフラグ
	 *       
	 * 戻り値:
	 */
	public synchronized void setEnabled(boolean enabled) {

		// When the model reports getEnvOnlyChangeArm and getBaseConnect is 1, every button except
		// layoutPhone stays clickable even when enabled is false, while the colors below still
		// follow enabled, so such a button can look grayed out yet take taps.
		if (SecurityModelInterface.getInstance().getEnvOnlyChangeArm()) {
			int viewId = mLayout.getId();
			if (
				SecurityModelInterface.getInstance().getBaseConnect() == 1
				&& viewId != R.id.layoutPhone) {

				mLayout.setEnabled(true);
			} else {
				mLayout.setEnabled(enabled);
			}

		} else {
			mLayout.setEnabled(enabled);
		}

		if (enabled) {
			int color = mRes.getColor(mColorNormalId);
			if (mLine != null) {
				mLine.setBackgroundColor(color);
			}
			if (mTitle != null) {
				mTitle.setTextColor(color);
			}
			if (mIcon != null) {
				mIcon.setImageResource(mImageNormalId);
			}
		} else {
			int color = mRes.getColor(mColorGrayOutId);
			if (mLine != null) {
				mLine.setBackgroundColor(color);
			}
			if (mTitle != null) {
				mTitle.setTextColor(color);
			}
			if (mIcon != null) {
				mIcon.setImageResource(mImageGrayOutId);
			}
		}
	}

	/*
	 * 名称: isEnabled
	 * 機能概要:  ボタンが有効か判断する
	 * 実行条件:
	 * 引数0個:
	 *       
	 * 戻り値:boolean
	 */
	synchronized boolean isEnabled() {
		return mLayout.isEnabled();
	}

	/*
	 * 名称: setGrayOut
	 * 機能概要: 色と画像を通常／グレーアウトに切り替える
	 * 実行条件:
	 * 引数にenabled:boolean
	 *       
	 * 戻り値:
	 */
	synchronized void setGrayOut(boolean enabled) {
		// Same color and icon switch as setEnabled, without touching the layout's enabled state.
		if (enabled) {
			int color = mRes.getColor(mColorNormalId);
			if (mLine != null) {
				mLine.setBackgroundColor(color);
			}
			if (mTitle != null) {
				mTitle.setTextColor(color);
			}
			if (mIcon != null) {
				mIcon.setImageResource(mImageNormalId);
			}
		} else {
			int color = mRes.getColor(mColorGrayOutId);
			if (mLine != null) {
				mLine.setBackgroundColor(color);
			}
			if (mTitle != null) {
				mTitle.setTextColor(color);
			}
			if (mIcon != null) {
				mIcon.setImageResource(mImageGrayOutId);
			}
		}

	}

	private void waveAnimation(boolean anime, ImageView waveImg) {

		if (waveImg != null) {
			if (anime) {
				// Slides the wave from 800 px right of its place back to its place every 1.5 s,
				// repeating until replaced.
				TranslateAnimation waveAnimation = new TranslateAnimation(
						800.0f, 0f, 0f, 0f);
				waveAnimation.setDuration(1500L);
				waveAnimation.setRepeatCount(Animation.INFINITE);
				waveImg.startAnimation(waveAnimation);
				waveImg.setVisibility(View.VISIBLE);

			} else {

				// A zero-length, zero-distance animation replaces the infinite one so it stops,
				// and the image is hidden.
				TranslateAnimation waveAnimation = new TranslateAnimation(0f,
						0f, 0f, 0f);
				waveAnimation.setDuration(0L);
				waveAnimation.setRepeatCount(0);
				waveImg.startAnimation(waveAnimation);
				waveImg.setVisibility(View.GONE);

			}

		}

	}

	private synchronized void iconAnimationStart(LinearLayout layout, View icon,
			View iconAct, boolean isReverse) {
		if (icon != null && iconAct != null && layout != null) {

			// The pivot comes from the icon's current size; before layout both sizes are 0, so the
			// turn pivots on the top-left corner.
			final Rotate3dAnimation rotation = new Rotate3dAnimation(icon,
					iconAct, icon.getWidth() / 2, icon.getHeight() / 2);

			if (isReverse) {
				rotation.reverse();
			}
			// Each half-turn gets its own listener carrying its direction, which onAnimationEnd
			// flips for the next turn.
			rotation.setAnimationListener(new DisplayNextView(layout, icon,
					iconAct, isReverse));
			layout.startAnimation(rotation);

		}
	}

	public void setTitle(int title) {
		if (mTitle != null) {
			mTitle.setText(title);
		}
	}

	private class DisplayNextView implements Animation.AnimationListener {
		private boolean isReverse;
		private LinearLayout layout;
		private View icon;
		private View iconAct;

		public DisplayNextView(LinearLayout layout, View icon, View iconAct,
				boolean isReverse) {
			this.layout = layout;
			this.isReverse = isReverse;
			this.icon = icon;
			this.iconAct = iconAct;
		}

		public void onAnimationEnd(Animation animation) {

			// While the flag holds, the next half-turn runs the other way, e.g. forward, then
			// reversed, then forward, so icon and back icon swap each second.
			if (mIconAnimation) {
				if (isReverse) {
					isReverse = false;
				} else {
					isReverse = true;
				}
				iconAnimationStart(layout, icon, iconAct, isReverse);
			} else {
				// Once stopped, the front icon is shown and the back icon removed whichever face
				// the last turn left visible.
				icon.setVisibility(View.VISIBLE);
				iconAct.setVisibility(View.GONE);
			}

		}

		public void onAnimationRepeat(Animation animation) {
		}

		public void onAnimationStart(Animation animation) {
		}
	}

	private class Rotate3dAnimation extends Animation {
		private View mFrontView, mBackView;
		private float mCenterX, mCenterY;
		private Camera mCamera;
		private boolean mForward = true;
		private boolean mVisibilitySwapped;

		/**
		 * コンストラクタ。
		 *
		 * @param frontView
		 *            表面のView。
		 * @param backView
		 *            裏面のView。
		 * @param centerX
		 *            回転するX。
		 * @param centerY
		 *            回転するY。
		 */
		public Rotate3dAnimation(View frontView, View backView, int centerX,
				int centerY) {
			mFrontView = frontView;
			mBackView = backView;
			mCenterX = centerX;
			mCenterY = centerY;

			// One half-turn lasts 1 s; fill-after keeps the final matrix so the layout holds its
			// end pose until the next turn starts.
			setDuration(1000);
			setFillAfter(true);
			setInterpolator(new AccelerateDecelerateInterpolator());
			mCamera = new Camera();
		}

		/**
		 * Turns the other way and swaps which view is hidden and which is shown at the midpoint.
		 */
		public void reverse() {
			mForward = false;
			View temp = mBackView;
			mBackView = mFrontView;
			mFrontView = temp;
		}

		@Override
		public void initialize(int width, int height, int parentWidth,
				int parentHeight) {
			super.initialize(width, height, parentWidth, parentHeight);

		}

		/**
		 * Y軸回りに180度回転させ、半分を過ぎたところで表面と裏面のViewの表示を入れ替える。
		 *
		 * @param interpolatedTime
		 *            時間の状態
		 * @param transform
		 *            状態の入れ物
		 */
		protected void applyTransformation(float interpolatedTime,
				Transformation transform) {
			// The PI factors cancel, leaving 180 times progress, e.g. 0.25 gives 45 degrees.
			float angle = (float) (180 * interpolatedTime * Math.PI / Math.PI);

			// Past halfway the angle shifts by -180 so the newly shown face is not drawn mirrored,
			// e.g. 0.75 gives 135 - 180 = -45 degrees; the views are swapped only once per turn.
			if (interpolatedTime >= 0.5f) {
				angle -= 180D;

				if (!mVisibilitySwapped) {
					mFrontView.setVisibility(View.GONE);
					mBackView.setVisibility(View.VISIBLE);
					mVisibilitySwapped = true;
				}
			}

			if (!mForward) {
				angle = -angle;
			}

			Matrix matrix = transform.getMatrix();
			mCamera.save();
			// Depth offset of 150 times sin(pi times progress): 0 at both ends and 150 at the
			// midpoint.
			mCamera.translate(0, 0,
					(float) (150F * Math.sin(Math.PI * interpolatedTime)));
			mCamera.rotateY(angle);
			mCamera.getMatrix(matrix);
			mCamera.restore();
			// Moving the pivot to the origin before the camera transform and back after makes the
			// turn happen about the chosen center.
			matrix.preTranslate(-mCenterX, -mCenterY);
			matrix.postTranslate(mCenterX, mCenterY);
		}
	}
}
