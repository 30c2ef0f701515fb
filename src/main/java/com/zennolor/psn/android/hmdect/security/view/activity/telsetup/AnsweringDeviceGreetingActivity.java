/*
 * Status screen shown while a greeting is recorded or played back, with a running mm:ss time and a
 * stop button. The shared view manager vm holds the state: getSecurityTam selects recording or
 * playing, its flags decide whether the stop button is enabled and whether Back is blocked, and
 * setTime redraws the elapsed seconds it reads from vm. Pressing stop, or a failure passed to
 * showDialogError, ends the session, and onDestroy clears the state and sends DISCONNECT.
 */
package com.zennolor.psn.android.hmdect.security.view.activity.telsetup;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.security.view.activity.SecurityBaseActivity;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;

public class AnsweringDeviceGreetingActivity extends SecurityBaseActivity implements View.OnClickListener {

    private Button mStopButton;
    private TextView mPlayRecTime;
    private TextView mPlayRecTitle;
    private ImageView mImageRecording;
    private ImageView mImagePlaying;
    /**
     * Set once an error dialog is shown, so later setTime calls no longer overwrite the time
     * display.
     */
    private boolean mIsTimerCountStop;
    private AlertDialog mErrorDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        setActionBarSetupBase();
        setActionBarTitle(R.string.answering_device_menu_greeting);
        setContentView(R.layout.answering_device_greeting);

        mPlayRecTitle = (TextView) findViewById(R.id.text_play_record_title);
        mPlayRecTime = (TextView) findViewById(R.id.text_play_record_time);
        mStopButton = (Button) findViewById(R.id.answering_device_greeting_button);
        mImageRecording = (ImageView) findViewById(R.id.image_recording);
        mImagePlaying = (ImageView) findViewById(R.id.image_playing);

        mStopButton.setOnClickListener(this);
        // The button starts disabled and is turned on only by refleshViewReal from the view
        // manager's flag.
        mStopButton.setEnabled(false);

        // Any greeting timer still running is stopped before this screen starts showing times.
        vm.stopGreetingTimer();
        
        mIsTimerCountStop = false;

        refleshView();
    }

    @Override
    public void refleshView() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                refleshViewReal();
            }
        });
    }

    private void refleshViewReal() {

        // The button's enabled state comes directly from getSecurityTamStopBtnInvalid.
        mStopButton.setEnabled(vm.getSecurityTamStopBtnInvalid());

        // For any TAM value other than record or check, the title and icons keep their layout
        // defaults.
        switch (vm.getSecurityTam()) {
            case R.string.greeting_menu_record_greeting:
                mPlayRecTitle.setText(R.string.greeting_recording);
                mImageRecording.setVisibility(View.VISIBLE);
                mImagePlaying.setVisibility(View.GONE);
                break;
            case R.string.greeting_menu_check_greeting:
                mPlayRecTitle.setText(R.string.greeting_playing);
                mImageRecording.setVisibility(View.GONE);
                mImagePlaying.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    public void setTime() {

        debugLog(new Throwable(), "setTime");

        mHandler.post(new Runnable() {
            @Override
            public void run() {

                // Example: 125 seconds gives hh 0, mm 2, ss 5 and shows 02:05; hours are computed
                // but not displayed, so 3725 seconds also shows 02:05.
                if (!mIsTimerCountStop){
                int seconds = vm.getSeconds();
                int zeroBase = 3600;
                int hh = seconds / zeroBase;
                int mm = (seconds - (hh * zeroBase)) / 60;
                int ss = seconds - (hh * zeroBase) - (mm * 60);

                mPlayRecTime.setText(String.format("%02d:%02d", mm, ss));
                }
            }
        });
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.answering_device_greeting_button:

                // The timer is stopped first, and the stop command is sent only while the
                // timer-stop-invalid flag is clear; the button is disabled either way, so a second
                // press is ignored until refleshViewReal enables it again.
                vm.stopGreetingTimer();

                if (!vm.getSecurityTamTimerStopInvalid()) {
                    vm.softKeyPress(VIEW_ITEM.SECURITY_STOP_GREETING);
                }

                mStopButton.setEnabled(false);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back key is consumed while it is locked
        boolean invalid = true;
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_BACK:
                    if (vm.getSecurityTamBackKeyInvalid()) {
                        return invalid;
                    }
                    break;
                default:
                    break;
            }
        } else if (event.getAction() == KeyEvent.ACTION_UP) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_BACK:
                    if (vm.getSecurityTamBackKeyInvalid()) {
                        return invalid;
                    }
                    break;
                default:
                    break;
            }
        }
        // Any key event not swallowed above clears the flag that refleshViewReal uses to enable
        // the stop button, and only then goes through normal dispatch.
        vm.setSecurityTamStopBtnInvalid(false);
        invalid = super.dispatchKeyEvent(event);

        return invalid;

    }

    public void showDialogError(int daialog) {

        // Code 5 selects one message and every other code a generic one; the time display is
        // frozen first so no later update overwrites the screen behind the dialog.
        vm.clearGreetingErrDialog();

        mIsTimerCountStop = true;
        String er_msg;
        switch (daialog) {
            case 5:
                er_msg = getString(R.string.error_string_17);
                break;
            default:
                er_msg = getString(R.string.error_string_51);
                break;
        }

        AlertDialog dialog = new AlertDialog.Builder(this).setTitle(getString(R.string.greeting_menu_record_greeting)).setMessage(er_msg)
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        vm.setSecurityTamStopBtnInvalid(false);
                        vm.setSecurityTamBackKeyInvalid(false);
                        vm.softKeyPress(VIEW_ITEM.START_ANS_DEV_GREETING);
                    }
                }).setOnKeyListener(new DialogInterface.OnKeyListener() {

                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        boolean ret = false;
                        switch (keyCode) {
                            case KeyEvent.KEYCODE_BACK:
                                // Back is consumed on both press and release so it cannot dismiss
                                // the dialog; only the release clears both flags and returns to
                                // the greeting menu, the same as pressing OK.
                                if (event.getAction() == KeyEvent.ACTION_UP) {
                                    vm.setSecurityTamStopBtnInvalid(false);
                                    vm.setSecurityTamBackKeyInvalid(false);

                                    vm.softKeyPress(VIEW_ITEM.START_ANS_DEV_GREETING);
                                }
                                ret = true;
                                break;
                        }
                        return ret;
                    }
                }).create();
        // Touching outside does not close the dialog, so OK or Back is the only way out; the
        // reference is kept so onDestroy can dismiss it.
        dialog.setCanceledOnTouchOutside(false);
        mErrorDialog = dialog;
        dialog.show();
    }

    /**
     * These base-class callbacks are overridden with empty bodies, so this screen ignores them.
     */
    @Override
    public void setDialog() {
    }

    @Override
    public void setToast() {
    }

    @Override
    public void setIns() {
    }

    @Override
    protected void onDestroy() {
        // A dialog still showing is dismissed before the activity is torn down, so its window is
        // not leaked.
        if (mErrorDialog != null && mErrorDialog.isShowing()) {
            mErrorDialog.dismiss();
        }
        super.onDestroy();
        // The TAM state is cleared and DISCONNECT is sent on every destroy, whether the session
        // ended normally or through an error.
        vm.clearSecurityTam();
        vm.softKeyPress(VIEW_ITEM.DISCONNECT);
    }
}
