/*
 * Builds the modal dialogs for the camera, HD camera and fan screens from one DialogFragment. A
 * caller creates an instance, sets a numeric dialog id and whatever data that dialog needs
 * (message text, list items, selected index, picker values, checked flags, bundle arguments), then
 * shows it, and onCreateDialog switches on the id to pick a builder. Button and key events of most
 * dialogs go to the hosting activity, which reads the user's choice back through getters such as
 * getCheckedPos, getPickerValue and getInputedName. A few dialogs act on their own: the
 * confirmation built by createDialogVianaConfirm and the firmware dialogs write settings or call
 * model singletons, and the firmware progress dialog runs a timer thread that onDismiss
 * interrupts.
 */
package com.zennolor.psn.android.hmdect.security.view.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;
import com.zennolor.psn.android.hmdect.security.HmdectLog;
import com.zennolor.psn.android.hmdect.security.database.SecurityExtDeviceInfoUtility;
import com.zennolor.psn.android.hmdect.security.database.SecuritySettingsUtility;
import com.zennolor.psn.android.hmdect.security.model.CameraRequestData;
import com.zennolor.psn.android.hmdect.security.model.CameraResponseData;
import com.zennolor.psn.android.hmdect.security.model.SecurityModelInterface;
import com.zennolor.psn.android.hmdect.security.network.SecurityNetworkInterface;
import com.zennolor.psn.android.hmdect.security.view.activity.camera.BaseCameraActivity;
import com.zennolor.psn.android.hmdect.security.view.activity.camera.hdcam.HdcamActivity;
import com.zennolor.psn.android.hmdect.view.manager.VIEW_ITEM;
import com.zennolor.psn.android.hmdect.view.manager.ViewManager;

import java.util.ArrayList;
import java.util.Properties;

import org.json.JSONException;

/**
 * Everything set through the setters lives only in instance fields, so it must be set before the
 * fragment is shown, and it is not restored when the framework rebuilds the fragment. The hosting
 * activity must implement DialogInterface.OnClickListener and DialogInterface.OnKeyListener for
 * most builders, and View.OnClickListener for the speaker volume and cancel-progress dialogs,
 * because each builder casts getActivity() to these types and a missing interface throws
 * ClassCastException.
 */
public class CameraDialog extends DialogFragment implements OnKeyListener, OnCancelListener {

    /**
     * Argument key read by the RETRIEVING builder as the bar maximum; Bundle.getInt yields 0 when
     * the key is absent, giving an empty range.
     */
    public static final String PARAM_MAX = "max";

    /**
     * Argument key read by createDialogDeregistrationConfirm to fill in the device name line.
     */
    public static final String PARAM_DEVICE_NAME = "deviceName";

    /**
     * Dialog ids handed to setDialogId and matched in onCreateDialog. Every value must differ from
     * the others, which the compiler enforces through the case labels, and none may be 0, because
     * onCreateDialog treats 0 as an unset id.
     */
    static final public int TEMP_UPPER_C = 6;

    static final public int TEMP_LOWER_C = 7;

    static final public int TEMP_UPPER_F = 8;

    static final public int TEMP_LOWER_F = 9;

    static final public int TEMP_ALERT = 2;

    static final public int SOUND_ALERT = 3;

    static final public int IR_SENSITIVITY = 4;

    static final public int IMAGE_SENSITIVITY = 5;

    static final public int PLEASE_WAIT = 1;

    static final public int MELODY = 10;

    static final public int CAMERA_SPEAKER_VOLUME = 11;

    /**
     * Shares createDialogSpeakerVolume with CAMERA_SPEAKER_VOLUME; the builder compares mDialogId
     * against both ids to choose which JSON key holds the current level.
     */
    static final public int HDCAM_SPEAKER_VOLUME = 1058;

    static final public int REC_LIST_DEL = 12;

    static final public int REC_LIST_DEL_ALL = 13;

    static final public int REC_SAVE = 14;

    static final public int SD_FAIL_READ = 15;

    static final public int HDCAM_SD_FAIL_WRITE = 1003;

    static final public int HDCAM_SD_FAIL_READ = 1004;

    static final public int RETRIEVING = 16;

    static final public int MEMORY_NOT_ENOUGH = 17;

    static final public int FAILED_RETRIEVE = 18;

    static final public int CONTENT_DELETED = 19;

    static final public int MOTION_SENSITIVITY = 20;

    static final public int SD_FAIL_WRITE = 21;

    static final public int SD_FULL = 22;

    static final public int HDCAM_SD_FULL = 1001;

    static final public int SD_NG = 23;

    static final public int SD_NOT_INSERTED = 24;

    static final public int SORT_ALART_LOG = 25;

    static final public int NOT_AVAILABLE_LULLABY = 26;

    static final public int REC_LIST_DELETING = 27;

    static final public int REC_LIST_GET_WAITING = 28;

    static final public int REC_DATE_DEL_NG = 29;

    static final public int REC_DATE_DEL_NG_ALL = 30;

    static final public int SORT_REC_DATE_LIST = 31;

    static final public int MEMORY_FULL = 38;

    static final public int HDCAM_SD_ABNORMAL = 1005;

    static final public int HDCAM_SD_NO_INSERT = 1065;

    static final public int HDCAM_SD_WRITE_PROTECTED = 1002;

    static final public int ID_CHANGE_REMOTE_ACCESS_MODE = 35;

    static final public int HDCAM_TALK_MODE = 1006;

    static final public int HDCAM_SD_ALERT_OVERWITE_ON = 1007;

    static final public int HDCAM_SD_ALERT_OVERWITE_OFF = 1008;

    static final public int HDCAM_AUTOMATIC_LOGIN = 1009;

    static final public int HDCAM_VERSION_DISP = 1010;

    static final public int HDCAM_SMART_RECORDING_DELETE_ITEM = 1011;

    static final public int HDCAM_ALLOW_RETRY_TO_LOGIN = 1012;

    static final public int HDCAM_VIDEO_SETTING_FRAME_RATE = 1013;

    static final public int HDCAM_VIDEO_SETTING_TALK_MODE = 1014;

    static final public int HDCAM_VIDEO_SETTING_TIME_STAMP = 1015;

    static final public int HDCAM_VIDEO_SETTING_ANTI_FLICKER = 1016;

    static final public int HDCAM_VIDEO_SETTING_WDR_HELP = 1017;

    static final public int HDCAM_VIDEO_SETTING_RESOLUTION = 1018;

    static final public int HDCAM_SMART_RECORDING_CONFLICT = 1019;

    static final public int HDCAM_SD_DISCONNECT = 1020;

    static final public int HDCAM_LIST_SMART_PHONE = 1021;

    static final public int HDCAM_CHANGE_PASSWORD_TOP_DIALOG = 1022;

    static final public int HDCAM_RESET_ALL_SETTING_DIALOG = 1023;

    static final public int HDCAM_RESET_HD_CAM_DIALOG = 1024;

    static final public int HDCAM_RESET_WIFI_SETTING_DIALOG = 1025;

    static final public int HDCAM_SOUND_SETTING_DIALOG = 1026;

    static final public int HDCAM_FIRMWARE_UPDATE_DIALOG = 1027;

    static final public int HDCAM_FIRMWARE_LASTEST_VERSION = 1028;

    static final public int HDCAM_FIRMWARE_UPDATE_SUCCESS = 1029;

    static final public int HDCAM_FIRMWARE_UPDATE_FAIL = 1030;

    static final public int HDCAM_FIRMWARE_HDCAM_BUSY = 1031;

    static final public int HDCAM_COMPLED_INITIAL_SETTINGS = 1032;

    static final public int HDCAM_SMART_RECORDING_CURRENTLY_RUNNING = 1033;

    static final public int HDCAM_VIDEO_SETTING_HLS_HELP = 1034;

    static final public int HDCAM_FIRMWARE_DOWNLOAD = 1035;

    static final public int HDCAM_DELETE_SENSOR_LOG = 1036;

    static final public int HDCAM_DEVICE_PROFILE_ERROR = 1037;

    static final public int HDCAM_SENSOR_FILTER = 1038;

    static final public int HDCAM_DEREGISTRATION_CONNECTING = 1039;

    static final public int HDCAM_DEREGISTRATION_FAILD = 1040;

    static final public int HDCAM_DEREGISTRATION_COMPLETED = 1041;

    static final public int HDCAM_DEREGISTRATION_CONFRIM = 1042;

    static final public int HDCAM_DEREGISTRATION_CONNECT_CONFRIM = 1043;

    static final public int HDCAM_CREATE_PASSWORD_ERROR = 1044;

    static final public int HDCAM_DIGEST_AUTH_MAX_REGISTERED = 1045;

    static final public int HDCAM_UPNP_ERROR = 1046;

    static final public int HDCAM_SET_NAME = 1047;

    static final public int HDCAM_CONNECTING_OUTSIDE_HOME = 1048;

    static final public int HDCAM_COMMON_NOT_RESPONDING_ERROR = 1049;

    static final public int HDCAM_COMMON_OTHER_IN_USE = 1050;

    static final public int HDCAM_COMMON_ABORTED_ERROR = 1051;

    static final public int HDCAM_COMMON_COMMUNICATION_ERROR = 1052;

    static final public int HDCAM_VIANA_CONFIRM = 1053;

    static final public int HDCAM_IP_SETTING_COMPLETE = 1054;

    static final public int HDCAM_IP_SETTING_INVALID = 1055;

    static final public int HDCAM_STREAMMING_ERROR = 1056;

    static final public int HDCAM_SMART_RECORDING_MAX_SCENARIO = 1057;

    static final public int HDCAM_UPNP_OFF = 1059;

    static final public int HDCAM_CANCEL_PROGRESS_GET = 1060;

    static final public int HDCAM_CANCEL_PROGRESS_DELETE = 1061;

    static final public int HDCAM_OTHER_USER = 1062;

