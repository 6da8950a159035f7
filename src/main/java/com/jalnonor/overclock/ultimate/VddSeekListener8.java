/*
 * Snaps the voltage seek bar to multiples of 25 and, once it is aligned, shows progress plus
 * view.minVoltage in mV.
 */
package com.jalnonor.overclock.ultimate;

import android.app.Dialog;
import android.widget.SeekBar;
import android.widget.TextView;

final class VddSeekListener8 implements SeekBar.OnSeekBarChangeListener {
	final OptimizeView8 view;

	VddSeekListener8(final OptimizeView8 view) {this.view = view;}

	@Override public void onProgressChanged(final SeekBar seekBar, int progress, boolean fromUser) {
		final Dialog dialog = (Dialog) seekBar.getTag();
		final TextView valText = (TextView) dialog.findViewById(R.id.vdd_arm_val);
		int i = progress % 25;

		if (i != 0) {
			// Remainders up to 12 round down and 13 or more round up, so 112 becomes 100 and 113
			// becomes 125. setProgress then calls this listener back with the aligned value, which
			// updates the text.
			if (i <= 12)
				progress -= i;
			else
				progress += (25 - i);
			seekBar.setProgress(progress);
		} else {
			if (progress < 0) {
				progress = 0;
				seekBar.setProgress(progress);
			}
			valText.setText(String.valueOf(progress+view.minVoltage) + " mV");
		}
	}

	@Override public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override public void onStopTrackingTouch(SeekBar seekBar) {

	}
}
