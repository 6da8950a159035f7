/*
 * Raises the ARM voltage seek bar of the OptimizeView7 dialog, found through the button's tag, by
 * 25 and caps it at the view's voltageRange.
 */
package com.jalnonor.overclock.ultimate;

import android.app.Dialog;
import android.view.View;
import android.widget.SeekBar;

final class View7ArmIncrease25Listener implements View.OnClickListener {

	final OptimizeView7 view;

	View7ArmIncrease25Listener(OptimizeView7 view) {
		this.view = view;
	}

	@Override
	public final void onClick(View v) {
		Dialog dialog = (Dialog) v.getTag();
		SeekBar seekBar = (SeekBar) dialog.findViewById(R.id.vdd_arm_seek);
		// With voltageRange at 300, progress 290 goes to 300 instead of 315.
		if (seekBar.getProgress() + 25 > view.voltageRange)
			seekBar.setProgress(view.voltageRange);
		else
			seekBar.setProgress(seekBar.getProgress() + 25);
	}
}
