/*
 * Shows the named locations as a single-choice list, checks the row of the device's current
 * location, and on a tap stores the chosen location id under deviceAreaNo and goes back. Both
 * onCreate and onItemClick derive the rows from getLocationIdList(false) with empty names dropped.
 * This means a row position indexes the same filtered id list in both methods.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;

import java.util.ArrayList;
import java.util.List;

public class SettingDeviceLocationActivity extends BaseDeviceSettingActivity
        implements AdapterView.OnItemClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarVisible(false, true);
        setActionBarTitle(R.string.setting_device_setting);
        setActionBarSubTitle(R.string.setting_select_the_location);

        setContentView(R.layout.setting_device_location_activity);
        ListView mListView = (ListView) findViewById(R.id.location_list);
        mListView.setOnItemClickListener(this);

        // get list
        List<Integer> locationIdList = mSecurityModelInterface
                .getLocationIdList(false);

        // set list
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                R.layout.row_setting_single_choice);

        // Locations whose name is empty get no row, so row positions can differ from positions in
        // locationIdList.
        for (int i = 0; i < locationIdList.size(); i++) {
            int location = locationIdList.get(i);
            String locationName = mSecurityModelInterface
                    .getLocationName(location);
            if (!locationName.isEmpty())
                adapter.add(locationName);
        }
        mListView.setAdapter(adapter);

        // set the default value
        int locationId = (Integer) mSecurityModelInterface
                .getSettingMap("deviceAreaNo");

        // The current location is matched by name. The first row with an equal name is scrolled to
        // and checked, and if none matches no row is checked.
        int listCnt = adapter.getCount();
        for (int i = 0; i < listCnt; i++) {
            String locationName = mSecurityModelInterface
                    .getLocationName(locationId);
            if (locationName.equals(adapter.getItem(i))) {
                mListView.setSelection(i);
                mListView.setItemChecked(i, true);
                break;
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        List<Integer> locationIdList = mSecurityModelInterface
                .getLocationIdList(false);
        // The tapped row position is used as an index into the ids that got a row.
        List<Integer> rowIdList = new ArrayList<Integer>();
        for (int location : locationIdList) {
            if (!mSecurityModelInterface.getLocationName(location).isEmpty())
                rowIdList.add(location);
        }
        // Example: ids [3, 5, 7] where 5 has an empty name give rows for 3 and 7, so tapping
        // position 1 yields 7.
        int locationId = rowIdList.get(position);
        mSecurityModelInterface.setSettingMap("deviceAreaNo", locationId);
        vm.softKeyPress(VIEW_ITEM.BACK);
    }
}
