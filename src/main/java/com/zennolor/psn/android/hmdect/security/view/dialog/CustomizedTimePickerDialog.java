package com.zennolor.psn.android.hmdect.security.view.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.zennolor.psn.android.hmdect.R;

/**
 * Time picker dialog with a "next day" marker under the picker.
 *
 * The marker is the TextView with id next_day. It starts invisible; callers show it, hide it or
 * change its text after show(). The positive button reports the picked time to the
 * OnTimeSetListener; the negative button only closes the dialog.
 */
public class CustomizedTimePickerDialog extends AlertDialog implements DialogInterface.OnClickListener {

    /**
     * Receives the time picked when the positive button is pressed.
     */
    public interface OnTimeSetListener {
        void onTimeSet(TimePicker view, int hourOfDay, int minute);
    }

    private final TimePicker mTimePicker;
    private final OnTimeSetListener mCallback;

    public CustomizedTimePickerDialog(Context context, OnTimeSetListener callBack,
            int hourOfDay, int minute, boolean is24HourView) {
        super(context);
        mCallback = callBack;

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);

        mTimePicker = new TimePicker(context);
        mTimePicker.setIs24HourView(is24HourView);
        mTimePicker.setCurrentHour(hourOfDay);
        mTimePicker.setCurrentMinute(minute);
        layout.addView(mTimePicker);

        TextView nextDay = new TextView(context);
        nextDay.setId(R.id.next_day);
        nextDay.setText(R.string.next_day);
        nextDay.setGravity(Gravity.CENTER);
        nextDay.setVisibility(TextView.INVISIBLE);
        layout.addView(nextDay);

        setView(layout);
        setButton(BUTTON_POSITIVE, context.getText(android.R.string.ok), this);
        setButton(BUTTON_NEGATIVE, context.getText(android.R.string.cancel), (DialogInterface.OnClickListener) null);
    }

    /**
     * Sets the listener told of every change on the picker before the time is confirmed.
     */
    public void setOnTimeChangedListener(TimePicker.OnTimeChangedListener listener) {
        mTimePicker.setOnTimeChangedListener(listener);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == BUTTON_POSITIVE && mCallback != null) {
            mTimePicker.clearFocus();
            mCallback.onTimeSet(mTimePicker, mTimePicker.getCurrentHour(), mTimePicker.getCurrentMinute());
        }
    }
}
