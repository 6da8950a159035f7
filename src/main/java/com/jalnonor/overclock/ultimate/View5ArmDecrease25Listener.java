/*
 * Lowers the ARM voltage seek bar of the OptimizeView5 dialog, found through the button's tag, by
 * 25 steps and clamps it at 0.
 */
package com.jalnonor.overclock.ultimate;

import android.app.Dialog;
import android.view.View;
import android.widget.SeekBar;

final class View5ArmDecrease25Listener implements View.OnClickListener {

	final OptimizeView5 view;

	View5ArmDecrease25Listener(OptimizeView5 view) {
		this.view = view;
	}

	@Override
	public final void onClick(View v) {
		Dialog dialog = (Dialog) v.getTag();
		SeekBar seekBar = (SeekBar) dialog.findViewById(R.id.vdd_arm_seek);
		// Progress 10 becomes 0 rather than -15; 0 is shown as 750 mV.
		if (seekBar.getProgress() - 25 < 0)
			seekBar.setProgress(0);
		else
			seekBar.setProgress(seekBar.getProgress() - 25);
	}
}
