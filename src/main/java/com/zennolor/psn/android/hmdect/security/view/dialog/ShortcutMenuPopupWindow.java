/*
 * Shows a slide-out drawer popup with a menu entry, a guide entry and an arrow tab, which slides
 * open and shut horizontally and can be dragged vertically. Taps and flings on the tab call
 * execAnim, which starts mAnimator. Each animated value is turned into a new popup position in
 * onAnimationUpdate and applied through update. mStateAnim steps HIDED → SHOWING → SHOWED → HIDING
 * → HIDED, and onAnimationEnd performs the two settling steps. The vertical position is kept in
 * SecurityModelInterface and clamped to its static min/max bounds, so show, drag, animation and
 * update all share one Y value.
 */
package com.zennolor.psn.android.hmdect.security.view.dialog;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.model.SecurityModelInterface;
import com.zennolor.psn.android.hmdect.view.manager.ViewManager;

public class ShortcutMenuPopupWindow implements View.OnClickListener, ValueAnimator.AnimatorUpdateListener, Animator.AnimatorListener{

    /**
     * Animation states held in mStateAnim; only HIDED and SHOWED accept clicks, and CLOSED is set
     * when the popup is dismissed.
     */
    public static final int ANIM_HIDED = 0;
    public static final int ANIM_SHOWING = 1;
    public static final int ANIM_SHOWED = 2;
    public static final int ANIM_HIDING = 3;
    public static final int ANIM_CLOSED = 4;

    /**
     * Tab sizes and drag threshold in dp, converted to pixels in the constructor; the swipe
     * thresholds are compared against raw pixel distances and velocities without conversion.
     */
    private static final int DRAWER_BUTTON_SIDE_MARGIN = 8;
    private static final int DRAWER_BUTTON_WIDTH = 39;
    private static final int DRAWER_BUTTON_HEIGHT = 58;
    private static final int VERTICAL_MOVEMENT_THRESHOLD = 40;
    private static final int SWIPE_THRESHOLD = 80;
    private static final int SWIPE_VELOCITY_THRESHOLD = 80;
    private int mDrawerButtonWidth;
    private int mDrawerButtonHeight;
    private int mMoveAmountThreshold;

    private Context mContext = null;
    private PopupWindow mPopup = null;
    private ObjectAnimator mAnimator = null;
    private TextView mTxtTop = null;
    private TextView mTxtUserGuide = null;
    private ImageView mIV = null;
    private View mTransparent = null;

    private int mStateAnim = ANIM_HIDED;
    /**
     * X of the closed position; animation offsets and drag updates are applied relative to it.
     */
    private int mInitX = 0;
    private int mWidth = 0;
    private int mHeight = 0;
    private GestureDetector mGesture = null;
    private boolean m_isTutorial = false;
    /**
     * Side of the screen; 1 anchors the popup at the rect's right edge and opens leftward, any
     * other value anchors it off the left edge and opens rightward.
     */
    private int m_Position;
    /**
     * Drag tracking for the tab: last raw Y, movement accumulated before the drag threshold is
     * crossed, and whether the drag has not yet started.
     */
    private float mPrevY = 0.0f;
    private ShortcutMenuPopupWindowListener mListener = null;
    private float mYStack = 0.0f;
    private boolean mProhibitMove = true;

    private SecurityModelInterface mSmi;
    
