/*
 * Shows the baby monitor's alert log as a sortable list and lets the user refresh it or change its
 * order. onCreate restores the saved sort key and direction, then refleshViewReal builds the rows
 * through createList. createList sorts the alertLogs array held in mResponseData and turns each
 * entry into a BabyMonitorSensorLogAdapter.ListData. The update button and the back key hand off
 * to vm.softKeyPress, and the sort menu item opens a single-choice dialog whose answer is saved to
 * settings before the list is rebuilt. mSortKey and mIsSortNormal are the shared state that
 * createList and the sort dialog both read.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.camera;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.security.database.SecuritySettingsUtility;
import com.zennolor.psn.android.hmdect.security.network.SecurityJsonInterface;
import com.zennolor.psn.android.hmdect.security.view.dialog.CameraDialog;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class BabyMonitorSensorLogActivity extends BaseCameraActivity implements View.OnClickListener, DialogInterface.OnClickListener
{
    /**
     * Replaced by a fresh adapter on every refleshViewReal call, so it reflects only the list
     * built at that moment.
     */
    BabyMonitorSensorLogAdapter mAdapater;

    private ListView mListView=null;
    private Button mUpdate=null;
    /**
     * 1 means ascending and any other value descending, because createList tests only for 1; it is
     * loaded from settings and saved back to them.
     */
    int mIsSortNormal;
    /**
     * JSON field name used as the second sort key: operationDate or deviceName after the dialog,
     * or whatever string settings held, which is empty by default.
     */
    String mSortKey;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setActionBarCameraSettingsCommon();
        setActionBarTitle(R.string.sensor_log);

        setContentView(R.layout.common_camera_list);

        mListView = (ListView)findViewById(R.id.common_camera_list_view);
        mUpdate = (Button)findViewById(R.id.update_button);
        mUpdate.setOnClickListener(this);

        // Both sort settings must be loaded before refleshViewReal runs, because createList and
        // the sort dialog read them.
        mSortKey=SecuritySettingsUtility.getString(getContentResolver(), "indoorcamera_log_sort_key", "");
        mIsSortNormal=SecuritySettingsUtility.getInt(getContentResolver(), "indoorcamera_log_sort_type", 0);

        refleshViewReal();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu)
    {
        menu.findItem(R.id.action_sort).setVisible(true);

        // Sorting is offered only when the list has rows; the count comes from the current
        // adapter, so it follows the last refresh.
        if (mListView.getCount() != 0)
        {
            menu.findItem(R.id.action_sort).setEnabled(true);
        }
        else
        {
            menu.findItem(R.id.action_sort).setEnabled(false);
        }

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean ret=false;
        switch (item.getItemId())
        {
        case R.id.action_sort:
            showDialogFragmentSort();
            ret=true;
            break;
        default:
            ret=super.onOptionsItemSelected(item);
            break;
        }
        return ret;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean ret=false;
        // When isClickEvent refuses the event, the key is reported as unhandled (false) without
        // reaching the superclass.
        if (isClickEvent())
        {
            switch (keyCode)
            {
            case KeyEvent.KEYCODE_BACK:
                // Back is routed to the view manager instead of the default handling, and the
                // method still returns false.
                vm.softKeyPress(VIEW_ITEM.BABY_MONITOR_BACK_SENS);
                break;
            default:
                ret=super.onKeyDown(keyCode, event);
                break;
            }
        }
        return ret;
    }

    @Override
    public void onClick(View v)
    {
        if (isClickEvent())
        {
            switch (v.getId())
            {
            case R.id.update_button:
                // The wait dialog is shown before the log request is sent; refleshViewReal calls
                // removeDialog before rebuilding, which clears any dialog still open.
                showDialogFragment(CameraDialog.PLEASE_WAIT);
                vm.softKeyPress(VIEW_ITEM.BABY_MONITOR_SENSOR_LOG_GET);
                break;
            default:
                break;
            }
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton)
    {
        switch(mCameraDialog.getDialogId())
        {
        case 25:
        {
            // Checked position 0 is the first entry of the list built in showDialogFragmentSort
            // (alert time); any other position picks the device name.
            if (mCameraDialog.getCheckedPos()==0)
            {
                mSortKey="operationDate";
            }
            else
            {
                mSortKey="deviceName";
            }

            // -1 and -2 are DialogInterface.BUTTON_POSITIVE and BUTTON_NEGATIVE; any other button
            // leaves the direction unchanged, but the key and direction are still saved and the
            // list is rebuilt.
            if (whichButton == -1)
            {
                mIsSortNormal=1;    // 昇順
            }
            else if (whichButton == -2)
            {
                mIsSortNormal=0;    // 降順
            }
            // セーブ
            SecuritySettingsUtility.setString(getContentResolver(), "indoorcamera_log_sort_key",mSortKey);
            SecuritySettingsUtility.setInt(getContentResolver(), "indoorcamera_log_sort_type",mIsSortNormal);
            refleshViewReal();
        }
        break;
        default:
            break;
        }
    }

    @Override
    public void refleshViewReal()
    {
        removeDialog();
        mAdapater = new BabyMonitorSensorLogAdapter(this, createList());
        mListView.setAdapter(mAdapater);

        // Exactly one of the list and the empty-state text is visible; the text shows when
        // createList returned no rows.
        TextView listview = ((TextView)findViewById(R.id.camera_list_no_item_txt));
        if (mListView.getCount() == 0)
        {
            mListView.setVisibility(View.INVISIBLE);
            listview.setVisibility(View.VISIBLE);
        }
        else
        {
            mListView.setVisibility(View.VISIBLE);
            listview.setVisibility(View.INVISIBLE);
        }
        mAdapater.notifyDataSetChanged();
    }

    private List<BabyMonitorSensorLogAdapter.ListData> createList()
    {
        List<BabyMonitorSensorLogAdapter.ListData> logList = new ArrayList<BabyMonitorSensorLogAdapter.ListData>();

        try
        {
            // The array is sorted by operationDate first, and the result is then sorted again by
            // mSortKey, ascending when mIsSortNormal is 1 and through sortStringReserve otherwise.
            JSONArray alertlogs=SecurityJsonInterface.sortString(mResponseData.mBabyMonitorHistory.getJSONObject("data").getJSONArray("alertLogs"), "operationDate");
            if(mIsSortNormal==1)
            {
                alertlogs=SecurityJsonInterface.sortString(alertlogs, mSortKey);
            }
            else
            {
                alertlogs=SecurityJsonInterface.sortStringReserve(alertlogs, mSortKey);
            }
            // The sorted array is written back into mResponseData, so later readers of alertLogs
            // see it in this order.
            mResponseData.mBabyMonitorHistory.getJSONObject("data").put("alertLogs", alertlogs);

            for (int i = 0; i < alertlogs.length(); i++)
            {
                BabyMonitorSensorLogAdapter.ListData listData = new BabyMonitorSensorLogAdapter.ListData();

                String sensoraName = "";

                // エリア番号31以外はエリア名を先頭に付ける
                int areaNo=alertlogs.getJSONObject(i).optInt("deviceAreaNo");
                if (areaNo!=31)
                {
                    // The prefix ends in a newline, so the row reads the location name, then " :
                    // ", then the device name on the next line.
                    sensoraName = mSecurityModelInterface.getLocationName(areaNo) + " : " + "\n";
                }
                String deviceName=getDeviceName(alertlogs.getJSONObject(i));

                // センサ名
                String sensorName=sensoraName + deviceName;
                listData.setSensoraName(sensorName);

                // 操作日時
                String operationDate=alertlogs.getJSONObject(i).getString("operationDate");
                // changeTimeFormat receives both the whole entry and its raw operationDate string
                // to build the displayed time.
                String time = changeTimeFormat(alertlogs.getJSONObject(i), operationDate);
                listData.setTime(time);

                // センサ種別
                int sensorType=alertlogs.getJSONObject(i).getInt("sensorType");
                listData.setSensType(sensorType);

                // 温度
                if (sensorType==0)
                {
                    // Only sensorType 0 entries carry a temperature; the adapter uses the same
                    // test to show the temperature line and icon.
                    String temperature=alertlogs.getJSONObject(i).getString("temperature");
                    listData.setTemp(convTempDisp(temperature)+mCharUnit);
                }

                logList.add(listData);
            }

        }
        catch (JSONException e)
        {
            // A JSONException ends the loop, and the rows added before the failing entry are still
            // returned; if the alertLogs path itself is missing, the list is empty.
            e.printStackTrace();
        }

        return logList;
    }

    public void showDialogFragmentSort()
    {
        removeDialog();

        final String[] item_list=
            {
             getString(R.string.alert_time),
             getString(R.string.name_of_camra),
            };

        mCameraDialog = CameraDialog.newInstance();
        // Any key other than operationDate, including an empty stored value, preselects the second
        // entry.
        if(mSortKey.equals("operationDate"))
        {
            mCameraDialog.setCheckedPos(0);
        }
        else // "deviceName"
        {
            mCameraDialog.setCheckedPos(1);
        }

        mCameraDialog.setCharList(item_list);
        mCameraDialog.setDialogId(CameraDialog.SORT_ALART_LOG);
        mCameraDialog.show(getFragmentManager(), "dialog");
    }

}
