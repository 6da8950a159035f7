/*
 * Raises the voltage seek bar of the Dialog held in the clicked view's tag by 50, capped at
 * view.voltageSeekMax. For example, with a maximum of 300, progress 275 is set to 300.
 */
package com.jalnonor.overclock.ultimate;

import android.app.Dialog;
import android.view.View;
import android.widget.SeekBar;

final class VddPlus50Listener9 implements View.OnClickListener {
	final OptimizeView9 view;

	VddPlus50Listener9(final OptimizeView9 view) {this.view = view;}

	@Override public final void onClick(final View v) {
		final Dialog dialog = (Dialog) v.getTag();
		final SeekBar vddArmSeekBar = (SeekBar) dialog.findViewById(R.id.vdd_arm_seek);

		if (vddArmSeekBar.getProgress() + 50 > view.voltageSeekMax) {
			vddArmSeekBar.setProgress(view.voltageSeekMax);
		} else {
			vddArmSeekBar.setProgress(vddArmSeekBar.getProgress() + 50);
		}
	}
}
