/*
 * Raises the OptimizeView5 frequency seek bar, found through the button's tag, by 4 and never
 * above 2000.
 */
package com.jalnonor.overclock.ultimate;

import android.app.Dialog;
import android.view.View;
import android.widget.SeekBar;

final class View5FreqIncrease4Listener implements View.OnClickListener {

	final OptimizeView5 view;

	View5FreqIncrease4Listener(OptimizeView5 view) {
		this.view = view;
	}

	@Override
	public final void onClick(View v) {
		Dialog dialog = (Dialog) v.getTag();
		SeekBar seekBar = (SeekBar) dialog.findViewById(R.id.freq_seek);
		// Progress 1998 becomes 2000, not 2002; the frequency change listener may then move it
		// again.
		if (seekBar.getProgress() + 4 > 2000)
			seekBar.setProgress(2000);
		else
			seekBar.setProgress(seekBar.getProgress() + 4);
	}
}
