package com.zennolor.psn.android.hmdect.view.activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.ContactsContract;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.middle.Log;
import com.zennolor.psn.android.hmdect.model.CallLogData;
import com.zennolor.psn.android.hmdect.model.ModelInterface;
import com.zennolor.psn.android.hmdect.model.OnWriteContactListener;
import com.zennolor.psn.android.hmdect.model.calllog.CallLogDataSecurity;
import com.zennolor.psn.android.hmdect.model.calllog.CallLogListData;
import com.zennolor.psn.android.hmdect.model.calllog.CallLogModelInterface;
import com.zennolor.psn.android.hmdect.model.ifmiddle.BaseUnitData;
import com.zennolor.psn.android.hmdect.model.ifmiddle.PSTN_STATE;
import com.zennolor.psn.android.hmdect.model.ifmiddle.WirelessApData;
import com.zennolor.psn.android.hmdect.security.controller.manager.SecurityControlManager;
import com.zennolor.psn.android.hmdect.view.DataTransferStatusLayout;
import com.zennolor.psn.android.hmdect.view.DataTransferStatusView;
import com.zennolor.psn.android.hmdect.view.MessageUtility;
import com.zennolor.psn.android.hmdect.view.manager.DataTransfarType;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;
import com.zennolor.psn.android.hmdect.view.manager.ViewManager;

/**
 * Routes every click on this screen's buttons, tabs and settings check boxes to its action. An id
 * with no case below is logged as an error and otherwise ignored.
 */
