/*
 * Raises the ARM voltage seek bar in the dialog held by the clicked view's tag by one 25 mV step,
 * capped at owner.coreVoltageRange.
 */
package com.jalnonor.overclock.ultimate;

import android.app.Dialog;
import android.view.View;
import android.widget.SeekBar;

final class ArmVoltagePlusOneListener implements View.OnClickListener {
	final OptimizeView4 owner;
	
	ArmVoltagePlusOneListener(OptimizeView4 view) {
		super();
		owner = view;
	}

	@Override
	public final void onClick(View v) {
		Dialog dialog = (Dialog)v.getTag();
		SeekBar seekBar = (SeekBar)dialog.findViewById(R.id.vdd_arm_seek);
		// With a range of 500 and progress 490, 515 is over the cap, so 500 is set.
		if(seekBar.getProgress() + 25 > owner.coreVoltageRange)
			seekBar.setProgress(owner.coreVoltageRange);
		else {
			seekBar.setProgress(seekBar.getProgress() + 25);
		}
		return;
	}
}
