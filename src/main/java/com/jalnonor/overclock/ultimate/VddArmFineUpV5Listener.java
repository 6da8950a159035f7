/*
 * Raises OptimizeView5's ARM voltage seek bar, in the dialog held by the clicked view's tag, by
 * one 25 mV step, capped at owner.maxArmVoltage.
 */
package com.jalnonor.overclock.ultimate;

import android.app.Dialog;
import android.view.View;
import android.widget.SeekBar;

final class VddArmFineUpV5Listener implements View.OnClickListener {
	final OptimizeView5 owner;
	
	VddArmFineUpV5Listener(OptimizeView5 view) {
		super();
		owner = view;
	}

	@Override
	public final void onClick(View v) {
		Dialog dialog = (Dialog)v.getTag();
		SeekBar seekBar = (SeekBar)dialog.findViewById(R.id.vdd_arm_seek);
		// With a cap of 500 and progress 490, 515 is too high, so 500 is set.
		if(seekBar.getProgress() + 25 > owner.maxArmVoltage)
			seekBar.setProgress(owner.maxArmVoltage);
		else {
			seekBar.setProgress(seekBar.getProgress() + 25);
		}
		return;
	}
}
