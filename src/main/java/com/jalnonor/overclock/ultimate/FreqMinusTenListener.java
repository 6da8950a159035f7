/*
 * Lowers OptimizeView4's frequency seek bar, in the dialog held by the clicked view's tag, by 12,
 * a multiple of the 4 MHz snap, never below 1000.
 */
package com.jalnonor.overclock.ultimate;

import android.app.Dialog;
import android.view.View;
import android.widget.SeekBar;

final class FreqMinusTenListener implements View.OnClickListener {
	final OptimizeView4 owner;
	
	FreqMinusTenListener(OptimizeView4 view) {
		super();
		owner = view;
	}

	@Override
	public final void onClick(View v) {
		Dialog dialog = (Dialog)v.getTag();
		SeekBar seekBar = (SeekBar)dialog.findViewById(R.id.freq_seek);
		// From 1008, 996 would fall under 1000, so 1000 is set.
		if(seekBar.getProgress() - 12 < 1000)
			seekBar.setProgress(1000);
		else {
			seekBar.setProgress(seekBar.getProgress() - 12);
		}
		return;
	}
}
