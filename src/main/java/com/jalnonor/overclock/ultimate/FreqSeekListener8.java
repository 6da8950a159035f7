/*
 * Keeps a dialog's frequency seek bar on valid values. Entries under 1004 MHz disable the bar.
 * Otherwise progress is forced between the neighbouring levels and onto a 4 MHz step, and only
 * then is the text shown. Each correction calls setProgress and returns, and the callback that
 * follows runs these checks again.
 */
package com.jalnonor.overclock.ultimate;

import android.app.Dialog;
import android.widget.SeekBar;
import android.widget.TextView;

final class FreqSeekListener8 implements SeekBar.OnSeekBarChangeListener {
	final OptimizeView8 view;

	FreqSeekListener8(final OptimizeView8 view) {this.view = view;}

	@Override public void onProgressChanged(final SeekBar seekBar, int progress, boolean fromUser) {
		final Dialog dialog = (Dialog) seekBar.getTag();
		final TextView valText = (TextView) dialog.findViewById(R.id.freq_val);

		FrequencyEntry8 entry = (FrequencyEntry8) seekBar.getTag(seekBar.getId());

		if (entry.getFreqMhz() < 1004) {
			// levels below 1004 MHz cannot be edited
			seekBar.setEnabled(false);
		} else {
			if (entry.getIndex() < view.levels.size() - 1) {
				// The next index is the lower neighbour, and the floor sits 4 MHz above it. For
				// example, a neighbour at 1100 gives a floor of 1104.
				int floor = view.levels.get(entry.getIndex() + 1).getFreqMhz() + 4;
				if (floor <= 1004)
					floor = 1004;
				if (progress < floor) {
					seekBar.setProgress(floor);
					return;
				}
			}
			if (entry.getIndex() > 0) {
				int ceiling = view.levels.get(entry.getIndex() - 1).getFreqMhz() - 4;
				if (progress > ceiling) {
					seekBar.setProgress(ceiling);
					return;
				}
			}
			int i = progress % 4;
			if (i != 0) {
				// A remainder of 1 rounds down and a remainder of 2 or 3 rounds up, so 1105
				// becomes 1104 and 1106 becomes 1108.
				if (i <= 1) {
					progress -= i;
				} else {
					progress += (4 - i);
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
