/*
 * Lowers the ARM voltage seek bar in the dialog held by the clicked view's tag by 50, two 25
 * steps, stopping at zero.
 */
package com.jalnonor.overclock.ultimate;

import android.app.Dialog;
import android.view.View;
import android.widget.SeekBar;

final class ArmMinusTenClick implements View.OnClickListener {
	final OptimizeView3 owner;
	
	ArmMinusTenClick(OptimizeView3 view) {
		super();
		owner = view;
	}

	@Override
	public final void onClick(View v) {
		Dialog dialog = (Dialog)v.getTag();
		SeekBar seekBar = (SeekBar)dialog.findViewById(R.id.vdd_arm_seek);
		// Progress 30 would give -20, so 0 is set instead.
		if(seekBar.getProgress() - 50 < 0)
			seekBar.setProgress(0);
		else {
			seekBar.setProgress(seekBar.getProgress() - 50);
		}
		return;
	}
}
