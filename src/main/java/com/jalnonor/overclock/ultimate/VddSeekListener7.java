/*
 * Snaps the voltage seek bar to the steps listed in levels, repeated in every block of 100, and
 * shows progress plus view.minVoltage in mV.
 */
package com.jalnonor.overclock.ultimate;

import android.app.Dialog;
import android.widget.SeekBar;
import android.widget.TextView;

final class VddSeekListener7 implements SeekBar.OnSeekBarChangeListener {
	final OptimizeView7 view;
	/**
	 * These are the allowed offsets inside each block of 100. The final 100 stands for the next
	 * block's zero, because progress % 100 never reaches 100.
	 */
	final int[] levels = {0, 12, 25, 37, 50, 62, 75, 87, 100};

	VddSeekListener7(final OptimizeView7 view) {this.view = view;}

	@Override public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		final Dialog dialog = (Dialog) seekBar.getTag();
		final TextView valText = (TextView) dialog.findViewById(R.id.vdd_arm_val);
		final int i = progress % 100;

		// snap to the nearest allowed step within each 100 mV block
		for (int j = 0; j < levels.length; j++) {
			if (i == levels[j])
				break;
			else if (i < levels[j]) {
				// Ties round up. For example, 18 lies between 12 and 25, and the midpoint is 12 +
				// 13/2 = 18, so 18 becomes 25 and 17 becomes 12.
				if (i >= levels[j-1] + (levels[j]-levels[j-1])/2)
					progress += (levels[j]-i);
				else
					progress -= (i-levels[j-1]);
				// setProgress runs this listener again, and the snapped value then matches a step
				// and reaches the text update.
				seekBar.setProgress(progress);
				return;
			}
		}
		if (progress < 0) {
			progress = 0;
			seekBar.setProgress(progress);
		}
		valText.setText(String.valueOf(progress+view.minVoltage) + " mV");
	}

	@Override public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override public void onStopTrackingTouch(SeekBar seekBar) {

	}
}
