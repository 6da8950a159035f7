/*
 * Keeps the OptimizeView5 frequency seek bar between its neighbouring levels and on multiples of
 * 4, and shows the accepted value in freq_val. The bar's plain tag holds the dialog, and its tag
 * keyed by its own id holds the TuningEntry5. Each correction calls setProgress, which runs this
 * listener again with the new value. The label is written only once a value passes every check.
 */
package com.jalnonor.overclock.ultimate;

import android.app.Dialog;
import android.widget.SeekBar;
import android.widget.TextView;

final class View5FreqSeekChangeListener implements
		SeekBar.OnSeekBarChangeListener {

	final OptimizeView5 view;

	View5FreqSeekChangeListener(OptimizeView5 view) {
		this.view = view;
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar,
			int progress, boolean fromUser) {
		Dialog dialog = (Dialog) seekBar.getTag();
		TextView freqVal = (TextView) dialog.findViewById(R.id.freq_val);

		TuningEntry5 entry = (TuningEntry5) seekBar.getTag(seekBar.getId());
		// For an entry below 1004 the bar is disabled and the label is left unchanged.
		if (entry.getFrequency() < 1004) {
			seekBar.setEnabled(false);
		} else {
			// frequency must stay above the next level's frequency
			if (entry.getIndex() < view.levels.size() - 1) {
				// The next entry sets the floor at its frequency plus 4, and never under 1004; a
				// next level at 1200 gives a floor of 1204.
				final int min = ((TuningEntry5) view.levels.get(entry.getIndex() + 1))
						.getFrequency() + 4;
				final int nextFreq = min > 1004 ? min : 1004;
				if (progress < nextFreq) {
					seekBar.setProgress(nextFreq);
					return;
				}
			}

			// frequency must stay below the previous level's frequency
			if (entry.getIndex() > 0) {
				// A previous level at 1600 caps this one at 1596.
				final int previousFreq = ((TuningEntry5) view.levels
						.get(entry.getIndex() - 1))
						.getFrequency() - 4;
				if (progress > previousFreq) {
					seekBar.setProgress(previousFreq);
					return;
				}
			}

			// Remainder 1 rounds down and 2 or 3 round up: 1205 becomes 1204, 1206 becomes 1208.
			final int mod = progress % 4;
			if (mod != 0)
				seekBar.setProgress(mod <= 1 ? progress - mod : progress + 4
						- mod);
			else
				freqVal.setText(new StringBuilder().append(progress).append(" MHz")
						.toString());
		}
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
		// left blank
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
		// left blank
	}
}
