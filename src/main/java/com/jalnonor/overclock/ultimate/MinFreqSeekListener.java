/*
 * Shows the minimum frequency chosen on ScalingPopup's seek bar, indexing owner.frequencies in
 * reverse as MaxFreqSeekListener does, and keeps its progress at or below the maximum seek bar's
 * progress.
 */
package com.jalnonor.overclock.ultimate;

import android.widget.SeekBar;
import android.widget.TextView;

final class MinFreqSeekListener implements SeekBar.OnSeekBarChangeListener {

	final ScalingPopup owner;
	
	MinFreqSeekListener(ScalingPopup p_owner) {
		owner=p_owner;
	}

	@Override
	public final void onProgressChanged(SeekBar p_seekBar, int p_progress, boolean p_fromUser) {
		if (owner.frequencies!=null) {
			SeekBar l_maxFreqSeek=(SeekBar)owner.findViewById(R.id.max_freq_seek);
			
			int l_inverse=owner.frequencies.length-p_progress-1;
			
			// Progress 5 against a maximum bar at 3 snaps back to 3, and the label is updated by
			// the callback that setProgress triggers.
			if (p_progress>l_maxFreqSeek.getProgress()) {
				p_seekBar.setProgress(l_maxFreqSeek.getProgress());
				
			} else {
				TextView l_minFreqVal=(TextView)owner.findViewById(R.id.min_freq_val);
				
				l_minFreqVal.setText(String.valueOf(owner.frequencies[l_inverse]/1000)+"MHz");
			}
		}
	}

	@Override
	public final void onStartTrackingTouch(SeekBar p_seekBar) {}

	@Override
	public final void onStopTrackingTouch(SeekBar p_seekBar) {}
	
}
