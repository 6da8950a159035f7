/*
 * Raises the frequency seek bar of the Dialog held in the clicked view's tag by 12, capped at
 * 2000. For example, 1996 plus 12 is 2008, so 2000 is set instead.
 */
package com.jalnonor.overclock.ultimate;

import android.app.Dialog;
import android.view.View;
import android.widget.SeekBar;

final class FreqPlus12Listener8 implements View.OnClickListener {
	final OptimizeView8 view;

	FreqPlus12Listener8(final OptimizeView8 view) {this.view = view;}

	@Override public final void onClick(final View v) {
		final Dialog dialog = (Dialog) v.getTag();
		final SeekBar freqSeekBar = (SeekBar) dialog.findViewById(R.id.freq_seek);

		if (freqSeekBar.getProgress() + 12 > 2000) {
			freqSeekBar.setProgress(2000);
		} else {
			freqSeekBar.setProgress(freqSeekBar.getProgress() + 12);
		}
	}
}