    static final public int HDCAM_DEREGISTERED_BY_OTHER = 1063;

    static final public int HDCAM_DEREGISTRATION_NOTICE = 1064;

    static final public int HDCAM_INTERM_HDCAM_EXIST_DIALOG = 1068;

    static final public int HDCAM_REMOTE_ACCESS_MODE = 1066;

    static final public int HDCAM_RELAY_LIMIT_STREAMING = 1067;

    /**
     * Ids in the 2000 range are handled at the end of the switch by the picker, one-button and
     * two-button builders; the three E_FAN_ picker ids also get a Cancel button and a non-wrapping
     * wheel.
     */
    static final public int E_FAN_GROUPING = 2001;

    static final public int E_FAN_DUMPER_CONTROL_BY_TEMP = 2002;

    static final public int E_FAN_DUMPER_CONTROL_BY_HUM = 2003;

    static final public int E_FAN_DUMPER_CHANGE_TEMP = 2004;

    static final public int E_FAN_DUMPER_CHANGE_HUM = 2005;

    static final public int E_DIALOG_FILTER_CLEANING = 2006;

    static final public int E_DIALOG_FILTER_EXCHANGE = 2007;

    static final public int E_DIALOG_MALFUNCTION = 2008;

    /**
     * Argument key read by the two-argument connectingHdcamDialog as the text shown under the
     * progress animation; the absent key yields null from getString.
     */
    public static final String PARAM_MESSAGE = "message";

    /**
     * Selects the builder in onCreateDialog and is also compared inside several builders to vary
     * their layout; 0 means never set.
     */
    private int mDialogId;

    /**
     * Free text shown by builders that take no message resource, such as the one-button and
     * two-button variants without a message id, and used as the camera name in the dialog for
     * HDCAM_INTERM_HDCAM_EXIST_DIALOG.
     */
    private String mMassage;

    /**
     * Selected row index. The caller sets it to preselect a row, the single-choice listeners
     * overwrite it on every tap, and the activity reads it back with getCheckedPos when a button
     * is pressed.
     */
    private int mCheckedPos;

    /**
     * Row labels for the single-choice, custom single-choice and multi-choice dialogs.
     */
    private CharSequence[] mCharList;

    /**
     * Per-row second line for the custom single-choice adapter; it is indexed with the same
     * positions as mCharList, so it needs at least as many entries, and a null entry hides that
     * row's description.
     */
    private String[] mCharDescriptionList;

    /**
     * Display strings of the number picker; the picker works on indices 0..length-1 into this
     * array.
     */
    private String[] mPickerStrings;

    private String mPickerUnit;

    /**
     * Index into mPickerStrings, not a numeric value: it seeds the picker and is updated on each
     * wheel change.
     */
    private int mPickerValue;

    /**
     * Created by initEditTextSetName just before the name dialog is built, and read by
     * getInputedName.
     */
    private EditText mEditText;

    /**
     * Progress of the firmware update bar, from 0 up to 900 in steps of 10; it is never reset, so
     * a second build of that dialog on the same instance starts from the last value.
     */
    private int mProgressStatus = 0;

    /**
     * Timer thread of the firmware progress dialog, kept so that onDismiss can interrupt it.
     */
    private Thread mProgressThread;

    /**
     * One flag per mCharList row for the multi-choice dialog; the caller sets it before showing
     * HDCAM_SENSOR_FILTER.
     */
    private boolean[] mCheckedItems;

    /**
     * Attaches an empty Bundle so that getArguments() is non-null for every builder; callers add
     * PARAM_MAX, PARAM_DEVICE_NAME or PARAM_MESSAGE to it before showing.
     */
    public static CameraDialog newInstance() {
        final CameraDialog alertDialogFragment = new CameraDialog();
        final Bundle args = new Bundle();

        alertDialogFragment.setArguments(args);
        return alertDialogFragment;
    }

    /**
     * Must be called with one of the id constants before the fragment is shown, since
     * onCreateDialog reads it once to choose the dialog.
     */
    public void setDialogId(final int id) {
        mDialogId = id;
    }

    public int getDialogId() {
        return mDialogId;
    }

    public void setMessage(final String msg) {
        mMassage = msg;
    }

    /**
     * Read by the activity after a button press to learn which row of a single-choice dialog was
     * last tapped.
     */
    public int getCheckedPos() {
        return mCheckedPos;
    }

    public void setCheckedPos(final int pos) {
        mCheckedPos = pos;
    }

    public CharSequence[] getCharList() {
        return mCharList;
    }

    public void setCharList(final CharSequence[] seq) {
        mCharList = seq;
    }

    public String[] getCharDesciptionList() {
        return mCharDescriptionList;
    }

    public void setCharDesciptionList(final String[] descList) {
        mCharDescriptionList = descList;
    }

    public void setPickerStrings(final String[] data) {
        mPickerStrings = data;
    }

    public String[] getPickerStrings() {
        return mPickerStrings;
    }

    public void setPickerValue(final int data) {
        mPickerValue = data;
    }

    public void setPickerUnit(final String unit) {
        mPickerUnit = unit;
    }

    public String getPickerUnit() {
        return mPickerUnit;
    }

    /**
     * Returns the picker index, not the text; use getPickerValueString for the displayed string.
     */
    public int getPickerValue() {
        return mPickerValue;
    }

    /**
     * Maps the stored index to its display string. mPickerStrings must be set and mPickerValue in
     * range: with strings {"10","20","30"}, an index of 2 returns "30", while an index of 3 throws
     * ArrayIndexOutOfBoundsException.
     */
    public String getPickerValueString() {
        return mPickerStrings[mPickerValue];
    }

    /**
     * Pushes a new position to the shown bar. It does nothing before the dialog exists or after it
     * is gone, and the cast requires the current dialog to be a ProgressDialog, as RETRIEVING
     * builds.
     */
    public void updateProgress(final int progress) {
        final Dialog d = getDialog();

        if (d != null) {
            ((ProgressDialog)d).setProgress(progress);
        }
    }

    /**
     * Called by the framework when the fragment is shown; the builder chosen from mDialogId reads
     * the fields and arguments, so all of them must be set first. Where a builder tests a resource
     * id against 0, a 0 leaves that element out. For example, SOUND_ALERT passes message 0 and
     * gets only a title and an OK button.
     */
    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        Dialog dialog = null;

        HmdectLog.d("[CAMERA_LOG] [" + getClass().getSimpleName()
                + "] DialogId:" + mDialogId);

        if (mDialogId == 0) {
            // Recreated by the framework: the id and the data were not kept, so show nothing.
            setShowsDialog(false);
            dismissAllowingStateLoss();
        }

