/*
 * Shows the list of smart plug alert log entries and lets the user ask for it again with a refresh
 * button. onCreate and the refresh click both hand the same mDataList to the model interface, set
 * the alert-log request code, start the HTTP request through vm and show a progress dialog. When
 * refleshView is called, it posts to mHandler, and refleshViewReal then shows either the list or
 * the no-item text and closes the dialog.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.plug;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.security.model.SmartPlugData;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.security.network.SecurityJsonInterface;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * スマートプラグの異常通知一覧を表示するアクティビティ <br />
 *
 */
public class SmartPlugAlertActivity extends BaseSmartPlugActivity implements View.OnClickListener {

    private Button mUpdate;

    private ListView mListSmartPlugInfo;

    private TextView mNoItemTxt;

    /**
     * Created once in onCreate and handed to the model before each request; refleshViewReal
     * renders whatever this list holds when it runs.
     */
    List<SmartPlugData> mDataList;

    private SmartPlugAlertAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarPlugAlert();
        setContentView(R.layout.smart_plug_alert);

        mUpdate = (Button) findViewById(R.id.refresh);
        mListSmartPlugInfo = (ListView) findViewById(R.id.list_plug_alert);
        mNoItemTxt = (TextView) findViewById(R.id.list_no_item_txt);

        mUpdate.setOnClickListener(this);

        mDataList = new ArrayList<SmartPlugData>();
        mSecurityModelInterface.setPlugListAlert(mDataList);
        mSecurityModelInterface.setPlugRequestCode(SecurityJsonInterface.PLUG_GET_ALERTLOGS_INFO);

        // Skips the request and the dialog if the activity is already finishing at this point.
        if (!isFinishing()){
            vm.softKeyPress(VIEW_ITEM.HTTP_REQUEST);
            vm.showProgressDialog();
        }
    }

    @Override
    public void refleshView() {
        // Posts the view update to mHandler instead of touching the views on the calling thread.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                refleshViewReal();
            }
        });
    }

    private void refleshViewReal() {
        // An empty list hides the ListView and shows the no-item text; otherwise a new adapter
        // over the same list replaces the previous one.
        if (mDataList.size() <= 0) {
            mNoItemTxt.setVisibility(View.VISIBLE);
            mListSmartPlugInfo.setVisibility(View.GONE);
        } else {
            mAdapter = new SmartPlugAlertAdapter(getApplicationContext(), mDataList);
            mListSmartPlugInfo.setAdapter(mAdapter);
            mNoItemTxt.setVisibility(View.GONE);
            mListSmartPlugInfo.setVisibility(View.VISIBLE);
        }
        // Closed in both branches, so every refresh ends by dismissing the progress dialog here.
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
                // Repeats the request setup from onCreate, reusing the same list object.
                mSecurityModelInterface.setPlugListAlert(mDataList);
                mSecurityModelInterface.setPlugRequestCode(SecurityJsonInterface.PLUG_GET_ALERTLOGS_INFO);
                vm.softKeyPress(VIEW_ITEM.HTTP_REQUEST);
                vm.showProgressDialog();
                break;
        }
    }
}
