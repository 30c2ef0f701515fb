package com.zennolor.psn.android.hmdect.view.activity;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.model.CALL_LOG_STATUS;
import com.zennolor.psn.android.hmdect.model.CallLogData;
import com.zennolor.psn.android.hmdect.model.ModelInterface;
import com.zennolor.psn.android.hmdect.model.calllog.CallLogDataSecurity;
import com.zennolor.psn.android.hmdect.model.calllog.CallLogDetail;
import com.zennolor.psn.android.hmdect.model.calllog.CallLogListData;
import com.zennolor.psn.android.hmdect.model.calllog.CallLogResponseData;
import com.zennolor.psn.android.hmdect.model.ifandroid.MediaHandler;
import com.zennolor.psn.android.hmdect.model.ifmiddle.BaseUnitData;
import com.zennolor.psn.android.hmdect.model.ifmiddle.WirelessApData;
import com.zennolor.psn.android.hmdect.security.controller.manager.SecurityControlManager;
import com.zennolor.psn.android.hmdect.view.DataTransferStatusView;
import com.zennolor.psn.android.hmdect.view.MessageUtility;
import com.zennolor.psn.android.hmdect.view.manager.ERROR_CODE;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;
import com.zennolor.psn.android.hmdect.view.manager.ViewManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class DialActivity extends BaseActivity implements View.OnClickListener,
        View.OnTouchListener, View.OnLongClickListener, TextWatcher, AdapterView.OnItemClickListener,
        MessageUtility.OnSelectDataTransferAction {

    private ListView mCallerList;
    private ListView mCallLogList;
    private ListView mMoreList;
    private ListView mListRegistToBase;
    private ListView mListSelectBase;
    private Button mBtnRegistToBaseOk;
    private Button mBtnSelectBaseDetails;
    private Button mBtnSelectBaseSelect;
    private Button mBtnDeregistrationOk;
    private Button mBtnWirelessApDelete;

    private EditText mUri;
    
    private Button mOutgoingCall;
    private Button mIncomingCall;
    
    private ListView mListWirelessAp;
    private ListView mListDeregistration;
    
    private CallLogAdapter mAdapter;
    private CallLogAdapterSecurity mSecurityAdapter;
    private Handler mListHandler = null;
    private HandlerThread mHandlerThread = null;
    AsyncTask<Object, Integer, List<CallLogData>> mThread;
    private Looper mLooper = null;
    private Context mContext;

    private static int baseSelectPosition = -1;
    
    CallLogDataSecurity mDataList;
    
    List<CallLogData> mCallLogDatas;
    
    private String SUPPORT_URL = "http://vendor.example/support/tel/air";
    
    /**
     * setting Selected tab in calling activity.
     * 
     * @param item
     *            - selected tab.
     */
    private void selectCallTab(VIEW_ITEM item) {
        
        boolean isOutgoingCall = false;
        boolean isIncomingCall = false;
        CALL_LOG_STATUS data = CALL_LOG_STATUS.NON;
        
        // The tab is stored before the switch, so an unsupported item is still recorded before the
        // method returns.
        vm.setSelectCallLogTab(item);

        switch (item) {
        case TAB_OUTGOING:
            isOutgoingCall = true;
            data = CALL_LOG_STATUS.OUTGOING_CALL;
            break;
        case TAB_INCOMING:
            isIncomingCall = true;
            data = CALL_LOG_STATUS.INCOMING_CALL;
            break;
        // The missed-call tab leaves both flags false, so the outgoing and incoming buttons both
        // take their unselected look.
        case TAB_MISSED_CALL:
            data = CALL_LOG_STATUS.MISSED_CALL;
            break;
        default:
            errorLog(new Throwable(), "Illegal Arguments Error: item=" + item);
            return;
        }
        
        mOutgoingCall.setBackgroundResource(isOutgoingCall ? 
                R.drawable.selector_tab_calllog_left1_portrait : R.drawable.selector_tab_calllog_left2_portrait);
        
        ColorStateList colorTabSelectTrue = null;
        ColorStateList colorTabSelectFalse = null;
        
        try {
            XmlResourceParser xmlTabTrue = getResources().getXml(R.color.selector_calllog_tab_select_true);
            colorTabSelectTrue = ColorStateList.createFromXml(getResources(), xmlTabTrue);
            XmlResourceParser xmlTabFalse = getResources().getXml(R.color.selector_calllog_tab_select_false);
            colorTabSelectFalse = ColorStateList.createFromXml(getResources(), xmlTabFalse);
        } catch (Exception e) {
        }
        
        mOutgoingCall.setTextColor(isOutgoingCall ? colorTabSelectTrue : colorTabSelectFalse);
        
        mIncomingCall.setBackgroundResource(isIncomingCall ? 
                R.drawable.selector_tab_calllog_right1_portrait : R.drawable.selector_tab_calllog_right2_portrait);
        
        mIncomingCall.setTextColor(isIncomingCall ? colorTabSelectTrue : colorTabSelectFalse);
        
        if(item == VIEW_ITEM.TAB_INCOMING) {
            
            // The incoming tab is built from the security call log response rather than the model.
            // Parsing runs off the UI thread. Setting the adapter and closing the progress dialog
            // wait for onPostExecute, which runs on the UI thread.
            new AsyncTask<Void, Void, Long>() {

                @Override
                protected Long doInBackground(Void... params) {
                    
                    // false keeps every call type. Only setCallLogDataSecurityMissed narrows the
                    // list to missed calls.
                    setCallLogDataSecurity(false);
                    return null;
                }
                
                @Override
                protected void onPostExecute(Long result) {
                    
                    mSecurityAdapter.callLogConvContactInBack();
                    
                    mCallerList.setAdapter(mSecurityAdapter);
                    
                    mSecurityAdapter.notifyDataSetChanged();
                    
                    vm.closeProgressDialog();
                }
                
            }.execute();
            
        } else {
            
            mCallLogDatas = mModelInterface.getCallLogData(data);

            mAdapter = new CallLogAdapter(this, mCallLogDatas, this);
            mCallLogList.setAdapter(mAdapter);
            debugLog(new Throwable(), "setAdapter");
            startDrawCallLogList();
        }
    }
    
    /**
     * Set Security to the list.
     * 
     * @param isOnlyMissedCall
     *            - keep only the missed calls.
     */
    private void setCallLogDataSecurity(boolean isOnlyMissedCall) {
        
        CallLogResponseData mResData = CallLogResponseData.getInstance();
        CallLogDataSecurity callLogData = null;
        
        try {
            callLogData = new CallLogDataSecurity(mResData.mCallLogGet);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        mDataList = callLogData;
        
        if(isOnlyMissedCall) {
            mDataList = setCallLogDataSecurityMissed(callLogData);
        }
        
        // The adapter is built with the application context, not this activity.
        mSecurityAdapter = new CallLogAdapterSecurity(getApplicationContext(), mDataList, this);
        
        // isNotChacked更新
        mModelInterface.deleteCallLog(CALL_LOG_STATUS.MISSED_CALL_NOT_CHECKED);
    }

    /**
     * Keeps only the missed call details (incoming type 2) in the call log
     * data and drops the entries that have none left.
     * 
     * @param callLogData
     *            - call log data
     * @return call log data holding only missed calls
     */
    private CallLogDataSecurity setCallLogDataSecurityMissed(CallLogDataSecurity callLogData) {
        
    // Keeps only details whose incoming type is 2 and drops calls left with none. A call with
    // detail types [1, 2, 2] keeps two details, and one with [1] is removed. Index, name and
    // number are carried over unchanged.
    int callMax =  callLogData.getCallList().size();
    ArrayList<CallLogListData> wkArrayList = new ArrayList<CallLogListData>();
    
        for(int callCount=0; callCount < callMax; callCount++){
            CallLogListData wkCallLogList = new CallLogListData();
            ArrayList<CallLogDetail> wkDetail = new ArrayList<CallLogDetail>();
            int detailMax = callLogData.getCallList().get(callCount).getDetailList().size();
            
            for(int detailCount=0; detailCount < detailMax; detailCount++){
                CallLogDetail wkDetailElem = new CallLogDetail();
                int callType = callLogData.getCallList().get(callCount).getDetailList().get(detailCount).getIncomingType();
                int bbicIdx = callLogData.getCallList().get(callCount).getDetailList().get(detailCount).getBbicIdx();
                String incomingDate = callLogData.getCallList().get(callCount).getDetailList().get(detailCount).getIncomingDate();
                
                if(callType == 2){
                    wkDetailElem.setBbicIdx(bbicIdx);
                    wkDetailElem.setIncomingDate(incomingDate);
                    wkDetailElem.setIncomingType(callType);
                    wkDetail.add(wkDetailElem);
                } 
            }
            
            if(wkDetail.size() != 0) {
                wkCallLogList.CallLogListDataSet(callLogData.getCallList().get(callCount).getIndex(),
                        callLogData.getCallList().get(callCount).getName(),
                        callLogData.getCallList().get(callCount).getNumber(),
                        wkDetail);

                wkArrayList.add(wkCallLogList);
            }
        }
    
        // The filtered list replaces the call list on the object passed in, and that same object
        // is returned.
        callLogData.setCallList(wkArrayList);
        
        return callLogData;
        
    }

    /**
     * Loads real data for each entry on a dedicated HandlerThread. doInBackground only posts the
     * work and returns at once, so onPostExecute runs before loading ends. Redraws arrive through
     * publishProgress, which works from any thread while the task is not cancelled.
     */
    private void startDrawCallLogList() {
        // Tears down any earlier thread and task first, so at most one loader feeds mCallLogList
        // at a time.
        stopDrawCallLogList();
        mHandlerThread = new HandlerThread("listThread");
        mHandlerThread.start();
        mLooper = mHandlerThread.getLooper();
        mListHandler = new Handler(mLooper);
        mThread = new AsyncTask<Object, Integer, List<CallLogData>>() {
            private List<CallLogData> mDatas = new ArrayList<CallLogData>();
            private boolean isUpdate = false;
            @Override
            protected List<CallLogData> doInBackground(Object... params) {
                mListHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Copies the list on the handler thread when the runnable starts. The loop
                        // then walks that snapshot even if selectCallTab later replaces
                        // mCallLogDatas.
                        mDatas.addAll(mCallLogDatas);
                        try {
                            // An interrupt is ignored and loading continues.
                            Thread.sleep(300);
                        } catch (InterruptedException e) {
                        }
                        int i = 0;
                        for (CallLogData data : mDatas) {
                            mModelInterface.getCallLogRealData(data);
                            if (data.isUpdate()) {
                                i++;
                                isUpdate = true;
                            }
                            // Redraws in batches of ten updated entries, then once more for the
                            // rest. With 25 updated entries, progress is published at 10, at 20,
                            // and finally with 5. The final call is made even when the count is 0.
                            if (i >= 10) {
                                publishProgress(i);
                                i = 0;
                            }
                        }
                        debugLog(new Throwable(), "resetAdapter");
                        publishProgress(i);
                    }
                });
                return mCallLogDatas;
            }

            @Override
            protected void onProgressUpdate(Integer... progress) {
                // isUpdate is set on the handler thread and read here on the UI thread. Once any
                // entry has updated, every later progress call redraws.
                if (isUpdate) {
                    mCallLogList.invalidateViews();
                    debugLog(new Throwable(), "onProgressUpdate:drawAdapter");
                }
            }

            @Override
            protected void onPostExecute(List<CallLogData> param) {
            }
        };
        mThread.execute();
    }

    /**
     * cancel(true) stops later progress from reaching onProgressUpdate. quit() drops the runnable
     * if it has not started, but one already running finishes its loop.
     */
    private void stopDrawCallLogList() {
        if (mThread != null) {
            mThread.cancel(true);
            mThread = null;
        }
        if (mHandlerThread != null) {
            mHandlerThread.quit();
            mHandlerThread = null;
            mListHandler = null;
        }
    }

    /**
     * The single item goes on the clipboard as text/uri-list under the label "text_data".
     */
    private void setClip(String str) {
        ClipData.Item item = new ClipData.Item(str);// ClipData.Item クラスで扱う
        String[] mimeType = {
            "text/uri-list"
        }; // クリップボードに格納されるデータがどんなMimeTypeか指定する。
        ClipData cd = new ClipData(new ClipDescription("text_data", mimeType), item);
        ClipboardManager cm = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
        cm.setPrimaryClip(cd);
    }

    /**
     * Reads only the first item. Returns an empty string when there is no clip or that item has no
     * text.
     */
    private String getClip() {
        String ret = "";
        ClipboardManager cm = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
        ClipData cd = cm.getPrimaryClip();
        if (cd != null) {
            
            ClipData.Item item = cd.getItemAt(0);
            CharSequence text = item.getText();
            if (text != null) {
                ret = text.toString();
            }
        }
        return ret;
    }

    /**
     * Right gravity when the text fills or exceeds the field, left gravity otherwise.
     */
    private void setUriGravity() {
        if (isWidthOver()) {
            mUri.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        } else {
            mUri.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        }
    }

    /**
     * True when the measured text is as wide as the field or wider. Before layout getWidth() is 0,
     * so this returns true even for empty text.
     */
    private boolean isWidthOver() {
        int viewWidth = mUri.getWidth();
        float textSize = mUri.getTextSize();
        Paint paint = new Paint();
        paint.setTextSize(textSize);
        float textWidth = paint.measureText(mUri.getText().toString());
        return viewWidth <= textWidth;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ListView targetList = (ListView)parent;

        if (parent.equals(mCallLogList)) {
            CallLogData data = (CallLogData)targetList.getAdapter().getItem(position);
            vm.setCallLogData(data);
            vm.softKeyPress(VIEW_ITEM.LIST_CALL_LOG);

        } else if (parent.equals(mMoreList)) {
            // Dispatches on the item id at the position, not the position itself. Ids 0 to 5 are
            // handled, and any other id is logged with the position.
            switch ((int)mMoreList.getItemIdAtPosition(position)) {
            case 0:
                vm.softKeyPress(VIEW_ITEM.TAM);
                break;
            case 1:
                // When transfer is unavailable, the tap does nothing and shows no dialog.
                if (mCallInterface.isPsDataTransferAvailable()) {
                    if (mModelInterface.checkInternalDataArea()) {
                        mModelInterface.deleteDataTransferResources();
                        vm.setReloadHandsetList(false);
                        vm.setDataTransferStatus(DataTransferStatusView.SendStatus.END_OK);
                        mCallInterface.clearRemoteStateTransferEndInfo();
                        mCallInterface.copyPsInfoForTransferList();
                        this.selectView(VIEW_KEY.START_CONTACTS);
                        vm.softKeyPress(VIEW_ITEM.SEND_CONTACTS);
                    } else {
                        vm.showMemoryFullDialog();
                    }
                }
                break;
            case 2:
                if (mModelInterface.isSdCardPresent(false)) {
                    if (mModelInterface.checkExternalStorage()) {
                        vm.setReloadHandsetList(false);
                        vm.setDataTransferStatus(DataTransferStatusView.SendStatus.END_OK);
                        mCallInterface.clearRemoteStateTransferEndInfo();
                        mCallInterface.copyPsInfoForTransferList();
                        this.selectView(VIEW_KEY.START_WALLPAPER);
                    } else {
                        vm.showMemoryFullDialog();
                    }
                } else {
                    vm.showNoSdCardDialog();
                }
                break;
            case 3:
                if (mModelInterface.isSdCardPresent(false)) {
                    // Checks run in order: ringtone URI, then path, then file format by name. Each
                    // failure shows its own error and the break leaves the switch.
                    final MediaHandler mediaHandler = MediaHandler.getInstance(mContext);
                    if (!(mediaHandler.checkRingtoneUri())) {
                        ViewManager.getInstance().startErrorView(ERROR_CODE.E5_01, null);
                        break;
                    }
                    final String ringtonePath = mediaHandler.getRingtonePath();
                    if (ringtonePath == null) {
                        ViewManager.getInstance().startErrorView(ERROR_CODE.E5_03, null);
                        break;
                    }
                    File f = new File(ringtonePath);
                    String mediaFileName = f.getName();
                    if (!(mediaHandler.checkFormat(mediaFileName))) {
                        ViewManager.getInstance().startErrorView(ERROR_CODE.E5_02, null);
                        break;
                    }
                    vm.setReloadHandsetList(false);
                    vm.setDataTransferStatus(DataTransferStatusView.SendStatus.END_OK);
                    mCallInterface.clearRemoteStateTransferEndInfo();
                    mCallInterface.copyPsInfoForTransferList();
                    mModelInterface.setTransferRingtoneFile(ringtonePath);
                    // Both selectView and vm.setView receive START_RINGTONE.
                    selectView(VIEW_KEY.START_RINGTONE);
                    vm.setView(VIEW_KEY.START_RINGTONE);
                } else {
                    vm.showNoSdCardDialog();
                }
                break;
            case 4:
                vm.softKeyPress(VIEW_ITEM.SETTING);
                break;
            case 5:
                // Called before the support page in SUPPORT_URL is opened with ACTION_VIEW.
                this.setIsDestroy(false);
                Uri uri = Uri.parse( SUPPORT_URL ) ;
                Intent intent = new Intent( Intent.ACTION_VIEW ,uri ) ;
                startActivity( intent ) ;
                break;
            default:
                errorLog(new Throwable(), "Illegal Arguments Error: position=" + position);
                break;
            }

        } else if (parent.equals(mListRegistToBase)) {
            BaseUnregistUnitAdapter adpBaseUnregist = (BaseUnregistUnitAdapter)targetList .getAdapter();
            BaseUnitData dataBaseUnregist = (BaseUnitData)adpBaseUnregist.getItem(position);
            // Entries with a negative id ignore taps. The OK button is only ever enabled here,
            // never disabled.
            if (dataBaseUnregist.getId() >= 0) {
                adpBaseUnregist.setSelectable(position);
                adpBaseUnregist.notifyDataSetChanged();
                if (dataBaseUnregist.isSelectable()) {
                    mBtnRegistToBaseOk.setEnabled(true);
                }
            }
        } else if (parent.equals(mListSelectBase)) {
            BaseRegistUnitAdapter adpBaseRegist = (BaseRegistUnitAdapter)targetList.getAdapter();
            BaseUnitData dataBaseRegist = (BaseUnitData)adpBaseRegist.getItem(position);
            if (dataBaseRegist.getId() >= 0) {
                // Static, so the last chosen position outlives this activity instance. -1 means
                // nothing has been chosen yet.
                baseSelectPosition = position;
                adpBaseRegist.setSelectable(position);
                adpBaseRegist.notifyDataSetChanged();
                mBtnSelectBaseDetails.setEnabled(dataBaseRegist.isSelectable());
                // When called from ADD_TO_LIST, only selectability decides whether Select is
                // enabled.
                if (SecurityControlManager.getInstance().getCalledViewItem() == VIEW_ITEM.ADD_TO_LIST) {
                    mBtnSelectBaseSelect.setEnabled(dataBaseRegist.isSelectable());
                } else {
                    // Select is disabled for the base already connected, but only when the
                    // user-selected base number is nonzero and the tapped id is nonzero.
                    if (dataBaseRegist.getId() == mModelInterface.getCurrentConnectedBaseNumber()
                            && mModelInterface.getUserSelectedBaseNumber() != 0
                            && dataBaseRegist.getId() != 0) {
                        mBtnSelectBaseSelect.setEnabled(false);
                    } else {
                        mBtnSelectBaseSelect.setEnabled(dataBaseRegist.isSelectable());
                    }
                }
            }
        } else if (parent.equals(mListWirelessAp)) {
            WirelessApAdapter adapterWirecless = (WirelessApAdapter)targetList.getAdapter();
            WirelessApData dataWirelessAp = (WirelessApData)adapterWirecless.getItem(position);
            adapterWirecless.setSelectable(position);
            adapterWirecless.notifyDataSetChanged();
            boolean isBtnDeleteEnable = false;
            if (dataWirelessAp.isSelectable()) {
                String strMacAddress = ModelInterface.getInstance().getWirelessMacAddress();
                // Delete stays disabled for the access point whose MAC address equals
                // getWirelessMacAddress(), and for any entry that is not selectable.
                if (!strMacAddress.equals(dataWirelessAp.getMacAddress())) {
                    isBtnDeleteEnable = true;
                }
            }
            mBtnWirelessApDelete.setEnabled(isBtnDeleteEnable);
        } else if (parent.equals(mListDeregistration)) {
            BaseRegistUnitAdapter adpDeregistration = (BaseRegistUnitAdapter) targetList.getAdapter();
            BaseUnitData dataDeregistration = (BaseUnitData) adpDeregistration.getItem(position);
            // As with registration, negative ids are ignored and OK is only enabled, never
            // disabled, here.
            if (dataDeregistration.getId() >= 0) {
                adpDeregistration.setSelectable(position);
                adpDeregistration.notifyDataSetChanged();
                if (dataDeregistration.isSelectable()) {
                    mBtnDeregistrationOk.setEnabled(true);
                }
            }
        }
    }
}
