/*
 * Shows a demo list of fixed dates and moves on to the recording list when a row is tapped, using
 * one-second delays behind a spinner dialog in place of real loading. When opened with
 * BACK_FLG_FALSE the list is filled only after the delay; with any other flag value it is filled
 * at once. The pending delayed task is kept in mRunnable so closeDialog can remove it.
 * mProgressDialogFlg records whether that wait is the initial load or the step forward, and this
 * decides where cancelling leads. onPause drops the dialog and task, and onResume restarts an
 * initial load that never finished.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.demo;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.zennolor.psn.android.hmdect.R;

import java.util.ArrayList;
import java.util.List;

public class DemoRecordingDateListFragment extends BaseDemoFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener,  DialogInterface.OnClickListener, DialogInterface.OnKeyListener{
    /**
     * Values of mProgressDialogFlg: ON_RESUME marks a list load that is pending or was
     * interrupted, and NEXT_FRAGMENT marks a pending step to the recording list.
     */
    private static final int ON_RESUME = 1;
    private static final int NEXT_FRAGMENT = 2;
    /**
     * Argument key for the back flag. Only BACK_FLG_FALSE delays loading; a missing key reads as
     * 0, which fills the list at once.
     */
    public static final String BACK_FLG = "BACK_FLG";
    public static final int BACK_FLG_TRUE = 0x01;
    public static final int BACK_FLG_FALSE = 0x02;
    /**
     * Delay in milliseconds, used both for the list load and for the step to the next screen.
     */
    private static final long NEXT_FRAGMENT_WAIT_TIME = 1000;
    /**
     * Row values, newest first; each goes through dateOnly2DisplayString before display.
     */
    private static final String[] DATE_LIST = {"2015-08-15", "2015-08-14", "2015-08-13", "2015-08-12", "2015-08-11", "2015-08-10", "2015-08-09", "2015-08-08", "2015-08-07"};

    protected ListView mListView = null;
    protected Button mUpdate = null;
    DemoRecordingListAdapter mAdapater;
    protected Dialog mGetListProgressDialog;

    private Handler mHandler = new Handler();
    /**
     * Holds the single pending delayed task and is replaced by each new wait; closeDialog removes
     * whatever it holds at that moment.
     */
    private Runnable mRunnable;

    /**
     * Stays 0 until a wait starts, then holds ON_RESUME or NEXT_FRAGMENT.
     */
    private int mProgressDialogFlg = 0;
    private int mBackFrg = 0;

    /**
     * Create instance
     *
     * @param modeId ID of current mode selection
     * @param backFlg back flag
     * @return instance
     */
    public static DemoRecordingDateListFragment newInstance(int modeId, int backFlg) {
        // Use this instead of the constructor, because onAttach reads both values from the
        // arguments bundle.
        final DemoRecordingDateListFragment fragment = new DemoRecordingDateListFragment();
        final Bundle args = new Bundle();
        args.putInt("MODE_SELECT", modeId);
        args.putInt(BACK_FLG, backFlg);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 利用するActivityが呼び出されたことを通知.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Bundle args = getArguments();
        // Keys missing from the bundle read as 0. DemoRecordingListFragment.newInstance sets no
        // BACK_FLG, so it gets the immediate-fill path.
        mModeId = args.getInt("MODE_SELECT");
        mBackFrg = args.getInt(BACK_FLG);
    }

    /**
     * 生成の呼び出し.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Required for onPrepareOptionsMenu to be called for this fragment.
        setHasOptionsMenu(true);
    }

    /**
     * ビュー生成の呼び出し.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.common_camera_list, container, false);
    }

    /**
     * ビュー生成完了の呼び出し.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mListView = (ListView) view.findViewById(R.id.common_camera_list_view);
        mUpdate = (Button) view.findViewById(R.id.update_button);
        mUpdate.setOnClickListener(this);
        mListView.setOnItemClickListener(this);
        // With BACK_FLG_FALSE the user sees a spinner for 1000 ms and then the filled list; with
        // BACK_FLG_TRUE or 0 the list appears straight away with no dialog.
        if (mBackFrg == BACK_FLG_FALSE) {
            mGetListProgressDialog = createDialogProgress(R.string.retrieving, R.string.please_wait, 0, R.string.cancel);
            mProgressDialogFlg = ON_RESUME;
            mRunnable = new Runnable() {
                public void run() {
                    mAdapater = new DemoRecordingListAdapter(mActivity, createList());
                    mListView.setAdapter(mAdapater);
                    mAdapater.notifyDataSetChanged();
                    // Nulls the dialog once the list is filled, so the null check in onItemClick
                    // lets taps through.
                    mGetListProgressDialog.cancel();
                    mGetListProgressDialog = null;
                }
            };
            mHandler.postDelayed(mRunnable, NEXT_FRAGMENT_WAIT_TIME);
        } else {
            mAdapater = new DemoRecordingListAdapter(mActivity, createList());
            mListView.setAdapter(mAdapater);
            mAdapater.notifyDataSetChanged();
        }
    }

    /**
     * ビュー一時停止の呼び出し
     */
    @Override
    public void onPause() {
        // Removes the dialog and the pending task so nothing fires while paused; onResume may
        // restart the load.
        closeDialog();
        super.onPause();
    }

    /**
     * ビュー再開の呼び出し
     */
    @Override
    public void onResume() {
        super.onResume();
        // Restarts only an unfinished initial load. For example, a pause during the first second
        // clears the dialog and the task while the adapter is still null, so on resume the spinner
        // is shown again and the load is posted again.
        if (mProgressDialogFlg == ON_RESUME && mAdapater == null && mGetListProgressDialog == null) {
            mGetListProgressDialog = createDialogProgress(R.string.retrieving, R.string.please_wait, 0, R.string.cancel);
            mHandler.postDelayed(mRunnable, NEXT_FRAGMENT_WAIT_TIME);
        }
    }

    /**
     * メニュー準備の呼び出し.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        final MenuItem itemSort = menu.findItem(R.id.action_sort);
        itemSort.setVisible(true);
        final MenuItem itemDeleteAll = menu.findItem(R.id.action_erase_all_messages);
        itemDeleteAll.setVisible(true);
        final MenuItem itemDeleteSelect = menu.findItem(R.id.action_erase_selected_items);
        itemDeleteSelect.setVisible(true);
        super.onPrepareOptionsMenu(menu);
    }

    /**
     * Names DEMO_CAMERA_LIST as the screen to go back to.
     */
    @Override
    public DemoActivity.DEMO_VIEW_ITEM onBackPressed() {
        return DemoActivity.DEMO_VIEW_ITEM.DEMO_CAMERA_LIST;
    }

    /**
     * Overridden by DemoRecordingListFragment. Here each row sets only its camera name, so the
     * adapter hides the sub line and the icon.
     */
    protected List<DemoRecordingListAdapter.ListData> createList() {
        List<DemoRecordingListAdapter.ListData> listData = new ArrayList<DemoRecordingListAdapter.ListData>();

        for (int i = 0; i < DATE_LIST.length; i++) {
            DemoRecordingListAdapter.ListData data = new DemoRecordingListAdapter.ListData();
            String time = dateOnly2DisplayString(DATE_LIST[i]);
            data.setCameraName(time);
            listData.add(data);
        }
        return listData;
    }

    @Override
    public void onClick(View view) {
        // Only the update button is handled, and it shows a not-available toast.
        if (isClickEvent()) {
            switch (view.getId()) {
            case R.id.update_button:
                toastNotAvailable();
            break;
            default:
            break;
            }
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        // Callers pass 0 for the first button, so only the negative (cancel) button reaches this
        // method.
        if (isClickEvent()) {
            switch (whichButton) {
            case DialogInterface.BUTTON_NEGATIVE:
                backAndCloseDialog();
            break;
            default:
            break;
            }
        }
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                backAndCloseDialog();
            break;
            default:
            break;
            }
        }
        // Returns false so the key is not consumed and the dialog's own handling still runs.
        return false;
    }

    private void backAndCloseDialog() {
        closeDialog();
        // Cancelling during the initial load leaves for the camera list. Cancelling after a row
        // tap (NEXT_FRAGMENT) only closes the dialog and stays on this list.
        if (mProgressDialogFlg == ON_RESUME) {
            mActivity.uiEventSend(DemoActivity.DEMO_VIEW_ITEM.DEMO_CAMERA_LIST);
        }
    }

    private void closeDialog() {
        if (mGetListProgressDialog != null) {
            mGetListProgressDialog.cancel();
            mGetListProgressDialog = null;
        }
        // Removes the pending task even when the dialog is already gone.
        if (mHandler != null && mRunnable != null) {
            mHandler.removeCallbacks(mRunnable);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The null check ignores further taps while any dialog is showing.
        if (isClickEvent() && mGetListProgressDialog == null) {
            // Removes any earlier task before mRunnable is replaced; otherwise that task could no
            // longer be removed.
            closeDialog();
            mGetListProgressDialog = createDialogProgress(R.string.retrieving, R.string.please_wait, 0, R.string.cancel);
            // Makes a later cancel stay on this screen instead of going back.
            mProgressDialogFlg = NEXT_FRAGMENT;
            mRunnable = new Runnable() {
                public void run() {
                    mGetListProgressDialog.cancel();
                    mGetListProgressDialog = null;
                    mActivity.uiEventSend(DemoActivity.DEMO_VIEW_ITEM.DEMO_RECORDING_LIST);
                }
            };
            mHandler.postDelayed(mRunnable, NEXT_FRAGMENT_WAIT_TIME);
        }
    }

    protected Dialog createDialogProgress(int titleId, int msgId, int buttonIdOne, int buttonIdTwo) {
        ProgressDialog dialog = new ProgressDialog(mActivity);
        // A zero id skips the title or the matching button.
        if (titleId != 0) {
            dialog.setTitle((CharSequence)getString(titleId));
        }
        dialog.setMessage((CharSequence)getString(msgId));
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setIndeterminate(false);
        dialog.incrementProgressBy(0);
        // Only the cancel button or the back key can dismiss the dialog.
        dialog.setCanceledOnTouchOutside(false);
        Drawable progress_drawable = mActivity.getResources().getDrawable(R.drawable.custom_progress_normal);
        if (progress_drawable != null) {
            dialog.setIndeterminateDrawable(progress_drawable);
        }
        if (buttonIdOne != 0) {
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(buttonIdOne), this);
        }
        if (buttonIdTwo != 0) {
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(buttonIdTwo), this);
        }
        dialog.setOnKeyListener(this);
        // The dialog is already showing when it is returned.
        dialog.show();
        return dialog;
    }
}
