/*
 * An activity that finishes as soon as it is created and shows no content.
 */
package com.zennolor.psn.android.hmdect.view.activity;

import android.app.Activity;
import android.os.Bundle;

public class BrankActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        finish();
    }
}
