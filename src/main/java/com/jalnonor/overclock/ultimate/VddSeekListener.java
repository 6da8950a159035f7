/*
 * Keeps the voltage seek bar on multiples of 25 and shows the resulting voltage, owner.minVoltage
 * plus progress, in mV; the seek bar's tag holds the Dialog.
 */
package com.jalnonor.overclock.ultimate;

import android.app.Dialog;
import android.widget.SeekBar;
import android.widget.TextView;

final class VddSeekListener implements android.widget.SeekBar.OnSeekBarChangeListener {
	final OptimizeView9 owner;
	
	VddSeekListener(OptimizeView9 p_owner) {
		owner=p_owner;
	}
	
	@Override
	public final void onProgressChanged(SeekBar p_seek, int p_progress, boolean p_fromUser) {
		Dialog l_vddPopup=(Dialog)p_seek.getTag();
    	
    	TextView l_vddVal=(TextView)l_vddPopup.findViewById(R.id.vdd_arm_val);
    	
    	int l_mod=p_progress%25;
    	
    	if (l_mod!=0) {
    		
    		// Remainders up to 12 round down and larger ones round up, so 112 becomes 100 and 113
    		// becomes 125. setProgress calls back here with the rounded value, which then updates
    		// the label.
    		if (l_mod<=12) p_progress=p_progress-l_mod;
    		else p_progress=p_progress+(25-l_mod);
    		
    		p_seek.setProgress(p_progress);
    		
    	} else {
    		
    		if (p_progress<0) {p_progress=0; p_seek.setProgress(p_progress);}
    		
    		l_vddVal.setText(new StringBuilder().append(owner.minVoltage+p_progress).append(" mV").toString());
    	}
		
	}

	@Override
	public final void onStartTrackingTouch(SeekBar p_seek) {}

	@Override
	public final void onStopTrackingTouch(SeekBar p_seek) {}
	
}
