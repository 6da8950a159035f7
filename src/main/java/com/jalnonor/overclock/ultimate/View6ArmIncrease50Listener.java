/*
 * Raises the voltage seek bar of the OptimizeView6 dialog, found through the button's tag, by 50
 * and caps it at the view's maxArmVoltage.
 */
package com.jalnonor.overclock.ultimate;

import android.app.Dialog;
import android.view.View;
import android.widget.SeekBar;

final class View6ArmIncrease50Listener implements View.OnClickListener {

	final OptimizeView6 view;

	View6ArmIncrease50Listener(OptimizeView6 view) {
		this.view = view;
	}

	@Override
	public final void onClick(View v) {
		Dialog dialog = (Dialog) v.getTag();
		SeekBar seekBar = (SeekBar) dialog.findViewById(R.id.vdd_arm_seek);
		// With maxArmVoltage at 500, progress 480 goes to 500 instead of 530.
		if (seekBar.getProgress() + 50 > view.maxArmVoltage)
			seekBar.setProgress(view.maxArmVoltage);
		else
			seekBar.setProgress(seekBar.getProgress() + 50);
	}
}
