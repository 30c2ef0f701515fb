package com.zennolor.psn.android.hmdect.view.activity;

import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import com.zennolor.psn.android.hmdect.view.MessageUtility;

/**
 * Activity itself handles clicks, touches, long clicks, text changes, list taps and data-transfer
 * selection.
 */
public class DialActivity extends BaseActivity implements View.OnClickListener,
        View.OnTouchListener, View.OnLongClickListener, TextWatcher,
        AdapterView.OnItemClickListener, MessageUtility.OnSelectDataTransferAction {
}
