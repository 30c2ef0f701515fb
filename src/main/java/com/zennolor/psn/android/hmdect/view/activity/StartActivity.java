/*
 * Entry activity that prepares the app before the parent HomeActivity's onCreate runs. It turns
 * off the first Wi-Fi connection detection setting, starts the phone and output-device-state
 * services, registers itself with vm and the model, and calls Factory.createSystem. On later
 * lifecycle steps it finishes itself when vm has a pending finish. Otherwise it asks vm to reapply
 * its current view when the activity vm tracks differs from this class.
 */
package com.zennolor.psn.android.hmdect.view.activity;

import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.Log;

import com.zennolor.psn.android.hmdect.Factory;
import com.zennolor.psn.android.hmdect.datamanager.utility.GeneralSettingsUtility;
import com.zennolor.psn.android.hmdect.security.view.activity.HomeActivity;
import com.zennolor.psn.android.hmdect.service.OutputDeviceStateService;
import com.zennolor.psn.android.hmdect.service.PhoneService;

/**
* <P>Class Summary: スタートアクティビティ</P>
* <P>Overview of Class: 全ViewActivityの起点となるアクティビティ</P>
*/
public class StartActivity extends HomeActivity {
    // No need DETECTION_WIFI
    private final int NONEED_FIRST_WIFI_CONNECT_DETECTION = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The first WiFi connection detection at application start is unnecessary
        GeneralSettingsUtility.setInt(getContentResolver(),
                "NeedFirstWiFiConnectDetection", NONEED_FIRST_WIFI_CONNECT_DETECTION);

        Intent phoneIntent = new Intent(StartActivity.this, PhoneService.class);
        startService(phoneIntent);

        Intent outputServiceIntent = new Intent(StartActivity.this, OutputDeviceStateService.class);
        startService(outputServiceIntent);

        vm.setStartActivitySend(true);
        vm.setActivity(StartActivity.this);
        mModelInterface.setContext(StartActivity.this);
        Factory.createSystem();
        // super.onCreate runs last, so the parent starts after the context, services and system
        // set up above.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onRestart() {

        vm.setActivity(StartActivity.this);
        // When isDestory reports true, vm's current view is applied again.
        if (isDestory()) {
            vm.setView(vm.getView());
        }
        super.onRestart();
    }

    @Override
    protected void onStart() {

        // A pending finish is consumed here: resetting the flag makes it act only once, and the
        // screen closes without being shown again.
        if (vm.isFinish()) {
            debugLog(new Throwable(), "FINISH:onStart");
            // finishイベント検出済み
            // このActivityでは再表示しない。
            vm.setFinishOff();
            setVolumeControlStream(AudioManager.STREAM_RING);
            finish();
        }
        super.onStart();
    }

    @Override
    protected void onResume() {

        // A finishing activity still calls super.onResume but skips the view switching below.
        if (isFinishing()) {
            // finish するActivityのため、Viewの処理は実行しないようにする
            super.onResume();
        } else {

            if (vm.isFinish()) {
                debugLog(new Throwable(), "FINISH:onResume");
                // finishイベント検出済み
                // このActivityでは再表示しない。
                vm.setFinishOff();
                setVolumeControlStream(AudioManager.STREAM_RING);
                finish();
            }

            super.onResume();

            // Volume keys adjust the ring stream while this screen is in front.
            setVolumeControlStream(AudioManager.STREAM_RING);

            // 現在表示するViewActivityがトップでない場合、画面表示切り替え処理をする
            if (vm.getActivity() != null) {
                // vm's view is reapplied only when its recorded activity is not this class; a null
                // record is just logged.
                if (!vm.getActivity().equals(getClass())) {
                    vm.setView(vm.getView());
                }
            } else {
                Log.d("StartActivity", "onResume: getActivity() is null.");
            }
        }
    }

}
