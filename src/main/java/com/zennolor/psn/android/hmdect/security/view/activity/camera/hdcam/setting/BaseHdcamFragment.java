/*
 * Shared base for the HD camera setting fragments. It binds each fragment to its hosting
 * HdcamSettingActivity and sends screen changes through it. It also manages one progress dialog,
 * sizes a live-video SurfaceView to the stream's aspect ratio, converts temperatures, formats
 * sound-detection sensitivity and debounces clicks. Subclasses override onBackPressed, onClick,
 * notifyWebAPICallback and the dialog callbacks, whose base versions do nothing or return false.
 * onAttach must run before any method that uses mHdcamSettingActivity or the disabled text colour.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.camera.hdcam.setting;

import android.app.Activity;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.model.CameraResponseData;
import com.zennolor.psn.android.hmdect.security.model.SecurityModelInterface;
import com.zennolor.psn.android.hmdect.security.model.WebAPIData;
import com.zennolor.psn.android.hmdect.security.network.SecurityNetworkInterface;
import com.zennolor.psn.android.hmdect.security.network.StreamVideoView;
import com.zennolor.psn.android.hmdect.security.view.activity.camera.hdcam.setting.HdcamSettingActivity.SETTING_FRAGMENT_ITEM;
import com.zennolor.psn.android.hmdect.security.view.dialog.CameraDialog;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.ViewManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <PRE>
 * Base fragment for the HD camera setting screens.
 * </PRE>
 */
public abstract class BaseHdcamFragment extends Fragment implements View.OnClickListener {
    protected ViewManager mViewManager = ViewManager.getInstance();
    protected HdcamSettingActivity mHdcamSettingActivity;
    protected SecurityModelInterface mSecurityModelInterface = SecurityModelInterface.getInstance();
    protected SecurityNetworkInterface mSecurityNetworkInterface = SecurityNetworkInterface.getInstance();
    protected Handler mHandler = new Handler();
    protected CameraResponseData mCameraResponseData = CameraResponseData.getInstance();
    /**
     * Static, so the debounce time is shared by every instance of every subclass: a click in one
     * setting fragment blocks clicks in another for CLICK_DELAY ms.
     */
    private static long mOldClickTime = 0;
    private static final long CLICK_DELAY = 500;
    /**
     * Resolved once in onAttach and applied by setTextViewGrayOut.
     */
    private int disableColor;

    // Load the SurfaceView (display live video)
    protected SurfaceView mVideoView = null;
    protected CameraDialog mCameraDialog;
    protected StreamVideoView mStreamView = null;
    protected FrameLayout mVideoLayout = null;
    /**
     * Compared with the temp_c string in convTempDisp, so it must be assigned before that call or
     * the comparison throws NullPointerException.
     */
    protected String mCharUnit;

    @Override
    public void onAttach(Activity activity) {
        // The cast throws ClassCastException if any other activity hosts the fragment.
        mHdcamSettingActivity = (HdcamSettingActivity) activity;
        disableColor = getResources().getColor(R.color.hmdect_text_disable);
        super.onAttach(activity);
    }

    public abstract HdcamSettingActivity.SETTING_FRAGMENT_ITEM onBackPressed ();

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        //show menu item
        inflater.inflate(R.menu.action, menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        //set not visible
        menu.findItem(R.id.action_debug).setVisible(false);
        menu.findItem(R.id.action_test_voice_quality_alarm).setVisible(false);
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onDestroyView() {
        InputMethodManager imm = (InputMethodManager) mHdcamSettingActivity.getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);

        // The dialog is closed here so it does not outlive the fragment's view.
        dismissProgressDialog();
        super.onDestroyView();
    }

    public void notifyWebAPICallback(WebAPIData data) {
    }

    @Override
    public void onClick(View v) {
    }

