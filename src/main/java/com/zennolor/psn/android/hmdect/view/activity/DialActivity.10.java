package com.zennolor.psn.android.hmdect.view.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.datamanager.utility.DataManager;
import com.zennolor.psn.android.hmdect.model.CallLogData;
import com.zennolor.psn.android.hmdect.model.DspConfig;
import com.zennolor.psn.android.hmdect.model.ModelInterface;
import com.zennolor.psn.android.hmdect.model.calllog.CallLogModelInterface;
import com.zennolor.psn.android.hmdect.model.db.TemporaryContacts;
import com.zennolor.psn.android.hmdect.model.ifandroid.IF_Contacts;
import com.zennolor.psn.android.hmdect.view.ActionButton;
import com.zennolor.psn.android.hmdect.view.DataTransferNextButton;
import com.zennolor.psn.android.hmdect.view.DataTransferSendButton;
import com.zennolor.psn.android.hmdect.view.MessageUtility;
import com.zennolor.psn.android.hmdect.view.SendContactsTextView;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import java.util.ArrayList;
import java.util.List;

public class DialActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener, View.OnLongClickListener, TextWatcher, AdapterView.OnItemClickListener, MessageUtility.OnSelectDataTransferAction
{
    // ---------------------------------------------------------------------------
    // #region Data members
    // ---------------------------------------------------------------------------

    /** IP address edit text */
    private EditText mEditDetailsIpAddress;
    /** Base unit name edit text */
    private EditText mEditDetailsBaseUnitName;
    /** Mobile phone name edit text */
    private EditText mEditDetailsMobilePhonesName;
    // Dialog start
    /** Base unit details edit dialog */
    private AlertDialog mDialogBaseDetail;
    /** Deregistration confirmation dialog */
    private AlertDialog mDialogCfmDeregist;
    /** Call log detail delete dialog */
    private AlertDialog mDialogDeleteCallLogDetail;
    private AlertDialog mDialogDeleteCallLogDetailIncomingcall;
    /** Select Number Dialog */
    private AlertDialog mDialogSelectNumber;
    /** Dialog for selecting */
    private AlertDialog mDialogSelect;
    /** Volume Setting Dialog */
    private VolumeDialog mDialogVolume;
    // Dialog end
    /** Numbers shown in the select number dialog */
    private List<CallLogData> mSelectNumberData;

    /** Call log list */
    private ListView mCallLogList;

    /** Data transfer separator */
    private SendContactsTextView mSendContactsSeparator;
    /** Data transfer: contacts list body */
    private LinearLayout mSendContactsBody;

    /** Data transfer: add-to-list button */
    private DataTransferSendButton mButtonSendContactsAddToList;

    /** Data transfer: next button */
    private DataTransferNextButton mButtonSendContactsBtn3;

    /** Position of the selected call log item */
    private int selectableCallLogItem;

    /** Contacts shown in the data transfer list */
    private List<IF_Contacts.Contact> mContactList = new ArrayList<>();

    /** Call log model */
    protected CallLogModelInterface mCallLogModelInterface = CallLogModelInterface.getInstance();

    // ---------------------------------------------------------------------------
    // #endregion Data members
    // ---------------------------------------------------------------------------

    /** Context */
    private Context mContext;

