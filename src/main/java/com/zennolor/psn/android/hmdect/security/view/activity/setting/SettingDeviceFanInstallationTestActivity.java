/*
 * Runs the fan installation test screen. It splits the stored device-number list into pages of
 * five, fetches each page's fan conditions, and lets the user blink a fan's LED or switch a fan on
 * or off from its row. Each request is queued on the shared setting model and fired with the view
 * manager's HTTP_REQUEST key, and each reply comes back through notifyHttpRequest to
 * refleshViewReal, which dispatches on the request code. Most actions first send a stop-blink
 * request and record in mActionAfterStopBlicking what to do when that reply arrives, so the stop
 * reply drives the next request. mBlinkingFanId, mAutoRefreshProcessing and the pending
 * RunableChangeBlinkStatus are the state that the row adapter, the two runnables and the reply
 * handler share.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.setting;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.SecurityConstant;
import com.zennolor.psn.android.hmdect.security.model.SettingData;
import com.zennolor.psn.android.hmdect.security.network.SecurityJsonInterface;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_KEY;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SettingDeviceFanInstallationTestActivity extends BaseDeviceSettingActivity
        implements View.OnClickListener, ViewPager.OnPageChangeListener {

    /**
     * How long, in milliseconds (60 s), the screen keeps remembering the blinking fan after a
     * successful start-blink reply; mClearBlinking then clears mBlinkingFanId.
     */
    private static final long BLINK_TIME = 60000;
    /**
     * Follow-up codes stored in mActionAfterStopBlicking; refleshViewReal reads one when a
     * stop-blink reply arrives and then resets it to ACTION_NONE.
     */
    private static final int ACTION_NONE = 0;
    private static final int ACTION_START_BLINK = 1;
    private static final int ACTION_BACK = 2;
    private static final int ACTION_STOP_BLINK = 3;
    private static final int ACTION_STOP_TO_START_BLINK = 4;
    private static final int ACTION_STOP_TO_REFRESH = 5;
    private static final int ACTION_STOP_TO_CHANGE_MODE = 6;
    private static final int ACTION_STOP_TO_AUTO_GET_FAN_LIST = 7;
    /**
     * Set when Back has sent the ASHRAE mode 1 request; the reply chain then leaves the screen
     * without sending the mode again.
     */
    private static final int ACTION_FAN_MODE_ASHRAE_ON = 8;

    /**
     * Rows per page; both mTotalPage and the deviceNo slice sent for a page are derived from it.
     */
    private static final int NUMBER_ITEMS_IN_PAGE = 5;

    /**
     * Pager adapter whose getCurrentAdapter supplies the row adapter that reply handlers and row
     * lookups work on.
     */
    protected SettingDeviceFanViewPagerAdapter mVpFanListAdapter;

    /**
     * Item id of the fan whose on/off change was last sent, so the mode-change reply can find and
     * update that row.
     */
    private long mRequestingId;
    /**
     * Item id (kind shifted left 32 bits, OR device number) of the fan whose LED is taken to be
     * blinking; 0 means none.
     */
    private long mBlinkingFanId;
    /**
     * Follow-up to run when the next stop-blink reply arrives; one of the ACTION_ constants.
     */
    private int mActionAfterStopBlicking;

    /**
     * Blink tap made while an auto refresh was running; the next fan-list reply posts it and
     * clears this field.
     */
    private RunableChangeBlinkStatus mRunableChangeBlinkStatus;
    /**
     * Mode-change body built when a toggle is tapped; it is sent only after the stop-blink reply.
     */
    private JSONObject mTemporaryChangeModeRequest;
    /**
     * Delayed auto refresh scheduled after a mode-change reply; null when none is pending.
     */
    private Runnable mRunableGetFanConditionList;
    /**
     * True from when the auto refresh runs until its list reply arrives; while set, name taps are
     * deferred instead of run at once.
     */
    private boolean mAutoRefreshProcessing;
    /**
     * Device numbers read in onCreate; each page is a consecutive slice of five of them.
     */
    private ArrayList<Integer> mDeviceNoList;
    private int mCurrentPageIndex;
    private int mTotalPage;
    private ViewPager mVpFanList;
    private Button mBtNext, mBtPrevious;
    /**
     * Posted BLINK_TIME after a blink starts; stopBlinking removes it, so it fires only if no stop
     * was sent in the meantime.
     */
    private Runnable mClearBlinking = new Runnable() {
        @Override
        public void run() {
            HmdectLog.d("Forgot which fan was blinking.");
            mBlinkingFanId = 0;
        }
    };

    /**
     * A new screen starts with no fan known to blink and no follow-up pending.
     */
    public SettingDeviceFanInstallationTestActivity() {
        mRequestingId = 0;
        mBlinkingFanId = 0;
        mActionAfterStopBlicking = ACTION_NONE;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setActionBarTitle(R.string.e_test_operation);
        setContentView(R.layout.setting_device_fan_installation_test_activity);

        fixHeader(findViewById(R.id.header));

        findViewById(R.id.refresh).setOnClickListener(this);

        mBtNext = (Button) findViewById(R.id.btn_next);
        mBtPrevious = (Button) findViewById(R.id.btn_previous);

        // Paging buttons stay disabled until the first fan-list reply sets them from the current
        // page.
        mBtNext.setEnabled(false);
        mBtPrevious.setEnabled(false);
        // Keeps only the Integer entries of the stored list; a missing or empty setting leaves the
        // list empty and the page count at 0.
        final ArrayList<?> deviceList = (ArrayList<?>) mSecurityModelInterface.getSettingMap("deviceNoList");
        mDeviceNoList =new ArrayList<Integer>();
        if(deviceList!=null && deviceList.size()>0){
            for (Object object : deviceList){
                if (object instanceof Integer){
                    mDeviceNoList.add((Integer)object);
                }
            }
        }
        // Page count rounds up: 12 devices give 12 / 5 = 2 with a remainder of 2, so 3 pages, the
        // last holding the devices at indices 10 and 11.
        mTotalPage=mDeviceNoList.size()/NUMBER_ITEMS_IN_PAGE;

        if (mDeviceNoList.size() % NUMBER_ITEMS_IN_PAGE != 0) {
            mTotalPage++;
        }
        mBtNext.setOnClickListener(this);
        mBtPrevious.setOnClickListener(this);

        mVpFanList = (ViewPager) findViewById(R.id.viewpager);
        mVpFanListAdapter = new SettingDeviceFanViewPagerAdapter(this, mTotalPage);
        mVpFanList.setAdapter(mVpFanListAdapter);
        mVpFanList.setOnPageChangeListener(this);

        // mCurrentPageIndex is still 0 here, so the first page is shown; its data arrives through
        // the request chain started in onStart.
        mVpFanList.setCurrentItem(mCurrentPageIndex);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Tries to set ASHRAE mode 0; when that request is not sent (phase 2 fan function off or
        // maintenance mode), a stop-blink with kind 22 and number 0 is sent directly. Both paths
        // end in a stop-blink reply, which with ACTION_STOP_TO_REFRESH requests the current page's
        // fan list.
        if (!sendRequestChangeAshrae(0)) {
            stopBlinking(22, 0);
        }
        mActionAfterStopBlicking = ACTION_STOP_TO_REFRESH;
        vm.showProgressDialog();
    }

    @Override
    public void onDestroy() {
        // Stops the blink only if the blinking fan is on the current page; otherwise findItemById
        // returns null and nothing is sent.
        if (mBlinkingFanId != 0) {
            SettingDeviceFanInstallationTestActivity.FanAbilityAdapter adapter = mVpFanListAdapter.getCurrentAdapter();
            FanAbilityAdapter.Item blinkingItem = adapter.findItemById(mBlinkingFanId);
            if (blinkingItem != null) {
                vm.showProgressDialog();
                final boolean ret
                        = stopBlinking(blinkingItem.getDeviceKind(), blinkingItem.getDeviceNo());
                if(!ret) {
                    // No request went out, so no reply will come to close the dialog.
                    closeProgressDialog();
                }
            }
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Outside maintenance mode and while the view manager still reports this screen, a
        // blinking fan on the current page is stopped, and its reply runs the ACTION_BACK path.
        if (!mSecurityModelInterface.isMantenanceMode()) {
            VIEW_KEY activeView = vm.getView();
            if (activeView == VIEW_KEY.SETTING_DEVICE_FAN_INSTALLATION_TEST) {
                if (mBlinkingFanId != 0) {
                    SettingDeviceFanInstallationTestActivity.FanAbilityAdapter adapter = mVpFanListAdapter.getCurrentAdapter();
                    FanAbilityAdapter.Item blinkingItem = adapter.findItemById(mBlinkingFanId);
                    if (blinkingItem != null) {
                        vm.showProgressDialog();
                        final boolean ret
                                = stopBlinking(blinkingItem.getDeviceKind(), blinkingItem.getDeviceNo());
                        if (ret) {
                            mActionAfterStopBlicking = ACTION_BACK;
                        } else {
                            closeProgressDialog();
                        }
                    }
                }
                // Cleared whether or not a stop request was sent.
                mBlinkingFanId = 0;
            }
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        // Drops a pending auto refresh so it cannot fire while the screen is stopped.
        cancelExecuteGetFanConditionList();
        SettingDeviceFanInstallationTestActivity.FanAbilityAdapter adapter = mVpFanListAdapter.getCurrentAdapter();
        // Re-enabled here too, because cancelExecuteGetFanConditionList re-enables the name cells
        // only when an auto refresh was pending.
        if (adapter != null) {
            adapter.enableBtnFanName();
        }
        super.onStop();
    }

    /**
     * Sets up the labels and column visibilities of the header row.
     * @param header
     */
    private void fixHeader(View header) {
        TextView nameTitle = (TextView) header.findViewById(R.id.row_name_title);
        nameTitle.setText(R.string.setting_name);
        nameTitle.setVisibility(View.VISIBLE);

        TextView nameDescription = (TextView) header.findViewById(R.id.row_name_description);
        nameDescription.setText(R.string.e_title_led);
        nameDescription.setVisibility(View.VISIBLE);

        // The header reuses the row layout: the text variant of column 1 is shown and its image
        // variant hidden, the reverse of a data row.
        View abilityTextArea = header.findViewById(R.id.row_column1_text);
        abilityTextArea.setVisibility(View.VISIBLE);

        View abilityImageArea = header.findViewById(R.id.row_column1_image);
        abilityImageArea.setVisibility(View.GONE);

        TextView abilityTitle = (TextView) header.findViewById(R.id.row_column1_text_title);
        abilityTitle.setText(R.string.setting_signal_strength);
        abilityTitle.setVisibility(View.VISIBLE);

        TextView abilityDescription =
                (TextView) header.findViewById(R.id.row_column1_text_description);
        abilityDescription.setVisibility(View.GONE);

        TextView statusControlTextArea
                = (TextView) header.findViewById(R.id.row_column2_title);
        // Status and control share one column, so its title is two lines.
        String statusControlStr = getString(R.string.e_title_status)
                + "\n" + getString(R.string.e_title_control);
        statusControlTextArea.setText(statusControlStr);
        statusControlTextArea.setVisibility(View.VISIBLE);

        View statusControlDescription
                = header.findViewById(R.id.group_fan);
        statusControlDescription.setVisibility(View.GONE);

        View statusControlImageArea = header.findViewById(R.id.row_column2_image);
        statusControlImageArea.setVisibility(View.GONE);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // For the back key, ASHRAE mode 1 is tried first; if it is sent, the key is consumed, the
        // ASHRAE reply sends a stop-blink, and that reply's ACTION_FAN_MODE_ASHRAE_ON follow-up
        // presses Back.
        boolean consumed = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            final boolean ret
                = sendRequestChangeAshrae(1);
            if (ret) {
                mActionAfterStopBlicking = ACTION_FAN_MODE_ASHRAE_ON;
                return consumed;
            }
            // Otherwise a blinking fan on this page is stopped and Back is pressed from the
            // ACTION_BACK follow-up; if nothing is sent, the key goes on to the superclass.
            if (mBlinkingFanId != 0) {
                SettingDeviceFanInstallationTestActivity.FanAbilityAdapter adapter = mVpFanListAdapter.getCurrentAdapter();
                FanAbilityAdapter.Item blinkingItem = adapter.findItemById(mBlinkingFanId);
                if (blinkingItem != null) {
                    vm.showProgressDialog();
                    final boolean ret1
                            = stopBlinking(blinkingItem.getDeviceKind(), blinkingItem.getDeviceNo());
                    if (ret1) {
                        mActionAfterStopBlicking = ACTION_BACK;
                        return consumed;
                    } else {
                        closeProgressDialog();
                    };
                }
            }
            mBlinkingFanId = 0;
        }
        consumed = super.onKeyUp(keyCode, event);
        return consumed;
    }

    /**
     * Builds the on/off body for one fan: checked sends mode 2; unchecked sends 0 for kind 23 and
     * 1 for any other kind. The body is only stored here; sendHttpChangeMode sends it after the
     * stop-blink reply.
     */
    private void setTemporaryJsonRequestChangeMode(
                    boolean checked, int deviceKind, int deviceNo) {
        JSONObject request = new JSONObject();
        try {
            request.put("deviceKind", deviceKind);
            request.put("deviceNo", deviceNo);
            if (23 == deviceKind) {
                request.put("mode", checked ? 2 : 0);
            } else {
                request.put("mode", checked ? 2 : 1);
            }
            // Stored only when every put succeeded; on a JSONException the previous body stays in
            // place.
            mTemporaryChangeModeRequest = request;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends whatever body was stored last, so setTemporaryJsonRequestChangeMode must have run
     * first.
     */
    private void sendHttpChangeMode() {
        mSecurityModelInterface.setSettingReqCode(SecurityJsonInterface.CONNECT_SET_FAN_INDIVISUAL_STATUS);
        mSecurityModelInterface.setSettingRequestData(mTemporaryChangeModeRequest);
        vm.softKeyPress(VIEW_ITEM.HTTP_REQUEST);
    }

    /**
     * Queues a start-blink for one fan; true means the request was fired. Its reply either starts
     * the BLINK_TIME timer or clears mBlinkingFanId.
     */
    private boolean startBlinking(int deviceKind, int deviceNo) {
        boolean ret = false;
        JSONObject request = new JSONObject();
        try {
            request.put("deviceKind", deviceKind);
            request.put("deviceNo", deviceNo);
            mSecurityModelInterface.setSettingReqCode(SecurityJsonInterface.CONNECT_START_FAN_LED_BLINK);
            mSecurityModelInterface.setSettingRequestData(request);
            vm.softKeyPress(VIEW_ITEM.HTTP_REQUEST);
            ret = true;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Sends the ASHRAE fan mode only when the phase 2 fan function is enabled and maintenance mode
     * is off, and also shows the dialog; otherwise it returns false without sending, which callers
     * take as the cue to go on without it. The reply is always followed by a stop-blink with kind
     * 22 and number 0.
     */
    private boolean sendRequestChangeAshrae(int mode) {
        boolean ret = false;
        if (mSecurityModelInterface.getBaseEnableFunctionForMainternanceMode(SecurityConstant.FLAG_FUNCTIONS_FAN_PHASE2)
                && !mSecurityModelInterface.isMantenanceMode()) {
            JSONObject request = new JSONObject();
            try {
                request.put("mode", mode);
                mSecurityModelInterface.setSettingReqCode(SecurityJsonInterface.CONNECT_UPDATE_ASHRAE_FAN);
                mSecurityModelInterface.setSettingRequestData(request);
                vm.softKeyPress(VIEW_ITEM.HTTP_REQUEST);
                vm.showProgressDialog();
                ret = true;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Queues a stop-blink. For kind 22 the device number is always sent as 0, which makes
     * stopBlinking(22, 0) the generic stop used before refreshes, paging and mode changes.
     * Removing mClearBlinking here keeps the 60 s timer from clearing an id that a following
     * start-blink sets.
     */
    private boolean stopBlinking(int deviceKind, int deviceNo) {
        boolean ret = false;
        JSONObject request = new JSONObject();
        try {
            request.put("deviceKind", deviceKind);
            request.put("deviceNo", (deviceKind==22)?0:deviceNo);
            mSecurityModelInterface.setSettingReqCode(SecurityJsonInterface.CONNECT_STOP_FAN_LED_BLINK);
            mSecurityModelInterface.setSettingRequestData(request);
            vm.softKeyPress(VIEW_ITEM.HTTP_REQUEST);
            mHandler.removeCallbacks(mClearBlinking);
            ret = true;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Requests conditions for the current page's device numbers only. With 12 devices and 3 pages,
     * page 0 sends indices 0 to 4 and page 2 sends 10 up to the list size 12; using the size as
     * the end of the last page keeps a short final page from overrunning.
     */
    private void sendGetFanConfitionListByPageIndex() {
        // Nothing to request, so the dialog opened by the caller is closed here, since no reply
        // will come.
        if (mDeviceNoList.isEmpty()) {
            vm.closeProgressDialog();
            return;
        }
        JSONObject request = new JSONObject();
        try {
            final int start = mCurrentPageIndex * NUMBER_ITEMS_IN_PAGE;
            final int end = (mCurrentPageIndex + 1) == mTotalPage ? mDeviceNoList.size() : start + NUMBER_ITEMS_IN_PAGE;
            // subList is a view of mDeviceNoList; its entries are copied into the JSON array one
            // by one.
            final List<Integer> listdeviceNo = mDeviceNoList.subList(start, end);
            JSONArray arrayDeviceNo = new JSONArray();
            for (Integer integer : listdeviceNo) {
                arrayDeviceNo.put(integer);
            }
            request.put("deviceNoList", arrayDeviceNo);

            mSecurityModelInterface.setSettingReqCode(SecurityJsonInterface.CONNECT_GET_FAN_CONDITION_LIST);
            mSecurityModelInterface.setSettingRequestData(request);
            vm.softKeyPress(VIEW_ITEM.HTTP_REQUEST);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the fan list without a body; the phase 2 fan function flag chooses between the
     * status-list and ventilation-volume requests, and both replies are handled by the same case.
     */
    private void sendAutoGetFanConfitionList() {
        if (mSecurityModelInterface.getBaseEnableFunctionForMainternanceMode(SecurityConstant.FLAG_FUNCTIONS_FAN_PHASE2)) {
            mSecurityModelInterface.setSettingReqCode(SecurityJsonInterface.CONNECT_GET_FAN_STATUS_LIST);
        } else {
            mSecurityModelInterface.setSettingReqCode(SecurityJsonInterface.CONNECT_GET_FAN_VENTILATION_VOLUME);
        }
        mSecurityModelInterface.setSettingRequestData(null);
        vm.softKeyPress(VIEW_ITEM.HTTP_REQUEST);
    }

    /**
     * Tells whether a condition-list reply belongs to the current page: every deviceNo in it must
     * be among the numbers requested for that page. A reply for a page the user has already left
     * fails this and is dropped. An empty reply passes, since containsAll of an empty list is
     * true.
     */
    private boolean isRefreshPage(JSONArray arrayFans) {
    	final int start = mCurrentPageIndex * NUMBER_ITEMS_IN_PAGE;
        final int end = (mCurrentPageIndex + 1) == mTotalPage ? mDeviceNoList.size() : start + NUMBER_ITEMS_IN_PAGE;
        final List<Integer> listdeviceNoRequest = mDeviceNoList.subList(start, end);
        List<Integer> listdeviceNoResponse = new ArrayList<Integer>();
        for (int i=0; i < arrayFans.length(); i++) {
        	listdeviceNoResponse.add(arrayFans.optJSONObject(i)
                    .optInt("deviceNo"));
        }
        return listdeviceNoRequest.containsAll(listdeviceNoResponse);
    }

    /**
     * Posts each reply to mHandler, so reply handling runs through the same queue as the runnables
     * posted elsewhere and sees the shared fields in posting order.
     */
    @Override
    public void notifyHttpRequest(final int reqCode, final int reqResult, final JSONObject jObj, final VIEW_ITEM viewItem) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                refleshViewReal(reqCode, reqResult, jObj, viewItem);
            }
        });
    }

    /**
     * Dispatches a reply by request code. Each stop-blink reply runs the follow-up stored in
     * mActionAfterStopBlicking and then resets it, which is how the multi-step flows move on.
     */
    private void refleshViewReal(final int reqCode, final int reqResult, final JSONObject jObj, final VIEW_ITEM view) {
        // isError stays true unless the status is 200, a body exists and its result equals
        // SUCCESS; a body with no result also counts as an error.
        boolean isError = true;
        HmdectLog.d("refleshViewReal reqCode:" + reqCode + " reqResult:" + reqResult +
                " mActionAfterStopBlicking:" + mActionAfterStopBlicking);

        if (reqResult == 200 && jObj != null) {
            try {
                final int result = jObj.getInt("result");
                isError = result != SecurityJsonInterface.SUCCESS;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        switch (reqCode) {
            case SecurityJsonInterface.CONNECT_GET_FAN_CONDITION_LIST:
                // The list cases use the data object whenever one is present, without checking
                // isError.
                final JSONObject data = jObj != null ? jObj.optJSONObject("data") : null;
                if (data != null) {
                    SettingDeviceFanInstallationTestActivity.FanAbilityAdapter adapter = mVpFanListAdapter.getCurrentAdapter();
                    final JSONArray dataArray
                    	= data.optJSONArray("fans");

                    // Rows are replaced only when the reply matches the current page.
                    if (dataArray != null && isRefreshPage(dataArray)) {
                        adapter.setItems(FanAbilityAdapter.Item.createItems(dataArray));
                        // Sorted in place after being set, so updateView shows the sorted order.
                        Collections.sort(adapter.getList(), new SettingData.ListFanComparator());

                        // A blink tap deferred during an auto refresh runs now and its stop/start
                        // chain closes the dialog later; otherwise the dialog closes here.
                        if (mRunableChangeBlinkStatus != null) {
                            mHandler.post(mRunableChangeBlinkStatus);
                            mRunableChangeBlinkStatus = null;
                        } else {
                            vm.closeProgressDialog();
                        }
                        mAutoRefreshProcessing = false;

                        mVpFanListAdapter.updateView(adapter);

                        // Paging buttons are enabled only once a page's data has loaded.
                        mBtNext.setEnabled(isSelectNext());
                        mBtPrevious.setEnabled(isSelectPrevious());
                    }
                }
                break;
            case SecurityJsonInterface.CONNECT_SET_FAN_INDIVISUAL_STATUS:
                SettingDeviceFanInstallationTestActivity.FanAbilityAdapter adapter = mVpFanListAdapter.getCurrentAdapter();
                // Finds the row by the id stored when its toggle was tapped; if that fan is not on
                // the current page it is null and the row is left alone.
                FanAbilityAdapter.Item item = adapter.findItemById(mRequestingId);
                HmdectLog.d("PostDelayed sendHttpGetFanConditionList");
                // The same RunableAutoRefresh is reused; cancelExecuteGetFanConditionList nulls it
                // so the next mode change makes a new one.
                if(mRunableGetFanConditionList == null){
                	mRunableGetFanConditionList = new RunableAutoRefresh(this);
                }
                // Reloads fan statuses 1.5 s after a mode-change reply, whether it succeeded or
                // not.
                mHandler.postDelayed(mRunableGetFanConditionList, (long)1500);
                if (item != null) {
                    // On error the adapter redraws from the unchanged fanStatusOn, which resets
                    // the checkbox the user ticked; on success the stored state is flipped to
                    // match it.
                    if (isError) {
                        adapter.notifyDataSetChanged();
                    } else {
                        item.fanStatusOn = !item.fanStatusOn;;
                    }
                }
                break;
            case SecurityJsonInterface.CONNECT_START_FAN_LED_BLINK:
                // Success: mClearBlinking forgets the fan after 60 s. Failure: the fan is
                // forgotten at once. Either way the dialog closes and no follow-up is left
                // pending.
                if (!isError) {
                    mHandler.postDelayed(mClearBlinking, BLINK_TIME);
                } else {
                    mBlinkingFanId = 0;
                }
                mActionAfterStopBlicking = ACTION_NONE;
                closeProgressDialog();
                break;
            case SecurityJsonInterface.CONNECT_STOP_FAN_LED_BLINK:
                // Runs the follow-up recorded when this stop-blink was sent.
                switch (mActionAfterStopBlicking) {
                    case ACTION_BACK:
                        // Sends ASHRAE mode 1 if allowed, then leaves the screen without waiting
                        // for that reply.
                        sendRequestChangeAshrae(1);
                        vm.otherPress(VIEW_ITEM.BACK);
                        stopTimerFinishDialog();
                        mBlinkingFanId = 0;
                        break;
                    case ACTION_START_BLINK: {
                            SettingDeviceFanInstallationTestActivity.FanAbilityAdapter adapter1 = mVpFanListAdapter.getCurrentAdapter();
                            FanAbilityAdapter.Item item1 = adapter1.findItemById(mBlinkingFanId);
                            vm.showProgressDialog();
                            final boolean ret1
                            = startBlinking(item1.getDeviceKind(), item1.getDeviceNo());
                            if(!ret1) {
                                closeProgressDialog();
                                mBlinkingFanId = 0;
                            };
                        }
                        break;
                    case ACTION_STOP_BLINK:
                        closeProgressDialog();
                        mBlinkingFanId = 0;
                        break;
                    // Starts the LED of the fan that RunableChangeBlinkStatus put into
                    // mBlinkingFanId; the dialog stays open until the start-blink reply.
                    case ACTION_STOP_TO_START_BLINK: {
                            SettingDeviceFanInstallationTestActivity.FanAbilityAdapter adapter1 = mVpFanListAdapter.getCurrentAdapter();
                            final FanAbilityAdapter.Item item1 = adapter1.findItemById(mBlinkingFanId);
                            final boolean ret1 =
                            startBlinking(item1.getDeviceKind(), item1.getDeviceNo());
                            if(!ret1) {
                                closeProgressDialog();
                                mBlinkingFanId = 0;
                            };
                        }
                        break;
                    case ACTION_FAN_MODE_ASHRAE_ON: // not send mode to network
                        vm.otherPress(VIEW_ITEM.BACK);
                        stopTimerFinishDialog();
                        mBlinkingFanId = 0;
                        break;
                    // onStart, paging and page selection end here: the current page's condition
                    // list is requested.
                    case ACTION_STOP_TO_REFRESH:
                        sendGetFanConfitionListByPageIndex();
                        break;
                    // The stored mode body from the toggle tap is sent now that the blink is
                    // stopped.
                    case ACTION_STOP_TO_CHANGE_MODE:
                        sendHttpChangeMode();
                        break;
                    // The refresh button and the delayed auto refresh end here, with the fan-list
                    // request.
                    case ACTION_STOP_TO_AUTO_GET_FAN_LIST:
                        sendAutoGetFanConfitionList();
                        break;
                    // A stop reply with no follow-up pending only forgets the blinking fan.
                    default:
                        mBlinkingFanId = 0;
                        break;
                }
                // Reset so each stop reply runs its follow-up once.
                mActionAfterStopBlicking = ACTION_NONE;
                break;
            case SecurityJsonInterface.CONNECT_UPDATE_ASHRAE_FAN:
                // Any ASHRAE reply, success or not, goes on with the generic stop so that the
                // pending follow-up runs.
                stopBlinking(22, 0);
                break;
            case SecurityJsonInterface.CONNECT_GET_FAN_VENTILATION_VOLUME:
            // Both auto-refresh replies update the page's rows in place; signal strength is kept
            // from the earlier full list.
            case SecurityJsonInterface.CONNECT_GET_FAN_STATUS_LIST:
                final JSONObject autoRefreshDataEx
                    = jObj != null ? jObj.optJSONObject("data") : null;
                if (autoRefreshDataEx != null) {
                    FanAbilityAdapter autoRefreshAdapterEx
                        = mVpFanListAdapter.getCurrentAdapter();
                    final JSONArray autoRefreshDataArrayEx
                        = autoRefreshDataEx
                            .optJSONArray("fans");

                    // A deferred blink tap is posted and the dialog kept open for its requests;
                    // otherwise the dialog closes.
                    if (mRunableChangeBlinkStatus != null) {
                        mHandler.post(mRunableChangeBlinkStatus);
                        mRunableChangeBlinkStatus = null;
                        vm.showProgressDialog();
                    } else {
                        vm.closeProgressDialog();
                    }
                    autoRefreshAdapterEx.updateListItemsAfterAutoRefresh(autoRefreshDataArrayEx);
                    Collections.sort(autoRefreshAdapterEx.getList(), new SettingData.ListFanComparator());
                    mAutoRefreshProcessing = false;

                    mVpFanListAdapter.updateView(autoRefreshAdapterEx);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.refresh:
                // Refresh forgets the blinking fan and drops a pending auto refresh; the stop
                // reply then requests the fan list.
                mActionAfterStopBlicking = ACTION_STOP_TO_AUTO_GET_FAN_LIST;
                stopBlinking(22, 0);
                vm.showProgressDialog();
                cancelExecuteGetFanConditionList();
                mBlinkingFanId = 0;
                break;
            case R.id.btn_previous:
                // Previous and Next change the index first so the buttons reflect the new page;
                // setCurrentItem then moves the pager, and ViewPager also reports the page change
                // to onPageSelected.
                mCurrentPageIndex--;
                cancelExecuteGetFanConditionList();
                mBtNext.setEnabled(isSelectNext());
                mBtPrevious.setEnabled(isSelectPrevious());
                stopBlinking(22, 0);
                mActionAfterStopBlicking = ACTION_STOP_TO_REFRESH;
                vm.showProgressDialog();
                mVpFanList.setCurrentItem(mCurrentPageIndex);
                break;
            case R.id.btn_next:
                mCurrentPageIndex++;
                cancelExecuteGetFanConditionList();
                mBtNext.setEnabled(isSelectNext());
                mBtPrevious.setEnabled(isSelectPrevious());
                stopBlinking(22, 0);
                mActionAfterStopBlicking = ACTION_STOP_TO_REFRESH;
                vm.showProgressDialog();
                mVpFanList.setCurrentItem(mCurrentPageIndex);
                break;
            default:
                break;
        }
    }

    /**
     *
     * @return Whether the next button can be selected.
     */
    public boolean isSelectNext(){
        // With 3 pages, index 2 is the last one and disables Next.
        return (mCurrentPageIndex!=mTotalPage-1);
    }

    /**
     *
     * @return Whether the previous button can be selected.
     */
    public boolean isSelectPrevious(){
        return (mCurrentPageIndex!=0);
    }
    
    /**
     * Acts only when an auto refresh is scheduled: removes it, nulls it so a new one is made next
     * time, clears the in-progress flag and re-enables the name cells that a toggle tap disabled.
     */
    protected void cancelExecuteGetFanConditionList(){
        if(mRunableGetFanConditionList!=null){
            HmdectLog.d("Cancel runable sendHttpGetFanConditionList");
            mHandler.removeCallbacks(mRunableGetFanConditionList);
            mRunableGetFanConditionList = null;
        	mAutoRefreshProcessing = false;
        	FanAbilityAdapter adapter = mVpFanListAdapter.getCurrentAdapter();
        	adapter.enableBtnFanName();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
            int positionOffsetPixels) {

    }

    /**
     * Swipes and button paging both land here: the index and buttons follow the new page, a
     * pending auto refresh is dropped, and the stop-blink reply loads the new page's list.
     */
    @Override
    public void onPageSelected(int pageIndex) {
        HmdectLog.d("onPageSelected: " + pageIndex);
        mCurrentPageIndex = pageIndex;
        mBtNext.setEnabled(isSelectNext());
        mBtPrevious.setEnabled(isSelectPrevious());
        cancelExecuteGetFanConditionList();
        stopBlinking(22, 0);
        mActionAfterStopBlicking = ACTION_STOP_TO_REFRESH;
        vm.showProgressDialog();
    }

	protected int getCurrentPageIndex() {
		return mCurrentPageIndex;
	}

    /**
     * Row adapter for one page of fans. Besides binding rows, it handles taps on the name cell
     * (blink on or off) and on the on/off toggle (mode change), writing the activity's shared
     * fields directly; the activity reaches it through getCurrentAdapter.
     */
    protected static class FanAbilityAdapter extends BaseAdapter implements View.OnClickListener {
        /**
         * Signal strength 0 to 3 maps to one of these images; any value outside that range shows
         * no image.
         */
        private static final int[] RES_SIGNAL_STRENGTH = {
            R.drawable.fit_ss_0, R.drawable.fit_ss_1, R.drawable.fit_ss_2, R.drawable.fit_ss_3
        };

        private SettingDeviceFanInstallationTestActivity mActivity;

        /**
         * Name cells bound by getView, used to disable and re-enable name taps around a mode
         * change. Each getView call appends, so a recycled cell can appear more than once.
         */
        private ArrayList<View> mListBtnFanName;

        private ArrayList<TextView> mListTvFanName;

        public SettingDeviceFanInstallationTestActivity getActivity() {
            return mActivity;
        }

        /**
         * Rows of the current page; null until the first list reply, and while null the adapter
         * reports no rows.
         */
        private ArrayList<Item> mDataArray;

        public ArrayList<Item> getList() {
            return mDataArray;
        }

        public FanAbilityAdapter(SettingDeviceFanInstallationTestActivity activity) {
            mActivity = activity;
            mListBtnFanName = new ArrayList<View>();
            mListTvFanName = new ArrayList<TextView>();
        }

        /**
         * Replaces all of the page's rows; the caller sorts the list afterwards.
         */
        public void setItems(ArrayList<Item> dataArray) {
            mDataArray = dataArray;
            notifyDataSetChanged();
        }

        /**
         * Merges an auto-refresh reply into the current rows: each reply entry replaces the row
         * with the same deviceNo but keeps that row's old signal strength. Entries with no match
         * are ignored, and nothing happens while there are no rows. Example: an entry for deviceNo
         * 7 with fanStatus 3 replaces row 7 with On and Run set and the old signal strength.
         */
        public void updateListItemsAfterAutoRefresh(JSONArray array) {
            if (mDataArray != null) {
                for (int i = 0; i < array.length(); i++) {
                    try {
                        Item newItem = Item.createItem(array.getJSONObject(i));
                        for (int j = 0; j < mDataArray.size(); j++) {
                            if (newItem != null && mDataArray.get(j) != null
                                && newItem.getDeviceNo() == mDataArray.get(j).getDeviceNo()) {
                                newItem.signalStrength = mDataArray.get(j).signalStrength;
                                mDataArray.set(j, newItem);
                            }
                        }
                    } catch(JSONException e) {
                        e.printStackTrace();
                    }
                }
                notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            return mDataArray == null ? 0: mDataArray.size();
        }

        @Override
        public Item getItem(int position) {
            Item item = null;
            if (mDataArray != null && position >= 0 && position < mDataArray.size()) {
                item = mDataArray.get(position);
            }
            return item;
        }

        @Override
        public long getItemId(int position) {
            final Item item = getItem(position);
            return item == null ? 0: item.id;
        }

        /**
         * Linear search by the composite id; null when there are no rows or no match, which
         * callers take to mean the fan is not on this page.
         */
        public Item findItemById(long id) {
            if(mDataArray != null){
                final int count = mDataArray.size();
                for (int i = 0; i < count; i++) {
                    final Item item = getItem(i);
                    if (item != null && item.id == id) {
                        return item;
                    }
                }
                return null;
            }
            return null;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // One-time setup of a new row: hides the name description and the text areas, and
            // gives the toggle the on/off selector drawable with its intrinsic width as minimum
            // width.
            if (convertView == null) {
                convertView = mActivity.getLayoutInflater()
                    .inflate(R.layout.setting_device_fan_list_row, parent, false);

                // Only the title is shown in the name column.
                TextView nameDescription=(TextView)convertView.findViewById(R.id.row_name_description);

                nameDescription.setVisibility(View.GONE);

                // Signal strength is shown as an image, not as text.
                View abilityTextArea = convertView.findViewById(R.id.row_column1_text);
                abilityTextArea.setVisibility(View.GONE);

                // Status will be using image. So no description needed.
                View statusDescription=convertView.findViewById(R.id.row_column2_text);
                statusDescription.setVisibility(View.GONE);

                CheckBox controlToggle =
                        (CheckBox) convertView.findViewById(R.id.row_column2_image_toggle);
                // Program-based image.
                Drawable button = mActivity.getResources()
                    .getDrawable(R.drawable.hdcam_selector_buttom_on_off);
                int buttonWidth = button.getIntrinsicWidth();
                controlToggle.setMinWidth(buttonWidth);
                controlToggle.setButtonDrawable(button);
            }

            Item item = getItem(position);
            // Position tags let onClick find the row's item; tags and listeners are set on every
            // call because views are recycled.
            View abilityTextArea = convertView.findViewById(R.id.row_name_text);
            abilityTextArea.setTag(Integer.valueOf(position));
            abilityTextArea.setOnClickListener(this);

            TextView nameTitle = (TextView) convertView.findViewById(R.id.row_name_title);
            mListBtnFanName.add(abilityTextArea);
            mListTvFanName.add(nameTitle);

            ImageView signalStrengthImage
                = (ImageView) convertView.findViewById(R.id.row_column1_image_image);
            TextView errorMsg
                = (TextView) convertView.findViewById(R.id.row_column2_image_error);
            ImageView statusDisplay
                = (ImageView) convertView.findViewById(R.id.row_column2_image_status);
            CheckBox controlToggle
                = (CheckBox) convertView.findViewById(R.id.row_column2_image_toggle);
            controlToggle.setTag(Integer.valueOf(position));
            controlToggle.setOnClickListener(this);
            ImageView controlImage
                = (ImageView) convertView.findViewById(R.id.row_column2_image_image);

            // A null item, from a position outside the rows, blanks the row.
            if (item == null) {
                nameTitle.setText(null);
                signalStrengthImage.setImageResource(0);
                errorMsg.setText(null);
                statusDisplay.setImageResource(0);
                controlToggle.setVisibility(View.GONE);
                controlToggle.setBackgroundResource(0);
                controlImage.setVisibility(View.GONE);
                controlImage.setImageResource(0);
            } else {
                nameTitle.setText(item.getDeviceName());
                nameTitle.setVisibility(View.VISIBLE);

                int signalStrengthResId = 0;
                final int signalStrength = item.signalStrength;
                if (signalStrength >= 0 && signalStrength < RES_SIGNAL_STRENGTH.length) {
                    signalStrengthResId = RES_SIGNAL_STRENGTH[signalStrength];
                }
                signalStrengthImage.setImageResource(signalStrengthResId);
                signalStrengthImage.setVisibility(View.VISIBLE);

                int errorMsgResId = 0;
                int statusTextResId = 0;
                int statusIconResId = 0;
                int controlToggleResId = 0;
                boolean isControlToggleChecked = false;

                // With no error the toggle shows fanStatusOn and the icon depends on kind and
                // fanStatusRun; statusTextResId = -1 only marks that an icon was chosen. Kinds
                // other than 22, 23, 25 and 26 get no icon.
                if (item.fanStatusError == 0) {
                    isControlToggleChecked = item.fanStatusOn;
                    switch (item.getDeviceKind()) {
                    case 22:
                    case 23:
                        if (item.fanStatusRun) {
                            statusTextResId = -1;
                            statusIconResId = R.drawable.icon_fan_run;
                        } else {
                            statusTextResId = -1;
                            statusIconResId = R.drawable.icon_fan_stop;
                        }
                        break;
                    case 25:
                        if (item.fanStatusRun) {
                            statusTextResId = -1;
                            statusIconResId = R.drawable.icon_rangefood_run;
                        } else {
                            statusTextResId = -1;
                            statusIconResId = R.drawable.icon_rangefood_stop;
                        }
                        break;
                    case 26:
                        if (item.fanStatusRun) {
                            statusTextResId = -1;
                            statusIconResId = R.drawable.icon_damperopen_yellow;
                        } else {
                            statusTextResId = -1;
                            statusIconResId = R.drawable.icon_damperclose_gray;
                        }
                        break;
                    }
                } else {
                    // An error code replaces the toggle with an error image and shows a message:
                    // -1 out of range, -2, -3 and -7 malfunction, -4 mismatch. Any other nonzero
                    // code shows no message and keeps the toggle, unchecked.
                    switch (item.fanStatusError) {
                    case -1:
                        errorMsgResId = R.string.out_of_range;
                        controlToggleResId = R.drawable.bmal_error;
                        break;
                    case -2:
                    case -3:
                        errorMsgResId = R.string.e_malfunction;
                        controlToggleResId = R.drawable.bmal_error;
                        break;
                    case -7:
                        errorMsgResId = R.string.e_malfunction;
                        controlToggleResId = R.drawable.bmal_error;
                        break;
                    case -4:
                        errorMsgResId = R.string.e_device_mismatch;
                        controlToggleResId = R.drawable.bmal_error;
                        break;
                    }
                }

                errorMsg.setText(errorMsgResId == 0 ? null: mActivity.getString(errorMsgResId));
                errorMsg.setVisibility(errorMsgResId == 0 ? View.GONE: View.VISIBLE);

                statusDisplay.setImageResource(statusTextResId == 0 ? 0: statusIconResId);
                statusDisplay.setVisibility(statusTextResId == 0 ? View.GONE : View.VISIBLE);

                if (controlToggleResId == 0) {
                    controlToggle.setVisibility(View.VISIBLE);
                    controlToggle.setChecked(isControlToggleChecked);
                    controlImage.setVisibility(View.GONE);
                    controlImage.setImageResource(0);
                } else {
                    controlToggle.setVisibility(View.GONE);
                    controlImage.setVisibility(View.VISIBLE);
                    controlImage.setImageResource(controlToggleResId);
                }

                // Kind 25 never shows the toggle, whatever its state.
                if (item.getDeviceKind() == 25) {
                    controlToggle.setVisibility(View.GONE);
                }
            }

            return convertView;
        }

        @Override
        public void onClick(View v) {
            // isClickEvent on the activity gates every row tap.
            if(mActivity.isClickEvent()){
                switch(v.getId()) {
                case R.id.row_name_text:
                    final int position = ((Integer) v.getTag()).intValue();
                    final Item item = getItem(position);
                    if (item == null) {
                        HmdectLog.i("start/stop blinking - item is null at: " + position);
                    } else {
                        // Name tap: the dialog opens now; the blink change runs at once unless an
                        // auto refresh is in progress, in which case it waits in
                        // mRunableChangeBlinkStatus until the next list reply posts it.
                        mActivity.vm.showProgressDialog();
                        mActivity.mRunableChangeBlinkStatus = new RunableChangeBlinkStatus(
                                this, item);
                        if (!mActivity.mAutoRefreshProcessing) {
                            mActivity.mHandler.post(mActivity.mRunableChangeBlinkStatus);
                            mActivity.mRunableChangeBlinkStatus = null;
                        }
                    }
                    break;
                case R.id.row_column2_image_toggle:
                    final int position2 = ((Integer) v.getTag()).intValue();
                    final Item item2 = getItem(position2);
                    if (item2 != null) {
                        // Toggle tap: the new checked state becomes the mode body, the generic
                        // stop-blink is sent with ACTION_STOP_TO_CHANGE_MODE, a pending auto
                        // refresh is dropped, and name taps are disabled until the refresh after
                        // the mode change enables them again.
                        final CheckBox toggleButton = (CheckBox) v;
                        mActivity.setTemporaryJsonRequestChangeMode(
                                toggleButton.isChecked(),
                                item2.getDeviceKind(), item2.getDeviceNo());
                        mActivity.mRequestingId = item2.id;
                        mActivity.mActionAfterStopBlicking = ACTION_STOP_TO_CHANGE_MODE;
                        mActivity.stopBlinking(22, 0);
                        mActivity.vm.showProgressDialog();
                        mActivity.cancelExecuteGetFanConditionList();
                        disableBtnFanName();
                    }
                    break;
                default:
                    break;
                }
            }
        }

        /**
         * Both the listener and the enabled state are changed, so name taps do nothing while a
         * mode change is in flight.
         */
        protected void disableBtnFanName() {
            for (View btnFanName: mListBtnFanName) {
                btnFanName.setOnClickListener(null);
                btnFanName.setEnabled(false);
            }
        }

        protected void enableBtnFanName(){
            for (View btnFanName: mListBtnFanName) {
                btnFanName.setEnabled(true);
                btnFanName.setOnClickListener(this);
            }
        }

        /**
         * One fan row built from a JSON entry; the id combines kind and number so fans of
         * different kinds with the same number stay distinct.
         */
        public static class Item extends SettingData {
            public long id;
            public boolean fanStatusOn;
            public boolean fanStatusRun;
            public int fanStatusError;
            public int signalStrength;

            /**
             * Returns null for a null entry; missing fields default to 0 or an empty string
             * through the opt getters.
             */
            public static Item createItem(JSONObject rawItem) {
                Item item = null;
                if (rawItem == null) {
                    HmdectLog.d("FanAbilityAdapter.Item creation failed. ");
                } else {
                    item = new Item();
                    item.setDeviceKind(rawItem.optInt("deviceKind"));
                    // The id below is built from these two values; for example kind 23 and number
                    // 5 give 0x1700000005.
                    item.setDeviceNo(rawItem.optInt("deviceNo"));
                    // Unique id: device kind in the upper 32 bits, device number in the lower.
                    item.id =
                    (long) item.getDeviceKind() << 32
                    | item.getDeviceNo();
                    item.setDeviceAreaNo(rawItem.optInt("deviceAreaNo"));
                    item.setDeviceName(rawItem.optString("deviceName"));
                    int fanStatus = rawItem.optInt("fanStatus");

                    // Status is decoded after the kind is set, since the decoding depends on the
                    // kind.
                    getFanStatusByKind(item, fanStatus);
                    item.signalStrength = rawItem.optInt("signalStrength");
                    HmdectLog.d("Successfully created " + item);
                }
                return item;
            }

            /**
             * Decodes fanStatus. For kinds 22, 23 and 26, 2 sets On and 1 sets Run, so 3 means on
             * and running and 0 off and stopped. For kind 25, 0 and 1 mean off, 2 and 3 mean on
             * and running. Codes -1, -2, -3, -4 and -7 are errors with both flags false and the
             * code kept; any other value leaves the fields unchanged.
             */
            private static void getFanStatusByKind(Item item, int fanStatus) {
                switch (item.getDeviceKind()) {
                case 22:
                case 23:
                case 26:
                    switch (fanStatus) {
                    case 0:
                        item.fanStatusOn = false;
                        item.fanStatusRun = false;
                        item.fanStatusError = 0;
                        break;
                    case 1:
                        item.fanStatusOn = false;
                        item.fanStatusRun = true;
                        item.fanStatusError = 0;
                        break;
                    case 2:
                        item.fanStatusOn = true;
                        item.fanStatusRun = false;
                        item.fanStatusError = 0;
                        break;
                    case 3:
                        item.fanStatusOn = true;
                        item.fanStatusRun = true;
                        item.fanStatusError = 0;
                        break;
                    }
                    break;
                case 25:
                    switch (fanStatus) {
                    case 0:
                    case 1:
                        item.fanStatusOn = false;
                        item.fanStatusRun = false;
                        item.fanStatusError = 0;
                        break;
                    case 2:
                    case 3:
                        item.fanStatusOn = true;
                        item.fanStatusRun = true;
                        item.fanStatusError = 0;
                        break;
                    }
                    break;
                }

                if (fanStatus == -1
                    || fanStatus == -2
                    || fanStatus == -3) {
                    item.fanStatusOn = false;
                    item.fanStatusRun = false;
                    item.fanStatusError = fanStatus;
                } else if (fanStatus == -7
                    || fanStatus == -4) {
                    item.fanStatusOn = false;
                    item.fanStatusRun = false;
                    item.fanStatusError = fanStatus;
                }
            }

            /**
             * Null input gives null; entries that are not JSON objects are skipped.
             */
            public static ArrayList<Item> createItems(JSONArray rawItems) {
                ArrayList<Item> items = null;

                if (rawItems != null) {
                    final int count = rawItems.length();
                    items = new ArrayList<Item>();

                    for (int i = 0; i < count; i++) {
                        Item item = createItem(rawItems.optJSONObject(i));
                        if (item != null) {
                            items.add(item);
                        }
                    }
                }

                return items;
            }

            /**
             * The id prints in hex, which shows kind and number as separate digit groups.
             */
            @Override
            public String toString() {
                return String.format(Locale.US, "FanAbilityAdapter.Item"
                        + "(ID=%#x,Kind=%d,AreaNo=%d,No=%d,Name=%s,On=%b,Run=%b,"
                        + "Error=%d,signalStrength=%d)",
                        id, getDeviceKind(), getDeviceAreaNo(), getDeviceNo(),
                        (getDeviceName() == null ? "null" : "\"" + getDeviceName() + "\""),
                        fanStatusOn, fanStatusRun, fanStatusError,
                                signalStrength);
            }
        }
    }

    /**
     * Delayed step after a mode change: marks an auto refresh in progress, sends the generic
     * stop-blink with ACTION_STOP_TO_AUTO_GET_FAN_LIST so its reply requests the fan list, and
     * re-enables name taps. It holds the activity weakly so the 1.5 s delay does not keep it
     * reachable; if it is gone, nothing happens.
     */
    private static class RunableAutoRefresh implements Runnable {
    	private WeakReference<SettingDeviceFanInstallationTestActivity> mActivity;

    	public RunableAutoRefresh(SettingDeviceFanInstallationTestActivity activity) {
            mActivity = new WeakReference<SettingDeviceFanInstallationTestActivity>(activity);
        }

        @Override
        public void run() {
        	HmdectLog.d("Execute sendHttpGetFanConditionList");
        	final SettingDeviceFanInstallationTestActivity activity = mActivity.get();

        	if (activity != null){
        		activity.mAutoRefreshProcessing = true;
        		activity.mActionAfterStopBlicking = ACTION_STOP_TO_AUTO_GET_FAN_LIST;
        		activity.stopBlinking(22, 0);
        		FanAbilityAdapter adapter = activity.mVpFanListAdapter.getCurrentAdapter();
        		adapter.enableBtnFanName();
        	}
        }
    }

    /**
     * Blink toggle for one tapped fan, run at once or deferred until a list reply. It compares the
     * tapped item with mBlinkingFanId, always sends a stop-blink first, and chooses the follow-up
     * that the stop reply will run.
     */
    private static class RunableChangeBlinkStatus implements Runnable {
        private WeakReference<SettingDeviceFanInstallationTestActivity> mActivity;
        private FanAbilityAdapter mAdapter;
        private FanAbilityAdapter.Item mItem;

        public RunableChangeBlinkStatus(FanAbilityAdapter adapter, FanAbilityAdapter.Item item) {
            mAdapter = adapter;
            mActivity = new WeakReference<SettingDeviceFanInstallationTestActivity>(
                    mAdapter.getActivity());
            mItem = item;
        }

        @Override
        public void run() {
            if(mItem == null || mActivity == null || mActivity.get() == null){
                return;
            }
            SettingDeviceFanInstallationTestActivity activity = mActivity.get();

            final long itemId = mItem.id;
            // Nothing blinking: the tapped fan is stopped first anyway, and the reply starts its
            // blink.
            if (activity.mBlinkingFanId == 0) {
                final boolean ret
                    = activity.stopBlinking(mItem.getDeviceKind(), mItem.getDeviceNo());
                if(ret) {
                    activity.mActionAfterStopBlicking = ACTION_STOP_TO_START_BLINK;
                    activity.mBlinkingFanId = itemId;
                } else {
                    activity.closeProgressDialog();
                };
            } else if (itemId != activity.mBlinkingFanId) {
                // Another fan blinks: stop it, or the tapped fan if the blinking one is not on
                // this page, and start the tapped one from the reply.
                FanAbilityAdapter.Item blinkingItem = mAdapter.findItemById(activity.mBlinkingFanId);
                if (blinkingItem == null) {
                    activity.mActionAfterStopBlicking = ACTION_STOP_TO_START_BLINK;
                } else {
                    activity.mActionAfterStopBlicking = ACTION_STOP_TO_START_BLINK;
                }
                activity.mBlinkingFanId = itemId;
                final FanAbilityAdapter.Item stopItem = blinkingItem != null ? blinkingItem : mItem;
                activity.stopBlinking(stopItem.getDeviceKind(), stopItem.getDeviceNo());
            } else {
                // Same fan tapped again: stop it; the reply forgets it and closes the dialog.
                activity.mActionAfterStopBlicking = ACTION_STOP_BLINK;
                activity.stopBlinking(mItem.getDeviceKind(), mItem.getDeviceNo());
            }
        }
    }
}
