/*
 * Applies ScalingPopup's choices once root is obtained. It sets the governor selected in the
 * spinner, then the maximum and minimum frequencies from the two reversed seek bars. It then saves
 * the settings, calls toggleService(false) and closes the popup.
 */
package com.jalnonor.overclock.ultimate;

import android.view.View;
import android.widget.SeekBar;
import android.widget.Spinner;

final class ScalingApplyClickListener implements android.view.View.OnClickListener {

	final ScalingPopup owner;
	
	ScalingApplyClickListener(ScalingPopup p_owner) {
		owner=p_owner;
	}

	@Override
	public final void onClick(View p_view) {
		// If openRoot fails, only the error is shown; governor and frequencies stay unchanged and
		// the popup stays open.
		if (!owner.device.openRoot()){
    		owner.showErrorDialog(owner.getResourceString(R.string.msg_failed_to_root));
    		
    		return;
    	}
    	
    	
    	Spinner l_governorSpinner=(Spinner)owner.findViewById(R.id.governor);
    	String l_governor=(String) l_governorSpinner.getSelectedItem();
    	
		SeekBar l_maxFreqSeek=(SeekBar)owner.findViewById(R.id.max_freq_seek);
		// The seek bars run in reverse: with 10 frequencies, progress 2 selects frequencies[7].
		int l_maxFreq=owner.frequencies.length-l_maxFreqSeek.getProgress()-1;
		
		SeekBar l_minFreqSeek=(SeekBar)owner.findViewById(R.id.min_freq_seek);
		int l_minFreq=owner.frequencies.length-l_minFreqSeek.getProgress()-1;
    	
		owner.device.setGovernor(l_governor);
		owner.device.setMaxFreq(owner.frequencies[l_maxFreq]);
		owner.device.setMinFreq(owner.frequencies[l_minFreq]);
		
		owner.saveScalingSettings();
		owner.toggleService(false);
		owner.finish();
	}
	
}
