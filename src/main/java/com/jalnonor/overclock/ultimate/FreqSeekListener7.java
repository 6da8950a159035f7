package com.jalnonor.overclock.ultimate;

import android.app.Dialog;
import android.widget.SeekBar;
import android.widget.TextView;

final class FreqSeekListener7 implements SeekBar.OnSeekBarChangeListener {
	final OptimizeView7 view;

	FreqSeekListener7(final OptimizeView7 view) {this.view = view;}

	@Override public void onProgressChanged(final SeekBar seekBar, int progress, boolean fromUser) {
		final Dialog dialog = (Dialog) seekBar.getTag();
		final TextView valText = (TextView) dialog.findViewById(R.id.freq_val);

		FrequencyEntry7 entry = (FrequencyEntry7) seekBar.getTag(seekBar.getId());

		if (entry.getFreqMhz() < 810) {
			// levels below 810 MHz cannot be edited
			seekBar.setEnabled(false);
		} else {
			// Lower indexes hold higher frequencies. The next level is the floor, kept 54 MHz
			// above it, raised onto the 54 MHz grid and never under 810.
			if (entry.getIndex() < view.levels.size() - 1) {
				int floor = (view.levels.get(entry.getIndex() + 1).getFreqMhz() + 54 + 53) / 54 * 54;
				if (floor <= 810)
					floor = 810;
				if (progress < floor) {
					seekBar.setProgress(floor);
					return;
				}
			}
			if (entry.getIndex() > 0) {
				// The previous level is the ceiling, 54 MHz below it and lowered onto the 54 MHz
				// grid, so the snap below keeps it. Each setProgress call runs this listener again
				// with the corrected value.
				int ceiling = (view.levels.get(entry.getIndex() - 1).getFreqMhz() - 54) / 54 * 54;
				if (progress > ceiling) {
					seekBar.setProgress(ceiling);
					return;
				}
			}
			// Snap to a multiple of 54: remainders under 27 round down, others up, e.g. 1000
			// becomes 1026. The label changes only once on a step.
			int i = progress % 54;
			if (i != 0) {
				if (i < 27) {
					progress -= i;
				} else {
					progress += (54 - i);
				}
				seekBar.setProgress(progress);
			} else {
				valText.setText(String.valueOf(progress) + " MHz");
			}
		}
	}

	@Override public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override public void onStopTrackingTouch(SeekBar seekBar) {

	}
}
