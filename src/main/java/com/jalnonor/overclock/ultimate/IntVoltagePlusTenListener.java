/*
 * Raises the int voltage seek bar in the dialog held by the clicked view's tag by 50 mV, capped at
 * owner.intVoltageRange.
 */
package com.jalnonor.overclock.ultimate;

import android.app.Dialog;
import android.view.View;
import android.widget.SeekBar;

final class IntVoltagePlusTenListener implements View.OnClickListener {
	final OptimizeView4 owner;
	
	IntVoltagePlusTenListener(OptimizeView4 view) {
		super();
		owner = view;
	}

	@Override
	public final void onClick(View v) {
		Dialog dialog = (Dialog)v.getTag();
		SeekBar seekBar = (SeekBar)dialog.findViewById(R.id.vdd_int_seek);
		// With a range of 400 and progress 375, 425 is over the cap, so 400 is set.
		if(seekBar.getProgress() + 50 > owner.intVoltageRange)
			seekBar.setProgress(owner.intVoltageRange);
		else {
			seekBar.setProgress(seekBar.getProgress() + 50);
		}
		return;
	}
}
