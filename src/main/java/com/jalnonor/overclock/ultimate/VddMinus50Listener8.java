/*
 * Lowers the voltage seek bar of the Dialog held in the clicked view's tag by 50, never going
 * below zero. For example, progress 30 would give -20, so 0 is set instead.
 */
package com.jalnonor.overclock.ultimate;

import android.app.Dialog;
import android.view.View;
import android.widget.SeekBar;

final class VddMinus50Listener8 implements View.OnClickListener {
	final OptimizeView8 view;

	VddMinus50Listener8(final OptimizeView8 view) {this.view = view;}

	@Override public final void onClick(final View v) {
		final Dialog dialog = (Dialog) v.getTag();
		final SeekBar vddArmSeekBar = (SeekBar) dialog.findViewById(R.id.vdd_arm_seek);

		if (vddArmSeekBar.getProgress() - 50 < 0) {
			vddArmSeekBar.setProgress(0);
		} else {
			vddArmSeekBar.setProgress(vddArmSeekBar.getProgress() - 50);
		}
	}
}
