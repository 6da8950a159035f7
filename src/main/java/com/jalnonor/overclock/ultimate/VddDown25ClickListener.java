/*
 * Lowers the voltage seek bar by 25, stopping at 0, which stands for owner.minVoltage; the clicked
 * view's tag holds the Dialog.
 */
package com.jalnonor.overclock.ultimate;

import android.app.Dialog;
import android.view.View;
import android.widget.SeekBar;

final class VddDown25ClickListener implements View.OnClickListener {
	final OptimizeView9 owner;

	VddDown25ClickListener(OptimizeView9 p_owner) {
		owner=p_owner;
	}
	
	@Override
	public final void onClick(View p_view) {
		Dialog l_vddPopup=(Dialog)p_view.getTag();
    	
		SeekBar l_voltSeek=(SeekBar)l_vddPopup.findViewById(R.id.vdd_arm_seek);
		
		// From 10, the step gives -15, so 0 is set instead.
		if (l_voltSeek.getProgress()-25<0) l_voltSeek.setProgress(0);
		else l_voltSeek.setProgress(l_voltSeek.getProgress()-25);
	}
}
