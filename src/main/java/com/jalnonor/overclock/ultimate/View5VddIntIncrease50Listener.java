/*
 * Raises the INT voltage seek bar of the OptimizeView5 dialog, found through the button's tag, by
 * 50 and caps it at the view's intVoltageMax.
 */
package com.jalnonor.overclock.ultimate;

import android.app.Dialog;
import android.view.View;
import android.widget.SeekBar;

final class View5VddIntIncrease50Listener implements View.OnClickListener {

	final OptimizeView5 view;

	View5VddIntIncrease50Listener(OptimizeView5 view) {
		this.view = view;
	}

	@Override
	public final void onClick(View v) {
		Dialog dialog = (Dialog) v.getTag();
		SeekBar seekBar = (SeekBar) dialog.findViewById(R.id.vdd_int_seek);
		// With intVoltageMax at 400, progress 380 goes to 400 instead of 430.
		if (seekBar.getProgress() + 50 > view.intVoltageMax)
			seekBar.setProgress(view.intVoltageMax);
		else
			seekBar.setProgress(seekBar.getProgress() + 50);
	}
}
