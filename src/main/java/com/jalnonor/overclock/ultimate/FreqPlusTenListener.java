/*
 * Raises OptimizeView4's frequency seek bar, in the dialog held by the clicked view's tag, by 12,
 * three 4 MHz steps, capped at 2000.
 */
package com.jalnonor.overclock.ultimate;

import android.app.Dialog;
import android.view.View;
import android.widget.SeekBar;

final class FreqPlusTenListener implements View.OnClickListener {
	final OptimizeView4 owner;
	
	FreqPlusTenListener(OptimizeView4 view) {
		super();
		owner = view;
	}

	@Override
	public final void onClick(View v) {
		Dialog dialog = (Dialog)v.getTag();
		SeekBar seekBar = (SeekBar)dialog.findViewById(R.id.freq_seek);
		// From 1996, 2008 is over 2000, so 2000 is set.
		if(seekBar.getProgress() + 12 > 2000)
			seekBar.setProgress(2000);
		else {
			seekBar.setProgress(seekBar.getProgress() + 12);
		}
		return;
	}
}
