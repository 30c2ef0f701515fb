/*
 * Shows a tutorial overlay whose layout ID comes from the int extra "setContentView", defaulting
 * to tutorial_arm, and closes it as soon as the user touches the screen or the activity pauses.
 */
package com.zennolor.psn.android.hmdect.security.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.security.HmdectLog;

public class TutorialActivity extends Activity {

    public static final String EXTRA_INT_SET_CONTENT_VIEW = "setContentView";

    private static final int DEFAULT_LAYOUT = R.layout.tutorial_arm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setContentView
        Intent intent = getIntent();

        // The extra must hold a layout resource ID; without it, tutorial_arm is used.
        int layout = intent.getIntExtra(EXTRA_INT_SET_CONTENT_VIEW, DEFAULT_LAYOUT);
        setContentView(layout);
    }

    @Override
    protected void onPause() {
        super.onPause();

        HmdectLog.d("onPause");

        // Finishing on pause means the overlay never resumes after the user leaves it.
        finish();
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();

        HmdectLog.d("onUserInteraction");

        finish();
    }
}