        // With id 0 no case matches, so dialog stays null and the null check below is skipped.
        switch (mDialogId) {
            case PLEASE_WAIT:
                dialog = createPleaseWait(R.string.dialog_title, R.string.please_wait);
                // Back and outside taps cannot close the wait dialog; it goes away only when code
                // dismisses the fragment.
                setCancelable(false);
                break;
            case TEMP_ALERT:
                // The two-argument one-button variant takes its body from mMassage, so setMessage
                // must be called first.
                dialog = createDialogOneButton(R.string.temperature_alert, R.string.ok);
                break;
            case SOUND_ALERT:
                dialog = createDialogOneButton(R.string.sound_detection_alert,
                        0, R.string.ok);
                break;
            case IR_SENSITIVITY:
                dialog = createDialogSingleChoice(R.string.ir_sensor_sensitivity, R.string.ok, 0);
                break;
            case IMAGE_SENSITIVITY:
                dialog = createDialogSingleChoice(R.string.video_motion_sensitivity, R.string.ok, 0);
                break;
            case MOTION_SENSITIVITY:
                dialog = createDialogSingleChoice(R.string.motion_detector, R.string.ok, 0);
                break;
            case TEMP_UPPER_C:
                dialog = createDialogPicker(R.string.temperature_upper_limit, R.string.temp_c,
                        R.string.ok);
                break;
            case TEMP_LOWER_C:
                dialog = createDialogPicker(R.string.temperature_lower_limit, R.string.temp_c,
                        R.string.ok);
                break;
            case TEMP_UPPER_F:
                dialog = createDialogPicker(R.string.temperature_upper_limit, R.string.temp_f,
                        R.string.ok);
                break;
            case TEMP_LOWER_F:
                dialog = createDialogPicker(R.string.temperature_lower_limit, R.string.temp_f,
                        R.string.ok);
                break;
            // Both speaker ids use the same builder, which reads a different JSON key for each.
            case CAMERA_SPEAKER_VOLUME:
            case HDCAM_SPEAKER_VOLUME:
                dialog = createDialogSpeakerVolume();
                break;
            case MELODY:
                // A 0 title leaves the melody list without a heading; OK and Cancel both report to
                // the activity, which reads getCheckedPos.
                dialog = createDialogSingleChoice(0, R.string.ok, R.string.cancel);
                break;
            case REC_LIST_DEL:
                dialog = createDialogTwoButton(R.string.delete, R.string.content_will_deleted,
                        R.string.ok, R.string.cancel);
                break;
            case REC_LIST_DEL_ALL:
                dialog = createDialogTwoButton(R.string.erase_all,
                        R.string.all_contents_will_deleted, R.string.ok, R.string.cancel);
                break;
            case REC_SAVE:
                dialog = createDialogTwoButton(R.string.save_to_smartphone,
                        R.string.do_you_save_video, R.string.ok, R.string.cancel);
                break;
            // The read and write failure ids show the same error text.
            case SD_FAIL_READ:
            case SD_FAIL_WRITE:
                dialog = createDialogOneButton(R.string.error, R.string.failed_to_read, R.string.ok);
                break;
            case RETRIEVING:
                // button1 is 0, so the horizontal bar has only a Cancel button; the activity
                // advances it through updateProgress up to the PARAM_MAX argument.
                dialog = createDialogProgressDownload(R.string.retrieving, R.string.please_wait, 0,
                        R.string.cancel);
                break;
            case MEMORY_NOT_ENOUGH:
                dialog = createDialogOneButton(R.string.error, R.string.memory_not_enough,
                        R.string.ok);
                break;
            case FAILED_RETRIEVE:
                dialog = createDialogTwoButton(R.string.error, R.string.failed_to_retrieve,
                        R.string.ok, R.string.cancel);
                break;
            // Same title, message and buttons as REC_LIST_DEL.
            case CONTENT_DELETED:
                dialog = createDialogTwoButton(R.string.delete, R.string.content_will_deleted,
                        R.string.ok, R.string.cancel);
                break;
            case SD_FULL:
                dialog = createDialogOneButton(R.string.error, R.string.sd_full, R.string.ok);
                break;
            case SD_NG:
                dialog = createDialogOneButton(R.string.error, R.string.sd_error, R.string.ok);
                break;
            case SD_NOT_INSERTED:
                dialog = createDialogOneButton(R.string.error, R.string.setting_general_no_sdcard,
                        R.string.ok);
                break;
            case SORT_ALART_LOG:
                // The two buttons carry the sort directions rather than OK and Cancel, and
                // createDialogSingleChoice enlarges their text for this id only.
                dialog = createDialogSingleChoice(R.string.sort, R.string.sort_down, R.string.sort_up);
                break;
            case SORT_REC_DATE_LIST:
                dialog = createDialogSingleChoice(R.string.sort, R.string.ok, 0);
                break;
            case NOT_AVAILABLE_LULLABY:
                dialog = createDialogOneButton(R.string.sound_detection_alert,
                        R.string.not_available_lullaby, R.string.ok);
                break;
            case REC_LIST_DELETING:
                // Spinner variant of the progress dialog with only a Cancel button; it has no
                // numeric progress to update.
                dialog = createDialogProgress(R.string.delete, R.string.please_wait, 0,
                        R.string.cancel);
                break;
            case REC_LIST_GET_WAITING:
                dialog = createDialogProgress(R.string.retrieving, R.string.please_wait, 0,
                        R.string.cancel);
                break;
            case REC_DATE_DEL_NG:
                dialog = createDialogOneButton(R.string.erase_selected_items,
                        R.string.rec_date_not_removed, R.string.ok);
                break;
            case REC_DATE_DEL_NG_ALL:
                dialog = createDialogOneButton(R.string.erase_all, R.string.rec_date_not_removed,
                        R.string.ok);
                break;
            case MEMORY_FULL:
                dialog = createDialogOneButton(R.string.error, R.string.memory_full, R.string.ok);
                break;
            case ID_CHANGE_REMOTE_ACCESS_MODE:
                dialog = this.createDialogTwoButton(R.string.kakin_remote_access_mode,
                        R.string.kakin_mode_change_message, R.string.ok, R.string.cancel);
                break;
            case HDCAM_SD_WRITE_PROTECTED:
                dialog = createDialogOneButton(R.string.error, R.string.hdcam_sd_write_protected,
                        R.string.ok);
                break;
            case HDCAM_SD_FULL:
                dialog = createDialogOneButton(R.string.error, R.string.hdcam_sd_full, R.string.ok);
                break;
            case HDCAM_SD_FAIL_WRITE:
                dialog = createDialogOneButton(R.string.error, R.string.hdcam_failed_to_read,
                        R.string.ok);
                break;
            case HDCAM_SD_FAIL_READ:
                dialog = createDialogOneButton(R.string.error,
                        R.string.hdcam_setting_general_no_sdcard, R.string.ok);
                break;
            case HDCAM_SD_ABNORMAL:
                dialog = createDialogOneButton(R.string.error, R.string.hdcam_failed_to_read,
                        R.string.ok);
                break;
            case HDCAM_TALK_MODE:
                dialog = createDialogSingleChoice(R.string.hdcam_talk_mode, R.string.ok,
                        R.string.cancel);
                break;
            case HDCAM_SD_ALERT_OVERWITE_ON:
                dialog = this.createDialogOneButton(R.string.sd_memory_alert_title,
                        R.string.hdcam_sd_memory_alert_overwrite_on, R.string.ok);
                break;
            case HDCAM_SD_ALERT_OVERWITE_OFF:
                dialog = this.createDialogOneButton(R.string.sd_memory_alert_title,
                        R.string.hdcam_sd_memory_alert_overwrite_off, R.string.ok);
                break;
            case HDCAM_DEREGISTRATION_CONFRIM:
                dialog = this.createDialogDeregistrationConfirm(R.string.hdcam_remove_hd_camera,
                        R.string.hdcam_confirm_remove_hdcam);
                break;
            case HDCAM_DEREGISTRATION_CONNECT_CONFRIM:
                dialog = this.createDialogDeregistrationConfirm(R.string.hdcam_remove_hd_camera,
                        R.string.hdcam_deregistration_direct_connect_message);
                break;
            case HDCAM_AUTOMATIC_LOGIN:
                dialog = this.createDialogSingleChoice(R.string.setting_automatic_login,
                        R.string.ok, 0);
                break;
            case HDCAM_VERSION_DISP:
                dialog = createDialogOneButton(R.string.hdcam_setting_version,
                        R.string.ok);
                break;
            case HDCAM_SMART_RECORDING_DELETE_ITEM:
                dialog = this.createDialogTwoButton(R.string.delete_scenario,
                        R.string.confirm_delete_scnenario_message, R.string.ok,
                        R.string.cancel);
                break;
            case HDCAM_ALLOW_RETRY_TO_LOGIN:
                dialog = createDialogOneButton(R.string.warning,
                        R.string.login_err_dialog, R.string.ok);
                break;
            case HDCAM_VIDEO_SETTING_FRAME_RATE:
                dialog = this.createDialogSingleChoice(R.string.camera_frame_rate, R.string.ok, 0);
                break;
            case HDCAM_VIDEO_SETTING_TALK_MODE:
                dialog = this.createDialogSingleChoice(R.string.hdcam_talk_mode, R.string.ok, 0);
                break;
            case HDCAM_VIDEO_SETTING_TIME_STAMP:
                dialog = this.createDialogSingleChoice(R.string.hdcam_position, R.string.ok, 0);
                break;
            case HDCAM_VIDEO_SETTING_ANTI_FLICKER:
                dialog = this.createDialogSingleChoice(R.string.hdcam_anti_flicker, R.string.ok, 0);
                break;
            case HDCAM_VIDEO_SETTING_WDR_HELP:
                dialog = this
                        .createDialogOneButton(R.string.hdcam_wdr_title,
                                R.string.hdcam_wdr_dialog_message, R.string.ok);
                break;
            case HDCAM_VIDEO_SETTING_RESOLUTION:
                // Uses the adapter-based list so that each resolution row can carry a description
                // from mCharDescriptionList.
                dialog = this.createCustomSingleChoiceDialog(R.string.camera_quality, R.string.ok,
                        0);
                break;
            case HDCAM_DEREGISTRATION_NOTICE:
                dialog = this.createDialogOneButton(R.string.dialog_title_notice, 
                		R.string.hdcam_deregi_notice, R.string.ok);
                break;
            case HDCAM_SMART_RECORDING_CONFLICT:
                // Body text comes from mMassage through the two-argument variant.
                dialog = this.createDialogOneButton(R.string.error, R.string.ok);
                break;
            case HDCAM_SD_DISCONNECT:
                dialog = this.createDialogOneButton(R.string.error, R.string.hdcam_sd_removed, R.string.ok);
                break;
            case HDCAM_LIST_SMART_PHONE:
                dialog = this.createDialogSingleChoice(R.string.setting_time_setting_select_smartphone, R.string.ok, 0);
                break;
            case HDCAM_CHANGE_PASSWORD_TOP_DIALOG:
                dialog = this.createDialogOneButton(R.string.setting_login_password, R.string.setting_login_password_error, R.string.ok);
                break;
            case HDCAM_RESET_ALL_SETTING_DIALOG:
                dialog = this.createDialogTwoButton(R.string.setting_reset_hub, R.string.setting_confirm_factory_reset, R.string.ok, R.string.cancel);
                break;
            case HDCAM_RESET_HD_CAM_DIALOG:
                dialog = this.createDialogTwoButton(R.string.hdcam_reset_hd_camera_settings, R.string.hdcam_reset_hd_camera_setting_msg, R.string.ok, R.string.cancel);
                break;
            case HDCAM_RESET_WIFI_SETTING_DIALOG:
                dialog = this.createDialogTwoButton(R.string.hdcam_reset_wireless_settings, R.string.hdcam_wireless_settings_deleted, R.string.ok, R.string.cancel);
                break;
            case HDCAM_SOUND_SETTING_DIALOG:
                dialog = this.createDialogOneButton(R.string.sound_detection_alert, R.string.hdcam_not_available_while_talking, R.string.ok);
                break;
            case HDCAM_FIRMWARE_UPDATE_DIALOG:
                dialog = this.createDialogHdcamConfirmDownloadFirmware();
                break;
            case HDCAM_FIRMWARE_LASTEST_VERSION:
                dialog = this.createDialogOneButton(R.string.dialog_title_firmware_update, R.string.setting_general_farmware_nothing, R.string.ok);
                break;
            case HDCAM_FIRMWARE_UPDATE_SUCCESS:
                dialog = this.createDialogOneButton(R.string.dialog_title_firmware_update, R.string.hdcam_update_success, R.string.ok);
                break;
            case HDCAM_FIRMWARE_UPDATE_FAIL:
                dialog = this.createDialogOneButton(R.string.dialog_title_firmware_update, R.string.firmware_update_failed, R.string.ok);
                break;
            case HDCAM_FIRMWARE_HDCAM_BUSY:
                dialog = this.createDialogOneButton(R.string.error, R.string.hdcam_dialog_message_hdcam_firmware_update_busy, R.string.ok);
                break;
            case HDCAM_SMART_RECORDING_MAX_SCENARIO:
            	dialog = this.createDialogOneButton(R.string.error, R.string.ok);
            	break;
            case HDCAM_COMPLED_INITIAL_SETTINGS:
                dialog = this.createDialogOneButton(R.string.hdcam_hd_camera_setup, R.string.setting_completed, R.string.ok);
                break;
            case HDCAM_SMART_RECORDING_CURRENTLY_RUNNING:
                dialog = this.createDialogOneButton(R.string.error, R.string.scenario_running, R.string.ok);
                break;
            case HDCAM_VIDEO_SETTING_HLS_HELP:
                dialog = this.createDialogOneButton(R.string.hdcam_hls_title, R.string.hdcam_hls_help, R.string.ok);
                break;
            case HDCAM_FIRMWARE_DOWNLOAD:
            	dialog = this.createHdcamFirmwareUpdatingProgressDialog();
                break;
            case HDCAM_DELETE_SENSOR_LOG:
            	dialog = this.createDialogTwoButton(R.string.erase_all, R.string.hdcam_dialog_message_hdcam_confirm_delete_sensor_log,  R.string.ok, R.string.cancel);
                break;
            case HDCAM_DEVICE_PROFILE_ERROR:
            	dialog = this.createDialogOneButton(R.string.error, R.string.setting_error_setting_change, R.string.ok);
                break;
            case HDCAM_SENSOR_FILTER:
            	// Needs mCharList and a matching mCheckedItems array; the builder disables OK
            	// whenever no row remains checked.
            	dialog = this.createDialogMultiChoice(R.string.hdcam_action_message_hdcam_filter_sensor_log, R.string.ok, R.string.cancel);
            	break;
            case HDCAM_DEREGISTRATION_CONNECTING:
            	// The int-message overload resolves the string here; HDCAM_CONNECTING_OUTSIDE_HOME
            	// below instead takes its text from the PARAM_MESSAGE argument.
            	dialog = this.connectingHdcamDialog(R.string.hdcam_remove_hd_camera, R.string.hdcam_connecting_to_hd_camera, R.string.cancel);
            	break;
            case HDCAM_DEREGISTRATION_FAILD:
            	// The positive and negative buttons carry the forget-camera and try-later labels,
            	// so the activity tells them apart by which button was pressed.
            	dialog = this.createDialogTwoButton(R.string.hdcam_remove_hd_camera, R.string.hdcam_failed_to_connect_to_hub, R.string.hdcam_button_forget_camera, R.string.button_try_later);
            	break;
            case HDCAM_DEREGISTRATION_COMPLETED:
            	dialog = this.createDialogOneButton(R.string.hdcam_remove_hd_camera, R.string.setting_completed, R.string.ok);
            	break;
            case HDCAM_CREATE_PASSWORD_ERROR:
            	dialog = this.createDialogOneButton(R.string.warning, 
            			R.string.setting_login_password_error, R.string.ok); 
            	break;
            case HDCAM_DIGEST_AUTH_MAX_REGISTERED:
            	dialog = this.createDialogOneButton(R.string.warning, 
            			R.string.hdcam_already_registered_max, R.string.ok); 
            	break;
            case HDCAM_UPNP_ERROR:
            	// errorMsg is declared in this case, but its scope is the whole switch block, so
            	// the later cases assign it without a declaration; each of them assigns it before
            	// use, and the two parts are joined by a blank line.
            	String errorMsg = getString(R.string.hdcam_first_setting_not_found) 
	            		+ "\n\n"
	            		+ getString(R.string.hdcam_add_phone_not_found);
            	dialog = this.createDialogOneButton(R.string.warning, 
            			errorMsg, R.string.ok); 
            	break;
            case HDCAM_SET_NAME:
                dialog = this.createInputNameDialog();
                break;
            case HDCAM_CONNECTING_OUTSIDE_HOME:
                dialog = this.connectingHdcamDialog(R.string.hdcam_connecting_to_hd_camera, R.string.cancel);
                break;
            case HDCAM_COMMON_OTHER_IN_USE:
            	errorMsg = getString(R.string.hdcam_first_setting_not_found) 
	            		+ "\n\n"
	            		+ getString(R.string.hdcam_add_phone_regist_not_found);
            	dialog = this.createDialogOneButton(R.string.warning, 
            			errorMsg, R.string.ok); 
            	break;
            case HDCAM_COMMON_NOT_RESPONDING_ERROR:
            	dialog = this.createDialogOneButton(R.string.error, 
            			R.string.hdcam_common_not_responding_error, R.string.ok); 
            	break;
            case HDCAM_COMMON_ABORTED_ERROR:
            	dialog = this.createDialogOneButton(R.string.disconnected, 
            			R.string.hdcam_common_aborted_error, R.string.ok); 
            	break;
            case HDCAM_COMMON_COMMUNICATION_ERROR:
            	// A fixed error code in parentheses is appended to the resource text before it is
            	// passed to the String overload.
            	errorMsg = getString(R.string.error_string_18) + "(E5-06)";
            	dialog = this.createDialogOneButton(R.string.warning, 
            			errorMsg, R.string.ok); 
            	break;
            case HDCAM_IP_SETTING_INVALID:
            	dialog = this.createDialogOneButton(R.string.warning, 
            			R.string.input_fail, R.string.ok); 
            	break;
            case HDCAM_IP_SETTING_COMPLETE:
            	dialog = this.createDialogOneButton(R.string.setting_ip_setting, 
            			R.string.setting_completed, R.string.ok); 
            	break;
            case HDCAM_VIANA_CONFIRM:
            	dialog = this.createDialogVianaConfirm();
                break;
            case HDCAM_STREAMMING_ERROR:
            	dialog = this.createDialogTwoButton(R.string.error, 
            								R.string.hdcam_streaming_error,
            								R.string.retry, 
            								R.string.cancel);
               	break;
            case HDCAM_UPNP_OFF:
            	dialog = this.createDialogOneButton(R.string.dialog_title_notice, 
            			R.string.upnp_error_message, R.string.ok); 
            	break;
            case HDCAM_CANCEL_PROGRESS_GET:
            	// Both cancel-progress ids share one builder; it gives the Cancel button the
            	// dialog id as its view id, so the activity can tell fetching from deleting.
            	dialog = createHdcamCancelProgressDialog(
                        R.string.retrieving, R.string.please_wait, R.string.cancel);
            	break;
            case HDCAM_CANCEL_PROGRESS_DELETE:
            	dialog = createHdcamCancelProgressDialog(
                        R.string.delete, R.string.please_wait, R.string.cancel);
            	break;
            case HDCAM_OTHER_USER:
            	dialog = this.createDialogOneButton(R.string.error, 
            			R.string.hdcam_dialog_message_hdcam_other_user, R.string.ok); 
            	break;
            case HDCAM_DEREGISTERED_BY_OTHER:
            	dialog = this.createDialogOneButton(R.string.error, 
            			R.string.deregistered_by_other_user, R.string.ok); 
            	break;
            case HDCAM_SD_NO_INSERT:
               	dialog = this.createDialogOneButton(R.string.dialog_title_notice, R.string.hdcam_insert_sd_card, R.string.ok);
               	break;
            case HDCAM_REMOTE_ACCESS_MODE:
           		dialog = this.createDialogSingleChoice(R.string.kakin_remote_access_mode, R.string.ok, 0);
            	break;
            case HDCAM_RELAY_LIMIT_STREAMING:
           		dialog = this.createDialogTwoButton(R.string.disconnected, 
           				R.string.kakin_reconnect_message, 
           				R.string.kakin_reconnect_button, 
           				R.string.cancel);
            	break;
            case HDCAM_INTERM_HDCAM_EXIST_DIALOG:
           		dialog = this.createDialogIntermHdcamExist();
           		break;
            case E_FAN_GROUPING:
                dialog = createDialogPicker( R.string.e_select_grouping, R.string.group, R.string.ok );
                break;
            case E_FAN_DUMPER_CONTROL_BY_HUM:
                dialog = createDialogOneButton( R.string.e_auto_control_by_hum, R.string.ok );
                break;
            case E_FAN_DUMPER_CONTROL_BY_TEMP:
                dialog = createDialogOneButton( R.string.e_auto_control_by_temp, R.string.ok );
                break;
            case E_FAN_DUMPER_CHANGE_HUM:
                dialog = createDialogPicker( R.string.e_auto_control_by_hum, R.string.temp_c, R.string.ok );
                break;
            case E_FAN_DUMPER_CHANGE_TEMP:
                dialog = createDialogPicker( R.string.e_auto_control_by_temp, R.string.temp_c, R.string.ok );
                break;
            case E_DIALOG_FILTER_CLEANING:
            case E_DIALOG_FILTER_EXCHANGE:
            case E_DIALOG_MALFUNCTION:
                // The three E_DIALOG_ ids share one yes/no dialog whose body is mMassage, so the
                // caller must set the message for each case.
                dialog = createDialogTwoButton( R.string.dialog_title, R.string.button_yes, R.string.button_no );
                break;
            default:
                break;
        }