    /**
     * Create the dialog for editing base unit details
     * 
     */
    private void createDialogEditBaseDetals() {
        LayoutInflater factory = LayoutInflater.from(this);
        View dialogView = factory.inflate(R.layout.dialog_edit_base_details, null);
        String strBeforeBaseUnitName;
        String strBeforeIpAddress;
        String strBeforeMobilePhonesName;
        // This id selects the base whose current name, IP address and own name fill the dialog
        // fields.
        int iDetailBaseNum = (int) vm.getSelectBaseId();
        DataManager.Settings.BaseInfo.BaseInfoData dataSelected = mModelInterface.getBaseInfo(iDetailBaseNum);
        strBeforeBaseUnitName = dataSelected.mName;
        strBeforeIpAddress = dataSelected.mIpAddress;
        strBeforeMobilePhonesName = dataSelected.mOwnName;

        mEditDetailsBaseUnitName = (EditText) dialogView.findViewById(R.id.edit_base_details_unit_name);
        mEditDetailsIpAddress = (EditText) dialogView.findViewById(R.id.edit_base_details_ip_address);
        mEditDetailsMobilePhonesName = (EditText) dialogView.findViewById(R.id.edit_base_details_mobile_name);
        mEditDetailsBaseUnitName.setText(strBeforeBaseUnitName);
        // Places the cursor at the end of the prefilled base unit name.
        mEditDetailsBaseUnitName.setSelection(mEditDetailsBaseUnitName.getText().toString().length());
        mEditDetailsIpAddress.setText(strBeforeIpAddress);
        mEditDetailsMobilePhonesName.setText(strBeforeMobilePhonesName);
        mDialogBaseDetail = new AlertDialog.Builder(this)
                .setTitle(getString(R.string.edit_settings))
                .setView(dialogView)
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {

                        String strAfterBaseUnitName = mEditDetailsBaseUnitName.getText().toString();
                        String strAfterIpAddress = mEditDetailsIpAddress.getText().toString();
                        // Double quotes in the mobile phone name are stored as '*', so the saved
                        // name never contains a '"' character.
                        String strAfterMobilePhonesName = mEditDetailsMobilePhonesName.getText().toString().replace('\"', '*');
                        // Nothing is written unless at least one field differs from the values
                        // read when the dialog was built. A dialog left open keeps comparing
                        // against those older values.
                        if (!( strAfterBaseUnitName.equals(strBeforeBaseUnitName) &&
                                strAfterIpAddress.equals(strBeforeIpAddress) && strAfterMobilePhonesName.equals(strBeforeMobilePhonesName) )) {
                            // The base id is read from vm again here rather than reusing
                            // iDetailBaseNum. The update goes to whichever base is selected when
                            // OK is pressed.
                            mModelInterface.updateBaseInfo(((int) vm.getSelectBaseId()), strAfterBaseUnitName, strAfterIpAddress,
                                    strAfterMobilePhonesName);
                            // Extra steps apply only when the edited base is the one currently
                            // connected. Editing any other base just updates its stored info.
                            if ((int) vm.getSelectBaseId() == mModelInterface.getCurrentConnectedBaseNumber()) {
                                // An IP address change on the connected base resets the connected
                                // base number to 0 and opens base selection. Name-only changes
                                // keep the connection.
                                if (!strAfterIpAddress.equals(strBeforeIpAddress)) {
                                    try {
                                        mModelInterface
                                                .setCurrentConnectedBaseNumber(Integer.parseInt("0"));
                                    } catch (NumberFormatException e) {
                                        errorLog(new Throwable(),
                                                "createDialogEditBaseDetals:onClick() Invalid parameter GeneralSettings.CURRENT_CONNECTED_BASE_NUMBER_DEFAULT_VALUE = 0");
                                        mModelInterface.setCurrentConnectedBaseNumber(0);
                                    }
                                    vm.softKeyPress(VIEW_ITEM.SELECT_BASE_ITEM);
                                }
                                // The own-name-registered flag is cleared for any change to the
                                // connected base, including a change to only one of the names.
                                mCallInterface.setOwnNameRegistered(false);
                            }
                        }
                        // The view is refreshed even when nothing changed.
                        refleshView();
                    }
                })
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .create();

        // Set up an input check for IP addresses in Edit text callbacks
        mEditDetailsIpAddress.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
                // Re-evaluates the OK button against the IP text on every change, so the button
                // state tracks whether the current address is accepted.
                setButtonStateForIp(mDialogBaseDetail.getButton(DialogInterface.BUTTON_POSITIVE), mEditDetailsIpAddress.getText().toString());
            }
        });
    }

    /**
     * Create the deregistration confirmation dialog
     * 
     */
    private void createDialogConfirmDeregistration() {
        mDialogCfmDeregist = new AlertDialog.Builder(this)
                .setTitle(getString(R.string.dialog_title))
                .setMessage(getString(R.string.dialog_message_deregistration))
                // OK Button
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        vm.softKeyPress(VIEW_ITEM.OK);
                    }
                })
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .create();
    }

    /**
     * Cancels the dialog and drops the reference so the next create starts fresh. Calling this
     * again with no dialog does nothing.
     */
    private void cancelDialogCfmDeregist() {
        if (null != mDialogCfmDeregist) {
            mDialogCfmDeregist.cancel();
            mDialogCfmDeregist = null;
        }
    }

    /**
     * Create the dialog to delete a call log detail
     * 
     */
    private void createDialogDeleteCallLogDetail() {
        mDialogDeleteCallLogDetail = new AlertDialog.Builder(this)
                .setTitle(getString(R.string.dialog_title))
                .setMessage(getString(R.string.dialog_message_delete_detail_calllog))
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        // selectableCallLogItem is read when OK is pressed, not when the dialog
                        // was created. It must still index the intended row in the current
                        // adapter.
                        CallLogData deleteLogData = (CallLogData) (mCallLogList.getAdapter().getItem(selectableCallLogItem));
                        vm.setCallLogData(deleteLogData);
                        vm.softKeyPress(VIEW_ITEM.DELETE_1RECODE_CALLLOG);
                    }
                })
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .create();
    }

    private void cancelDialogDeleteCallLogDetail() {
        if (null != mDialogDeleteCallLogDetail) {
            mDialogDeleteCallLogDetail.cancel();
            mDialogDeleteCallLogDetail = null;
        }
    }

    /**
     * Create Dialog to delete Incoming Call Log
     * 
     */
    private void createDialogDeleteCallLogDetailIncomingcall() {
        mDialogDeleteCallLogDetailIncomingcall = new AlertDialog.Builder(this)
                .setTitle(getString(R.string.dialog_title))
                .setMessage(getString(R.string.dialog_message_delete_detail_calllog))
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        mCallLogModelInterface.eventHttpRequestDeteleCallLog(802);
                    }
                })
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .create();
    }

    private void cancelDialogDeleteCallLogDetailIncomingcall() {
        if (null != mDialogDeleteCallLogDetailIncomingcall) {
            mDialogDeleteCallLogDetailIncomingcall.cancel();
            mDialogDeleteCallLogDetailIncomingcall = null;
        }

    }

    /**
     * Select a number pop-upCreate a Dialog
     * 
     * @param datas
     */
    private void createDialogSelectNumber(List<CallLogData> datas) {
        // A null or empty list creates no dialog, and mSelectNumberData and mDialogSelectNumber
        // keep their previous values.
        if ((datas != null) && !(datas.size() == 0)) {
            // The list is held by reference. Later changes by the caller are visible to the click
            // handler.
            mSelectNumberData = datas;
            PhoneNumberPickerAdapter adapter = new PhoneNumberPickerAdapter(this, datas);
            mDialogSelectNumber = new AlertDialog.Builder(this)
                    .setTitle(getString(R.string.dialog_title_select_number))
                    .setAdapter(adapter, new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int item) {
                            // A list click dismisses the dialog, so the reference is cleared
                            // before the selection is handled.
                            mDialogSelectNumber = null;
                            // Indices past the end of the stored list are ignored instead of
                            // throwing.
                            if (item < mSelectNumberData.size()) {
                                CallLogData data = mSelectNumberData.get(item);
                                vm.setCallLogData(data);
                                vm.softKeyPress(VIEW_ITEM.SELECT_CONTACTS);
                            }
                        }
                    })
                    .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    })
                    .create();
        }
    }

    private void cancelDialogSelectNumber() {
        if (null != mDialogSelectNumber) {
            mDialogSelectNumber.cancel();
            mDialogSelectNumber = null;
        }
    }

    /**
     * Outgoing call handling in wired single choice selection Dialog Create
     * 
     */
    private void createDialogSelectLandlineCallHandling() {
        // Index 0 is hold and index 1 is disconnect. This matches the 0/1 value stored by
        // setWifiTalkAbortExec below.
        final CharSequence[] items = {
                getString(R.string.voice_quality_alarm_hold),
                getString(R.string.voice_quality_alarm_disconnect)
        };
        int flg = mModelInterface.getWifiTalkAbortExec();
        int i1 = 0;
        // Any nonzero stored flag preselects disconnect. Choosing an item always writes back
        // exactly 0 or 1.
        if (flg != 0) {
            i1 = 1;
        }
        // mDialogSelect is shared by the landline, ringtone and intercom choice dialogs. The
        // previous one is cancelled so only one exists at a time.
        if (null != mDialogSelect) {
            cancelDialogSelect();
        }
        mDialogSelect = new AlertDialog.Builder(this)
                .setTitle(getString(R.string.select))
                .setSingleChoiceItems(items, i1, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                        mModelInterface.setWifiTalkAbortExec((item == 0 ? 0 : 1));
                        dialog.cancel();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .create();
    }

    /**
     * Select incoming ring tone options when setting wired calls in wireless communications setup Dialog Create
     * 
     */
    private void createDialogSelectRingtone() {
        CharSequence[] items = {
                getString(R.string.default_ringtone),
                getString(R.string.select_music)
        };
        Uri uri = mModelInterface.getLandlineRingtoneUri();

        int i1 = 0;
        // An empty URI string means the default ringtone and preselects index 0. Any other value,
        // including the silent marker, preselects "select music".
        if (!uri.toString().equals("")) {
            i1 = 1;
        }
        if (null != mDialogSelect) {
            cancelDialogSelect();
        }
        mDialogSelect = new AlertDialog.Builder(this)
                .setTitle(getString(R.string.select))
                .setSingleChoiceItems(items, i1, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int item) {
                        Uri selectUri;
                        switch (item) {
                            case 0:
                                // Storing an empty URI marks the default ringtone, which is the
                                // same test used to preselect index 0.
                                mModelInterface.setLandlineRingtoneUri(Uri.parse(""));
                                break;
                            case 1:
                            default:
                                selectUri = mModelInterface.getLandlineRingtoneUri();
                                // The silent marker is replaced by null before it is passed as the
                                // picker's existing URI.
                                if (selectUri.toString().equals(ModelInterface.RINGTONE_SILENT)) {
                                    selectUri = null;
                                }

                                setIsDestroy(false);
                                Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
                                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_RINGTONE);
                                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, true);
                                // Silent is offered in the picker, but its default entry is hidden
                                // because the default ringtone is already option 0 of this dialog.
                                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, false);
                                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, selectUri);
                                // The picked ringtone comes back through onActivityResult with
                                // request code SET_RINGTONE.
                                startActivityForResult(intent, ACTIVITY_REQUEST_CODE.SET_RINGTONE);
                                break;
                        }
                        // The choice dialog closes for both options, even while the picker is
                        // still open.
                        dialog.cancel();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .create();
    }

    /**
     * Select intercom incoming tone option when setting intercom in wireless communication settings Dialog Create
     * 
     */
    private void createDialogSelectIntercomRingtone() {
        CharSequence[] items = {
                getString(R.string.default_ringtone),
                getString(R.string.select_music)
        };
        Uri uri = mModelInterface.getIntercomRingtoneUri();

        int i1 = 0;
        if (!uri.toString().equals("")) {
            i1 = 1;
        }
        if (null != mDialogSelect) {
            cancelDialogSelect();
        }
        mDialogSelect = new AlertDialog.Builder(this)
                .setTitle(getString(R.string.select))
                .setSingleChoiceItems(items, i1, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int item) {
                        Uri selectUri;
                        switch (item) {
                            case 0:
                                mModelInterface.setIntercomRingtoneUri(Uri.parse(""));
                                break;
                            case 1:
                            default:
                                selectUri = mModelInterface.getIntercomRingtoneUri();
                                // Same silent-to-null mapping as the landline ringtone dialog.
                                if (selectUri.toString().equals(ModelInterface.RINGTONE_SILENT)) {
                                    selectUri = null;
                                }

                                setIsDestroy(false);
                                Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
                                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_RINGTONE);
                                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, true);
                                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, false);
                                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, selectUri);
                                // The result is told apart from the landline picker by
                                // SET_INTERCOM_RINGTONE.
                                startActivityForResult(intent, ACTIVITY_REQUEST_CODE.SET_INTERCOM_RINGTONE);
                                break;
                        }
                        dialog.cancel();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .create();
    }

    /**
     * Cancel Dialog for selection
     * 
     */
    private void cancelDialogSelect() {
        if (null != mDialogSelect) {
            mDialogSelect.cancel();
            mDialogSelect = null;
        }
    }

    /**
     * Volume Setting Dialog Create
     * 
     */
    private void createDialogVolume() {
        // Any volume dialog already open is cancelled before a new one replaces it.
        cancelDialogVolume();
        mDialogVolume = new VolumeDialog(this,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // OK saves a new DspConfig that sets only the speaker and microphone
                        // volumes taken from the dialog.
                        DspConfig config = new DspConfig();
                        config.setSpeakerVolume(mDialogVolume.getSpeakerVolume());
                        config.setMicrophoneVolume(mDialogVolume.getMicrophoneVolume());
                        config.Save(DialActivity.this);
                    }
                });
        // Dialog initialization
        DspConfig config = new DspConfig();
        // The dialog starts from the saved speaker and microphone volumes.
        config.Load(this);
        mDialogVolume.setSpeakerVolume(config.getSpeakerVolume());
        mDialogVolume.setMicrophoneVolume(config.getMicrophoneVolume());
    }

    /**
     * Cancel Volume Setting Dialog
     * 
     */
    private void cancelDialogVolume() {
        if (null != mDialogVolume) {
            mDialogVolume.cancel();
            mDialogVolume = null;
        }
    }

    /**
     * Send a request to the contact selection screen
     * 
     */
    public void requestPickContacts() {
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        // FLAG_ACTIVITY_NO_USER_ACTION keeps the launch of the contact picker from being reported
        // to this activity as a user-initiated leave.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        // The chosen contact returns through onActivityResult with request code PICK_CONTACT.
        startActivityForResult(intent, ACTIVITY_REQUEST_CODE.PICK_CONTACT);
    }

    /**
     * Loads contact information from the specified URI asynchronously.
     * 
     * @param contactUri ContactURI
     */
    private void loadContact(Uri contactUri) {
        AsyncTask<Uri, Void, IF_Contacts.Contact> task = new AsyncTask<Uri, Void, IF_Contacts.Contact>() {
            @Override
            protected void onPreExecute() {
            }

            /**
             * Thread Method
             * 
             * @param params Acquiring a contactURI
             * @return Contact information
             */
            @Override
            protected IF_Contacts.Contact doInBackground(Uri... params) {
                // Runs on a background thread, so the contact lookup stays off the UI thread.
                IF_Contacts.Contact contact = mModelInterface.getContact(params[0]);
                return contact;
            }

            /**
             * Adds the contact to the data transfer list if it has phone numbers
             * 
             * @param result Contact information
             */
            @Override
            protected void onPostExecute(IF_Contacts.Contact result) {
                // onPostExecute runs on the UI thread. A null contact, or one with a null or empty
                // phone number list, is dropped without being added.
                if (null != result) {
                    List<String> phoneNumberList = result.getPhoneNumberList();
                    if ((null != phoneNumberList) && !( phoneNumberList.isEmpty() )) {
                        addList(result);
                    }
                }
            }
        };
        // Starting the Execution of a Task
        task.execute(contactUri);
    }

    /**
     * Creates the data transfer contacts list
     * 
     * @param newContacts Contacts to add to the list
     * @param reload Redraw flag passed to the adapter
     */
    private ListView inflateContactsList(List<IF_Contacts.Contact> newContacts, boolean reload) {

        android.util.Log.d("TAG", "inflateContactsList called. reload=" + reload);

        // Creating a Contact Display List
        LayoutInflater layoutInflater = LayoutInflater.from(getApplicationContext());
        // Inflating with mSendContactsBody as root attaches the layout to it and returns the body.
        // The list is then looked up inside the body.
        ListView contactList = (ListView) layoutInflater.inflate(R.layout.contacts_list, mSendContactsBody)
                .findViewById(R.id.list_contacts);

        // Setting ContactsList
        mContactList = vm.getContactList();

        // Creating a ContactsList
        if (null == mContactList) {
            // A null list from vm starts an empty list, so the append below always has a target.
            mContactList = new ArrayList<IF_Contacts.Contact>();
        }

        // Add new contacts
        if (null != newContacts) {
            mContactList.addAll(newContacts);
        }

        // Disable the add button when the contact limit is reached
        int max_contacts = getResources().getInteger(R.integer.max_contacts);
        // The add button state is updated only when the found list already has an adapter. A list
        // without one leaves the button as it was.
        ListAdapter listAdapter = contactList.getAdapter();
        if (null != listAdapter) {
            // The limit is checked against phone numbers, not contacts. With a max_contacts of 10,
            // a count of 10 or more greys the button and a count of 9 enables it.
            int count = ( (ContactsListAdapter) listAdapter ).getPhoneNumberCount();
            if (max_contacts <= count) {
                mButtonSendContactsAddToList.setEnabled(ActionButton.ButtonType.GLEY);
            } else {
                mButtonSendContactsAddToList.setEnabled(true);
            }
        }

        // Listeners notified when the list changes
        List<ContactsListAdapter.OnChangedListener> listener = new ArrayList<ContactsListAdapter.OnChangedListener>();
        // The separator text, the next button and the temporary contacts store are all notified
        // when the adapter reports a change.
        listener.add(mSendContactsSeparator); // SendContactsTextView
        listener.add(mButtonSendContactsBtn3); // next
        listener.add(TemporaryContacts.getInstance(mContext)); // DB

        // Adapter Generation
        ContactsListAdapter contactsListAdapter = new ContactsListAdapter(this, mContactList, listener, reload);

        // The model receives write requests from the adapter.
        contactsListAdapter.setOnWriteContactListener(mModelInterface);

        // The same adapter also receives the list's scroll events.
        contactList.setOnScrollListener(contactsListAdapter);

        // The adapter is attached last, after its listeners and writer are set.
        contactList.setAdapter(contactsListAdapter);

        return contactList;

    }

}
