/*
 * Lowers OptimizeView5's int voltage seek bar, in the dialog held by the clicked view's tag, by 50
 * mV, stopping at zero.
 */
package com.jalnonor.overclock.ultimate;

import android.app.Dialog;
import android.view.View;
import android.widget.SeekBar;

final class VddIntCoarseDownV5Listener implements View.OnClickListener {
	final OptimizeView5 owner;
	
	VddIntCoarseDownV5Listener(OptimizeView5 view) {
		super();
		owner = view;
	}

	@Override
	public final void onClick(View v) {
		Dialog dialog = (Dialog)v.getTag();
		SeekBar seekBar = (SeekBar)dialog.findViewById(R.id.vdd_int_seek);
		// From 30, subtracting 50 would give -20, so the bar goes to 0.
		if(seekBar.getProgress() - 50 < 0)
			seekBar.setProgress(0);
		else {
			seekBar.setProgress(seekBar.getProgress() - 50);
		}
		return;
	}
}
