/*
 * Raises the frequency seek bar of the Dialog held in the clicked view's tag by 54, capped at
 * 2214. For example, 2200 plus 54 is 2254, so 2214 is set instead.
 */
package com.jalnonor.overclock.ultimate;

import android.app.Dialog;
import android.view.View;
import android.widget.SeekBar;

final class FreqPlus54Listener7 implements View.OnClickListener {
	final OptimizeView7 view;

	FreqPlus54Listener7(final OptimizeView7 view) {this.view = view;}

	@Override public final void onClick(final View v) {
		final Dialog dialog = (Dialog) v.getTag();
		final SeekBar freqSeekBar = (SeekBar) dialog.findViewById(R.id.freq_seek);
		if (freqSeekBar.getProgress() + 54 > 2214) {
			freqSeekBar.setProgress(2214);
		} else {
			freqSeekBar.setProgress(freqSeekBar.getProgress() + 54);
		}

	}
}
