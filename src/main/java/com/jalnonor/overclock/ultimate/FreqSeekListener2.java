/*
 * Constrains OptimizeView4's frequency seek bar for the CpuLevel2 kept under the bar's id as a
 * keyed tag, treating owner.levels as ordered from the highest frequency down. Values outside the
 * neighbouring levels are pushed back, then rounded to 4 MHz before freq_val shows them.
 */
package com.jalnonor.overclock.ultimate;

import android.app.Dialog;
import android.widget.SeekBar;
import android.widget.TextView;

final class FreqSeekListener2 implements SeekBar.OnSeekBarChangeListener {
	final OptimizeView4 owner;
	
	FreqSeekListener2(OptimizeView4 view) {
		super();
		owner = view;
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		Dialog dialog = (Dialog)seekBar.getTag();
		TextView valueText = (TextView)dialog.findViewById(R.id.freq_val);
		CpuLevel2 level = (CpuLevel2)seekBar.getTag(seekBar.getId());
		// A level that starts under 1000 MHz gets a disabled bar, and its text is never updated
		// here.
		if(level.getFrequency() < 1000)
			seekBar.setEnabled(false);
		else {
			// Keep the frequency above the next level and at least 1000 MHz
			if(level.getLevel() < owner.levels.size() - 1) {
				int minimum = 1000;
				// A next level at 1200 gives a floor of 1204. Each correction returns, and the
				// re-entered callback checks again.
				int aboveNext = ((CpuLevel2)owner.levels.get(1 + level.getLevel())).getFrequency() + 4;
				if(aboveNext > 1000)
					minimum = aboveNext;
				if(progress < minimum) {
					seekBar.setProgress(minimum);
					return;
				}
			}

			// Keep the frequency below the previous level
			if(level.getLevel() > 0) {
				int maximum = ((CpuLevel2)owner.levels.get(level.getLevel() - 1)).getFrequency() - 4;
				if(progress > maximum) {
					seekBar.setProgress(maximum);
					return;
				}
			}

			// Snap to a multiple of 4 MHz
			int remainder = progress % 4;
			if(remainder != 0) {
				// Remainders 2 and 3 round up and 1 rounds down, so 1201 gives 1200 and 1202 gives
				// 1204.
				if(remainder > 1)
					seekBar.setProgress(progress + (4 - remainder));
				else {
					seekBar.setProgress(progress - remainder);
				}
			} else {
				valueText.setText(new StringBuilder(String.valueOf(progress)).append(" MHz").toString());
			}
		}
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
	}
}