    public void onClick(DialogInterface dialog, int whichButton) {
    }

    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return false;
    }

    protected void setHttpRequest() {
        HmdectLog.d("set HTTP Request command");
        mViewManager.showProgressDialog();
        mViewManager.softKeyPress(VIEW_ITEM.HTTP_REQUEST);
    }

    public void showProgressDialog() {
        // A new dialog is made only when none is held or the held one is detached, so repeated
        // calls while one is showing do not stack dialogs; the tag is "dialog1".
        if (mCameraDialog == null || mCameraDialog.isDetached()) {
            int id = 1;
            mCameraDialog = CameraDialog.newInstance();
            mCameraDialog.setDialogId(id);
            mCameraDialog.show(getFragmentManager(), "dialog" + id);
        }
    }

    public boolean isShowingProgressDialog() {
        // True only when a dialog is held and its id equals PLEASE_WAIT.
        return mCameraDialog != null && mCameraDialog.getDialogId() == CameraDialog.PLEASE_WAIT;
    }

    public void dismissProgressDialog() {
        if (mHdcamSettingActivity != null && mCameraDialog != null) {
            // dismissAllowingStateLoss avoids the exception a normal dismiss throws after state is
            // saved; the call is skipped while the activity finishes, but the reference is still
            // cleared so the next showProgressDialog builds a fresh dialog.
            if (!mCameraDialog.isDetached() && !mHdcamSettingActivity.isFinishing()) {
                mCameraDialog.dismissAllowingStateLoss();
            }
            mCameraDialog = null;
        }
    }

    /**
     * get is landscape
     */
    public boolean getIsLandscape() {
        boolean bRet = false;
        Configuration config = getResources().getConfiguration();

        if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            bRet = true;
        }

        return bRet;
    }

    protected void cancelButtonAction() {
        // The default cancel returns to the general settings screen.
        changeFragment(SETTING_FRAGMENT_ITEM.SETTING_GENERAL);
    }

    protected void changeFragment(SETTING_FRAGMENT_ITEM item) {
        mHdcamSettingActivity.uiEventSend(item);
    }

    protected static int convCtoF(float temp) {
        float fTemp = temp;

        // Example: 25 °C gives 9/5*25+32 = 77; the result is rounded to the nearest int.
        return Math.round(9f / 5f * fTemp + 32f);
    }

    protected static float convFtoC(float temp) {
        float fTemp = temp;

        // Example: 77 °F gives 5/9*45 = 25.0; unlike convCtoF the result is not rounded.
        return 5f / 9f * (fTemp - 32);
    }

    protected String convTempDisp(String temp) {
        // The input is read as Celsius; non-numeric text throws NumberFormatException. Example:
        // "21.6" shows as "22" in Celsius, and in Fahrenheit as 9/5*21.6+32 = 70.88, rounded to
        // "71".
        float fTemp = Float.parseFloat(temp);
        String s;

        if (mCharUnit.equals(getString(R.string.temp_c))) {
            s = String.valueOf(Math.round(fTemp));
        } else {
            int intTemp = convCtoF(fTemp);
            s = String.valueOf(intTemp);
        }

        return s;
    }

    protected String getHdcamSettingTempeLowerLimit() {
        return mHdcamSettingActivity.getHdcamSettingTempeLowerLimit();
    }

    protected String getHdcamSettingTempeUpperLimit() {
        return mHdcamSettingActivity.getHdcamSettingTempeUpperLimit();
    }

    /**
     * check interface version
     */
    protected boolean enableNewImageSensitivity() {
        return mSecurityModelInterface.isEnableInterfaceVersion(320);
    }

    /**
     * set surface view size
     */
    public LinearLayout.LayoutParams adjustSurfaceViewSize() {
        int fixHeight;
        int fixWidth;
        int height;
        int width;
        LinearLayout.LayoutParams videoViewParams = null;
        // Returns null without resizing when the view, its holder or the activity is missing.
        if (mVideoView != null && mVideoView.getHolder() != null && mHdcamSettingActivity != null) {
            HmdectLog.i("[HD_CAMERA_LOG]adjustSurfaceViewSize");

            Display display = mHdcamSettingActivity.getWindowManager().getDefaultDisplay();
            Point p = new Point();
            display.getSize(p);
            fixWidth = p.x;
            fixHeight = p.y;
            height = mSecurityNetworkInterface.getHeight();
            width = mSecurityNetworkInterface.getWidth();

            // Landscape fits the stream to the visible height, with rect.top removed. Example:
            // display 1920x1080, rect.top 60 and stream 1280x720 give height 1020 and width
            // 1020*1280/720 = 1813. That exceeds the cap of 1920*6/8 = 1440, so the width becomes
            // 1440 and the height 1440*720/1280 = 810. Integer division truncates, and a stream
            // height or width of 0 throws ArithmeticException.
            if (getIsLandscape()) {
                Rect rect = new Rect();
                mHdcamSettingActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                fixHeight = fixHeight - rect.top;
                fixWidth = fixHeight * width / height;
                // in case width/height is the specific pattern and device has soft key, height can be more bigger, set view size exceeds maximum size
                if (fixWidth > p.x * 6 / 8) {
                    fixWidth = p.x * 6 / 8;
                    fixHeight = fixWidth * height / width;
                }
            } else {
                // Portrait keeps the full display width. Example: width 1080 with a 1280x720
                // stream gives height 1080*720/1280 = 607.
                fixHeight = fixWidth * height / width;
            }

            // Sets the surface buffer size; the returned params are for the caller to apply to the
            // view's layout.
            mVideoView.getHolder().setFixedSize(fixWidth, fixHeight);
            videoViewParams = new LinearLayout.LayoutParams(fixWidth, fixHeight);
        }

        return videoViewParams;
    }

    protected void delayedAdjustSurfaceViewSize() {
        // The activity keeps this view so that its own delayed resize knows which view to adjust.
        mHdcamSettingActivity.setVideoView(mVideoView);
        mHdcamSettingActivity.delayedAdjustSurfaceViewSize();
    }

    protected void delayAdjustView() {
    }

    /**
     * display sub sound detection alert status
     */
    protected String dispSubSoundDetectionAlert() {
        // Returns "off" when detection is disabled and the low, normal or high string for levels 1
        // to 3. It returns "" for any other level or when a JSON key is missing or mistyped.
        String isSoundDetectionAlert = "";
        JSONObject functionSetting = mCameraResponseData.getHdcamSettingFunction();
        try {
            boolean isSoundSeDetEnable = functionSetting.getBoolean("isSoundDetEnable");
            if (isSoundSeDetEnable) {
                int sound = functionSetting.getInt("soundDetSensesitivity");
                switch (sound) {
                    case 1:
                        isSoundDetectionAlert = getString(R.string.low);
                        break;
                    case 2:
                        isSoundDetectionAlert = getString(R.string.normal);
                        break;
                    case 3:
                        isSoundDetectionAlert = getString(R.string.high);
                        break;
                    default:
                        isSoundDetectionAlert = "";
                        break;
                }
            } else {
                isSoundDetectionAlert = getString(R.string.off);
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        return isSoundDetectionAlert;
    }

    /**
     * if click again within 500 msec, no action is done.
     */
    protected static boolean isClickEvent() {
        boolean ret = true;
        long nowClickTime = System.currentTimeMillis();
        // Example: clicks at 1000 and 1300 ms differ by 300, so the second is rejected and the
        // stored time stays 1000; a click at 1600 is 600 later and passes.
        if ((nowClickTime - mOldClickTime) < CLICK_DELAY) {
            ret = false;
        } else {
            mOldClickTime = nowClickTime;
        }
        return ret;
    }

    protected void setTextViewGrayOut(View view) {
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(disableColor);
        }
        // The listener is removed for any view, but only a TextView is recoloured.
        view.setOnClickListener(null);
    }

    protected void setFinishOnPause(boolean arg) {
        mHdcamSettingActivity.setFinishOnPause(arg);
    }

    protected void changeScreenAfterDelay(final SETTING_FRAGMENT_ITEM screen) {
        // After 2000 ms the posted runnable switches the screen through changeFragment.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                changeFragment(screen);
            }
        }, 2000);
    }

}
