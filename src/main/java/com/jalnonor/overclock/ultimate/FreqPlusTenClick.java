/*
 * Raises OptimizeView3's frequency seek bar, in the dialog held by the clicked view's tag, by 12,
 * three 4 MHz steps, capped at 2000.
 */
package com.jalnonor.overclock.ultimate;

import android.app.Dialog;
import android.view.View;
import android.widget.SeekBar;

final class FreqPlusTenClick implements View.OnClickListener {
	final OptimizeView3 owner;
	
	FreqPlusTenClick(OptimizeView3 view) {
		super();
		owner = view;
	}

	@Override
	public final void onClick(View v) {
		Dialog dialog = (Dialog)v.getTag();
		SeekBar seekBar = (SeekBar)dialog.findViewById(R.id.freq_seek);
		// From 1992, 2004 is over 2000, so 2000 is set.
		if(seekBar.getProgress() + 12 > 2000)
			seekBar.setProgress(2000);
		else {
			seekBar.setProgress(seekBar.getProgress() + 12);
		}
		return;
	}
}
