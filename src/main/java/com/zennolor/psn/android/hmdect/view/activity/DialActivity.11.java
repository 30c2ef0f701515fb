package com.zennolor.psn.android.hmdect.view.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.middle.Log;
import com.zennolor.psn.android.hmdect.model.ModelInterface;
import com.zennolor.psn.android.hmdect.model.OnWriteContactListener;
import com.zennolor.psn.android.hmdect.model.db.TemporaryContacts;
import com.zennolor.psn.android.hmdect.model.ifandroid.IF_Contacts;
import com.zennolor.psn.android.hmdect.model.ifmiddle.PsInfoForTransfer;
import com.zennolor.psn.android.hmdect.view.ActionButton;
import com.zennolor.psn.android.hmdect.view.AsyncDialog;
import com.zennolor.psn.android.hmdect.view.DataTransferSendButton;
import com.zennolor.psn.android.hmdect.view.MessageUtility;
import com.zennolor.psn.android.hmdect.view.SendContactsTextView;
import com.zennolor.psn.android.hmdect.view.manager.DataTransfarType;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;
import com.zennolor.psn.android.hmdect.view.manager.ViewManager;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DialActivity extends BaseActivity 
								implements View.OnClickListener, 
										View.OnTouchListener,
										View.OnLongClickListener,
										TextWatcher,
										AdapterView.OnItemClickListener,
										MessageUtility.OnSelectDataTransferAction{
	
    private AsyncDialog mAsyncDialog;
    private DataTransferSendButton mButtonSendContactsAddToList;
    protected ActionButton mButtonSendContactsCancel;
    private Context mContext;
    private LinearLayout mSendContactsBody;
    private ReadAsyncTask readAsyncTask;
    private boolean mSendContactListDisplayFlg = false;
    
    private ListView inflateHandsetList(final List<PsInfoForTransfer> psInfoForTransferList, final boolean reload) {
    	ListView listView = (ListView)mSendContactsBody.findViewById(R.id.list_handset);
    	android.util.Log.d( "TAG","inflateHandsetList called. reload="+reload);
        // The send message view is removed before the title and list are added in its place.
        View viewSendContactsMessage = mSendContactsBody.findViewById(R.id.send_contacts_message);
        if (viewSendContactsMessage != null) {
            mSendContactsBody.removeView(viewSendContactsMessage);
        }
        final LayoutInflater layoutInflater = LayoutInflater.from(this);
        DataTransfarType currentDataTransferType = vm.getCurrentDataTransferType();
        // the title is inflated only once
        if(mSendContactsBody.findViewById(R.id.view_send_contacts_icon) == null){
        	if( currentDataTransferType == DataTransfarType.CONTACTS){
	            // inflate with a root attaches the layout to mSendContactsBody and returns that
	            // body, not the inflated title.
	            ViewGroup titleListView = (ViewGroup)layoutInflater.inflate(R.layout.data_transfer_send_contacts_handset_list_title, mSendContactsBody);
        	}
        	else{
	            ViewGroup titleListView = (ViewGroup)layoutInflater.inflate(R.layout.data_transfer_send_contacts_handset_list_title, mSendContactsBody);
	            ((ImageView)titleListView.findViewById(R.id.view_send_contacts_icon)).setVisibility(View.GONE);
	            ((TextView)titleListView.findViewById(R.id.title_send_contacts)).setText(R.string.title_select_handset);
	            mButtonSendContactsCancel.setLabel(R.string.cancel);
        	}
        }
        if( vm.hasAnyContactPhoto() == false && currentDataTransferType == DataTransfarType.CONTACTS){
        }
        
        // This inflate also returns mSendContactsBody, so the list is looked up within the whole
        // body.
        ListView handsetList = (ListView)((ViewGroup)layoutInflater.inflate(R.layout.handset_list, mSendContactsBody))
                .findViewById(R.id.list_handset);
        return handsetList;
    }
    
    
    private void addList(IF_Contacts.Contact contact){
    	Log.d("DialActivity", "test2");
        // addList writes with outType PHOTO and ignoreCheckBoxStatus false. The name flag lets the
        // runnable pass its first check, and the photo flag lets the photo step run.
        contact.setIsDisplayNameChecked(true);
        contact.setIsPhotoChecked(true);

        // With no contacts list shown yet, this is the first addition: the body is cleared and the
        // contact is saved with no limit check.
        View listContactsListView = mSendContactsBody.findViewById(R.id.list_contacts);
        if (listContactsListView == null) {
            mSendContactsBody.removeAllViews();
            
            List<IF_Contacts.Contact> contactList = new ArrayList<IF_Contacts.Contact>();
            contactList.add(contact);
            vm.setProgress(true);
            saveContactsFile(contactList, true, false, false, OnWriteContactListener.OutputFileType.PHOTO, true);
        } else {
        	// 最大件数の判定のため、リストの現在の電話番号数に追加分を加える
            ListView listContactsView = (ListView)listContactsListView.findViewById(R.id.list_contacts);
            ListAdapter listAdapter = listContactsView.getAdapter();
            // The limit counts phone numbers, not contacts, to match how countDisplayName is
            // incremented.
            int count = ((ContactsListAdapter)listAdapter).getPhoneNumberCount() + contact.getPhoneNumberList().size();
            Log.d("DialActivity", "addList() PhoneNumberCount =" + ((ContactsListAdapter)listAdapter).getPhoneNumberCount() +
            				 "PhoneNumberSize =" + contact.getPhoneNumberList().size()
            				 );
            int max_contact = getResources().getInteger(R.integer.max_contacts);
            // If the list would hold exactly max_contacts numbers, the button is greyed and the
            // toast shown, but the contact is still added. Only going over the limit returns
            // early. With max 10 and 8 numbers listed, a 2-number contact makes 10 and is added; a
            // 3-number contact makes 11 and is dropped.
            if(max_contact <= count){
                mButtonSendContactsAddToList.setEnabled(ActionButton.ButtonType.GLEY);
                
                showToast(R.string.toast_max_add_list);
                if( max_contact != count){
                	// 現在の電話番号数（件数）＋追加件数が最大件数を超える場合
                	return;
                }
            }
            List<IF_Contacts.Contact> contactList = new ArrayList<IF_Contacts.Contact>();
            contactList.add(contact);
            vm.setProgress(true);
            saveContactsFile(contactList, true, false, false, OnWriteContactListener.OutputFileType.PHOTO,true);
        }
    }
    
    private List<PsInfoForTransfer> getPsInfoForTransferList() {
        List<PsInfoForTransfer> psInfoForTransferList = mCallInterface.getPsInfoForTransferList();
        return psInfoForTransferList;
    }
    
    @Override
    public void doPositiveAction(){
        // Progress is turned on before the task starts.
        readAsyncTask = new ReadAsyncTask();
        vm.setProgress(true);
        readAsyncTask.execute(0);
    }

	@Override
	public void doBeforeAction() {
	}
	
    @Override
    public void doNegativeAction(){
        // The record view item is cleared before the More tab is pressed.
        vm.setRecordViewItem(null);
        vm.softKeyPress(VIEW_ITEM.TAB_MORE);
    }
        
    private AsyncDialog getConfirmSaveContatsDialog(int max){
        return getAsyncDialog(max, R.string.message_save_progress);
    }
    
    /**
     * The dialog is created once and then reused, so max and messageId from later calls are
     * ignored while it exists.
     */
    private AsyncDialog getAsyncDialog(int max, int messageId){
        if (mAsyncDialog == null) {
            mAsyncDialog = new AsyncDialog(this, max, messageId);
        }
        return mAsyncDialog;
    }
    
    private void cancelAsyncDialog(){
        if(mAsyncDialog != null){
            Log.d("DialActivity", "cancelAsyncDialog() cancel");
            // The dialog is kept after cancelling so it can be reused; only the display flag is
            // reset.
            mSendContactListDisplayFlg = false;
            mAsyncDialog.dismissDialog();
            mAsyncDialog.cancel();
        }
    }
    
    /**
     * Unlike cancelAsyncDialog, this drops the cached dialog, so the next request builds a new one
     * with its own max.
     */
    private void cancelQueryContactsCountAsyncDialog(){
    	if(mAsyncDialog != null){
            Log.d("DialActivity", "cancelQueryContactsCountAsyncDialog() cancel");
            mSendContactListDisplayFlg = false;
            mAsyncDialog.cancel();
            mAsyncDialog = null;
        }
    }
    
    public void queryContactsCount(){
        List<Runnable> runnableList = new ArrayList<Runnable>();
        
        runnableList.add(createQueryContactsCountRunnable());
        final Runnable[] runnableArrays = runnableList.toArray(new Runnable[runnableList.size()]);
        
        vm.setConfirm(true);
        final Activity activity = this;
        // The count query runs first as the dialog's runnable, so the confirmation below reads the
        // fresh total.
        getConfirmSaveContatsDialog(0).run(new Runnable(){
            
            @Override
            public void run() {
                MessageUtility messageUtility = MessageUtility.getInstance(activity);
                String title = getString(R.string.message_confirm_send_all_level1);
                int max_contact = getResources().getInteger(R.integer.max_contacts);
                // The second-level message is used only when the total is strictly above
                // max_contacts; a total equal to it uses the first.
                if(vm.getTotalContactsPhoneNumber() > max_contact){
                    title = getString(R.string.message_confirm_send_all_level2);
                }
                messageUtility.showConfirmDialog(R.layout.confirm_dialog,
                        title,
                        mContext.getResources().getStringArray(
                            R.array.button_action2), 
                            (DialActivity)activity);
                Log.d("DialActivity", "queryContactsCount() Runnable end");
            }
            
        }, runnableArrays);

    }
    
    private Runnable createQueryContactsCountRunnable(){
        Runnable retVal = new Runnable(){
            @Override
            public void run() {
                int count = mModelInterface.getPhonenumberCount();
                vm.setTotalContactsPhoneNumber(count);
                Log.d("DialActivity", "createQueryContactsCountRunnable() count=" + count);
            }
            
        };
        
        return retVal;
    }
	
	private Runnable createContact2FileRunnable(final IF_Contacts.Contact contact,
	        final SendContactsTextView.CountHolder countHolder, final boolean ignoreCheckBoxStatus, final boolean transitions, final OnWriteContactListener.OutputFileType outType){
	    Runnable retValue = new Runnable(){

	        private boolean abort = false;

	    	@Override
			public void run() {
	    		VIEW_KEY  currentView = vm.getView();
		        // If the user has left the send or add-to-list view, this contact is skipped and
		        // no counter changes.
		        if( !(currentView == VIEW_KEY.SEND_CONTACTS || currentView == VIEW_KEY.ADD_TO_LIST) ){
		        	abort = true;
		        	return;
		        }
		        // A contact is written only when its name is checked, unless ignoreCheckBoxStatus
		        // overrides the checkboxes.
		        if(contact.isDisplayNameChecked() || ignoreCheckBoxStatus){
		            boolean display_name_analog = false;	// display_name output flag
		            boolean display_name_camera = false;	// photo output flag
	                if(outType == OnWriteContactListener.OutputFileType.ALL){
	                    // all
	                    try{
	                        contact.setIsDisplayNameChecked(true);
	                        contact.createPhotoBitmap();
	                        Bitmap photoBitmap = null;
	                        if(photoBitmap == null){
	                            contact.setIsPhotoChecked(false);
	                        }else{
	                            contact.setIsPhotoChecked(true);
	                            display_name_camera = mModelInterface.onWrite(contact, false, true);
	                        }
	                        mModelInterface.onWrite(contact, true, false);
	                        display_name_analog = true;
	                    }
	                    finally{
	                        if( !abort ){
    	                        if(display_name_analog){ // output flag true
    	                            // This adds one per phone number, not per contact: a contact
    	                            // with 3 numbers adds 3.
    	                            countHolder.countDisplayName += contact.getPhoneNumberList().size();
                                    android.util.Log.d("TEST","countHolder.countDisplayName="+countHolder.countDisplayName);
    	                        }
    	                        if(display_name_camera){ // output flag true
    	                            countHolder.countPhoto++;
                                    android.util.Log.d("TEST","countHolder.countPhoto="+countHolder.countPhoto);
    	                        }
	                        }
	                    }
	                    
	                }else{
    	        	    // When checkboxes are ignored, any output that includes the name marks the
    	        	    // name as checked.
    	        	    if(outType != OnWriteContactListener.OutputFileType.PHOTO && ignoreCheckBoxStatus){
    	        		    contact.setIsDisplayNameChecked(true);
    	        		}
                        try{
    	        			if(outType != OnWriteContactListener.OutputFileType.PHOTO){
    	        			    // info
    	        			    mModelInterface.onWrite(contact, true, false);
    	        			    display_name_analog = true;
    		        		}
    	        			vm.setCurrentContact(contact);
    	        			// Only the CONTACTS type skips the photo step.
    	        			if(outType != OnWriteContactListener.OutputFileType.CONTACTS){
    		        		    contact.createPhotoBitmap();
    		        		    Bitmap photoBitmap = null;
    		        		    if(ignoreCheckBoxStatus){
                                    contact.setIsPhotoChecked(true);
	                                if(photoBitmap == null){
	                                    display_name_camera = false;
	                                }else{
	                                    display_name_camera = mModelInterface.onWrite(contact, false, true);
	                                }
	                                // When checkboxes are ignored, the photo flag is cleared if no
	                                // photo was written, so the flag matches what was actually
	                                // output.
	                                if(!display_name_camera){
	                                    contact.setIsPhotoChecked(false);
	                                }
		        		    }else{
		        		        if(contact.isPhotoChecked()){
    		        		        if(photoBitmap == null){
    		        		            display_name_camera = false;
    		        		        }else{
                                        display_name_camera = mModelInterface.onWrite(contact, false, true);
    		        		        }
		        		        }
		        		    }
    		        	}
    	        	}finally{
    	        	    if( !abort ){
    	        	        if(display_name_analog){ // output flag true
    	        	            countHolder.countDisplayName += contact.getPhoneNumberList().size();
                                android.util.Log.d("TEST","countHolder.countDisplayName="+countHolder.countDisplayName);
    	        	        }
    	        	        if(display_name_camera){ // output flag true
    	        	            countHolder.countPhoto++;
                                android.util.Log.d("TEST","countHolder.countPhoto="+countHolder.countPhoto);
    	        	        }
	                    }
                    }
	                }
		        }
			}
	    };
	    return retValue;
	}
	
	private List<Runnable> createContact2FileRunnableList(final List<IF_Contacts.Contact> contactList, final SendContactsTextView.CountHolder countHolder, final boolean ignoreCheckBoxStatus, final boolean transitions, final OnWriteContactListener.OutputFileType outType){
		List<Runnable> runnableList = null;
		// A null or empty contactList gives null rather than an empty list, and saveContactsFile
		// treats that as nothing to write.
		if(contactList != null && contactList.size() != 0 ){
			runnableList = new ArrayList<Runnable>();
			Iterator<IF_Contacts.Contact> contactsIterator = contactList.iterator();
			
            while (contactsIterator.hasNext()) {
    		    IF_Contacts.Contact contact = contactsIterator.next();
    		    Runnable create2FileRunnable = createContact2FileRunnable(contact, countHolder, ignoreCheckBoxStatus, transitions, outType);
    		    runnableList.add(create2FileRunnable);
            }
		}
	    return runnableList;
	}
	
	private void saveContactsFile(List<IF_Contacts.Contact> contactList, final boolean recordTemporary, final boolean ignoreCheckBoxStatus, final boolean transitions, final OnWriteContactListener.OutputFileType outType, final boolean doubleCheck){
	    // Every return after this point must call saveContactsFileWakeLockOff, or the wake lock
	    // stays held.
	    vm.saveContactsFileWakeLockOn();
	    
	    int max = 0;
	    if(contactList != null){
	        max = contactList.size();
	    }
	    SendContactsTextView.CountHolder countHolder = vm.getCountHolder();
	    // countDisplayName is always reset. countPhoto is kept on a CONTACTS-only pass, so a photo
	    // count from an earlier pass survives it.
	    countHolder.countDisplayName = 0;
	    if(outType != OnWriteContactListener.OutputFileType.CONTACTS){
	        countHolder.countPhoto = 0;
	    }
	    TemporaryContacts temporaryContacts = null;
        if(recordTemporary){
            // vm.isProgress() is checked before and after each slow step, and again when the
            // dialog finishes. Clearing the progress flag is how a running save is stopped.
            if( !vm.isProgress() ){
                vm.saveContactsFileWakeLockOff();
                return;
            }
            temporaryContacts = TemporaryContacts.getInstance(getApplicationContext());
            if(contactList != null){
            	temporaryContacts.saveTemporary(contactList, doubleCheck);
            }
	        if( !vm.isProgress() ){
	            vm.saveContactsFileWakeLockOff();
        		// For SEND_ALL the temporary contacts are deleted when a save stops early.
        		if( vm.getCurrentSendContactsMenuType() == ViewManager.SendContactsMenuType.SEND_ALL ){
                    temporaryContacts.deleteTemporary();
        		}
	            return;
	        }
	        List<IF_Contacts.Contact> tempContactList = temporaryContacts.retrieveTemporaryList();
	        if(tempContactList == null){
	            vm.saveContactsFileWakeLockOff();
	            if( vm.getCurrentSendContactsMenuType() == ViewManager.SendContactsMenuType.SEND_ALL ){
	            		temporaryContacts.deleteTemporary();
	            }
	            return;
	        }
	        
	        int i = 0;
	        for (@SuppressWarnings("unused") IF_Contacts.Contact contact : contactList) {
			    IF_Contacts.Contact tempContact = tempContactList.get(i);
			    ++i;
			}
        }
        
        List<Runnable> runnableList = createContact2FileRunnableList(contactList, countHolder, ignoreCheckBoxStatus, transitions, outType);
        if(runnableList == null){
            vm.saveContactsFileWakeLockOff();
            if( vm.getCurrentSendContactsMenuType() == ViewManager.SendContactsMenuType.SEND_ALL ){
                temporaryContacts.deleteTemporary();
            }
        }else {

            final Runnable[] runnableArrays = runnableList.toArray(new Runnable[runnableList.size()]);
            
            if( !vm.isProgress() ){
                vm.saveContactsFileWakeLockOff();
	            if( vm.getCurrentSendContactsMenuType() == ViewManager.SendContactsMenuType.SEND_ALL ){
                    temporaryContacts.deleteTemporary();
	            }
            }else{
                mSendContactListDisplayFlg = true;
                // The dialog's max is the number of contacts, one runnable each. The completion
                // runnable runs after them.
                getConfirmSaveContatsDialog(max).run(new Runnable(){
    	            
                        @Override
                        public void run() {
                            // The flag is cleared on every completion, whether or not the save
                            // went on.
                            mSendContactListDisplayFlg = false;
                            
                            if( !vm.isProgress() ){
                                vm.saveContactsFileWakeLockOff();
                                if( vm.getCurrentSendContactsMenuType() == ViewManager.SendContactsMenuType.SEND_ALL ){
                                    // A save that stops after its runnables have run removes the
                                    // data transfer resources, but only for SEND_ALL.
                                    ModelInterface.getInstance().deleteDataTransferResources();
                                }
                            }
                            else{
                                VIEW_KEY currentView = vm.getView();
	                			if( currentView == VIEW_KEY.SEND_CONTACTS || currentView == VIEW_KEY.ADD_TO_LIST ){
	                    			// transitions moves on to handset selection and clears the
	                    			// body; otherwise it returns to the add-to-list view.
	                    			if( transitions ){
	                    				vm.recordSoftKeyPress(VIEW_ITEM.SELECT_HANDSET, true ) ;
		                        		mSendContactsBody.removeAllViews();
	                    			}
	                    			else{
	                    				vm.recordSoftKeyPress(VIEW_ITEM.ADD_TO_LIST, true);
	                    			}
	                    			// The wake lock is released and progress turned off only when
	                    			// still on the send or add-to-list view.
	                    			vm.saveContactsFileWakeLockOff();
	                    			vm.setProgress(false);
	                			}
                            }
                        }
		            
		        }, runnableArrays);
		    }
		}
	}
}