public class DialActivity extends BaseActivity implements View.OnClickListener,
        View.OnTouchListener, View.OnLongClickListener, TextWatcher, AdapterView.OnItemClickListener,
        MessageUtility.OnSelectDataTransferAction {

    /**
     * Set back to -1 whenever the select-base screen is opened, left, or a base is chosen from it.
     * Because it is static, every instance of this activity shares the value.
     */
    private static int baseSelectPosition = -1;
    private CheckBox mAnsweringSystem;
    private CheckBox mAutoLaunch;
    private AlertDialog mCallLogDetail;
    private ListView mCallLogList;
    private Context mContext;
    CallLogDataSecurity mDataList;
    private BaseRegistUnitAdapter mDeregistrationAdapter;
    private AlertDialog mDialogBaseDetail;
    private AlertDialog mDialogCfmDeregist;
    private AlertDialog mDialogDeleteCallLogDetail;
    private AlertDialog mDialogDeleteCallLogDetailIncomingcall;
    private AlertDialog mDialogSelect;
    private VolumeDialog mDialogVolume;
    private EditText mEditDetailsIpAddress;
    private CheckBox mMissedCalls;
    private BaseUnregistUnitAdapter mRegistToBaseAdapter;
    private BaseRegistUnitAdapter mSelectBaseAdapter;
    private LinearLayout mSendContactsBody;
    private CheckBox mVoiceMail;
    private CheckBox mVoiceQualityAlarm;
    private WirelessApAdapter mWirelessApAdapter;
    private int selectableCallLogItem;
    
    protected CallLogModelInterface mCallLogModelInterface = CallLogModelInterface.getInstance();

    
    /**
     * Many cases pick a different path for the incoming-call tab. That tab reads its rows from
     * mDataList, while the other tabs read them from the list adapter.
     */
    public void onClick(View view) {
        int id = view.getId();
        Log.d("DialActivity", "onClick() id=" + id);
        switch (id) {
        case R.id.cancel:
            vm.softKeyPress(VIEW_ITEM.CANCEL);
            break;
        case R.id.btn_base_detail_select: {
            vm.softKeyPress(VIEW_ITEM.SELECT_BASE_ITEM);
            break;
        }
        case R.id.btn_base_detail_edit: {
            createDialogEditBaseDetals();
            mDialogBaseDetail.show();
            // This runs only after show(), because AlertDialog creates its buttons when the dialog
            // is first shown. Before that, getButton returns null.
            setButtonStateForIp(mDialogBaseDetail.getButton(DialogInterface.BUTTON_POSITIVE), 
            		mEditDetailsIpAddress.getText().toString());
            break;
        }
        case R.id.btn_base_detail_cancel: {
            vm.softKeyPress(VIEW_ITEM.SELECT_BASE);
            break;
        }
        case R.id.btn_1 : {
            // The label decides the action, compared without regard to case. "Send" starts a
            // transfer. Any other label opens the contact picker, and only on the ADD_TO_LIST or
            // SEND_CONTACTS view.
            String text = (String) ((Button) view).getText();
            DataTransfarType currentType = vm.getCurrentDataTransferType();
            if (text.equalsIgnoreCase(getString(R.string.button_send))) {
                if (currentType != DataTransfarType.RINGTONE) {
                    mCallInterface.getPsInfoForTransferTargetList();
                    vm.recordSoftKeyPress(VIEW_ITEM.SEND_PROGRESS, true);
                } else {
                    // A ringtone can only be sent once the handset list is on screen. Without it,
                    // the handset selection step comes first and nothing is sent yet.
                    ListView listHandset = (ListView) findViewById(R.id.list_handset);
                    if (listHandset == null) {
                        vm.recordSoftKeyPress(VIEW_ITEM.SELECT_HANDSET, true);
                    } else {
                        mCallInterface.getPsInfoForTransferTargetList();
                        vm.recordSoftKeyPress(VIEW_ITEM.SEND_PROGRESS, true);
                    }
                }

            } else if (vm.getView() == VIEW_KEY.ADD_TO_LIST || vm.getView() == VIEW_KEY.SEND_CONTACTS) {
                requestPickContacts();
            }
            break;
        }
        case R.id.btn_2 : {
            String buttonLabel = (String) ((Button) view).getText();
            
            // Any label other than "send all" asks for confirmation before the list is cleared.
            // Declining does nothing.
            if (buttonLabel != null) {
                if (buttonLabel.equalsIgnoreCase(getString(R.string.button_send_all))) {
                    queryContactsCount();
                } else {
                    int messageResource = R.string.message_confirm_s3_2;
                    MessageUtility message = MessageUtility.getInstance(this);
                    message.showClearListDialog(R.layout.confirm_dialog, messageResource,
                            mContext.getResources().getStringArray(R.array.button_action1),
                            new MessageUtility.OnSelectDataTransferAction() {
                                @Override
                                public void doPositiveAction() {
                                    vm.setCurrentSendContactsMenuType(ViewManager.SendContactsMenuType.ADD_TO_LIST);
                                    vm.setDataTransferStatus(DataTransferStatusView.SendStatus.END_OK);
                                    vm.setReloadHandsetList(false);
                                    doCancelContactsDataTransferForClearList();
                                }
                
                                @Override
                                public void doNegativeAction() { }
                
                                @Override
                                public void doBeforeAction() { }
                            });
                }
            }
            break;
        }
        case R.id.btn_3 : {
            // The type and the progress state are set before the contact file is written, so both
            // are already in place while it is saved.
            vm.setCurrentDataTransferType(DataTransfarType.CONTACTS);
            vm.setProgress(true);
            saveContactsFile(vm.getContactList(), false, false, true,
                    OnWriteContactListener.OutputFileType.CONTACTS, false);
            break;
        }
        case R.id.btn_4 : {
            DataTransferStatusLayout progressLayout = (DataTransferStatusLayout) mSendContactsBody.findViewById(R.id.layout_progress);
            Log.d("DialActivity", "onClick() id=" + id + " progressLayout=" + progressLayout);
            if (progressLayout != null) {
                String title = progressLayout.getTitle();
                if (title.equalsIgnoreCase(getString(R.string.message_send_incomplete))) {
                    Log.d("DialActivity", "onClick() id=" + id + " title=" + title);
                }
            }
            final DataTransfarType type = vm.getCurrentDataTransferType();
            int messageResource = R.string.message_confirm_s3;
            // Exact, case-sensitive match against the close label, unlike the case-insensitive
            // checks on btn_1 and btn_2.
            final boolean isCloseButton = ((Button) view).getText().equals(getString(R.string.close));

            final VIEW_KEY currentViewKey = vm.getView();
            // A contacts transfer is cancelled at once, without confirmation, on the send-contacts
            // view. The same happens when Close is pressed on the progress or end view.
            if (type == DataTransfarType.CONTACTS) {
               if (currentViewKey == VIEW_KEY.SEND_CONTACTS) {
                    doCancelContactsDataTransfer(false);
                    break;
                } else if (isCloseButton
                        && (currentViewKey == VIEW_KEY.SEND_PROGRESS || currentViewKey == VIEW_KEY.DATA_TRANSFER_PHONEBOOK_END)) {
                    doCancelContactsDataTransfer(false);
                    break;
                } else {
                    final ViewManager.SendContactsMenuType currentMenuType = vm.getCurrentSendContactsMenuType();
                    if (currentMenuType == ViewManager.SendContactsMenuType.ADD_TO_LIST) {
                        messageResource = R.string.message_confirm_s3;
                    }
                }
            } 
            // For any other transfer type, Close on the progress view also cancels without asking.
            if (isCloseButton && type != DataTransfarType.CONTACTS && currentViewKey == VIEW_KEY.SEND_PROGRESS) {
                doCancelContactsDataTransfer(false);
                break;
            }
            
            // Every remaining path asks first. Confirming resets the menu type to ADD_TO_LIST,
            // marks the status END_OK and turns off handset list reloading before acting on the
            // type.
            MessageUtility message = MessageUtility.getInstance(this);
            message.showConfirmDialog(R.layout.confirm_dialog, messageResource,
                    mContext.getResources().getStringArray(R.array.button_action1),
                    new MessageUtility.OnSelectDataTransferAction() {
                        @Override
                        public void doPositiveAction() {
                            vm.setCurrentSendContactsMenuType(ViewManager.SendContactsMenuType.ADD_TO_LIST);
                            vm.setDataTransferStatus(DataTransferStatusView.SendStatus.END_OK);
                            vm.setReloadHandsetList(false);
                            // Read when the user confirms rather than taken from currentViewKey,
                            // so it reflects the view at that moment.
                            final boolean isProgress = vm.getView().equals(VIEW_KEY.SEND_PROGRESS) ? true : false;
                            switch (type) {
                            case CONTACTS:
                                doCancelContactsDataTransfer(isProgress);
                                break;
                            case WALLPAPER:
                                ModelInterface.getInstance().eraseTransferWallPaperFile();
                                // falls through to clear the body and leave the screen
                            default:
                                mSendContactsBody.removeAllViews();

                                // Cancelling from the progress view by a non-Close button sends
                                // SEND_CANCEL. Every other case returns to the More tab. The
                                // recorded view item is cleared on both paths.
                                if (isProgress && !isCloseButton) {
                                    vm.setRecordViewItem(null);
                                    vm.softKeyPress(VIEW_ITEM.SEND_CANCEL);
                                } else {
                                    vm.setRecordViewItem(null);
                                    vm.softKeyPress(VIEW_ITEM.TAB_MORE);
                                }
                            }
                        }

                        @Override
                        public void doNegativeAction() {
                        }

                        @Override
                        public void doBeforeAction() {
                        }
                    });

            break;
        }
        case R.id.btn_deregistration_base_ok: {
            BaseUnitData dataDeregistration = mDeregistrationAdapter.getSelectableItem();
            // Nothing happens unless a selected base exists and is available. The same check
            // guards the other base and access-point buttons below.
            if (dataDeregistration != null && dataDeregistration.isAvailable()) {
                vm.setSelectBaseId(dataDeregistration.getId());
                createDialogConfirmDeregistration();
                mDialogCfmDeregist.show();
            }
            break;
        }
        case R.id.btn_deregistration_base_cancel:
        case R.id.btn_reg_to_base_cancel: {
            vm.softKeyPress(VIEW_ITEM.SETTING);
            break;
        }

        case R.id.dialer:
            Log.d("DialActivity", "onClick() id = dialer eventHttpRequestCallLogResourceRelease");
            // Call log resources are released before leaving for the phone tab. The outgoing and
            // missed tabs do the same.
            mCallLogModelInterface.eventHttpRequestCallLogResourceRelease();
            vm.tabPress(VIEW_ITEM.TAB_PHONE);

            break;
        case R.id.call_log:
            // The call log opens only if the screen is unlocked, the log is not already shown, and
            // the landline is not in a call. During a call, a toast is shown instead.
            if (mModelInterface.isLocked()) {
                infoLog(new Throwable(), "Screen is Locked.");
                break;
            }
            if (vm.getView() == VIEW_KEY.START_CALL_LOG || vm.getView() == VIEW_KEY.DIAL_CALL_LOG) {
                infoLog(new Throwable(), "Call log is already displayed.");
                break;
            }

            if (mCallInterface.getPstnState() == PSTN_STATE.TALK) {
                showToast(R.string.cant_operate);
                break;
            }
            
            // This only sends the request. The tab is not switched here.
            mCallLogModelInterface.eventHttpRequestGetResourceAndCallLog();
            
            break;
        case R.id.contacts: {
            if (mModelInterface.isLocked()) {
                infoLog(new Throwable(), "Screen is Locked.");
                break;
            }
            Intent intentPickLog = new Intent(Intent.ACTION_PICK,
                    ContactsContract.Contacts.CONTENT_URI);
            // The flag is cleared before each external activity is started from this screen, and
            // before the mobile-phone key is handled.
            setIsDestroy(false);
            startActivityForResult(intentPickLog,
                    ACTIVITY_REQUEST_CODE.PICK_CONTACT_SELECT);

            vm.tabPress(VIEW_ITEM.TAB_CONTACTS);

        break;
        }
        case R.id.more:
        {
            Log.d("DialActivity", "onClick() id = more eventHttpRequestCallLogResourceRelease()");
            // Resources are released before the lock check, so they are freed even when the screen
            // is locked.
            mCallLogModelInterface.eventHttpRequestCallLogResourceRelease();
            if (mModelInterface.isLocked()) {
                infoLog(new Throwable(), "Screen is Locked.");
                break;
            }
            // While a data transfer task exists, the recorded view item is pressed again instead
            // of opening the More tab.
            if (vm.hasDataTransferTask()) {
                vm.recordSoftKeyPress(vm.getRecordViewItem(), true);
                break;
            }

            vm.tabPress(VIEW_ITEM.TAB_MORE);
            break;
            }

        case R.id.outgoing_call:
            Log.d("DialActivity", "onClick() id = outgoing_call eventHttpRequestCallLogResourceRelease()");
            mCallLogModelInterface.eventHttpRequestCallLogResourceRelease();
            selectCallTab(VIEW_ITEM.TAB_OUTGOING);
            vm.tabPress(VIEW_ITEM.TAB_OUTGOING);
            break;
        case R.id.incoming_call:
            // A request is sent only when the incoming tab is not already selected. Unlike
            // outgoing and missed, no tab is selected or pressed here.
            if (vm.getSelectCallLogTab() != VIEW_ITEM.TAB_INCOMING) {
                mCallLogModelInterface.eventHttpRequestGetResourceAndCallLog();
            }
            break;
        case R.id.missed_call:
            Log.d("DialActivity", "onClick() id = missed_call eventHttpRequestCallLogResourceRelease()");
            mCallLogModelInterface.eventHttpRequestCallLogResourceRelease();
            selectCallTab(VIEW_ITEM.TAB_MISSED);
            vm.tabPress(VIEW_ITEM.TAB_MISSED);
            break;
        case R.id.delete_detail_log: {
            // The incoming tab has its own delete dialog. The open detail is cancelled before
            // either dialog is built.
            if (vm.getSelectCallLogTab() == VIEW_ITEM.TAB_INCOMING) {
                cancelDeteil();
                createDialogDeleteCallLogDetailIncomingcall();
                mDialogDeleteCallLogDetailIncomingcall.show();
            } else {
                cancelDeteil();
                createDialogDeleteCallLogDetail();
                mDialogDeleteCallLogDetail.show();
            }
            break;
        }
        case R.id.call_detail_log: {
            // selectableCallLogItem must be a valid index into the list of the current tab.
            if (vm.getSelectCallLogTab() == VIEW_ITEM.TAB_INCOMING) {
                Log.d("DialActivity", "onClick() id = call_detail_log eventHttpRequestCallLogResourceRelease()");
                mCallLogModelInterface.eventHttpRequestCallLogResourceRelease();
            }
            else {
                CallLogData callLogData = (CallLogData) mCallLogList.getAdapter().getItem(
                        selectableCallLogItem);

                vm.setCallLogData(callLogData);
            }
            cancelDeteil();
            vm.softKeyPress(VIEW_ITEM.LIST_CALL_LOG);
            break;
        }
        case R.id.new_contact: {
            String name;
            String number;
            Intent intentCreateLog;
            
            if (vm.getSelectCallLogTab() == VIEW_ITEM.TAB_INCOMING) {
                // The name and number come from the incoming call list at selectableCallLogItem.
                // The other tabs take them from the adapter row at the same index.
                name = ((CallLogListData) mDataList.getCallList().get(selectableCallLogItem)).getName();
                number = ((CallLogListData) mDataList.getCallList().get(selectableCallLogItem)).getNumber();
            } else {
                CallLogData createLogData = (CallLogData) mCallLogList.getAdapter().getItem(
                        selectableCallLogItem);
                name = createLogData.getName();
                number = createLogData.getDialNumber();
            }
            cancelDeteil();
            intentCreateLog = new Intent(Intent.ACTION_INSERT,
                    ContactsContract.Contacts.CONTENT_URI);
            // The contact editor is opened with the name and number prefilled through the "name"
            // and "phone" extras.
            intentCreateLog.setType("vnd.android.cursor.dir/contact");
            intentCreateLog.putExtra("name", name);
            intentCreateLog.putExtra("phone", number);
            setIsDestroy(false);
            startActivityForResult(intentCreateLog,
                    ACTIVITY_REQUEST_CODE.INSERT_CONTACT);
            break;
        }
        case R.id.add_contact: {
            cancelDeteil();
            Intent intentPickLog = new Intent(Intent.ACTION_PICK,
                    ContactsContract.Contacts.CONTENT_URI);
            setIsDestroy(false);
            startActivityForResult(intentPickLog,
                    ACTIVITY_REQUEST_CODE.PICK_CONTACT_CALL_ADD);
            break;
        }
        case R.id.tap_layout: {
            if (vm.getSelectCallLogTab() == VIEW_ITEM.TAB_INCOMING) {
                // The view tag must hold the row position as an Integer. It indexes mDataList's
                // call list on the incoming tab and the adapter otherwise.
                setCallLogDataDetailSecurity((Integer) view.getTag());
                mCallLogDetail.show();
            } else {
                createDetail((Integer) view.getTag());
                mCallLogDetail.show();
                
                CallLogData logDetailData = (CallLogData) mCallLogList
                        .getAdapter().getItem((Integer) view.getTag());
                vm.setCallLogData(logDetailData);
            }
            vm.softKeyPress(VIEW_ITEM.CALL_LOG_DETAIL);
            break;
        }
        case R.id.log_send: {
        	if (vm.getSelectCallLogTab() == VIEW_ITEM.TAB_INCOMING) {
                mCallLogModelInterface.setCallLogSelectNumber(((CallLogListData) mDataList.getCallList().get((Integer) view.getTag())).getNumber());
                mCallLogModelInterface.setCallLogSelectName(((CallLogListData) mDataList.getCallList().get((Integer) view.getTag())).getNumber());
                Log.d("DialActivity", "onClick() id = log_send eventHttpRequestCallLogResourceRelease()");
                mCallLogModelInterface.eventHttpRequestCallLogResourceRelease();
            }
            else {
	            CallLogData callLogData = (CallLogData) mCallLogList.getAdapter().getItem(
	                    (Integer) view.getTag());
	
	            vm.setCallLogData(callLogData);
            }
            vm.softKeyPress(VIEW_ITEM.LIST_CALL_LOG);
            break;
        }
        case R.id.backSpace: {
            delDialNumber();
            vm.softKeyPress(VIEW_ITEM.BS);
            break;
        }
        case R.id.mobile_phone: {
            setIsDestroy(false);
            vm.softKeyPress(VIEW_ITEM.MOBILE_PHONE);
            break;
        }
        case R.id.call:
            vm.softKeyPress(VIEW_ITEM.TALK);
            break;
        case R.id.intercom:
            vm.softKeyPress(VIEW_ITEM.INTERCOM);
            break;
        case R.id.end:
            vm.softKeyPress(VIEW_ITEM.DISCONNECT);
            break;
        case R.id.ringtone:
            // Each of these dialogs is rebuilt on every click before it is shown, so it reflects
            // the current settings.
            createDialogSelectRingtone();
            mDialogSelect.show();
            break;
        case R.id.intercom_ringtone:
            createDialogSelectIntercomRingtone();
            mDialogSelect.show();
            break;
        case R.id.volume:
            createDialogVolume();
            mDialogVolume.show();
            break;
        case R.id.missed_calls:
            // Each check box writes its new checked state straight to the model. Nothing is saved
            // when the screen closes.
            mModelInterface.setMissedCallDisplayEnabled(mMissedCalls.isChecked());
            break;
        case R.id.answering_system:
            mModelInterface.setTamDisplayEnabled(mAnsweringSystem.isChecked());
            break;
        case R.id.voice_mail:
            mModelInterface.setVoiceMailDisplay(mVoiceMail.isChecked());
            break;
        case R.id.auto_launch:
            mModelInterface.setApplicationAutoBootEnabled(mAutoLaunch.isChecked());
            break;
        case R.id.voice_quality_alarm:
            mModelInterface.setVoiceQualityAlarm(mVoiceQualityAlarm.isChecked());
            break;
        case R.id.landline_call_handling:
            createDialogSelectLandlineCallHandling();
            mDialogSelect.show();
            break;
		case R.id.register_to_base:
			// Registration is refused once the registered base count reaches 99, and a long toast
			// is shown instead.
			if(ModelInterface.getInstance().getBaseInfoCount(true) >= 99)
			{
			    Toast.makeText(DialActivity.this, getString(R.string.registered_maximum_base), Toast.LENGTH_LONG).show();
			} 
			else 
			{
				vm.softKeyPress(VIEW_ITEM.REGISTER_TO_BASE);
			} 
			break;
        case R.id.select_base:
            // Records the caller so that the select-base cancel button knows where to return.
            SecurityControlManager.getInstance().setCalledViewItem(VIEW_ITEM.SELECT_BASE);
            vm.softKeyPress(VIEW_ITEM.SELECT_BASE);
            baseSelectPosition = -1;
            break;
        case R.id.wireless_ap:
            SecurityControlManager.getInstance().setCalledViewItem(VIEW_ITEM.WIRELESS_AP);
            vm.softKeyPress(VIEW_ITEM.WIRELESS_AP);
            break;
        case R.id.deregistration:
            vm.softKeyPress(VIEW_ITEM.DEREGISTRATION);
            break;
        case R.id.btn_reg_to_base_ok: {
            BaseUnitData dataRegToBaseSelect = mRegistToBaseAdapter.getSelectableItem();

            if (dataRegToBaseSelect != null && dataRegToBaseSelect.isAvailable()) {
                vm.setSelectBaseId(dataRegToBaseSelect.getId());
                vm.softKeyPress(VIEW_ITEM.SEARCH_BASE);
            }
            break;
        }
        case R.id.btn_select_base_select: {
            BaseUnitData dataSelectBaseSelect = mSelectBaseAdapter.getSelectableItem();

            if (dataSelectBaseSelect != null && dataSelectBaseSelect.isAvailable()) {
                vm.setSelectBaseId(dataSelectBaseSelect.getId());
                vm.softKeyPress(VIEW_ITEM.SELECT_BASE_ITEM);
                baseSelectPosition = -1;
            }
            break;
        }
        case R.id.btn_select_base_details: {
            BaseUnitData dataSelectBaseDetail = mSelectBaseAdapter.getSelectableItem();

            if (dataSelectBaseDetail != null && dataSelectBaseDetail.isAvailable()) {
                vm.setSelectBaseId(dataSelectBaseDetail.getId());
                vm.softKeyPress(VIEW_ITEM.BASE_DETAIL);
            }
            break;
        }
        case R.id.btn_select_base_cancel: {
            // Opened from the access-point add button, cancel returns to the phone tab. Otherwise
            // it returns to settings.
            if (SecurityControlManager.getInstance().getCalledViewItem() == VIEW_ITEM.ADD_TO_LIST) {
                vm.tabPress(VIEW_ITEM.TAB_PHONE);
            } else {
                vm.softKeyPress(VIEW_ITEM.SETTING);
            }
            baseSelectPosition = -1;
            break;
        }
        case R.id.btn_wireless_ap_delete: {
            WirelessApData data = mWirelessApAdapter.getSelectableItem();

            if (data != null && data.isAvailable()) {
                vm.setSelectWirelessApId(data.getId());
                vm.softKeyPress(VIEW_ITEM.DELETE);
            }
            break;
        }
        case R.id.btn_wireless_ap_add_to_list: {
            // Marks ADD_TO_LIST as the caller before the same select-base screen is opened, which
            // changes where its cancel button goes.
            SecurityControlManager.getInstance().setCalledViewItem(VIEW_ITEM.ADD_TO_LIST);
            vm.softKeyPress(VIEW_ITEM.SELECT_BASE);
            baseSelectPosition = -1;
            break;
        }
        case R.id.btn_wireless_ap_cancel: {
            vm.softKeyPress(VIEW_ITEM.SETTING);
            break;
        }
        default:
            errorLog(new Throwable(), "Illegal view id: id=" + id);
            break;
        }
    }

}