    //constructor
    public ShortcutMenuPopupWindow(Context context, boolean isTutorial){
        mContext = context;
        m_isTutorial = isTutorial;
        mSmi = SecurityModelInterface.getInstance();

        // Create Animator for SHOW and HIDE
        mAnimator = ObjectAnimator.ofFloat(mContext, "translationX",0);
        mAnimator.addUpdateListener(this);
        mAnimator.addListener(this);

        // Set draw button size and movement threshold
        mDrawerButtonWidth = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, DRAWER_BUTTON_WIDTH,
                mContext.getResources().getDisplayMetrics());
        mDrawerButtonHeight = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, DRAWER_BUTTON_HEIGHT,
                mContext.getResources().getDisplayMetrics());
        mMoveAmountThreshold = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, VERTICAL_MOVEMENT_THRESHOLD,
                mContext.getResources().getDisplayMetrics());

        //Gesture detect class
        mGesture = new GestureDetector(mContext, new GestureDetector.OnGestureListener() {

            @Override
            public void onShowPress(MotionEvent e) {
            }
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return false;
            }
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return false;
            }
            @Override
            public void onLongPress(MotionEvent e) {
            }
            @Override
            public boolean onDown(MotionEvent e) {
                // Any touch-down on the tab counts as user interaction for the listener, whatever
                // gesture follows.
                if ( mListener != null ) {
                    mListener.onShortcutMenuUserInteraction();
                }
                return false;
            }
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // The dominant axis decides the direction, and both distance and velocity on that
                // axis must exceed 80; e.g. diffX −120, diffY 30, velocityX −500 is a left swipe.
                try {
                    float diffY = e2.getY() - e1.getY();
                    float diffX = e2.getX() - e1.getX();
                    if (Math.abs( diffX ) > Math.abs( diffY )) {
                        // horizontal
                        if (Math.abs(diffX) > SWIPE_THRESHOLD && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
                            if (diffX > 0) {
                                onAdditionalSwipeRight();
                            } else {
                                onAdditionalSwipeLeft();
                            }
                        }
                    }else{
                        // vertical
                        if (Math.abs(diffY) > SWIPE_THRESHOLD && Math.abs(velocityY) > SWIPE_VELOCITY_THRESHOLD) {
                            if (diffY > 0) {
                                onAdditionalSwipeBottom();
                            } else {
                                onAdditionalSwipeTop();
                            }
                        }
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                return false;
            }
        });
    }
    
    private void onAdditionalSwipeTop() {
        // do nothing.
    }

    /**
     * With position 2 (tab on the left) a right swipe opens only a fully hidden menu; otherwise it
     * closes only a fully shown one. Swipes during an animation are ignored.
     */
    private void onAdditionalSwipeRight() {
        if (m_Position == 2) {
            if (mStateAnim == ANIM_HIDED) {
                execAnim();
            }
        } else {
            if (mStateAnim == ANIM_SHOWED) {
                execAnim();
            }
        }
    }

    /**
     * Mirror of the right-swipe rule: with position 1 (tab on the right) a left swipe opens a
     * hidden menu, otherwise it closes a shown one.
     */
    private void onAdditionalSwipeLeft() {
        if (m_Position == 1) {
            if (mStateAnim == ANIM_HIDED) {
                execAnim();
            }
        } else {
            if (mStateAnim == ANIM_SHOWED) {
                execAnim();
            }
        }
    }

    private void onAdditionalSwipeBottom() {
        // do nothing.
    }

    public boolean isShowingPopupWindow() {
        return (mPopup == null) ? false : mPopup.isShowing();
    }
    //create layout
    private void createPopup(){

        HmdectLog.d("createPopup");
        LayoutInflater Inf = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = Inf.inflate(R.layout.shortcut_menu, null);

        //get ID of two button
        mTxtTop = (TextView) view.findViewById(R.id.text_topmenu);
        mTxtUserGuide = (TextView) view.findViewById(R.id.text_manual);

        // In tutorial mode the arrow tab and the transparent catcher are not wired, so there is no
        // dragging, swiping or outside-touch forwarding; only the two text entries get listeners.
        if ( !m_isTutorial ){
            mIV = (ImageView) view.findViewById(R.id.button_arrow);
            mTransparent = view.findViewById(R.id.button_transparent);

            //get background position of button
            if(m_Position == 2){
                LinearLayout layoutBar = (LinearLayout) view.findViewById(R.id.layout_bar);
                layoutBar.setBackgroundResource(R.drawable.sc_back_l);
                FrameLayout.LayoutParams params =
                        new FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.WRAP_CONTENT,
                                FrameLayout.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.RIGHT | Gravity.TOP;
                float rightMargin = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, DRAWER_BUTTON_SIDE_MARGIN,
                        mContext.getResources().getDisplayMetrics());
                params.rightMargin = (int) rightMargin;
                params.leftMargin = 0;
                RelativeLayout layoutButton = (RelativeLayout) view.findViewById(R.id.layout_button);
                layoutButton.setLayoutParams(params);
                mIV.setImageResource(R.drawable.sc_arrow_gt);
            }

            //for button tap event
            mIV.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent e) {
                    // Dragging only works while the menu is fully closed; in any other state the
                    // events go straight to the gesture detector.
                    if(mStateAnim == ANIM_HIDED) {
                        switch (e.getActionMasked()) {
                            case MotionEvent.ACTION_DOWN:
                                mProhibitMove = true;
                                mYStack = 0.0f;
                                mPrevY = e.getRawY();
                                break;
                            case MotionEvent.ACTION_UP:
                                mProhibitMove = true;
                                mPrevY = e.getRawY();
                                break;
                            case MotionEvent.ACTION_MOVE:
                                float currentY = e.getRawY();
                                float diffY = mPrevY - currentY;
                                // Small vertical moves are summed in mYStack and passed only to
                                // the gesture detector. Once the sum would reach the threshold the
                                // drag starts and every later move shifts Y. For example, with an
                                // 80 px threshold, moves of 30, 30, 30 give 30, 60, and then 90,
                                // which starts the drag.
                                if( mProhibitMove && Math.abs(mYStack + diffY) < mMoveAmountThreshold ){
                                    mYStack += diffY;
                                    mPrevY = e.getRawY();
                                    return mGesture.onTouchEvent(e);
                                }else{
                                    mProhibitMove = false;
                                    mYStack = 0.0f;
                                }
                                // diffY is previous minus current, so a finger moving up is
                                // positive and lowers the stored Y, moving the popup up; update
                                // then clamps it.
                                mSmi.setShortcutMenuCoordinateY(mSmi.getShortcutMenuCoordinateY() - (int)diffY);
                                update(mInitX);
                                mPrevY = e.getRawY();
                                break;
                            default:
                                break;
                        }
                    }
                    // The detector callbacks here return false, so the event is not consumed and
                    // the tab's click listener can still fire.
                    return mGesture.onTouchEvent(e);
                }
            });

            //tap event with button
            mIV.setOnClickListener(this);
            //for tap except shortcut menu
            mTransparent.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent e) {
                    // Touches outside the menu are copied with their location rewritten to screen
                    // coordinates before forwarding, and are always consumed.
                    if(mListener != null){
                        MotionEvent ee = MotionEvent.obtain(e);
                        ee.setLocation(e.getRawX(), e.getRawY());
                        mListener.onShortcutMenuTouch(ee);
                    }
                    return true;
                }
            });
        }


        view.findViewById(R.id.text_topmenu).setOnClickListener(this);
        // When the model reports function 8 enabled, the guide entry is hidden but keeps its space
        // (INVISIBLE) and gets no click listener.
        if(SecurityModelInterface.getInstance().getBaseEnableFunctions(8)) {
            mTxtUserGuide.setVisibility(View.INVISIBLE);
        } else {
            mTxtUserGuide.setOnClickListener(this);
        }
        // Measuring with UNSPECIFIED gives the layout's natural size, which sets the popup size
        // and the slide distance.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        mWidth = view.getMeasuredWidth();
        mHeight = view.getMeasuredHeight();

        // Slide distance is the menu width minus the tab that stays visible; e.g. 300 px wide with
        // a 78 px tab slides 222 px.
        mAnimator.setFloatValues(0, mWidth - mDrawerButtonWidth);

        mPopup = new PopupWindow(view);
        mPopup.setClippingEnabled(false);   // to go out of display size.
        mPopup.setFocusable(false);
        mPopup.setTouchable(true);
        
        // After dismissal the state becomes CLOSED, so clicks and execAnim do nothing, and the tab
        // is disabled.
        mPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                HmdectLog.i("onDismiss called");
                mStateAnim = ANIM_CLOSED;
                if ( mIV != null ) {
                    mIV.setEnabled(false);
                }
            }
        });
    }
    
    /**
     * Writes the shared vertical bounds used by every clamp; a negative or empty range is rejected
     * and the previous bounds are kept.
     */
    private void setTopAndBottom( int top, int bottom ) {
        if ( top >= 0 && bottom >= 0 && top < bottom ) {
            SecurityModelInterface.mSC_CoordinateY_Min = top;
            SecurityModelInterface.mSC_CoordinateY_Max = bottom;
        } else {
            HmdectLog.e("invalid parameter top=" + top + " bottom=" + bottom);
        }
    }

    /**
     * Creates the popup on first use; on reuse it resets to the hidden state and restores the
     * arrow and text alpha that a previous animation may have changed.
     */
    public void show(View parent, Rect rect, int position , boolean isCenter, InputMethodManager imm){
        HmdectLog.d("[show] parent="+parent+" x="+rect.right+" y="+rect.bottom+"position="+position);
        m_Position = position;
        if(mPopup == null){
            createPopup();
        }else{
            mStateAnim = ANIM_HIDED;    // Do not reverse when re-display of the popup window of initialization.
            if ( mIV != null ) {
                if ( m_Position == 1 ) {
                    mIV.setImageResource(R.drawable.sc_arrow_lt);
                }else{
                    mIV.setImageResource(R.drawable.sc_arrow_gt);
                }
            }
            mTxtTop.setAlpha(1.0f);
            mTxtUserGuide.setAlpha(1.0f);
        }

        // The bounds are refreshed only when no view is accepting text input, or when no
        // InputMethodManager is given.
        if (imm != null) {
            if (imm.isAcceptingText() != true) {
                setTopAndBottom(rect.top, rect.bottom);
            }
        } else {
            setTopAndBottom(rect.top, rect.bottom);
        }
        
        //set x path
        int x;
        // Closed position leaves only the tab on screen. For example, rect.right 1080 and tab 78
        // give x 1002, while the other side gives 78 − 300 = −222. Disabled clipping lets the
        // popup extend past the display.
        if ( m_Position == 1 ) {
            x = rect.right - mDrawerButtonWidth;
        }else{
            x = mDrawerButtonWidth - mWidth;
        }
        
        //set y path
        int y = 0;
        // Centered mode puts the tab's middle at the rect's middle; e.g. top 100, bottom 1900, tab
        // 116 px gives 1000 − 58 = 942. With an invalid rect y stays 0.
        if ( isCenter ) {
            if ( rect.top >= 0 && rect.bottom > rect.top ) {
                y = ( ( ( rect.bottom - rect.top ) / 2 ) + rect.top );
                if ( y >= ( mDrawerButtonHeight / 2 ) ) {
                    y = ( y - ( mDrawerButtonHeight / 2 ) );
                }
            }
        } else {
            // The saved Y is either raised to the minimum or pulled up so the tab's bottom stays
            // within the maximum, never both.
            y = mSmi.getShortcutMenuCoordinateY();
            if (SecurityModelInterface.mSC_CoordinateY_Min > y) {
                y = SecurityModelInterface.mSC_CoordinateY_Min;
            } else if (SecurityModelInterface.mSC_CoordinateY_Max > mDrawerButtonHeight
                    && SecurityModelInterface.mSC_CoordinateY_Max < (mDrawerButtonHeight + y)) {
                y = SecurityModelInterface.mSC_CoordinateY_Max - mDrawerButtonHeight;
            }
        }
        // If showing fails the popup is dropped, so the next show builds a new one.
        try {
            mPopup.showAtLocation(parent, Gravity.NO_GRAVITY, x, y);
        } catch (Exception e) {
            e.printStackTrace();
            mPopup = null;
            return;
        }
        // PopupWindow(view) was created without a size, so the measured size is applied here.
        mPopup.update(x,y, mWidth ,mHeight);
        mInitX = x;
        mSmi.setShortcutMenuCoordinateY(y);
    }

    //show the menu already in the opened state
    public void showOpened(View parent, int x, int y, int position){
        HmdectLog.d("showOpened parent="+parent+" x="+x+" y="+y+"position="+position);
        m_Position = position;
        if(mPopup == null){
            createPopup();
            mPopup.setClippingEnabled(false);   // to go out of display size.
            mPopup.setFocusable(false);
            mPopup.setOutsideTouchable(true);
            mPopup.setTouchable(true);
            mPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    HmdectLog.i("onDismiss called");
                    mStateAnim = ANIM_CLOSED;
                }
            });

            x = x - mWidth;
            mStateAnim = ANIM_SHOWED;
            mPopup.showAtLocation(parent, Gravity.NO_GRAVITY, x, y);
            mPopup.update(x,y, mWidth ,mHeight);
            mInitX = x;
            mSmi.setShortcutMenuCoordinateY(y);
        }
    }

    //dismiss popup
    public void dismiss(){
        HmdectLog.d("dismiss");
        if(mPopup != null){
            mPopup.dismiss();
            mPopup = null;
        }
        mAnimator = null;
        mGesture = null;
    }

    @Override
    public void onClick(View v) {
        HmdectLog.d("onClick");
        // Clicks are ignored while a slide is in progress.
        if(isClickEnabled() == true){
            switch ( v.getId() ) {
                case R.id.text_topmenu:
                    // The top-menu entry resets the view manager's state machine and executes it
                    // with 4.
                    ViewManager vm = ViewManager.getInstance();
                    vm.setResetStateMachine();
                    vm.getResetStateMachine().execute(4);
                    break;
                case R.id.text_manual:
                    // The guide entry opens the address from a string resource with an ACTION_VIEW
                    // intent.
                    Uri uriGuide = Uri.parse(mContext.getString(R.string.users_guide_address));
                    Intent users_guide = new Intent(Intent.ACTION_VIEW, uriGuide);
                    mContext.startActivity(users_guide);
                    break;
                case R.id.button_arrow:
                    execAnim();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Closes only a fully open menu; any other state is left untouched.
     */
    public void close(){
        HmdectLog.d("mStateAnim:"+mStateAnim);
        if(mStateAnim == ANIM_SHOWED){
            execAnim();
        }
    }

    private boolean isClickEnabled(){

        boolean ret = false;
        if(mStateAnim == ANIM_HIDED || mStateAnim == ANIM_SHOWED){
            ret = true;
        }
        return ret;
    }

    //set animation conditions
    private void execAnim(){
        // HIDED starts the opening: the two texts slide in half a tab width from the tab side and
        // fade in, staggered by 200 ms and 350 ms, while mAnimator moves the popup. SHOWED
        // reverses mAnimator to close. SHOWING, HIDING and CLOSED are ignored, so repeated calls
        // mid-slide do nothing.
        switch(mStateAnim){
            case ANIM_HIDED:
                //change the state of animation to showing
                //Animation of TextView(TEXT_TOP,TEXT_MANUAL)
                mStateAnim = ANIM_SHOWING;
                PropertyValuesHolder propertyTop, propertyAlpha;
                if(m_Position == 1){
                    propertyTop = PropertyValuesHolder.ofFloat(View.TRANSLATION_X, mDrawerButtonWidth/2, 0);
                }else{
                    propertyTop = PropertyValuesHolder.ofFloat(View.TRANSLATION_X, mDrawerButtonWidth*-1/2, 0);
                }
                propertyAlpha = PropertyValuesHolder.ofFloat(View.ALPHA, 0, 1);
                ObjectAnimator animatorTop = ObjectAnimator.ofPropertyValuesHolder(mTxtTop, propertyTop, propertyAlpha);
                ObjectAnimator animatorGuide = ObjectAnimator.ofPropertyValuesHolder(mTxtUserGuide, propertyTop, propertyAlpha);
                // Alpha is zeroed before the start delays so the texts stay invisible until their
                // slide begins.
                mTxtTop.setAlpha(0);
                mTxtUserGuide.setAlpha(0);
                animatorTop.setDuration(300);
                animatorGuide.setDuration(300);
                animatorTop.setStartDelay(200);
                animatorGuide.setStartDelay(350);
                animatorTop.start();
                animatorGuide.start();
                mAnimator.start();
                break;
            case ANIM_SHOWED:
                //change the state of animation to hiding
                mAnimator.reverse();
                mStateAnim = ANIM_HIDING;
                break;
            default:
                break;
        }
    }

    /**
     * Clamps the shared Y in the same way as show, except the minimum applies only when it is
     * above 0. The clamped value is written back, so later moves start from it; e.g. min 200 and Y
     * 150 give 200.
     */
    private void update(int x){
        if(mPopup != null){
            int y = mSmi.getShortcutMenuCoordinateY();
            if ( SecurityModelInterface.mSC_CoordinateY_Min > 0 && SecurityModelInterface.mSC_CoordinateY_Min > y ) {
                y = SecurityModelInterface.mSC_CoordinateY_Min;
            } else if ( SecurityModelInterface.mSC_CoordinateY_Max > mDrawerButtonHeight
                    && SecurityModelInterface.mSC_CoordinateY_Max < ( mDrawerButtonHeight + y ) ) {
                y = SecurityModelInterface.mSC_CoordinateY_Max - mDrawerButtonHeight;
            }
            mSmi.setShortcutMenuCoordinateY(y);
            mPopup.update(x, y, mWidth ,mHeight);
        }
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // While sliding, the whole menu height must fit above the maximum, not just the tab. For
        // example, max 1800, height 400 and Y 1500 give 1900 > 1800, so Y becomes 1400. With
        // position 1 the offset moves left, e.g. 1002 − 111 = 891.
        if(animation.isRunning()){
            float x = (Float) animation.getAnimatedValue();
            int moveX = 0;
            if(m_Position == 1){
                moveX = mInitX - (int)x;
            }else{
                moveX = mInitX + (int)x;
            }
            if ( SecurityModelInterface.mSC_CoordinateY_Max > mHeight
                    && ( mSmi.getShortcutMenuCoordinateY()
                            + mHeight ) > SecurityModelInterface.mSC_CoordinateY_Max ) {
                mSmi.setShortcutMenuCoordinateY(SecurityModelInterface.mSC_CoordinateY_Max - mHeight);
            }
            update(moveX);
        }
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        HmdectLog.d("onAnimationEnd");
        if(mStateAnim == ANIM_SHOWING){
            mStateAnim = ANIM_SHOWED;
            if(mIV != null){
                if(m_Position == 1){
                    mIV.setImageResource(R.drawable.sc_arrow_gt);
                }else{
                    mIV.setImageResource(R.drawable.sc_arrow_lt);
                }
            }
        }else if(mStateAnim == ANIM_HIDING){
            mStateAnim = ANIM_HIDED;
            if(mIV != null){
                if(m_Position == 1){
                    mIV.setImageResource(R.drawable.sc_arrow_lt);
                }else{
                    mIV.setImageResource(R.drawable.sc_arrow_gt);
                }
            }
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    public void setListener(ShortcutMenuPopupWindowListener listener) {
        this.mListener = listener;
    }

}
