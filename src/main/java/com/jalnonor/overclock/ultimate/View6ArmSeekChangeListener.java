/*
 * Snaps the OptimizeView6 voltage seek bar to steps of 25 and shows progress plus 750 as mV in
 * vdd_arm_val; the bar's tag holds the dialog.
 */
package com.jalnonor.overclock.ultimate;

import android.app.Dialog;
import android.widget.SeekBar;
import android.widget.TextView;

final class View6ArmSeekChangeListener implements
		SeekBar.OnSeekBarChangeListener {

	final OptimizeView6 view;

	View6ArmSeekChangeListener(OptimizeView6 view) {
		this.view = view;
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar,
			int progress, boolean fromUser) {
		Dialog dialog = (Dialog) seekBar.getTag();
		TextView vddVal = (TextView) dialog.findViewById(R.id.vdd_arm_val);

		// Remainders up to 12 round down and larger ones round up, so 62 becomes 50 and 63 becomes
		// 75; setProgress runs this listener again, and that pass writes the label.
		final int mod = progress % 25;
		if (mod != 0) {
			seekBar.setProgress(mod <= 12 ? progress - mod : progress + 25
					- mod);
		} else {
			if (progress < 0) {
				progress = 0;
				seekBar.setProgress(progress);
			}

			// Progress 200 is shown as 950 mV.
			vddVal.setText(new StringBuilder().append(progress + 750).append(" mV").toString());
		}
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
		// left blank
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
		// left blank
	}
}
