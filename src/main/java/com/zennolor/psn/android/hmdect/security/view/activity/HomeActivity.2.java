package com.zennolor.psn.android.hmdect.security.view.activity;

import android.content.DialogInterface;
import android.view.View;

/**
 * Serves as its own listener for view clicks, dialog buttons and dialog keys.
 */
public class HomeActivity extends SecurityBaseActivity implements View.OnClickListener,
        DialogInterface.OnClickListener, DialogInterface.OnKeyListener {
}
