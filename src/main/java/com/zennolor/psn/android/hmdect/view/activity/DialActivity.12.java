package com.zennolor.psn.android.hmdect.view.activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.debug.Preferences;
import com.zennolor.psn.android.hmdect.debug.VoiceQualityAlarmSettings;
import com.zennolor.psn.android.hmdect.middle.Log;
import com.zennolor.psn.android.hmdect.model.OnWriteContactListener;
import com.zennolor.psn.android.hmdect.model.calllog.CallLogModelInterface;
import com.zennolor.psn.android.hmdect.model.db.TemporaryContacts;
import com.zennolor.psn.android.hmdect.model.ifandroid.GalleryHandler;
import com.zennolor.psn.android.hmdect.model.ifandroid.IF_Contacts;
import com.zennolor.psn.android.hmdect.view.ActionButton;
import com.zennolor.psn.android.hmdect.view.AsyncDialog;
import com.zennolor.psn.android.hmdect.view.DataTransferStatusLayout;
import com.zennolor.psn.android.hmdect.view.MessageUtility;
import com.zennolor.psn.android.hmdect.view.manager.DataTransfarType;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;
import com.zennolor.psn.android.hmdect.view.manager.ViewManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/*
 * Class for displaying dial view. 
 */
public class DialActivity extends BaseActivity implements
		View.OnClickListener, 
		View.OnTouchListener, 
		View.OnLongClickListener, 
		TextWatcher,
		AdapterView.OnItemClickListener,
		MessageUtility.OnSelectDataTransferAction{

	/** Switch table for VIEW_ITEM ordinals */
	private static int[] $SWITCH_TABLE$com$panasonic$psn$android$hmdect$view$manager$VIEW_ITEM;
	/** Switch table for VIEW_KEY ordinals */
	private static int[] $SWITCH_TABLE$com$panasonic$psn$android$hmdect$view$manager$VIEW_KEY;

    // Dialog.
    /** Dialog when de-registering */
	private AlertDialog mDialogCfmDeregist;
	/** Dialog when deleting of all calllogs */
    private AlertDialog mDialogCallLogAllDelete;
	/** Dialog when advanced setting  */
    private AlertDialog mDialogBaseDetail;
	/** Time of the last user interaction that restarted the non operation timer */
	private static long mUserInteractionTime = 0;

	/** Button cancel on base selection view */
	protected Button mBtnSelectBaseCancel;
	/** Button cancel on base information view */
	protected Button mBtnBaseDetailCancel;
	/** Button cancel on de-registration confirmation view */
	protected Button mBtnDeregistrationCancel;
	/** Button cancel on communication account confirmation view */
	protected Button mBtnWirelessApCancel;
	/** Body layout of the send contacts view */
	private LinearLayout mSendContactsBody;
	/** Button cancel for sending contacts */
	protected ActionButton mButtonSendContactsCancel;
	/** Asynchronous dialog */
	private AsyncDialog mAsyncDialog;
	/** Object for saving contact list */
	private ReadAsyncTask readAsyncTask;
	/** contacts list */
	private List<IF_Contacts.Contact> mContactList = new ArrayList<IF_Contacts.Contact>();
	/** Flag for display list of contacts for transfer */
	private boolean mSendContactListDisplayFlg = false;
	/** File for transfer clop wallpaper image  */
	protected File clopFile;
	private Context mContext;
	protected CallLogModelInterface mCallLogModelInterface = CallLogModelInterface.getInstance();

	/**
	 * Closes dialogs, saves the first visible position and Y position of the contact list
	 * and stops reading contacts when pausing the activity.
	 * 
	 */
	@Override
	protected void onPause() {
    	android.util.Log.d("TEST", "onPause called.");
		// mSendContactsBody must be set before pausing, because it is searched here without a null
		// check.
		DataTransferStatusLayout dataTransferStatusLayout = 
				(DataTransferStatusLayout) mSendContactsBody.findViewById(R.id.layout_progress);
		if( dataTransferStatusLayout != null ){
			if( dataTransferStatusLayout.getTitle() == getString( R.string.message_send_incomplete )
					|| dataTransferStatusLayout.getTitle() == getString( R.string.title_result_no_retry ) ){
				MessageUtility messageUtility = MessageUtility.getInstance( this );
				messageUtility.closeConfirmDialog();
			}
		}
		
		// Save the scroll position of the contact list.
		ListView listView = (ListView)mSendContactsBody.findViewById(R.id.list_contacts);
		if (listView != null) {
			listView.getCount();
			int first = listView.getFirstVisiblePosition();
			vm.setFirstVisibleContactPosition(first);
			// The top of the first child is the pixel offset of the first visible row, and it is
			// negative when that row is partly scrolled off. For example, first=12 with y=-30
			// means row 12 starts 30 px above the top. Both values are needed to restore the exact
			// scroll.
			View child = (View)listView.getChildAt(0);
			if (child != null) {
				int y = child.getTop();
				vm.setYPosition(y);
			}
		}
		
		if (vm.isConfirm()) {
			MessageUtility messageUtility = MessageUtility.getInstance(this);
			messageUtility.closeConfirmDialog();
			cancelAsyncDialog();
	  		vm.setConfirm(false);
	  	}

	  	if (vm.isProgress()) {
	  		// While the send contact list is displayed, the async dialog is kept open.
	  		if( !mSendContactListDisplayFlg ) {
	  			cancelAsyncDialog();
	  		}

	  		if (readAsyncTask != null) {
	  			readAsyncTask.cancel(true);
	  			// After cancelling the read, the contacts flag and the temporary DB save flag are
	  			// reset.
	  			mModelInterface.setContactsValue(false);
	  			TemporaryContacts.getInstance(getApplicationContext()).settempDbSave(false);
	  		}
	  		// The progress state is cleared only when neither the read task nor the async dialog
	  		// reference remains. Otherwise it stays set.
	  		if( (readAsyncTask == null) && (mAsyncDialog == null) ){
	  			vm.setProgress( false );
	  		}

	  	}
	  	
	    // Open dialogs are dismissed so they are not left showing while the activity is paused.
	    if (mDialogCfmDeregist != null && mDialogCfmDeregist.isShowing()) {
	    	mDialogCfmDeregist.dismiss();
	    }
	    if (mDialogBaseDetail != null && mDialogBaseDetail.isShowing()) {
	    	mDialogBaseDetail.dismiss();
	    }

	  	closeNoSdCardDialog();
  		super.onPause();
    }
	
	/** SendContacts thread */
	private class ReadAsyncTask extends AsyncTask<Integer, Integer, Boolean> {
    	
		/**
		 * Constructor.
		 */
		public ReadAsyncTask(){
    	}

		/**
		 * Shows the progress dialog and acquires the wake lock before reading contacts.
		 *
		 */
		@Override
		protected void onPreExecute() {
			// This is called with 0 because the contact count is not known yet. It is called again
			// with the real count once the list has been read.
			getConfirmSaveContatsDialog(0);
			mAsyncDialog.showDialog();
			vm.saveContactsFileWakeLockOn();
		}
		
		/**
		 * Reads all contacts and saves them to the contacts file.
		 */
		@Override
		protected Boolean doInBackground(Integer... params) {
			// Marks the current send as a send of all contacts before anything is read.
			vm.setCurrentSendContactsMenuType( ViewManager.SendContactsMenuType.SEND_ALL );
			int size = 0;

			Log.d("TIME", "start ...");
			// Confirm send contact menu is pressed.
			if( !vm.isProgress() ){
				// The wake lock taken in onPreExecute is released on this early exit.
				vm.saveContactsFileWakeLockOff();
				return true;
			}

			// Contact list obtained.
    		mContactList = mModelInterface.getContactsValue().contactList;
    		vm.setContactList( mContactList );
    		
    		// Confirm send contact menu is pressed.
    		if( !vm.isProgress() ){
    			vm.saveContactsFileWakeLockOff();
    			return true;
    		}

    		// Confirm the number of contacts is Zero.
    		size = mContactList.size();
    		if( size != 0){
    			Log.d("TIME", "end ...");
    			// Updates the dialog with the real number of contacts before saving starts.
    			getConfirmSaveContatsDialog( size );
    		}
    		else{
    			// With no contacts, the task is cancelled, so onPostExecute is not called. The
    			// pending progress dialog is cleared and the view returns through the send
    			// contacts soft key.
    			cancel( true );
    			mAsyncDialog.clearPendingProgressDialog();
    			vm.setRecordViewItem( null );
    			vm.softKeyPress( VIEW_ITEM.SEND_CONTACTS );
    			vm.saveContactsFileWakeLockOff();
				return true;
    		}
    		
    		// temporary.db saves contacts. 
    		saveContactsFile( mContactList, true, true, false, OnWriteContactListener.OutputFileType.PHOTO, false );

    		return true;
    	}
		
		/**
		 * Nothing to do after reading contacts.
		 */
	    @Override
		protected void onPostExecute(Boolean result) {
	    }
	}

	/**
	 * File transfer request process
	 */
	protected void requestFileTransfer(File file) {
		// The process for data transfer.
		GalleryHandler galleryHandler = GalleryHandler.getInstance( mContext );
		// Make the file to transfer.
		String path = galleryHandler.makeTransferFile( file );
		// Set the file name.
		if( path != null ){
			// The transfer file is recorded and handset selection opens only when a path was made.
			// Otherwise nothing happens.
			mModelInterface.setTransferWallPaperFile(path);
			vm.recordSoftKeyPress( VIEW_ITEM.SELECT_HANDSET, true );
		}
	}

	/**
	 * resize file save process
	 */
	protected boolean resizeAndSaveFile(File file) {
		boolean rtn = false;
		// The process for resize image file and save.
		GalleryHandler galleryHandler = GalleryHandler.getInstance( mContext );
		// Resize image.
		Bitmap bitmap = galleryHandler.resizeFile(file);
		// If resizing fails, nothing is saved and false is returned.
		if (bitmap != null) {
			try {
				rtn = galleryHandler.saveFileForGallery(file, bitmap);
				if (!rtn) {
					// Failed to save the file, logs record.
					Log.e("Error", "resizeAndSaveFile() gallery file write error");
				}
			} catch (Exception e) {
				// An exception while saving is logged and false is returned.
				Log.e("Error", "resizeAndSaveFile()" + e.toString());
			}
		}

		Log.d("DialActivity ", "resizeAndSaveFile() rtn=" + rtn);
		return rtn;
    }
	
	/**
	 * Process for cancel process of Send all contacts.
	 * @param backFlag true to record the send cancel key press, false to go to the more tab
	 */
	private void doCancelContactsDataTransfer(boolean backFlag) {
		cancelQueryContactsCountAsyncDialog();
		vm.clearDataTransferResource();
		mSendContactsBody.removeAllViews();
		// true records the send cancel key press. false clears the recorded item and goes to the
		// more tab.
		if( backFlag ){
			vm.recordSoftKeyPress( VIEW_ITEM.SEND_CANCEL, true );
		} else {
			vm.setRecordViewItem( null );
			vm.softKeyPress( VIEW_ITEM.TAB_MORE );
		}
	}
	
	/**
	 * Process for cancel process of Send all contacts when cancel the displaying send contact list.
	 */
	private void doCancelContactsDataTransferForClearList() {
		cancelQueryContactsCountAsyncDialog();
		vm.clearDataTransferResource();
		mSendContactsBody.removeAllViews();
		// Returns to the send contacts view instead of the more tab.
		vm.recordSoftKeyPress( VIEW_ITEM.SEND_CONTACTS, true );
	}

	/**
	 * Handles the back key depending on the current view.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean result = true;
		// Keys other than back go straight to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Case labels are positions from the VIEW_KEY switch table.
			switch($SWITCH_TABLE$com$panasonic$psn$android$hmdect$view$manager$VIEW_KEY()[vm.getView().ordinal()]) {
			case 4:
			case 16:
			case 17:
				vm.setView(VIEW_KEY.START_MORE);
				break;
				
			case 20:
				mBtnSelectBaseCancel.performClick();
				break;
				
			case 21:
				mBtnSelectBaseCancel.performClick();
				break;
				
			case 22:
				mBtnBaseDetailCancel.performClick();
				break;
				
			case 23:
				mBtnWirelessApCancel.performClick();
				break;
				
			case 24:
				mBtnDeregistrationCancel.performClick();
				break;
			case 25:
			case 26:
			case 27:
			case 28:
			case 29:
			case 30:
			case 31:
			case 32:
			case 33:
			case 34:
			case 35:
				mButtonSendContactsCancel.performClick();
				break;
			default:
				// Views with no cancel button of their own release the call log HTTP resources
				// before the default back handling.
				Log.d("DialActivity", "onKeyUp() eventHttpRequestCallLogResourceRelease");
				mCallLogModelInterface.eventHttpRequestCallLogResourceRelease();
				result = super.onKeyUp(keyCode, event);
				break;
			}
		} else {
			result = super.onKeyUp(keyCode, event);
		}
		return result;
	}

	/**
	 * Process for selection file from gallery.
	 * @param imageUri Uri of the selected image
	 * 
	 */
	public void startGallarySend(Uri imageUri) {
		// A null URI is ignored.
		if(imageUri == null) {
			return;
		}
		String path = mModelInterface.getPathFromUri(imageUri);
		// If no path can be resolved from the URI, nothing is sent.
		if(path != null) {
			mCallInterface.copyPsInfoForTransferList();

			vm.setCurrentDataTransferType( DataTransfarType.WALLPAPER );
			
			GalleryHandler galleryHandler = GalleryHandler.getInstance( this );
			// An image already at wallpaper size is sent as it is. Any other image is cropped
			// first into a new crop file.
			if( galleryHandler.isWallpaperSize( path ) ){
				// Transfer the file as it is.
				File file = new File( path ); 
				requestFileTransfer( file );
			} else {
				// Crop the image before the transfer.
				File file = galleryHandler.createCropFile();
				setClopFile( file );
				Intent intentCrop = GalleryHandler.createRequestCropIntent(imageUri, file);
				// This flag stops onUserLeaveHint from being called on this activity when the crop
				// screen is launched.
				intentCrop.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
		    	startActivityForResult(intentCrop, ACTIVITY_REQUEST_CODE.REQUEST_CROP_PICK);
			}
		}
	}
	
	/**
	 * Preparation process for option menu building.
	 * 
	 */
	@Override
	public boolean onPrepareOptionsMenu (Menu menu) {
		boolean result = false;
		VIEW_ITEM tabType;
		MenuItem deleteAll = menu.findItem(R.id.action_delete);
		// The delete item is hidden by default. Only the outgoing and incoming call log tabs show
		// it, each with its own title.
		deleteAll.setVisible(false);
		// Case labels are positions from the VIEW_KEY and VIEW_ITEM switch tables.
		switch($SWITCH_TABLE$com$panasonic$psn$android$hmdect$view$manager$VIEW_KEY()[vm.getView().ordinal()]) {
		case 1:
		case 3:
		case 4:
		case 19:
		case 20:
		case 21:
		case 22:
		case 23:
		case 24:
		case 26:
		case 27:
		case 28:
			result = super.onPrepareOptionsMenu(menu);
			break;

		case 2:
		case 6:
			tabType = vm.getSelectCallLogTab();
			switch($SWITCH_TABLE$com$panasonic$psn$android$hmdect$view$manager$VIEW_ITEM()[tabType.ordinal()]) {
			case 5:
				deleteAll.setVisible(true);
				deleteAll.setTitle(R.string.delete_outgoing_calllog);
				result = super.onPrepareOptionsMenu(menu);
				break;
				
			case 6:
				deleteAll.setVisible(true);
				deleteAll.setTitle(R.string.delete_incoming_calllog);
				result = super.onPrepareOptionsMenu(menu);
				break;
				
			case 7:
				result = super.onPrepareOptionsMenu(menu);
				break;
				
			default:
                // Returning false keeps the options menu from being shown for an unexpected tab.
                errorLog(new Throwable(), "Illegal Arguments Error: key=" + vm.getView() + " tab=" + tabType);
                result = false;
				break;
			}
			break;
			
		default:
			// Returning false keeps the options menu from being shown for an unexpected view.
			errorLog(new Throwable(), "Illegal Arguments Error: key=" + vm.getView());
			result = false;
			break;
		}
		return result;
	}

	/**
	 * Logic of when select option menu.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
	    case R.id.action_delete:
		    View view = LayoutInflater.from(this).inflate(R.layout.dialog, null);
		    TextView textMessage = (TextView)view.findViewById(R.id.dialog_message);
		    CheckBox checkBox = (CheckBox)view.findViewById(R.id.dialog_check);
		    checkBox.setVisibility(View.GONE);
			// The confirmation dialog is built only for the call log views. Other views just fall
			// through to the default handling.
			if(vm.getView() == VIEW_KEY.START_CALL_LOG || 
					vm.getView() == VIEW_KEY.DIAL_CALL_LOG) {
				// Case labels are positions from the VIEW_ITEM switch table.
				switch($SWITCH_TABLE$com$panasonic$psn$android$hmdect$view$manager$VIEW_ITEM()[vm.getSelectCallLogTab().ordinal()]) {
				case 5:
					textMessage.setText(getString(R.string.dialog_message_delete_outgoing_calllog));
					break;
					
				case 6:
					textMessage.setText(getString(R.string.dialog_message_delete_incoming_calllog));
					break;
					
				case 7:
					// This tab has no delete-all action, so the item goes straight to the default
					// handling.
					return super.onOptionsItemSelected(item);
					
				default:
                    errorLog(new Throwable(), "Illegal Arguments Error: key=" + vm.getView() + " tab=" + vm.getSelectCallLogTab());
                    return false;
				}
				
			    mDialogCallLogAllDelete = new AlertDialog.Builder(this)
		        .setTitle(getString(R.string.dialog_title))
		        .setView(view)
		        .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Deletion happens only on OK. The cancel button does nothing beyond
						// closing the dialog.
						vm.menuKeyPress(VIEW_ITEM.DELETE);
					}
			    })
		        .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
			    })
		        .show();
			}
			break;

		case R.id.action_debug:
			Intent intent = new Intent(this, Preferences.class);
			startActivity(intent);
			break;

		case R.id.action_test_voice_quality_alarm:
			Intent intent2 = new Intent(this, VoiceQualityAlarmSettings.class);
			startActivity(intent2);
			break;

	    default:
	    	break;
	    }
		// Handled items still pass through the superclass.
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Restarts the non operation timer at most once every 5 seconds of user interaction.
	 */
	@Override
	public void onUserInteraction() {
		super.onUserInteraction();
		long currentTime = System.currentTimeMillis();
		// The interval is kept in a static field, so it is shared by every instance of this
		// activity. It starts at 0, so the first interaction always restarts the timer. For
		// example, after a restart at 12000 ms, an interaction at 15000 ms (3000 ms later) is
		// ignored and one at 17000 ms restarts the timer.
		if ((currentTime - mUserInteractionTime) >= 5000L) {
			mUserInteractionTime = currentTime;
			mSecurityModelInterface.startNonOperationTimer();
		}
	}
		
}
