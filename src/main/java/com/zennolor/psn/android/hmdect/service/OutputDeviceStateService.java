/*
 * A started, non-bindable service that keeps one broadcast receiver registered for headset plug,
 * Bluetooth headset connection and SCO audio state while it is alive, and removes it in onDestroy.
 * A headset plug closes the output-device choice dialog. A Bluetooth headset connect or disconnect
 * updates the model's SCO state and then refreshes the view. An SCO audio connect only refreshes
 * the view.
 */
package com.zennolor.psn.android.hmdect.service;

import android.app.Service;
import android.bluetooth.BluetoothHeadset;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.IBinder;
import android.util.Log;

import com.zennolor.psn.android.hmdect.model.ModelInterface;
import com.zennolor.psn.android.hmdect.view.manager.ViewManager;

/**
 * OutputDeviceStateService
 * BluetoothSCOも含めた、出力デバイスの状態を監視する
 */
public class OutputDeviceStateService extends Service {
    /** LOG_TAG */
    private static final String TAG = "OutputDeviceStateReceiver";

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreate() {
        Log.d(TAG, "onCreate");
        super.onCreate();
        // ヘッドセットプラグ状態の監視
        IntentFilter filter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
        // The same receiver is registered under three filters; the single unregister in onDestroy
        // removes all three registrations.
        registerReceiver(mReceiver, filter);
        // ヘッドセットプロファイル状態の監視
        filter = new IntentFilter(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        registerReceiver(mReceiver, filter);
        // 音声接続状態の監視
        filter = new IntentFilter(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED);
        registerReceiver(mReceiver, filter);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so clients cannot bind; the service only runs when started.
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mReceiver);
    }

    /**
     * BroadcastReceiver
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_HEADSET_PLUG.equals(action)) {
                // ヘッドセットプラグ状態監視
                ViewManager.getInstance().closeChoiceOutputDeviceDialog();
            } else if (BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {
                // ヘッドセットプロファイル状態監視
                ViewManager vIns = ViewManager.getInstance();
                // A missing extra gives -1, which matches neither branch, and connecting or
                // disconnecting states are ignored as well.
                int state = intent.getIntExtra(BluetoothHeadset.EXTRA_STATE, -1);
                if (state == BluetoothHeadset.STATE_CONNECTED) {
                    Log.d(TAG, "Bluetooth SCO was connected");
                    // The model is updated before the view refresh, so the refresh runs after the
                    // new SCO state is recorded.
                    ModelInterface.getInstance().bluetoothScoStateChanged(true);
                    vIns.refleshView();
                } else if (state == BluetoothHeadset.STATE_DISCONNECTED) {
                    Log.d(TAG, "Bluetooth SCO was disconnected");
                    ModelInterface.getInstance().bluetoothScoStateChanged(false);
                    vIns.refleshView();
                }
            } else if (AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED.equals(action)) {
                // 音声接続状態監視
                int state = intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, -1);
                // Only the connected audio state acts; disconnected, connecting and missing (-1)
                // states do nothing.
                if (AudioManager.SCO_AUDIO_STATE_CONNECTED == state) {
                    ViewManager.getInstance().refleshView();
                    Log.d(TAG, "Bluetooth SCO Audio was connected");
                }
            }
        }
    };
}
