/*
 * Lowers the frequency seek bar of the Dialog held in the clicked view's tag by 12, never going
 * below 1004. For example, 1010 minus 12 is 998, so 1004 is set instead.
 */
package com.jalnonor.overclock.ultimate;

import android.app.Dialog;
import android.view.View;
import android.widget.SeekBar;

final class FreqMinus12Listener8 implements View.OnClickListener {
	final OptimizeView8 view;

	FreqMinus12Listener8(final OptimizeView8 view) {this.view = view;}

	@Override public final void onClick(final View v) {
		final Dialog dialog = (Dialog) v.getTag();
		final SeekBar freqSeekBar = (SeekBar) dialog.findViewById(R.id.freq_seek);

		if (freqSeekBar.getProgress() - 12 < 1004) {
			freqSeekBar.setProgress(1004);
		} else {
			freqSeekBar.setProgress(freqSeekBar.getProgress() - 12);
		}
	}
}
