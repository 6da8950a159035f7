/*
 * Steps the popup's frequency seek bar down by 12, never below 1004; the clicked view's tag holds
 * the Dialog.
 */
package com.jalnonor.overclock.ultimate;

import android.app.Dialog;
import android.view.View;
import android.widget.SeekBar;

final class FreqDown12ClickListener implements View.OnClickListener {
	final OptimizeView9 owner;
	
	FreqDown12ClickListener(OptimizeView9 p_owner) {
		owner=p_owner;
	}

	@Override
	public final void onClick(View p_view) {
		Dialog l_freqPopup=(Dialog)p_view.getTag();
    	
    	SeekBar l_freqSeek=(SeekBar)l_freqPopup.findViewById(R.id.freq_seek);
    	
    	// From 1010, the step gives 998, which is below 1004, so the bar is set to 1004.
    	if (l_freqSeek.getProgress()-12<1004) {
    		l_freqSeek.setProgress(1004);   	  
    		return;
    	}
    	
    	l_freqSeek.setProgress(l_freqSeek.getProgress()-12);
	}
}
