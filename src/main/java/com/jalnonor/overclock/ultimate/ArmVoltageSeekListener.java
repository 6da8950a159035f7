/*
 * Keeps OptimizeView4's ARM voltage seek bar on 25 mV steps and writes the voltage, offset by 750,
 * into the dialog's vdd_arm_val text; the bar's tag holds the Dialog.
 */
package com.jalnonor.overclock.ultimate;

import android.app.Dialog;
import android.widget.SeekBar;
import android.widget.TextView;

final class ArmVoltageSeekListener implements SeekBar.OnSeekBarChangeListener {
	
	final OptimizeView4 owner;
	
	ArmVoltageSeekListener(OptimizeView4 view) {
		super();
		owner = view;
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		Dialog dialog = (Dialog)seekBar.getTag();
		TextView valueText = (TextView)dialog.findViewById(R.id.vdd_arm_val);
		// Snap to the nearest 25 mV step; the bar's zero stands for 750 mV
		int remainder = progress % 25;
		if(remainder != 0) {
			// Java's remainder keeps the sign, so -10 has remainder -10. That is not above 12, so
			// -10 is set back to 0.
			if(remainder > 12)
				seekBar.setProgress(progress + (25 - remainder));
			else {
				seekBar.setProgress(progress - remainder);
			}
		} else {
			if(progress < 0) {
				progress = 0;
				seekBar.setProgress(0);
			}
			// Text is written only once the value sits on a step, so 100 shows 850 mV.
			valueText.setText(new StringBuilder(String.valueOf(progress + 750)).append(" mV").toString());
		}
	}
	
	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
	}
	
	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
	}
}
