/*
 * Shows two-button confirmation dialogs built from an inflated layout and sends each button press
 * to a listener supplied by the caller. getInstance stores the given Context in a static field on
 * every call and creates the single instance lazily. Both show methods build the dialog with that
 * context, so getInstance must run before them, and must run again after closeConfirmDialog, which
 * clears it. Each show call replaces the static listener and calls its doBeforeAction before the
 * dialog appears. A positive press clears ViewManager's confirm flag, dismisses the dialog and
 * queues doPositiveAction; a negative press calls doNegativeAction.
 */
package com.zennolor.psn.android.hmdect.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.view.manager.ViewManager;

public class MessageUtility {

	/**
	 * The context is replaced even when the instance already exists, so later dialogs use the
	 * context of the most recent caller; synchronized covers the lazy creation.
	 */
	public static final synchronized MessageUtility getInstance(Context c) {
		sContext = c;

		if (sMessageUtility == null) {
			sMessageUtility = new MessageUtility();
		}
		return sMessageUtility;
	}

	public void showConfirmDialog(int layout, int message,
			String[] labelButtons, final MessageUtility.OnSelectDataTransferAction actionListener) {
		// Resolves the message resource through the stored context, then delegates to the String
		// overload.
		showConfirmDialog(layout, sContext.getString(message), labelButtons,
				actionListener);
	}

	public void showClearListDialog(int layout, int message,
			String[] labelButtons, final MessageUtility.OnSelectDataTransferAction actionListener) {
		showClearListDialog(layout, sContext.getString(message), labelButtons,
				actionListener);
	}

    /**
     * labelButtons needs at least two entries: index 0 labels the positive button and index 1 the
     * negative one, and fewer entries throw ArrayIndexOutOfBoundsException. The layout must
     * contain a TextView with id confirm_dialog_message.
     */
    public void showClearListDialog(int layout, String messageStr,
            String[] labelButtons,
            final MessageUtility.OnSelectDataTransferAction actionListener) {

        // The listener is held statically, and the click handlers read it when a button is
        // pressed. A second show call before the first dialog is answered therefore routes the
        // first dialog's buttons to the second listener.
        sActionListener = actionListener;
        View dialog = View.inflate(sContext, layout, null);
        TextView message = (TextView) dialog
                .findViewById(R.id.confirm_dialog_message);
        message.setText(messageStr);

        sActionListener.doBeforeAction();
        mDialog = new AlertDialog.Builder(sContext)
                .setTitle(R.string.button_clear_list)
                .setView(dialog)
                .setPositiveButton(labelButtons[0],
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                    int which) {
                                vm.setConfirm(false);
                                dialog.dismiss();

                                // The Handler binds to the looper of the thread running the click.
                                // postAtFrontOfQueue makes doPositiveAction run after this handler
                                // returns and the dismiss has been issued, ahead of other queued
                                // messages.
                                Handler h = new Handler();
                                h.postAtFrontOfQueue(new Runnable() {
                                    @Override
                                    public void run() {
                                        sActionListener.doPositiveAction();
                                    }

                                });
                            }
                        })
                .setNegativeButton(labelButtons[1],
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                    int which) {
                                // AlertDialog dismisses itself after a button click; this path
                                // leaves the ViewManager confirm flag untouched.
                                sActionListener.doNegativeAction();
                            }
                        }).create();

        mDialog.show();
    }

    public void showConfirmDialog(int layout, String messageStr,
            String[] labelButtons,
            final MessageUtility.OnSelectDataTransferAction actionListener) {

		sActionListener = actionListener;
		View dialog = View.inflate(sContext, layout, null);
		TextView message = (TextView) dialog
				.findViewById(R.id.confirm_dialog_message);
		message.setText(messageStr);

		sActionListener.doBeforeAction();
		// Same flow as showClearListDialog, except that the title comes from mDialogTitle.
		mDialog = new AlertDialog.Builder(sContext)
			.setTitle(mDialogTitle)
			.setView(dialog)
			.setPositiveButton(labelButtons[0],
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							vm.setConfirm(false);
							dialog.dismiss();

							Handler h = new Handler();
							h.postAtFrontOfQueue(new Runnable() {
								@Override
								public void run() {
									sActionListener.doPositiveAction();
								}

							});
						}
					})
			.setNegativeButton(labelButtons[1],
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							sActionListener.doNegativeAction();
						}
					}).create();

		mDialog.show();
	}

	/**
	 * Acts only while a dialog is showing. It also nulls the stored context, so getInstance must
	 * supply a context again before the next show call.
	 */
	public void closeConfirmDialog() {
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
			mDialog = null;
			sContext = null;
		}
	}

	public interface OnSelectDataTransferAction {
		void doPositiveAction();

		void doBeforeAction();

		void doNegativeAction();
	}

	/**
	 * Obtained once, when the single instance is constructed.
	 */
	protected ViewManager vm = ViewManager.getInstance();

	private AlertDialog mDialog;

	private int mDialogTitle = R.string.dialog_title;

	/**
	 * Private, so the only instance comes from getInstance.
	 */
	private MessageUtility() {
	};

	private static Context sContext;

	private static OnSelectDataTransferAction sActionListener;

	private static MessageUtility sMessageUtility;

}
