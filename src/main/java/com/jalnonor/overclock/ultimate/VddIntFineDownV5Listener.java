/*
 * Lowers OptimizeView5's int voltage seek bar, in the dialog held by the clicked view's tag, by
 * one 25 mV step, stopping at zero.
 */
package com.jalnonor.overclock.ultimate;

import android.app.Dialog;
import android.view.View;
import android.widget.SeekBar;

final class VddIntFineDownV5Listener implements View.OnClickListener {
	final OptimizeView5 owner;
	
	VddIntFineDownV5Listener(OptimizeView5 view) {
		super();
		owner = view;
	}

	@Override
	public final void onClick(View v) {
		Dialog dialog = (Dialog)v.getTag();
		SeekBar seekBar = (SeekBar)dialog.findViewById(R.id.vdd_int_seek);
		// Progress 10 would give -15, so 0 is set instead.
		if(seekBar.getProgress() - 25 < 0)
			seekBar.setProgress(0);
		else {
			seekBar.setProgress(seekBar.getProgress() - 25);
		}
		return;
	}
}
