/*
 * Checks whether the device microphone can really record by opening a mono 16-bit PCM AudioRecord
 * at 44100 Hz, starting it and reading one buffer. testOpen returns true only after every step
 * succeeds; each checked failure logs a message and returns false, and the finally block stops and
 * releases any recorder it created.
 */
package com.zennolor.psn.android.hdvcm.mediacont.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.zennolor.psn.android.hmdect.middle.Log;

/**
 * デバイスのマイクで録音できるかをチェックするクラスです。<br>
 * Android AudioRecordで実際に録音を開始し、<br>
 * バッファの読み込みが行えるかを確認します。<br>
 */
public class AndroidAudioRecord {

    /**
     * ログ出力用TagName.
     */
    private static final String TAG = "AndroidAudioRecord";

    /**
     * サンプリングレート値.
     */
    private static int mSampleRate = 44100;

    /**
     * デバイスAudio機能の互換性が有効化チェック.
     * 
     * @return Audio:TRUE/その他:FALSE
     */
    public static boolean testOpen() {
        Log.d(TAG, "testOpen called.");

        // Sets the calling thread's priority, so the change stays on the caller's thread after
        // this method returns.
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
        AudioRecord audioRecord = null;
        try {
            int recBufSize = AudioRecord
                    .getMinBufferSize(mSampleRate,
                                                                AudioFormat.CHANNEL_IN_MONO,
                                                                AudioFormat.ENCODING_PCM_16BIT);

            // getMinBufferSize reports an unsupported configuration or a query failure as a
            // negative error code, so any value of zero or less ends the probe.
            if (recBufSize <= 0) {
                Log.d(TAG, " testOpen: operation failure:" + recBufSize);
                return false;
            }

            // The recorder is given twice the minimum size; for example, a minimum of 4096 bytes
            // gives 8192.
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC,
                                                            mSampleRate,
                                                            AudioFormat.CHANNEL_IN_MONO,
                                                            AudioFormat.ENCODING_PCM_16BIT,
                                                            recBufSize * 2);

            if (AudioRecord.STATE_INITIALIZED != audioRecord.getState()) {
                Log.d(TAG, " testOpen: illegal state error");
                return false;
            }

            try {
                audioRecord.startRecording();
            } catch (IllegalStateException e) {
                Log.d(TAG, " testOpen: startRecording error");
                return false;
            }

            byte[] audioData = new byte[recBufSize];
            int bufferReadSize = audioRecord.read(audioData, 0, recBufSize);

            // read returns a negative error code on failure; a result of zero also counts as
            // failure, because it means no audio arrived.
            if (bufferReadSize <= 0) {
                Log.d(TAG, " testOpen: read buffer error");
                return false;
            }
        } finally {
            Log.d(TAG, " finally called.");
            if (null != audioRecord) {
                try {
                    // stop throws IllegalStateException when recording never started, such as
                    // after the state check fails, so it is caught so that release still runs.
                    audioRecord.stop();
                } catch (IllegalStateException e) {
                    Log.d(TAG, " testOpen: stop error");
                }
                audioRecord.release();
            }
        }

        return true;
    }

}
