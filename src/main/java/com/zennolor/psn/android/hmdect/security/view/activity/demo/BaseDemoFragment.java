/*
 * Provides a base for demo fragments, with shared helpers for toasts, date display, image popups,
 * screen and bitmap sizes, a progress dialog and orientation. Most helpers go through the host
 * DemoActivity captured in onAttach, so they only work once the fragment is attached. Every
 * options-menu selection is consumed and may show a "not available" toast instead of running an
 * action. A static click throttle is shared by all fragments of this type.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.demo;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.Display;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.middle.Log;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.view.dialog.CameraDialog;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public abstract class BaseDemoFragment extends Fragment {

	protected static final int REC_LIVE = 0;
    protected static final int REC_MANUAL = 1;
	protected static final int REC_SCHEDULE = 2;
	protected static final int REC_SENSOR = 3;
	protected static final int REC_WINDOW = 4;
	protected static final int REC_DOOR = 5;
	protected static final int REC_MOTION = 6;
	protected static final int REC_MOTION_CAMERA = 7;
	protected static final int REC_SOUND = 8;
	protected static final int REC_TEMPERATURE = 9;

    /**
     * -1 means unset; toastNotAvailable only shows a toast when this is 0.
     */
    protected int mModeId = -1;
    protected DemoActivity mActivity;
    protected static final long LOADING_TIME = 2000;
    protected static final long WAITING_TIME = 1000;
    private static final long CLICK_DELAY = 500;
    /**
     * This field is static, so one click window is shared across every instance and subclass.
     */
    private static long mOldClickTime = 0;

    private static final String STRING_FORMAT_DATE= "yyyy-MM-dd HH:mm:ss";
    private static final String STRING_FORMAT_DATE_ONLY = "yyyy-MM-dd";

    private CameraDialog mCameraDialog;

	private boolean mHasOptionsMenu = false;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast fails if the host is not a DemoActivity.
        mActivity = (DemoActivity) activity;
    }

    /**
     * Returns null by default; subclasses override it to supply a DEMO_VIEW_ITEM.
     */
    public DemoActivity.DEMO_VIEW_ITEM onBackPressed(){
        return null;
    }

	public void onTouchEvent(MotionEvent event) {
		// do nothing
	}


	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.action, menu);
	};

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		// デバッグメニューを表示しない
		menu.findItem(R.id.action_debug).setVisible(false);
		// Both items must exist in R.menu.action, otherwise findItem returns null here.
		menu.findItem(R.id.action_test_voice_quality_alarm).setVisible(false);
		super.onPrepareOptionsMenu(menu);
	}

	public boolean hasOptionsMenu() {
		return mHasOptionsMenu;
	}


	public boolean showToastWhenMenuKeyPressed() {
		return true;
	}


	@Override
	public void setHasOptionsMenu(boolean hasMenu) {
		super.setHasOptionsMenu(hasMenu);
		// Records the flag so that hasOptionsMenu() reports the last value passed in.
		mHasOptionsMenu = hasMenu;
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every item is reported as handled, and its only effect is the toast.
		super.onOptionsItemSelected(item);
		toastNotAvailable();
		return true;
	}

    public static boolean isClickEvent() {
        long time = System.currentTimeMillis();
        // Example: the last accepted click is at 10000 ms. A click at 10300 ms gives a difference
        // of 300, which is under 500, so it is rejected and the stored time stays at 10000. A
        // click at 10600 ms is then accepted. Math.abs also rejects clicks within 500 ms if the
        // clock moves backwards.
        if (Math.abs(time - mOldClickTime) < CLICK_DELAY) {
            return false;
        } else {
            mOldClickTime = time;
            return true;
        }
    }

    protected void toastNotAvailable() {
        // Any value other than 0, including -1, shows nothing.
        if(mModeId != -1) {
            if (mModeId == 0) {
                Log.d("Toast show: ", "Toast Show Success!");
                toastShowShort(R.string.demo_not_available_in_trial_mode);
            }
        }
    }

    protected void toastShowShort(int resId) {
        Toast.makeText(mActivity, getString(resId), Toast.LENGTH_SHORT).show();
    }

    protected String dateOnly2DisplayString(String date_str){
        // Locale.US keeps the numeric pattern parseable whatever the device locale is. Input that
        // cannot be parsed is logged and replaced with the current time.
        SimpleDateFormat sdf =  new SimpleDateFormat(STRING_FORMAT_DATE_ONLY, Locale.US);
        Date parse_date;
        try{
            parse_date = sdf.parse(date_str);
        }catch (ParseException e){
            HmdectLog.e("date2DisplayString parse error : "+date_str);
            parse_date = new Date();
        }
        return dateOnly2DisplayString(parse_date);
    }

    protected String dateOnly2DisplayString(Date date){
        String ret = "";
        // Formats with the user's date format setting, and returns an empty string when there is
        // no context.
        Context context = mActivity.getApplicationContext();
        if(null == context){
            HmdectLog.e("date2DisplayString context is null");
        }else{
            DateFormat formatDate = android.text.format.DateFormat.getDateFormat(context);
            ret+= formatDate.format(date);
        }
        return ret;
    }
    protected String date2DisplayString(String date_str){
        // Same fallback as the date-only variant: text that cannot be parsed is logged and shown
        // as the current time.
        SimpleDateFormat sdf =  new SimpleDateFormat(STRING_FORMAT_DATE, Locale.US);
        Date parse_date;
        try{
            parse_date = sdf.parse(date_str);
        }catch (ParseException e){
            HmdectLog.e("date2DisplayString parse error : "+date_str);
            parse_date = new Date();
        }
        return date2DisplayString(parse_date);
    }

    protected String date2DisplayString(Date date){
        String ret = "";
        Context context = mActivity.getApplicationContext();
        if(null == context){
            HmdectLog.e("date2DisplayString context is null");
        }else{
            DateFormat formatDate = android.text.format.DateFormat.getDateFormat(context);
            DateFormat formatTime = android.text.format.DateFormat.getTimeFormat(context);
            // Produces the date and then the time, separated by a single space, each in the
            // device's user formats.
            ret+= formatDate.format(date)+" "+formatTime.format(date);
        }
        return ret;
    }

    /**
     * Builds a wrap-content popup showing the given image resource on the demo background; the
     * caller must show it.
     */
    protected PopupWindow createPopupWindow(int image) {
        LinearLayout layout = (LinearLayout) mActivity.getLayoutInflater().inflate(R.layout.demo_popup, null);
        ImageView popupImage = (ImageView) layout.findViewById(R.id.popup_image);
        popupImage.setImageResource(image);

        // ポップアップウィンドウを生成
        PopupWindow popupWindow = new PopupWindow(mActivity);
        popupWindow.setWindowLayoutMode(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.demo_popup_background));
        popupWindow.setContentView(layout);
        popupWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);

        return popupWindow;
    }


	protected void popupWindowDismiss(PopupWindow popupWindow) {
		if(popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss(); // 存在する場合のみ消す。
        }
	}

    protected int getResourceWidth(int resource_name) {
    	// Decodes the whole bitmap only to read its size. decodeResource scales it for screen
    	// density, so the result is in pixels.
    	Bitmap image = BitmapFactory.decodeResource(mActivity.getResources(), resource_name);

    	return image.getWidth();
    }

	protected int getResourceHeight(int resource_name) {
		Bitmap image = BitmapFactory.decodeResource(mActivity.getResources(), resource_name);

		return image.getHeight();
	}

    protected int getDisplayWidth() {
		WindowManager wm = mActivity.getWindowManager();
		Display disp = wm.getDefaultDisplay();
		// Returns the size of the default display in pixels.
		int width = disp.getWidth();

		return width;
    }

	protected int getDisplayHeight() {
		WindowManager wm = mActivity.getWindowManager();
		Display disp = wm.getDefaultDisplay();
		int height = disp.getHeight();

		return height;
	}

	protected Handler getHandler() {
        // Work posted through this handler runs on the host activity's handler.
        return mActivity.mHandler;
    }

    public void showProgressDialog() {
        // Any earlier dialog is dismissed first, so only one dialog is tracked at a time.
        dismissProgressDialog();

        // isShowingProgressDialog is true only if this id equals CameraDialog.PLEASE_WAIT.
        final int id = 1;
        mCameraDialog = CameraDialog.newInstance();
        mCameraDialog.setDialogId(id);
        mCameraDialog.show(getFragmentManager(), "dialog"+id);
    }

    public boolean isShowingProgressDialog() {
        return mCameraDialog != null
                && mCameraDialog.getDialogId() == CameraDialog.PLEASE_WAIT;
    }

    public void dismissProgressDialog() {
    	if (mCameraDialog != null) {
    		// A detached dialog is not dismissed, but the reference is still cleared.
    		if( !mCameraDialog.isDetached() ) {
				mCameraDialog.dismiss();
			}
    		mCameraDialog = null;
    	}
    }

	// 端末の方向を判定する
	public boolean getIsLandscape() {
		// Only ORIENTATION_LANDSCAPE yields true; portrait and undefined both yield false.
		boolean bRet = false;
		// 情報の取得
		Configuration config = getResources().getConfiguration();
		// デバイスが横向き
		if(config.orientation == Configuration.ORIENTATION_LANDSCAPE){
			bRet = true;
		}
		return bRet;
	}


}
