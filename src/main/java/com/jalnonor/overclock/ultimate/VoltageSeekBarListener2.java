/*
 * Shows the voltage picked on a dialog's slider in that dialog's voltage label. It only updates
 * the text and stores nothing.
 */
package com.jalnonor.overclock.ultimate;

import android.app.Dialog;
import android.widget.SeekBar;
import android.widget.TextView;

final class VoltageSeekBarListener2 implements SeekBar.OnSeekBarChangeListener
{
	final OptimizeGpuView11 owner;

	VoltageSeekBarListener2(final OptimizeGpuView11 owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser)
	{
		final TextView voltageVal = (TextView) ((Dialog) seekBar.getTag())
			.findViewById(R.id.voltage_val);
		// Each step adds 25 mV above owner.minVoltage, so with a minimum of 800, progress 4 shows
		// 900 mV.
		voltageVal.setText((owner.minVoltage + progress * 25) + " mV");
	}

	@Override
	public final void onStartTrackingTouch(final SeekBar seekBar)
	{
	}

	@Override
	public final void onStopTrackingTouch(final SeekBar seekBar)
	{
	}
}
