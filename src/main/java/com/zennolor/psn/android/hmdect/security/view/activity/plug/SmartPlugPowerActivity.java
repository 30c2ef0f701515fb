/*
 * Shows daily power usage for smart plugs as a list, with a span line giving the covered date
 * range. onCreate and the refresh button both hand mDataList to the model interface with the usage
 * request code, then start the HTTP request through vm with a progress dialog. refleshView posts
 * to mHandler. refleshViewReal then shows the list or the no-item text, works out the span from
 * the list and the current time, and closes the dialog.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.plug;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.security.model.SecurityModelInterface;
import com.zennolor.psn.android.hmdect.security.model.SmartPlugData;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.security.network.SecurityJsonInterface;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;

/**
 *
 * 消費電力を表示する画面<br />
 *
 */
public class SmartPlugPowerActivity extends BaseSmartPlugActivity implements View.OnClickListener {

    private ListView mListSmartPlugInfo;

    private TextView mSpan;

    private TextView mNoItemTxt;

    private Button mUpdate;

    /**
     * The same list object is used for every request; refleshViewReal reads it when it runs.
     */
    List<SmartPlugData> mDataList;

    private SmartPlugPowerAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarPlugPower();
        setContentView(R.layout.smart_plug_power);

        mUpdate = (Button) findViewById(R.id.refresh);
        mSpan = (TextView) findViewById(R.id.text_plug_span);
        mListSmartPlugInfo = (ListView) findViewById(R.id.list_plug_power);
        mNoItemTxt = (TextView) findViewById(R.id.list_no_item_txt);

        mUpdate.setOnClickListener(this);

        mDataList = new ArrayList<SmartPlugData>();
        mSecurityModelInterface.setPlugListUsage(mDataList);
        mSecurityModelInterface.setPlugRequestCode(SecurityJsonInterface.PLUG_GET_USAGE_INFO);

        if (!isFinishing()){
            vm.softKeyPress(VIEW_ITEM.HTTP_REQUEST);
            vm.showProgressDialog();
        }
    }

    @Override
    public void refleshView() {
        // Hands the update to mHandler rather than changing views on the caller's thread.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                refleshViewReal();
            }
        });
    }

    private void refleshViewReal() {
        // Both start as the current time; only startDate may be moved back to a list entry's date.
        Calendar endDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        if (mDataList.size() <= 0) {
            mNoItemTxt.setVisibility(View.VISIBLE);
            mListSmartPlugInfo.setVisibility(View.GONE);
        } else {
            mAdapter = new SmartPlugPowerAdapter(getApplicationContext(), mDataList);
            mListSmartPlugInfo.setAdapter(mAdapter);
            mNoItemTxt.setVisibility(View.GONE);
            mListSmartPlugInfo.setVisibility(View.VISIBLE);
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                // Takes the date of the last list entry, in yyyy-MM-dd form, as the start of the
                // span; SimpleDateFormat reads it in the device's default time zone.
                Date date = sdf.parse(mDataList.get(mDataList.size()-1).getJsonData().getString("date"));
                startDate.setTime(date);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // With an empty list the span is also today to today, since startDate is never changed.
        mSpan.setText(SecurityModelInterface.dateOnly2DisplayString(startDate.getTime(), true) + " - "
                + SecurityModelInterface.dateOnly2DisplayString(endDate.getTime(), true));
        closeProgressDialog();
    }

    @Override
    public void setDialog() {
        super.setDialog();
    }

    @Override
    public void setToast() {
        super.setToast();
    }

    @Override
    public void setIns() {
        super.setIns();
    }
    
    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
            case R.id.refresh:
                mSecurityModelInterface.setPlugListUsage(mDataList);
                mSecurityModelInterface.setPlugRequestCode(SecurityJsonInterface.PLUG_GET_USAGE_INFO);
                vm.softKeyPress(VIEW_ITEM.HTTP_REQUEST);
                vm.showProgressDialog();
                break;
        }
    }
}
