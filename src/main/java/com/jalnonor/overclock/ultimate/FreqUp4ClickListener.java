/*
 * Steps the popup's frequency seek bar up by 4, never above 2000; the clicked view's tag holds the
 * Dialog.
 */
package com.jalnonor.overclock.ultimate;

import android.app.Dialog;
import android.view.View;
import android.widget.SeekBar;

final class FreqUp4ClickListener implements View.OnClickListener {
	final OptimizeView9 owner;
	
	FreqUp4ClickListener(OptimizeView9 p_owner) {
		owner=p_owner;
	}

	@Override
	public final void onClick(View p_view) {
		Dialog l_freqPopup=(Dialog)p_view.getTag();
    	
    	SeekBar l_freqSeek=(SeekBar)l_freqPopup.findViewById(R.id.freq_seek);
    	
    	// From 1998, the step gives 2002, which is above 2000, so the bar is set to 2000.
    	if (l_freqSeek.getProgress()+4>2000) {
    		l_freqSeek.setProgress(2000);   	  
    		return;
    	}
    	
    	l_freqSeek.setProgress(l_freqSeek.getProgress()+4);
	}
}
