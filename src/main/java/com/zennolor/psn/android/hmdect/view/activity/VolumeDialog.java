/*
 * Wraps an AlertDialog with two sliders for speaker and microphone volume on a -2 to +2 scale. The
 * constructor builds the dialog; callers then set the initial volumes, show it, and read the
 * values back in the OK listener they supplied. Slider progress 0..4 maps to the scale by adding
 * MIN_VALUE, and each slider change updates the matching text label with a signed value.
 */
package com.zennolor.psn.android.hmdect.view.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zennolor.psn.android.hmdect.R;

public class VolumeDialog implements SeekBar.OnSeekBarChangeListener {

	private SeekBar mSpeakerSlider;
	private TextView mSpeakerValue;
	private SeekBar mMicrophoneSlider;
	private TextView mMicrophoneValue;
	private AlertDialog mDialog;

	/**
	 * The slider maximum is MAX_VALUE - MIN_VALUE = 4, so progress 0..4 maps to volumes -2..+2.
	 */
	private static final int MIN_VALUE = -2, MAX_VALUE = +2;

	public VolumeDialog(Context context, DialogInterface.OnClickListener onClickOK) {
		create(context, onClickOK);
	}

	public int getSpeakerVolume() {
		int progress = mSpeakerSlider.getProgress();
		return getVolumeFromProgress(progress);
	}

	public void setSpeakerVolume(int volume) {
		int progress = getProgressFromVolume(volume);
		mSpeakerSlider.setProgress(progress);
		// The label is refreshed directly, because setProgress with an unchanged value does not
		// notify the listener.
		updateValueView(mSpeakerSlider);
	}

	public int getMicrophoneVolume() {
		int progress = mMicrophoneSlider.getProgress();
		return getVolumeFromProgress(progress);
	}

	public void setMicrophoneVolume(int volume) {
		int progress = getProgressFromVolume(volume);
		mMicrophoneSlider.setProgress(progress);
		updateValueView(mMicrophoneSlider);
	}

	public void show() {
		if (mDialog != null) {
			mDialog.show();
		}
	}

	/**
	 * Nulling mDialog makes any later show() do nothing, so a new VolumeDialog is needed to
	 * display again.
	 */
	public void cancel() {
		if (mDialog != null) {
			mDialog.cancel();
			mDialog = null;
		}
	}

	private void create(Context context, DialogInterface.OnClickListener onClickOK) {
		// On a fresh instance mDialog is still null, so this call does nothing.
		cancel();
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_volume, null);
		SeekBar speakerSlider = (SeekBar) view.findViewById(R.id.speaker_slider);
		TextView speakerValue = (TextView) view.findViewById(R.id.speaker_value);
		SeekBar microphoneSlider = (SeekBar) view.findViewById(R.id.microphone_slider);
		TextView microphoneValue = (TextView) view.findViewById(R.id.microphone_value);
		speakerSlider.setMax(MAX_VALUE - MIN_VALUE);
		speakerSlider.setOnSeekBarChangeListener(this);
		microphoneSlider.setMax(MAX_VALUE - MIN_VALUE);
		microphoneSlider.setOnSeekBarChangeListener(this);
		AlertDialog dlg = new AlertDialog.Builder(context)
				.setTitle(context.getString(R.string.mobile_device_volume))
				.setView(view)
				.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					// Cancel closes the dialog but leaves mDialog set, so show() can reopen it.
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				})
				.setPositiveButton(R.string.ok, onClickOK)
				.create();
		mDialog = dlg;
		mSpeakerSlider = speakerSlider;
		mMicrophoneSlider = microphoneSlider;
		mSpeakerValue = speakerValue;
		mMicrophoneValue = microphoneValue;
	}

	private int getVolumeFromProgress(int progress) {
		return progress + MIN_VALUE;
	}

	private int getProgressFromVolume(int volume) {
		// Out-of-range volumes are clamped: 5 becomes +2 and gives progress 4, and -7 gives
		// progress 0.
		if(volume < MIN_VALUE) {
			volume = MIN_VALUE;
		} else if(volume > MAX_VALUE) {
			volume = MAX_VALUE;
		}
		return volume - MIN_VALUE;
	}

	private TextView getValueView(SeekBar seekBar) {
		// Sliders are matched by identity; any other SeekBar yields null, and updateValueView then
		// skips it.
		return (seekBar == mSpeakerSlider) ? mSpeakerValue : ((seekBar == mMicrophoneSlider) ? mMicrophoneValue : null);
	}

	private void updateValueView(SeekBar seekBar) {
		TextView textView = getValueView(seekBar);
		if (textView != null) {
			int value = seekBar.getProgress() + MIN_VALUE;
			String text = String.valueOf(value);
			// Positive values get an explicit plus sign: progress 3 shows "+1", progress 2 shows
			// "0", and progress 0 shows "-2".
			if (value > 0) {
				text = "+" + text;
			}
			textView.setText(text);
		}
	}

	public void onStartTrackingTouch(SeekBar seekBar) {
		updateValueView(seekBar);
	}

	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		updateValueView(seekBar);
	}

	public void onStopTrackingTouch(SeekBar seekBar) {
		updateValueView(seekBar);
	}
}