        // Applies to every built dialog, so a tap outside never closes any of them.
        if (null != dialog) {
            dialog.setCanceledOnTouchOutside(false);
        }

        return dialog;
    }

    /**
     * Runs for every dismissal, whether by button, back key or code, so the cleanup below happens
     * whichever way the dialog closes.
     */
    @Override
    public void onDismiss( DialogInterface dialog ) {
        HmdectLog.d("[CAMERA_LOG] [" + getClass().getSimpleName()
                + "] DialogId:" + mDialogId);
        
        // Clears the stored setting for the max-registered warning once the user has closed that
        // dialog.
        if (mDialogId == HDCAM_DIGEST_AUTH_MAX_REGISTERED) {
    		SecurityModelInterface.getInstance().setSettingMap(
        			"HdcamMaxDeviceRegistered", null);
        }
        // Interrupting the sleeping timer thread makes its sleep throw InterruptedException, and
        // the loop then returns, so the thread does not keep posting to a view that is gone.
        if (mProgressThread != null) {
            mProgressThread.interrupt();
        }
        
        // The base dismissal bookkeeping of DialogFragment runs last, after the local cleanup.
        super.onDismiss( dialog );
    }

    /**
     * Resource-id variant. Each element whose id is 0 is omitted, and the activity's key listener
     * is attached only when there is a button, so a dialog without buttons keeps the default key
     * handling.
     */
    private Dialog createDialogOneButton(
            final int title,
            final int message,
            final int button) {
        final AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());

        if (title != 0) {
            dialog.setTitle(getString(title));
        }

        if (message != 0) {
            dialog.setMessage(getString(message));
        }

        if (button != 0) {
            dialog.setPositiveButton(
                    getString(button),
                    (DialogInterface.OnClickListener)getActivity());
        }

        if (button != 0) {
            dialog.setOnKeyListener((OnKeyListener)getActivity());
        }

        return dialog.create();
    }

    /**
     * Variant for composed text such as the joined UPnP messages; a null message leaves the body
     * out.
     */
    private Dialog createDialogOneButton(
            final int title,
            final String message,
            final int button) {
        final AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());

        if (title != 0) {
            dialog.setTitle(getString(title));
        }

        if (message != null) {
            dialog.setMessage(message.toString());
        }

        if (button != 0) {
            dialog.setPositiveButton(
                    getString(button),
                    (DialogInterface.OnClickListener)getActivity());
        }

        if (button != 0) {
            dialog.setOnKeyListener((OnKeyListener)getActivity());
        }

        return dialog.create();
    }

    /**
     * Takes its body from mMassage and attaches no key listener. title must be a real resource,
     * because getString(0) throws Resources.NotFoundException.
     */
    private Dialog createDialogOneButton(
            final int title,
            final int button) {
        final AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        dialog.setTitle(getString(title));
        dialog.setMessage(mMassage);
        dialog.setPositiveButton(
                getString(button),
                (DialogInterface.OnClickListener)getActivity());

        return dialog.create();
    }

    /**
     * Both buttons report to the same activity listener, which distinguishes them by the which
     * value (BUTTON_POSITIVE or BUTTON_NEGATIVE). The message id has no 0 check, so it must be a
     * real resource.
     */
    private Dialog createDialogTwoButton(
            final int title,
            final int message,
            final int button1,
            final int button2) {
        final AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());

        if (title != 0) {
            dialog.setTitle(getString(title));
        }

        dialog.setMessage(getString(message));
        dialog.setPositiveButton(
                getString(button1),
                (DialogInterface.OnClickListener)getActivity());
        dialog.setNegativeButton(
                getString(button2),
                (DialogInterface.OnClickListener)getActivity());
        dialog.setOnKeyListener((OnKeyListener)getActivity());

        return dialog.create();
    }

    /**
     * Like the four-argument variant, but the body is mMassage and no key listener is attached.
     */
    private Dialog createDialogTwoButton(
            final int title,
            final int button1,
            final int button2) {
        final AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());

        if (title != 0) {
            dialog.setTitle(getString(title));
        }

        dialog.setMessage(mMassage);
        dialog.setPositiveButton(
                getString(button1),
                (DialogInterface.OnClickListener)getActivity());
        dialog.setNegativeButton(
                getString(button2),
                (DialogInterface.OnClickListener)getActivity());

        return dialog.create();
    }

    /**
     * Builds a radio list from mCharList, preselecting mCheckedPos; the AlertDialog API treats -1
     * as no preselection. Either button id may be 0 to omit that button.
     */
    private Dialog createDialogSingleChoice(
            final int title,
            final int button1,
            final int button2) {
        AlertDialog.Builder dialog;
        Dialog retDialog;

        dialog = new AlertDialog.Builder(getActivity());

        if (title != 0) {
            dialog.setTitle(getString(title));
        }

        // A row tap only records its index in mCheckedPos; the dialog stays open until a button is
        // pressed, and the activity then reads getCheckedPos.
        dialog.setSingleChoiceItems(mCharList,
                mCheckedPos,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(
                            final DialogInterface dialog,
                            final int pos) {
                        mCheckedPos = pos;
                    }
                });

        if (button1 != 0) {
            dialog.setPositiveButton(
                    getString(button1),
                    (DialogInterface.OnClickListener)getActivity());
        }

        if (button2 != 0) {
            dialog.setNegativeButton(
                    getString(button2),
                    (DialogInterface.OnClickListener)getActivity());
        }

        // Only the sort dialog enlarges its button text, and this is done in onShow because
        // AlertDialog.getButton returns null until the dialog has been shown.
        if (mDialogId != SORT_ALART_LOG) {
            retDialog = dialog.create();
        } else {
            retDialog = dialog.create();
            retDialog.setOnShowListener(new DialogInterface.OnShowListener() {

                @Override
                public void onShow(
                        final DialogInterface dialog) {
                    Button btnPositive = ((AlertDialog)dialog).getButton(Dialog.BUTTON_POSITIVE);
                    Button btnNegative = ((AlertDialog)dialog).getButton(Dialog.BUTTON_NEGATIVE);
                    if (null != btnPositive) {
                        // setTextSize(float) uses scaled pixel units, so both buttons become 40sp.
                        btnPositive.setTextSize(40.0F);
                    }
                    if (null != btnNegative) {
                        btnNegative.setTextSize(40.0F);
                    }
                }
            });
        }

        return retDialog;
    }

    /**
     * A bare Dialog without a title bar whose content comes wholly from the layout; onCreateDialog
     * also makes it non-cancelable.
     */
    private Dialog createPleaseWait(
            final int title,
            final int message) {
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_progress_please_wait);
        return dialog;
    }

    private Dialog createDialogProgressDownload(
            final int title,
            final int message,
            final int button1,
            final int button2) {

        final ProgressDialog dialog = new ProgressDialog(getActivity());

        dialog.setTitle(getString(title));
        dialog.setMessage(getString(message));
        // A determinate horizontal bar that starts at 0 and is advanced by updateProgress.
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setIndeterminate(false);
        dialog.incrementProgressBy(0);
        // The maximum comes from the PARAM_MAX argument, which must be put into the bundle before
        // showing; if it is absent the maximum is 0.
        dialog.setMax(getArguments().getInt(PARAM_MAX));
        dialog.setProgress(0);
        // A null number format hides the "current/max" text under the bar, leaving only the bar
        // and the percentage.
        dialog.setProgressNumberFormat(null);

        if (button1 != 0) {
            dialog.setButton(
                    AlertDialog.BUTTON_POSITIVE,
                    getString(button1),
                    (DialogInterface.OnClickListener)getActivity());
        }

        if (button2 != 0) {
            dialog.setButton(
                    AlertDialog.BUTTON_NEGATIVE,
                    getString(button2),
                    (DialogInterface.OnClickListener)getActivity());
        }

        dialog.setOnKeyListener((OnKeyListener)getActivity());
        dialog.show();

        return dialog;
    }

    private Dialog createDialogProgress(
            final int title,
            final int message,
            final int button1,
            final int button2) {

        // Spinner-style progress dialog with no numeric progress; both button ids may be 0 to omit
        // them.
        final ProgressDialog dialog = new ProgressDialog(getActivity());

        if (title != 0) {
            dialog.setTitle(getString(title));
        }

        dialog.setMessage(getString(message));
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setIndeterminate(false);
        dialog.incrementProgressBy(0);

        // When the resource loads, the custom_progress_normal drawable replaces the spinner's
        // default animation.
        Drawable progress_drawable =
                getActivity().getResources().getDrawable(R.drawable.custom_progress_normal);
        if (null != progress_drawable) {
            dialog.setIndeterminateDrawable(progress_drawable);
        }

        if (button1 != 0) {
            dialog.setButton(
                    AlertDialog.BUTTON_POSITIVE,
                    getString(button1),
                    (DialogInterface.OnClickListener)getActivity());
        }

        if (button2 != 0) {
            dialog.setButton(
                    AlertDialog.BUTTON_NEGATIVE,
                    getString(button2),
                    (DialogInterface.OnClickListener)getActivity());
        }

        dialog.setOnKeyListener((OnKeyListener)getActivity());
        dialog.show();
        return dialog;
    }

    /**
     * A spinner with a single Cancel button whose click handling is replaced after show, so the
     * activity receives a View click carrying the dialog id.
     */
    private Dialog createHdcamCancelProgressDialog(int title, int message, int button1) {
        final ProgressDialog dialog = new ProgressDialog(getActivity());

        if (title != 0) {
            dialog.setTitle(getString(title));
        }
        dialog.setMessage(getString(message));
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setIndeterminate(false);
        dialog.incrementProgressBy(0);

        Drawable progress_drawable =
                getActivity().getResources().getDrawable(R.drawable.custom_progress_normal);
        if (null != progress_drawable) {
            dialog.setIndeterminateDrawable(progress_drawable);
        }

        dialog.setOnKeyListener((OnKeyListener)getActivity());
        if (button1 != 0) {
            dialog.setButton(
                    AlertDialog.BUTTON_POSITIVE,
                    getString(button1),
                    (DialogInterface.OnClickListener)getActivity());
        }
        // The dialog must be shown first, because getButton returns null until the AlertDialog's
        // views are created.
        dialog.show();
        Button btnCancel = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        // Setting the view id to mDialogId lets one activity handler tell
        // HDCAM_CANCEL_PROGRESS_GET from HDCAM_CANCEL_PROGRESS_DELETE.
        btnCancel.setId(mDialogId);
        // This replaces the button's own click listener, so the dialog's internal button handling,
        // including its automatic dismissal, no longer runs; the activity must close the dialog
        // itself.
        btnCancel.setOnClickListener((OnClickListener)getActivity());
        // Combined with the replaced listener, neither back nor the button dismisses the dialog,
        // which stays until code removes it.
        setCancelable(false);
        return dialog;
    }

    /**
     * The picker is index based: position i shows mPickerStrings[i], and mPickerValue holds the
     * index. For E_FAN_GROUPING the unit label is hidden; for the E_FAN_DUMPER_ change ids with a
     * unit set, that unit is shown; otherwise the message resource text, such as the Celsius or
     * Fahrenheit unit, fills the label.
     */
    @SuppressLint("InflateParams")
    private Dialog createDialogPicker(
            final int title,
            final int message,
            final int button1) {
        final View view = getActivity().getLayoutInflater()
                .inflate(R.layout.number_picker, null, false);
        final TextView unitText = (TextView)view.findViewById(R.id.picker_right_text);
        final NumberPicker numberPicker = (NumberPicker)view
                .findViewById(R.id.number_picker);

        // setting picker data
        numberPicker.setDisplayedValues(mPickerStrings);
        // With strings {"18","19","20"} the range becomes 0..2, one index per displayed string,
        // which NumberPicker requires when displayed values are set.
        numberPicker.setMaxValue(mPickerStrings.length - 1);
        numberPicker.setMinValue(0);
        // mPickerValue must lie within 0..length-1.
        numberPicker.setValue(mPickerValue);
        if(CameraDialog.E_FAN_GROUPING == getDialogId())
        {
        	unitText.setVisibility(View.GONE);
        	
        	// Disabling wrap stops the wheel from jumping from the last group back to the first.
        	numberPicker.setWrapSelectorWheel(false);
        }
        else
        {
	        if(null != getPickerUnit()
	        		&& (CameraDialog.E_FAN_DUMPER_CHANGE_TEMP == getDialogId()
	        		|| CameraDialog.E_FAN_DUMPER_CHANGE_HUM == getDialogId()))
	        {
	        	unitText.setText(getPickerUnit());
	        	
	        	numberPicker.setWrapSelectorWheel(false);
	        }
	        else
	        {
	        	unitText.setText(getString(message));
	        }
        }

        // Each wheel change overwrites the stored index, so the activity reads the final position
        // with getPickerValue when OK is pressed.
        numberPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

            @Override
            public void onValueChange(
                    final NumberPicker picker,
                    final int oldVal,
                    final int newVal) {
                mPickerValue = newVal;
            }
        });

        final AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        dialog.setTitle(getString(title));
        dialog.setPositiveButton(
                getString(button1),
                (DialogInterface.OnClickListener)getActivity());
        // Only the E_FAN_ picker ids get a Cancel button; the temperature pickers offer OK alone.
        if(CameraDialog.E_FAN_GROUPING == getDialogId()
        		|| CameraDialog.E_FAN_DUMPER_CHANGE_TEMP == getDialogId()
        		|| CameraDialog.E_FAN_DUMPER_CHANGE_HUM == getDialogId())
        {
        	 dialog.setNegativeButton(
        			 R.string.cancel,
                     (DialogInterface.OnClickListener)getActivity());        	
        }

        dialog.setView(view);
        return dialog.create();
    }

    /**
     * Inflates a custom layout whose plus, minus and OK views report as View clicks to the
     * activity, which changes the level. The current level is read from the shared
     * CameraRequestData singleton to show one indicator.
     */
    @SuppressLint("InflateParams")
    private Dialog createDialogSpeakerVolume() {
        final View view = getActivity().getLayoutInflater()
                .inflate(R.layout.camera_sperker_volume, null, false);

        final AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        dialog.setTitle(getString(R.string.camera_speaker_volume));
        dialog.setOnKeyListener((OnKeyListener)getActivity());
        view.findViewById(R.id.volume_plus).setOnClickListener((OnClickListener)getActivity());
        view.findViewById(R.id.volume_minus).setOnClickListener((OnClickListener)getActivity());
        view.findViewById(R.id.positive_button).setOnClickListener((OnClickListener)getActivity());

        try {
        	int volume = 0;
        	// HDCAM_SPEAKER_VOLUME reads "speakerLevel" and CAMERA_SPEAKER_VOLUME reads
        	// "speakerVolume" from the same JSON object.
        	if(mDialogId == HDCAM_SPEAKER_VOLUME) {
        		volume = CameraRequestData.getInstance().mCameraSpeakerSet
                    .getInt("speakerLevel");
        	} else if(mDialogId == CAMERA_SPEAKER_VOLUME) {
        		volume = CameraRequestData.getInstance().mCameraSpeakerSet
                        .getInt("speakerVolume");
        	}
            
            // Levels 0 to 6 each reveal one indicator view; any other value leaves all of them as
            // the layout defines, and a missing key throws JSONException, which is caught below.
            switch (volume) {
                case 0:
                    view.findViewById(R.id.volset_off).setVisibility(View.VISIBLE);
                    break;
                case 1:
                    view.findViewById(R.id.volset_01).setVisibility(View.VISIBLE);
                    break;
                case 2:
                    view.findViewById(R.id.volset_02).setVisibility(View.VISIBLE);
                    break;
                case 3:
                    view.findViewById(R.id.volset_03).setVisibility(View.VISIBLE);
                    break;
                case 4:
                    view.findViewById(R.id.volset_04).setVisibility(View.VISIBLE);
                    break;
                case 5:
                    view.findViewById(R.id.volset_05).setVisibility(View.VISIBLE);
                    break;
                case 6:
                    view.findViewById(R.id.volset_06).setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            // After a JSON failure the dialog is still built, only without an indicator set
            // visible here.
            e.printStackTrace();
        }
        dialog.setView(view);

        return dialog.create();
    }

    /**
     * Builds the firmware update prompt. Outside HdcamActivity it returns a plain Dialog. Inside
     * it, the current firmware version decides whether the "don't show again" checkbox is hidden
     * and whether the update is forced; a forced update gets its own message, title and a single
     * start button with no way to decline.
     */
    @SuppressLint("InflateParams")
	private Dialog createDialogHdcamConfirmDownloadFirmware() {
    	
    	final View view = getActivity().getLayoutInflater()
    			.inflate(R.layout.dialog_confirm_download_firmware_with_checkbox, null, false);
    	TextView tv = (TextView) view.findViewById(R.id.firmware_text_confirm_message);
    			tv.setText(R.string.hdcam_dialog_message_hdcam_firmware_update);
    	final CheckBox cb = (CheckBox) view.findViewById(R.id.firmware_check_confirm);
    	Dialog dialog;
    	
    	if (!(getActivity() instanceof HdcamActivity)) {
    		dialog = new Dialog(getActivity());
    		
    	} else {
    		HdcamActivity hdcamActivity =  (HdcamActivity) getActivity();
    		boolean isHideCheckBox = false;
			boolean isForcedUpdate = false;
    		
			// A missing device info object leaves both flags false, so the dialog shows the normal
			// update prompt with the checkbox.
			Properties hdcamDeviceInfo = CameraResponseData.getInstance().getHdcamDeviceInfo();
			if (hdcamDeviceInfo != null) {
	    		// A missing firmwareVersion property is passed on as an empty string.
	    		String hdcamFirmwareVersion = hdcamDeviceInfo.getProperty("firmwareVersion", "");
	    		isHideCheckBox = SecurityModelInterface.isHideCheckboxDontShowAgainHdCamFWUpdate(hdcamFirmwareVersion);
    			if (SecurityModelInterface.getInstance().isForcedHdCamFWUpdateForRelayAndUpnp(hdcamFirmwareVersion)) {
				    				
    				isHideCheckBox = true;
    				isForcedUpdate = true;
    				tv.setText(R.string.hdcam_dialog_message_hdcam_firmware_update_forced);
    			}
	    	}
    		
    		// A manual check hides the checkbox, and the activity flag is cleared at once, so only
    		// the next prompt after a manual check is affected.
    		if (hdcamActivity.mIsManualCheckFirmwareUpdate || isHideCheckBox) {
    			cb.setVisibility(View.GONE);
    			hdcamActivity.mIsManualCheckFirmwareUpdate = false;
    		}
	    	// Each click writes the current checkbox state as "1" or "0" to the
	    	// firmware_update_display entry of the currently connected camera, so the stored value
	    	// follows the last click.
	    	cb.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (cb.isChecked()) {
						SecurityExtDeviceInfoUtility.setString(getActivity().getContentResolver(), 
								SecurityModelInterface.getInstance().getCurrentConnectedHdcamNumber(), 
									"firmware_update_display", "1");
					} else {
						SecurityExtDeviceInfoUtility.setString(getActivity().getContentResolver(), 
								SecurityModelInterface.getInstance().getCurrentConnectedHdcamNumber(), 
									"firmware_update_display", "0");
					}
				}
			});	
	    	
	    	final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    		if(isForcedUpdate) {
    			builder.setTitle(getString(R.string.hdcam_dialog_optimization));
    			builder.setPositiveButton(getString(R.string.hdcam_dialog_start_adjustment), 
    					(DialogInterface.OnClickListener) getActivity());
    			
    		} else {
    			builder.setTitle(getString(R.string.dialog_title_firmware_update));
    			builder.setPositiveButton(getString(R.string.dialog_button_update), 
    					(DialogInterface.OnClickListener)getActivity());
    			builder.setNegativeButton(getString(R.string.not_now), 
    					(DialogInterface.OnClickListener)getActivity());
    		}
            builder.setOnKeyListener((OnKeyListener) getActivity());
            builder.setView(view);
            dialog = builder.create();
    	}
    	
    	return dialog;
    }
    
    @SuppressLint("InflateParams")
	private Dialog createHdcamFirmwareUpdatingProgressDialog(){
    	// The no-argument Handler binds to the calling thread's Looper, so the bar updates it
    	// posts run on the UI thread, while the counting happens on the worker thread.
    	Handler handler = new Handler();
    	final AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
    	
    	final View dialogLayout = getActivity().getLayoutInflater().inflate(R.layout.dialog_progress_hdcam_firmware_updating, null, false);
    	final ProgressBar updateProgress = (ProgressBar) dialogLayout.findViewById(R.id.hdcam_firmware_progress);
    	updateProgress.setProgress(0);
    	// A maximum of 900 matches the loop limit and the step of 10 below.
    	updateProgress.setMax(900);

    	// Advance the progress bar by a fixed step every 10 seconds until it is full
    	mProgressThread = new Thread(new Runnable() {
    		public void run() {
    			// 900 / 10 = 90 steps at 10 s each, so the bar fills after 900 s (15 minutes).
    			// Any dismissal of the dialog interrupts the thread, which ends the loop early.
    			while(mProgressStatus < 900) {
    				try {
    					Thread.sleep(10000L);
    				} catch (InterruptedException e) {
    					e.printStackTrace();
    					return;
    				}
    				mProgressStatus +=  10;
    				
    				// The UI update goes through the handler because the ProgressBar may be
    				// changed only from the UI thread.
    				handler.post(new Runnable() {
    					public void run() {
    						updateProgress.setProgress(mProgressStatus);
    					}
    				});
    			}
    		}
    	});
    	mProgressThread.start();

    	alertDialog.setView(dialogLayout);
    	// Any key event, not only back, closes this dialog; it clears the updating flag, stores
    	// 999 as the update notification and refreshes the screen, then returns true so no other
    	// key handling runs.
    	alertDialog.setOnKeyListener(new OnKeyListener() {
    		@Override
    		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
    			dialog.cancel();
    			
    			SecurityModelInterface.getInstance().setHdcamFirmwareUpdating(false);
    			SecurityModelInterface.getInstance().setHdcamFirmwareUpdateNotify(999);
    			ViewManager.getInstance().refleshView();
    			return true;
    		}
    	});	

    	final AlertDialog dialog = alertDialog.create();
    	// The close view does the same as the key listener; cancel leads to dismissal, and
    	// onDismiss then stops the timer thread.
    	dialogLayout.findViewById(R.id.hdcam_firmware_close).setOnClickListener(
    			new android.view.View.OnClickListener() {
    				@Override
    				public void onClick(View v) {
    					dialog.cancel();
    					
    					SecurityModelInterface.getInstance().setHdcamFirmwareUpdating(false);
    	    			SecurityModelInterface.getInstance().setHdcamFirmwareUpdateNotify(999);
    					ViewManager.getInstance().refleshView();
    				}    				
    			});
    	
    	return dialog;
    }

    /**
     * Builds a checkbox list over mCharList with the mCheckedItems flags. Unchecking a row counts
     * the true flags in the array passed to the builder and disables OK when none remain; checking
     * any row enables it again.
     */
    private Dialog createDialogMultiChoice(
            final int title,
            final int button1,
            final int button2) {
        final AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());

        if (title != 0) {
            dialog.setTitle(getString(title));
        }

        // Both getCharList() and getCheckedItems() must be set, with one flag per label.
        dialog.setMultiChoiceItems(getCharList(), getCheckedItems(),
                new DialogInterface.OnMultiChoiceClickListener() {

                    @Override
                    public void onClick(
                            final DialogInterface dialog,
                            final int which,
                            final boolean isChecked) {
                        if (isChecked == false) {
                            int numOfCheckedItem = 0;

                            for (int i = 0; i < getCheckedItems().length; i++) {
                                if (getCheckedItems()[i]) {
                                    ++numOfCheckedItem;
                                }
                            }

                            if (numOfCheckedItem == 0) {
                                ((AlertDialog)dialog).getButton(
                                        AlertDialog.BUTTON_POSITIVE).setEnabled(false);
                            }
                        } else {
                            ((AlertDialog)dialog).getButton(
                                    AlertDialog.BUTTON_POSITIVE).setEnabled(true);
                        }
                    }
                });

        if (button1 != 0) {
            dialog.setPositiveButton(
                    getString(button1),
                    (DialogInterface.OnClickListener)getActivity());
        }

        if (button2 != 0) {
            dialog.setNegativeButton(
                    getString(button2),
                    (DialogInterface.OnClickListener)getActivity());
        }

        return dialog.create();
    }

    /**
     * Builds a one-field name prompt; the activity handles OK and then reads the text through
     * getInputedName.
     */
    private Dialog createInputNameDialog() {
        initEditTextSetName();
        final AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        dialog.setTitle(getString(R.string.setting_set_mobile_name));
        dialog.setMessage(getString(R.string.setting_set_mobile_name_message));
        dialog.setPositiveButton(
        		getString(R.string.ok),
        		(DialogInterface.OnClickListener)getActivity());
        dialog.setOnKeyListener((OnKeyListener)getActivity());
        dialog.setView(mEditText);

        return dialog.create();
    }

    /**
     * The field is limited to 16 characters, and the second filter strips double quotes from every
     * insertion; returning null keeps the insertion as typed. For example, pasting ab"c inserts
     * abc.
     */
    protected void initEditTextSetName() {
        mEditText = new EditText(getActivity());
        InputFilter[] inputFilter = {
        		new InputFilter.LengthFilter(16)	
				, new InputFilter() {
        			@Override
        			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        				if (String.valueOf(source).contains("\"")) {
        					return source.toString().replace("\"", "");
        				}
        				return null;					
        			}
        		}
        	};
		mEditText.setFilters(inputFilter);
        mEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);        
        // The field is prefilled with the device model name, and the cursor is placed at its end
        // so that typing appends.
        mEditText.setText(android.os.Build.MODEL);
        // getTextSize returns pixels, so the size is set in pixel units at 1.5 times the default.
        mEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mEditText.getTextSize() * 1.5f);
        mEditText.setSelection(mEditText.getText().toString().length());
    }

    /**
     * Returns an empty string until the name dialog has been built, so callers cannot tell an
     * empty entry from a dialog that was never created.
     */
    public String getInputedName() {
        if (mEditText != null && mEditText.getText() != null) {
            return mEditText.getText().toString();
        }

        return "";
    }

    public boolean[] getCheckedItems() {
        return mCheckedItems;
    }

    /**
     * The array must have one entry per mCharList row, because the multi-choice builder counts
     * across its whole length.
     */
    public void setCheckedItems(final boolean[] checkedItems) {
        mCheckedItems = checkedItems;
    }
    
    @SuppressLint("InflateParams")
	public AlertDialog connectingHdcamDialog(final int title, final int message, final int button) {
        return connectingHdcamDialog(title, getString(message), button);
    }

    @SuppressLint("InflateParams")
	public AlertDialog connectingHdcamDialog(final int title, final int button) {
    	Bundle bundle = getArguments();
        return connectingHdcamDialog(title, 
        		(bundle != null) ? bundle.getString(CameraDialog.PARAM_MESSAGE) : "", 
    			button);
    }

    /**
     * Builds a non-cancelable connecting dialog with a frame animation and its own Cancel button.
     * Cancel disables itself and calls vianaCancel on the network singleton, so only one cancel
     * request can be made from this dialog.
     */
    @SuppressLint("InflateParams")
	public AlertDialog connectingHdcamDialog(
            final int title,
            final String message,
            final int button) {
        final View view = getActivity().getLayoutInflater()
                .inflate(R.layout.connecting_to_hdcam, null);
        
        ((TextView)view.findViewById(R.id.connecting_to_hdcam)).setText(message);

        ImageView imgTrytoConnect = (ImageView)view.findViewById(R.id.connecting_to_hdcam_progress);
        final AnimationDrawable anim = (AnimationDrawable)imgTrytoConnect.getDrawable();
        // The start call is posted to the view so that it runs after the view is attached; an
        // AnimationDrawable started before that may not animate.
        imgTrytoConnect.post(new Runnable() {
        	@Override
            public void run() {
                anim.start();
            }
        });
        final SecurityNetworkInterface sni = SecurityNetworkInterface.getInstance();
        final Button cancelButton = (Button) view.findViewById(R.id.button_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
        	@Override
			public void onClick(View v) {
        		cancelButton.setEnabled(false);
					sni.vianaCancel();
			}
        });
        
        // When the connect state is 1 and a cancel is already pending, the button starts disabled,
        // so a rebuilt dialog cannot send a second cancel.
        if (sni.getVianaConnectState() == 1
        		&& sni.isVianaCancel()) {
        	cancelButton.setEnabled(false);
        }
        
        final AlertDialog alertDialog =
                new AlertDialog.Builder(getActivity())
                        .setTitle(title)
                        .setCancelable(false)
                        .create();
        // Back sends the same cancel as the button, but only on key-up so that one press sends one
        // request; returning true for every key keeps any key from closing the dialog.
        alertDialog.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getAction() == KeyEvent.ACTION_UP) {
                	cancelButton.setEnabled(false);
                    SecurityNetworkInterface.getInstance().vianaCancel();
                }
                return true;
            }
        });
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setView(view);
        return alertDialog;
    }
    
    /**
     * Shows the device name from the PARAM_DEVICE_NAME argument above the message in a custom
     * layout, with OK and Cancel going to the activity. The arguments bundle must be present,
     * which newInstance guarantees.
     */
    @SuppressLint("InflateParams")
	private Dialog createDialogDeregistrationConfirm(final int title, final int message) {
    	Bundle bundle = getArguments();
    	// LayoutInflater Settings
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View deregistrationView = inflater.inflate(R.layout.deregistration_direct_message, null);
        // Device Name Settings
        TextView DeviceNameView = (TextView)deregistrationView.findViewById(R.id.deregistration_direct_device_name);
        DeviceNameView.setText(bundle.getString(CameraDialog.PARAM_DEVICE_NAME));
        // Message Settings
        final TextView messageView = (TextView)deregistrationView.findViewById(R.id.deregistration_hub_direct_connect);
        messageView.setText(message);
        // Dialog Settings
    	AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());

        dialogBuilder.setTitle(title);

        dialogBuilder.setPositiveButton(
        		getString(R.string.ok),
        		(DialogInterface.OnClickListener)getActivity());
        dialogBuilder.setNegativeButton(
        		getString(R.string.cancel),
        		(DialogInterface.OnClickListener)getActivity());
        
    	AlertDialog dialog =  dialogBuilder.create();
        dialog.setOnKeyListener((OnKeyListener)getActivity());
        dialog.setCanceledOnTouchOutside(false);
        // The custom view can be set after create because the AlertDialog installs its content
        // only when first shown.
        dialog.setView(deregistrationView);
        dialog.show();
        return dialog;
    }
    
    @SuppressLint("InflateParams")
	private Dialog createDialogVianaConfirm()
    {
    	// The checkbox mirrors the stored confirm_viana_connect setting: a stored value equal to
    	// the default of 0 leaves it unchecked, and any other value checks it.
    	View view = getActivity().getLayoutInflater()
                                 .inflate(R.layout.hdcam_dialog_confirm_viana, null);	 
    	final CheckBox checkBox = (CheckBox)view.findViewById(R.id.checkbox);
    	final int val = Integer.parseInt("0");
    	boolean isCheck = true;
    	if(SecuritySettingsUtility.getInt(
    			getActivity().getContentResolver(), 
    			"confirm_viana_connect",
    			val) == val)
    	{
    		isCheck = false;
    	}
    	checkBox.setChecked(isCheck);
    	
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
		dialogBuilder.setTitle(R.string.title_note);
		dialogBuilder.setPositiveButton(getString(R.string.ok),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// OK stores 1 when the box is checked and 0 otherwise, then triggers the
						// connect action through ViewManager.
						int check_val = 
								checkBox.isChecked() 
								? 1
								: Integer.parseInt("0");
						SecuritySettingsUtility.setInt(
								getActivity().getContentResolver(), 
								"confirm_viana_connect",
								check_val);
						ViewManager vm = ViewManager.getInstance(); 
					 	vm.softKeyPress(VIEW_ITEM.HDCAM_VIANA_CONNECT);
					}
				});
		
		dialogBuilder.setNegativeButton(getString(R.string.cancel),
				new DialogInterface.OnClickListener() {
					// Cancel marks the camera as disconnected in the model.
					public void onClick(DialogInterface dialog, int which) {
						SecurityModelInterface.getInstance().setDisconnectedHdcam();
					}
				});
		AlertDialog dialog =  dialogBuilder.create();
		// Runs for every key event, down and up alike, so the camera is marked disconnected on
		// each; returning false still lets back cancel the dialog as usual.
		dialog.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                SecurityModelInterface.getInstance().setDisconnectedHdcam();
                return false;
            }
        });
		dialog.setCanceledOnTouchOutside(false);
		dialog.setView(view);
		dialog.show();
		return dialog;
    }

    /**
     * The cast requires the hosting activity to be a BaseCameraActivity. It refreshes that
     * activity's view and returns true, consuming the key.
     */
    @Override
    public boolean onKey(
            final DialogInterface dialog,
            final int keyCode,
            final KeyEvent event) {
        final BaseCameraActivity activity = (BaseCameraActivity)this.getActivity();
        activity.refleshView();
        return true;
    }

    /**
     * Builds a list with one row per mCharList entry, each with an optional description. The
     * listener passed to setSingleChoiceItems is null, so the selection reaches mCheckedPos only
     * through the adapter's row-click callback.
     */
    private Dialog createCustomSingleChoiceDialog(
            final int title,
            final int button1,
            final int button2) {
        AlertDialog.Builder dialog;
        Dialog retDialog;

        dialog = new AlertDialog.Builder(getActivity());

        if (title != 0) {
            dialog.setTitle(getString(title));
        }
        
        CustomDialogSingleChoiceAdapter customAdapter = 
        		new CustomDialogSingleChoiceAdapter(getActivity(),
        				mCheckedPos,
        				mCharList,
        				mCharDescriptionList,
        				new DialogCheckEvent() {
							@Override
							public void checkEvent(int position) {
								mCheckedPos = position;
							}
						});
        dialog.setSingleChoiceItems(
        		customAdapter,
                mCheckedPos,
                null);

        if (button1 != 0) {
            dialog.setPositiveButton(
                    getString(button1),
                    (DialogInterface.OnClickListener)getActivity());
        }

        if (button2 != 0) {
            dialog.setNegativeButton(
                    getString(button2),
                    (DialogInterface.OnClickListener)getActivity());
        }

        retDialog = dialog.create();

        return retDialog;
    }
    
    @SuppressLint("InflateParams")
	private Dialog createDialogIntermHdcamExist()
    {
    	View view = View.inflate(getActivity(), R.layout.layout_dialog_interm_hdcam_exist, null);
    	TextView tvHdCameraName = 
    			(TextView) view.findViewById(R.id.textview_hdcam_name);    	
    	// Here mMassage holds the camera name shown in the notice, not a message body.
    	tvHdCameraName.setText(mMassage);
    	CheckBox cb = (CheckBox) view.findViewById(R.id.checkbox_dont_show_interm_hdcamera_dialog_again);
    	// Each toggle is written to the model at once, before OK is pressed.
    	cb.setOnCheckedChangeListener(new OnCheckedChangeListener() {			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				SecurityModelInterface.getInstance().setIsDontShowHdcamIntermAvailableDialog(isChecked);		
			}
		});
    	AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
    	dialogBuilder.setTitle(getString(R.string.dialog_title_notice));
    	dialogBuilder.setPositiveButton(getString(R.string.ok),
    							(DialogInterface.OnClickListener)getActivity());
    	dialogBuilder.setOnKeyListener((DialogInterface.OnKeyListener)getActivity());
    	dialogBuilder.setView(view);
    	
    	Dialog dialog = dialogBuilder.create();
    	dialog.setCanceledOnTouchOutside(false);
    	
    	return dialog;
    }
    
    /**
     * Caches the three child views of a row, so a recycled row skips the findViewById lookups.
     */
    private static class ViewHolder {
    	TextView item;
    	TextView description;
    	CheckBox  checkBox;
    }
    
    /**
     * Adapter for the resolution list. Each row has a label, an optional description and a
     * checkbox, and one position is marked as chosen. A row click clears every checkbox collected
     * so far, checks the clicked one, stores the position and reports it through DialogCheckEvent.
     */
    static class CustomDialogSingleChoiceAdapter extends BaseAdapter {

    	private Activity mContext;
        int mCheckedItem;
        private CharSequence[] mListItem;
        private String[] mListDesc;
        /**
         * Holds every checkbox inflated by getView; recycled rows reuse their checkbox, so the
         * list grows only with newly inflated rows.
         */
        ArrayList<CheckBox> mListCheckBox;
        DialogCheckEvent mEvent;
        
        public CustomDialogSingleChoiceAdapter(
        		Activity context,
        		int checkedItem,
        		CharSequence[] listItem,
        		String[] listDesc,
        		DialogCheckEvent event) {
            mContext = context;
            mCheckedItem = checkedItem;
            mListItem = listItem;
            mListDesc = listDesc;
            mListCheckBox = new ArrayList<CheckBox>();
            mEvent = event;
        }

        @Override
        public int getCount() {
            // A null item array gives an empty list instead of a NullPointerException.
            return mListItem != null ? mListItem.length : 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
        	ViewHolder viewHolder;
        	if (null == convertView) {
        		convertView = mContext.getLayoutInflater().inflate(R.layout.dialog_hdcam_resolution_item, parent, false);
        		viewHolder = new ViewHolder();
        		viewHolder.item = (TextView) convertView.findViewById(R.id.tvItem);
        		viewHolder.description = (TextView) convertView.findViewById(R.id.tvItemDescription);
        		viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.cbItem);
        		// Only newly inflated rows register their checkbox, so a recycled row is not added
        		// twice.
        		mListCheckBox.add(viewHolder.checkBox);
        		convertView.setTag(viewHolder);
        	} else {
        		viewHolder = (ViewHolder) convertView.getTag();
        	}
        	// The listener is replaced on each bind so that it captures this row's current
        	// position.
        	convertView.setOnClickListener(new View.OnClickListener() {   		
    			@Override
    			public void onClick(View v) {
    				for (CheckBox box : mListCheckBox) {
    					box.setChecked(false);
    				}
    				CheckBox cb = (CheckBox) v.findViewById(R.id.cbItem);
    				cb.setChecked(true);
    				mCheckedItem = position;
    				mEvent.checkEvent(position);
    			}
    		}); 
        	
        	viewHolder.item.setText(mListItem[position]);
        	// mListDesc must have at least as many entries as mListItem; a null entry hides the
        	// description line.
        	if (null != mListDesc[position]) {
        		viewHolder.description.setVisibility(View.VISIBLE);
        		viewHolder.description.setText(mListDesc[position]);
        	}
        	else {
        		viewHolder.description.setVisibility(View.GONE);
        	}
    		// The checked state is reapplied on every bind from mCheckedItem, so a recycled row
    		// does not keep the mark of the row it showed before.
    		if(mCheckedItem == position) {
    			viewHolder.checkBox.setChecked(true);
    		} else {
    			viewHolder.checkBox.setChecked(false);
    		}
    		
            return convertView;
        }
    }
    
    /**
     * Callback through which the custom adapter reports the tapped position back to the fragment,
     * which stores it in mCheckedPos.
     */
    static interface DialogCheckEvent {
    	void checkEvent(int position);
    }
    
    public static class HomeButtonReceive extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    } 
}
