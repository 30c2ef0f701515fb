/*
 * Runs a sequence of Runnables one after another on an AsyncTask worker thread, then runs an
 * optional completion Runnable on the UI thread. A ProgressDialog built by showDialog is shown
 * separately. The task only touches that dialog: it shows and updates it on progress while the
 * ViewManager reports progress, and cancels it when the task finishes. Busy and progress flags are
 * written by the task and read by callers to see whether a run is active. Only one task is
 * tracked, and starting a new run cancels the previous one.
 */
package com.zennolor.psn.android.hmdect.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.Log;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.model.ModelInterface;
import com.zennolor.psn.android.hmdect.view.manager.ViewManager;

public class AsyncDialog {
    protected static final String TAG = "AsyncDialog";
    private final Activity mActivity;
    private ModalDialogAsyncTask mModalDialogAsyncTask;
    private ProgressDialog mProgressDialog;
    private final int mMaxProgress;
    private final int mDialogStringId;
    protected ViewManager vm = ViewManager.getInstance();

    private boolean mIsProgress;
    private boolean mIsBusy = false;

    public AsyncDialog(Activity activity, int maxProgress, int resId) {
        mActivity = activity;
        mMaxProgress = maxProgress;
        mDialogStringId = resId;
    }

    /**
     * Interrupts any earlier task with cancel(true) before replacing it, so only the newest run
     * drives the dialog and the completion callback; the background Runnables execute in the order
     * given.
     */
    public void run(Runnable postExecuteTask, Runnable... backgroundTask) {
        if (mModalDialogAsyncTask != null) {
            mModalDialogAsyncTask.cancel(true);
        }

        mModalDialogAsyncTask = new ModalDialogAsyncTask(postExecuteTask);
        mModalDialogAsyncTask.execute(backgroundTask);
    }

    /**
     * Requests cancellation without interrupting the running Runnable, so the worker notices only
     * between steps. Returns false when no task has been started or when AsyncTask refuses, for
     * example because the task has already finished.
     */
    public boolean cancel() {
        boolean result = false;
        if (mModalDialogAsyncTask != null) {
            result = mModalDialogAsyncTask.cancel(false);
            Log.d("TEST", "cancel() called. result=" + result);
        }
        return result;
    }

    public boolean isProgress() {
        return mIsProgress;
    }

    public boolean isBusy() {
        return mIsBusy;
    }

    private class ModalDialogAsyncTask extends
            AsyncTask<Runnable, Integer, Integer> {
        private static final String TAG = "ModalDialogAsyncTask";
        final Runnable mPostExecuteTask;

        public ModalDialogAsyncTask(Runnable postExecute) {
            mPostExecuteTask = postExecute;
        }

        @Override
        protected void onPreExecute() {
            Log.d("TEST", "onPreExecute() called.");
        }

        @Override
        protected Integer doInBackground(Runnable... param) {
            if (null == param) {
                return null;
            }
            mIsBusy = true;
            mIsProgress = true;
            for (int i = 0; i < param.length; i++) {
                Log.d("TEST", "doInBackground called. [" + i + "]");
                // Checked before each step. On cancel, the contacts-save wake lock is released,
                // and for a SEND_ALL contacts send the transfer resources are deleted; mIsProgress
                // stays true and no further step runs.
                if (isCancelled()) {
                    vm.saveContactsFileWakeLockOff();
                    ViewManager.SendContactsMenuType type = vm
                            .getCurrentSendContactsMenuType();
                    if (type == ViewManager.SendContactsMenuType.SEND_ALL) {
                        Log.d("TEST", "ModalDialogAsyncTask cancel!.");
                        ModelInterface.getInstance()
                                .deleteDataTransferResources();
                    }
                    return null;
                }
                param[i].run();
                // Publishes the zero-based index of the step just finished, so three Runnables
                // send 0, 1 and 2 to the dialog.
                publishProgress(i);
            }
            mIsProgress = false;
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            // Nothing is shown if showDialog has not built a dialog or if
            // clearPendingProgressDialog dropped it.
            if (null == mProgressDialog) {
                return;
            }
            if (vm.isProgress()) {
                if (!mProgressDialog.isShowing()) {
                    mProgressDialog.show();
                }
                mProgressDialog.setProgress(values[0]);
            }
        }

        @Override
        protected void onPostExecute(Integer result) {
            if (null != mProgressDialog && mProgressDialog.isShowing()) {
                mProgressDialog.cancel();
            }
            if (null != mPostExecuteTask) {
                mPostExecuteTask.run();
            }
            mIsBusy = false;
        }

        @Override
        protected void onCancelled() {
            Log.d("TEST", "onCancelled() called.");
            super.onCancelled();
        }

        @Override
        protected void onCancelled(Integer result) {
            Log.d("TEST", "onCancelled(result) called. result=" + result);
            super.onCancelled(result);
        }
    }

    /**
     * Reuses an existing dialog, dismissing it and showing it again so the message is reloaded
     * from mDialogStringId.
     */
    public void showDialog() {
        if (mProgressDialog == null) {
            mProgressDialog = createProgressDialog();
        } else {
            mProgressDialog.dismiss();
        }

        mProgressDialog.setMessage(mActivity.getText(mDialogStringId));

        if (null != mProgressDialog && !mProgressDialog.isShowing()) {
            Log.d(TAG, "ProgressDialog.show() called.");
            mProgressDialog.show();
        }
    }

    private ProgressDialog createProgressDialog() {
        ProgressDialog progressDialog = new ProgressDialog(mActivity);
        // Indeterminate spinner that the user cannot dismiss with the back key or an outside
        // touch; it closes only through the task or the dismiss methods.
        progressDialog.setIndeterminate(true);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.setMax(mMaxProgress);

        Drawable pd_drawable = mActivity.getResources().getDrawable(
                R.drawable.custom_progress_normal);

        if (pd_drawable != null) {
            progressDialog.setIndeterminateDrawable(pd_drawable);
        } else {
            Log.e(TAG,
                    "createProgressDialog() - custom_progress_nomal resource failed.");
        }

        return progressDialog;
    }

    /**
     * Unlike dismissDialog, this forgets the dialog, so the next showDialog builds a new one and
     * progress updates are ignored until then.
     */
    public void clearPendingProgressDialog() {
        if (null != mProgressDialog && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        mProgressDialog = null;
    }

    public void dismissDialog() {
        if (null != mProgressDialog && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

}
