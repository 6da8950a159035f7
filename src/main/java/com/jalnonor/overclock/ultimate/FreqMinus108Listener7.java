/*
 * Lowers the frequency seek bar of the Dialog held in the clicked view's tag by 108, never going
 * below 810. For example, 864 minus 108 is 756, so 810 is set instead.
 */
package com.jalnonor.overclock.ultimate;

import android.app.Dialog;
import android.view.View;
import android.widget.SeekBar;

final class FreqMinus108Listener7 implements View.OnClickListener {
	final OptimizeView7 view;

	FreqMinus108Listener7(final OptimizeView7 view) {this.view = view;}

	@Override public final void onClick(final View v) {
		final Dialog dialog = (Dialog) v.getTag();
		final SeekBar freqSeekBar = (SeekBar) dialog.findViewById(R.id.freq_seek);
		if (freqSeekBar.getProgress() - 108 < 810) {
			freqSeekBar.setProgress(810);
		} else {
			freqSeekBar.setProgress(freqSeekBar.getProgress() - 108);
		}
	}
}
