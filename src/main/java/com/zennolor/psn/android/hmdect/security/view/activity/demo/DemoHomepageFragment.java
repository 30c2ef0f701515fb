/*
 * Displays a homepage demo image scaled to the screen width. Once the activity's demo container
 * has worked through its message queue, a popup built from the demo_homepage drawable is shown
 * near the bottom centre of the screen. The popup is created at most once per view, only while
 * mPopupWindow is null, and is dismissed in onPause; back navigation returns to the demo menu.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.demo;

import android.graphics.Matrix;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.view.activity.demo.DemoActivity.DEMO_VIEW_ITEM;

public class DemoHomepageFragment extends BaseDemoFragment {
    private View mTargetView;
    private ImageView mHomepageImage;
    protected PopupWindow mPopupWindow;

    public static DemoHomepageFragment newInstance() {
        DemoHomepageFragment fragment = new DemoHomepageFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.demo_homepage, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mHomepageImage = (ImageView) view.findViewById(R.id.homepage_image);
        mTargetView = mActivity.findViewById(R.id.demo_container);
        setImageScale();

        mTargetView.post(new Runnable() {
            public void run() {
                if (mPopupWindow == null) {
                    mPopupWindow = createPopupWindow(R.drawable.demo_homepage);
                    if(mPopupWindow != null){
                        int displayHeight = getDisplayHeight();
                        // Places the popup's top edge so that its bottom sits one twentieth of the
                        // display height above the screen bottom. For example, with a 1920 display
                        // and a 600 drawable: 1920 - 600 - 96 = 1224.
                        int yoff = displayHeight -
                                getResourceHeight(R.drawable.demo_homepage) -
                                Math.round(displayHeight/20.0F);

                        HmdectLog.d("yoff:"+String.valueOf(yoff));
                        int resourceWidth = getResourceWidth(R.drawable.demo_homepage);
                        int displayWidth = getDisplayWidth();
                        int xoff = 0;
                        // Centres the popup when the drawable is narrower than the screen, e.g.
                        // (1080 - 800) / 2 = 140. A drawable at least as wide starts at the left
                        // edge rather than at a negative offset.
                        if (resourceWidth >= displayWidth) {
                            xoff = 0;
                        } else {
                            xoff = Math.round((displayWidth - resourceWidth)/2.0F);
                        }
                        HmdectLog.d("xoff:"+String.valueOf(xoff));
                        // The action bar view only supplies the window the popup attaches to. With
                        // TOP|LEFT gravity, xoff and yoff count from the top-left corner.
                        mPopupWindow.showAtLocation((View) mActivity.findViewById(R.id.action_bar),
                                Gravity.TOP|Gravity.LEFT,xoff,yoff);
                    }
                }
            }
        });
    }

    @Override
    public void onPause() {
        // Dismissing here keeps the popup from staying on screen after the fragment pauses.
        popupWindowDismiss(mPopupWindow);
        super.onPause();
    }

    @Override
    public DEMO_VIEW_ITEM onBackPressed() {
        return DEMO_VIEW_ITEM.DEMO_MENU;
    }

    /**
     * Scales the image uniformly so the drawable's width matches the display width, e.g. 1080 /
     * 720 = 1.5 on both axes. reset drops any earlier transform before the scale is applied.
     */
    private void setImageScale() {
        mHomepageImage.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        float imageWidth= Float.valueOf(getResourceWidth(R.drawable.demo_homepage_image));
        float scale_propotion = Float.valueOf(getDisplayWidth())/imageWidth;
        Matrix obj = mHomepageImage.getImageMatrix();
        obj.reset();
        obj.postScale(scale_propotion,scale_propotion);
        mHomepageImage.setImageMatrix(obj);
    }

}
