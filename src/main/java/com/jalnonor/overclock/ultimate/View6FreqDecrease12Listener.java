/*
 * Lowers the OptimizeView6 frequency seek bar, found through the button's tag, by 12 and never
 * below 1004.
 */
package com.jalnonor.overclock.ultimate;

import android.app.Dialog;
import android.view.View;
import android.widget.SeekBar;

final class View6FreqDecrease12Listener implements View.OnClickListener {

	final OptimizeView6 view;

	View6FreqDecrease12Listener(OptimizeView6 view) {
		this.view = view;
	}

	@Override
	public final void onClick(View v) {
		Dialog dialog = (Dialog) v.getTag();
		SeekBar seekBar = (SeekBar) dialog.findViewById(R.id.freq_seek);
		// Progress 1010 becomes 1004, not 998; the frequency change listener may then move it
		// again.
		if (seekBar.getProgress() - 12 < 1004)
			seekBar.setProgress(1004);
		else
			seekBar.setProgress(seekBar.getProgress() - 12);
	}
}
