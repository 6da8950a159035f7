/*
 * Keeps a frequency seek bar in a popup between its neighbouring levels and on 4 MHz steps before
 * showing its value. The seek's plain tag must hold the Dialog and its tag keyed by its own id the
 * FreqEntry. Each correction calls setProgress, which calls this listener again with the new
 * value, so freq_val is written only on a final, aligned value.
 */
package com.jalnonor.overclock.ultimate;

import android.app.Dialog;
import android.widget.SeekBar;
import android.widget.TextView;

final class FreqSeekListener3 implements SeekBar.OnSeekBarChangeListener {
	/**
	 * Supplies levels: the entry at index+1 sets this level's floor and the one at index-1 its
	 * ceiling.
	 */
	final OptimizeView9 owner;

	FreqSeekListener3(OptimizeView9 p_owner) {
		owner=p_owner;
	}
	
	@Override
	public final void onProgressChanged(SeekBar p_seek, int p_progress, boolean p_fromUser) {
		Dialog l_popup=(Dialog)p_seek.getTag();
    	
    	TextView l_freqVal=(TextView)l_popup.findViewById(R.id.freq_val);
		
		FreqEntry l_freqEntry=(FreqEntry)p_seek.getTag(p_seek.getId());
		
		// Levels below 1004 MHz are locked: the seek is disabled and its value left as is.
		if (l_freqEntry.getFreq()<1004) {p_seek.setEnabled(false);       return;}
		
		// The last entry in levels has no floor apart from the 1004 check above.
		if (l_freqEntry.getIndex()<owner.levels.size()-1) {
			FreqEntry l_lowerFreqEntry=owner.levels.get(l_freqEntry.getIndex()+1);
			
			int l_min=l_lowerFreqEntry.getFreq();
			
			l_min=l_min+4;
			
			// The floor is 4 MHz above the next lower level and never below 1004. A neighbour at
			// 800 gives 1004; one at 1200 gives 1204.
			if (l_min<=1004) l_min=1004;
			
			// The re-entered call with l_min is then snapped, so 1205 becomes 1204.
			if (p_progress<l_min) {p_seek.setProgress(l_min);   	  return;}
		}
		
		if (l_freqEntry.getIndex()>0) {
			FreqEntry l_higherFreqEntry=owner.levels.get(l_freqEntry.getIndex()-1);
			
			// A higher neighbour at 1400 gives a ceiling of 1396; the entry at index 0 has no
			// ceiling but the seek's own maximum.
			int l_max=l_higherFreqEntry.getFreq()-4;
			
			if (p_progress>l_max) {p_seek.setProgress(l_max);   	  return;}
		}
		
		// Snaps to 4 MHz steps. Remainder 1 rounds down and 2 or 3 round up, so 1005 becomes 1004
		// and 1006 becomes 1008.
		int l_mod=p_progress%4;
		
		if (l_mod!=0) {
			
			if (l_mod<=1) p_progress=p_progress-l_mod;
			else p_progress=p_progress+(4-l_mod);
			
			// The label is set on the re-entered pass, where the remainder is 0.
			p_seek.setProgress(p_progress);
			
		} else {
			l_freqVal.setText(new StringBuilder().append(p_progress).append(" MHz").toString());
		}
	}

	@Override
	public final void onStartTrackingTouch(SeekBar p_seek) {}

	@Override
	public final void onStopTrackingTouch(SeekBar p_seek) {}
	
}
