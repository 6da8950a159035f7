/*
 * Shows the maximum frequency chosen on ScalingPopup's seek bar, which runs in reverse over
 * owner.frequencies: with 10 entries, progress 0 shows the last entry and progress 9 the first.
 * Values are divided by 1000 for the MHz label, and nothing is shown while frequencies is null.
 */
package com.jalnonor.overclock.ultimate;

import android.widget.SeekBar;
import android.widget.TextView;

final class MaxFreqSeekListener implements SeekBar.OnSeekBarChangeListener {

	final ScalingPopup owner;
	
	MaxFreqSeekListener(ScalingPopup p_owner) {
		owner=p_owner;
	}

	@Override
	public final void onProgressChanged(SeekBar p_seekBar, int p_progress, boolean p_fromUser) {
		if (owner.frequencies!=null) {
			int l_inverse=owner.frequencies.length-p_progress-1;
			
			TextView l_maxFreqVal=(TextView)owner.findViewById(R.id.max_freq_val);
			
	    	l_maxFreqVal.setText(String.valueOf(owner.frequencies[l_inverse]/1000)+"MHz");
		}
	}

	@Override
	public final void onStartTrackingTouch(SeekBar p_seekBar) {}

	@Override
	public final void onStopTrackingTouch(SeekBar p_seekBar) {}
	
}
