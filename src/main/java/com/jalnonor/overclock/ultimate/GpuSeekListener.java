/*
 * Keeps the clock seek bar of one GPU level between its neighbours and shows the chosen clock. The
 * seek bar's plain tag holds the popup Dialog, and its tag keyed by its own id holds the
 * FrequencyRange. The level at index+1 sets the minimum progress and the level at index-1 the
 * maximum, each through indexForClock. Progress indexes OptimizeGpuView10.frequencies.
 */
package com.jalnonor.overclock.ultimate;

import android.app.Dialog;
import android.widget.SeekBar;
import android.widget.TextView;

final class GpuSeekListener implements SeekBar.OnSeekBarChangeListener {
	final OptimizeGpuView10 owner;

	GpuSeekListener(OptimizeGpuView10 p_owner) {
		owner=p_owner;
	}
	
	@Override
	public final void onProgressChanged(SeekBar p_seek, int p_progress, boolean p_fromUser) {
		Dialog l_popup=(Dialog)p_seek.getTag();
    	
    	TextView l_freqVal=(TextView)l_popup.findViewById(R.id.clock_val);
		
		FrequencyRange l_frequencyRange=(FrequencyRange)p_seek.getTag(p_seek.getId());
		
		if (l_frequencyRange.getIndex()<owner.levels.size()-1) {
			FrequencyRange l_lowerRange=owner.levels.get(l_frequencyRange.getIndex()+1);
			
			int l_min=OptimizeGpuView10.indexForClock(l_lowerRange.getFrequency());
			
			// Setting the progress calls this listener again with the clamped value, which then
			// passes both checks and updates the label.
			if (p_progress<l_min) {p_seek.setProgress(l_min);   	  return;}
		}
		
		if (l_frequencyRange.getIndex()>0) {
			FrequencyRange l_higherRange=owner.levels.get(l_frequencyRange.getIndex()-1);
			
			int l_max=OptimizeGpuView10.indexForClock(l_higherRange.getFrequency());
			
			if (p_progress>l_max) {p_seek.setProgress(l_max);   	  return;}
		}
		
		l_freqVal.setText(new StringBuilder().append(OptimizeGpuView10.frequencies[p_progress]).append(" MHz").toString());
	}

	@Override
	public final void onStartTrackingTouch(SeekBar p_seek) {}

	@Override
	public final void onStopTrackingTouch(SeekBar p_seek) {}
	
}
