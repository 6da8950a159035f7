/*
 * Lowers the OptimizeView5 frequency seek bar, found through the button's tag, by 4 and never
 * below 1004.
 */
package com.jalnonor.overclock.ultimate;

import android.app.Dialog;
import android.view.View;
import android.widget.SeekBar;

final class View5FreqDecrease4Listener implements View.OnClickListener {

	final OptimizeView5 view;

	View5FreqDecrease4Listener(OptimizeView5 view) {
		this.view = view;
	}

	@Override
	public final void onClick(View v) {
		Dialog dialog = (Dialog) v.getTag();
		SeekBar seekBar = (SeekBar) dialog.findViewById(R.id.freq_seek);
		// Progress 1006 becomes 1004, not 1002; the frequency change listener may then move it
		// again.
		if (seekBar.getProgress() - 4 < 1004)
			seekBar.setProgress(1004);
		else
			seekBar.setProgress(seekBar.getProgress() - 4);
	}
}
